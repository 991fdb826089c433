/*
 * Reloads the table of an AlertsView from the database, showing every alert whose status is not C,
 * in id order.
 */
package ixtalor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import views.AlertsView;

public class TcpServer {

    public static void getdetailsfunc(AlertsView view) throws SQLException {
        DefaultTableModel model = (DefaultTableModel) view.jTable1.getModel();
        // Clearing the table first keeps repeated reloads from duplicating rows.
        model.setRowCount(0);
        try (Connection conn = new DbConnection().getConn()) {
            PreparedStatement st = conn.prepareStatement("select ipAddress,zoneNo,alertCode,details from alerts where status<>? order by id");
            // Rows with a NULL status also fail the <> test and are left out.
            st.setString(1, "C");
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)});
            }
        }
    }
}
