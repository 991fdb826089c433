/*
 * Shows a read-only four-column table inside a scroll pane, and passes the panel to
 * TcpServer.getdetailsfunc when it is built and again on each readfunc call. Any exception from
 * that call is shown to the user in an information dialog instead of propagating. The panel starts
 * hidden until its owner shows it.
 */
package views;

import ixtalor.TcpServer;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class AlertsView extends JPanel {

    class NonEditableTableModel extends DefaultTableModel {
        /**
         * One flag per column added in the constructor, all false, so no cell can be edited; a
         * fifth column would need a fifth entry here.
         */
        boolean[] canEdit =new boolean[]{false,false,false,false};
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return canEdit[columnIndex];
        }
    }


    public AlertsView() {
        initComponents();
         // Replaces the placeholder model set in initComponents, so the columns added below are
         // the only ones the table has.
         DefaultTableModel d=new NonEditableTableModel();
        jTable1.setModel(d);
        d.addColumn("Ip address");
        d.addColumn("Zone No");
        d.addColumn("Alert Code");
        d.addColumn("Details");
        try {
            TcpServer.getdetailsfunc(this);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null,ex.getMessage(), "InfoBox: ", JOptionPane.INFORMATION_MESSAGE);
        }
        setVisible(false);
    }

    public void readfunc(){
        try {
            TcpServer.getdetailsfunc(this);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null,ex.getMessage(), "InfoBox: ", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setLayout(new BorderLayout());

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1, BorderLayout.CENTER);
    }
    private JScrollPane jScrollPane1;
    public  JTable jTable1;
    // End of variables declaration
}
