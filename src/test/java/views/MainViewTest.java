/*
 * Runs the whole program under JUnit: it seeds the alerts table, starts the program, finds its
 * MainView window, then sends comment messages over TCP port 7001 and checks both the database and
 * the table. Later tests depend on the seeded ids and on what earlier tests changed.
 */
package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ixtalor.DbConnection;
import ixtalor.Ixtalor;

import java.awt.Frame;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JMenuBar;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One MainView per JVM owns port 7001, so the tests share the window and run in name order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainViewTest {
    static MainView view;
    static int doorId;
    static int smokeId;

    @BeforeClass
    public static void startProgram() throws Exception {
        // Wiping the table first makes the expected row lists exact, and the closed row checks
        // that status C is filtered out.
        try (Connection conn = new DbConnection().getConn()) {
            conn.createStatement().executeUpdate("delete from alerts");
            doorId = addAlert(conn, "10.0.0.5", "Door forced", "O");
            smokeId = addAlert(conn, "10.0.0.6", "Smoke", "O");
            addAlert(conn, "10.0.0.7", "Closed before", "C");
        }
        Ixtalor.main(new String[0]);
        // If several MainView frames are open, the last one found is used; if none is found, view
        // stays null and test1 fails.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof MainView) {
                view = (MainView) frame;
            }
        }
    }

    /**
     * Every seeded alert uses zone 3 and code E12, and the generated key is returned so tests can
     * address the row by id.
     */
    static int addAlert(Connection conn, String ip, String details, String status) throws Exception {
        PreparedStatement st = conn.prepareStatement("insert into alerts(ipAddress,zoneNo,alertCode,details,status) values(?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
        st.setString(1, ip);
        st.setString(2, "3");
        st.setString(3, "E12");
        st.setString(4, details);
        st.setString(5, status);
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        return keys.getInt(1);
    }

    static void send(String message) throws Exception {
        // A refused connection is retried up to 51 times, 100 ms apart, because the listener may
        // not be up yet; any other I/O error, a read timeout included, fails at once.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("localhost", 7001)) {
                OutputStream out = socket.getOutputStream();
                out.write(message.getBytes("UTF-8"));
                out.flush();
                // Limits the wait below to five seconds, so a silent receiver fails the test
                // instead of hanging it.
                socket.setSoTimeout(5000);
                socket.getInputStream().read(); // the receiver has read the message and closed
                return;
            } catch (ConnectException ex) {
                if (tries == 50) {
                    throw ex;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Checks the row count and the details column in row order, and nothing else.
     */
    static void assertRows(String... details) {
        TableModel model = view.alertsview.jTable1.getModel();
        assertEquals(details.length, model.getRowCount());
        for (int i = 0; i < details.length; i++) {
            assertEquals(details[i], model.getValueAt(i, 3));
        }
    }

    @Test
    public void test1StartOpensMainWindowWithMenus() {
        assertNotNull(view);
        assertTrue(view.isVisible());
        JMenuBar bar = view.getJMenuBar();
        assertEquals("Alerts", bar.getMenu(0).getText());
        assertEquals("Reports", bar.getMenu(1).getText());
        assertEquals("Report1", bar.getMenu(1).getItem(0).getText());
    }

    @Test
    public void test2TableListsOpenAlerts() {
        // Closed before is absent, and id order puts Door forced ahead of Smoke.
        assertRows("Door forced", "Smoke");
        TableModel model = view.alertsview.jTable1.getModel();
        assertEquals("10.0.0.5", model.getValueAt(0, 0));
        assertEquals("3", model.getValueAt(0, 1));
        assertEquals("E12", model.getValueAt(0, 2));
    }

    @Test
    public void test3CommentClosesAlertAfterMalformedAndRefusedMessages() throws Exception {
        // The malformed and refused messages go first, so the later door check also shows the
        // receiver kept working after both.
        send("malformed\r");
        System.setProperty("ixtalor.comment.clients", "127.0.0.2");
        send(smokeId + "@@not from the desk@@intruder\r");
        System.clearProperty("ixtalor.comment.clients");
        send(doorId + "@@false alarm@@operator1\r");
        try (Connection conn = new DbConnection().getConn()) {
            PreparedStatement st = conn.prepareStatement("select comment,status,closedBy,closedtime from alerts where id=?");
            st.setInt(1, doorId);
            // Polls up to 50 times, 100 ms apart, in case the update is not yet visible.
            for (int tries = 0; tries < 50; tries++) {
                ResultSet rs = st.executeQuery();
                rs.next();
                if ("C".equals(rs.getString(2))) {
                    assertEquals("false alarm", rs.getString(1));
                    assertEquals("operator1", rs.getString(3));
                    assertNotNull(rs.getTimestamp(4));
                    // Reuses the same statement with the Smoke id to confirm the refused comment
                    // changed nothing.
                    st.setInt(1, smokeId);
                    ResultSet smoke = st.executeQuery();
                    smoke.next();
                    assertEquals("O", smoke.getString(2));
                    return;
                }
                Thread.sleep(100);
            }
        }
        throw new AssertionError("alert " + doorId + " was not closed");
    }

    @Test
    public void test4AlertsMenuShowsCurrentOpenAlerts() throws Exception {
        try (Connection conn = new DbConnection().getConn()) {
            addAlert(conn, "10.0.0.9", "Tamper", "O");
        }
        // Selecting the Alerts menu is expected to reload the table, which now lacks the closed
        // door alert and includes the new Tamper row.
        view.getJMenuBar().getMenu(0).setSelected(true);
        assertRows("Smoke", "Tamper");
    }
}
