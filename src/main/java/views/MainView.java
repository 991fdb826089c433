/*
 * Builds the main frame with an Alerts and a Reports menu, puts an AlertsView in the frame body,
 * and starts a background thread that receives closing comments for alerts over TCP. Selecting the
 * Alerts menu makes the alerts panel reload through readfunc and become visible. The receiver
 * thread runs apart from the Swing event thread: it accepts one connection at a time on port 7001,
 * reads one delimited message, and writes it to the alerts table through DbConnection.
 */
package views;

import ixtalor.DbConnection;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class MainView extends JFrame {
    public AlertsView alertsview;
    /**
     * Runnable used by main to build the frame on the event dispatch thread.
     */
    static class ViewLauncher implements Runnable {
        @Override
        public void run() {
            new MainView().setVisible(true);
        }
    }

    class MenuSelectionListener implements MenuListener {

        @Override
        public void menuDeselected(MenuEvent arg0) {
        }

        @Override
        public void menuSelected(MenuEvent arg0) {
            jMenu3MenuSelected(arg0);
        }

        @Override
        public void menuCanceled(MenuEvent arg0) {
        }
    }

    class MenuClickListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            jMenu3MouseClicked(e);
        }
    }
    public MainView() {
        initComponents();
        setExtendedState(MAXIMIZED_BOTH);
        add(new JMenuBar(), BorderLayout.NORTH);
        jPanel4.setLayout(new BorderLayout());
        alertsview = new AlertsView();
        // jPanel4 already sits in the content pane's CENTER; BorderLayout lays out only the
        // component added last for a position, so alertsview takes the frame body.
        add(alertsview, BorderLayout.CENTER);
        alertsview.setVisible(false);
        setExtendedState(MAXIMIZED_BOTH);
        showPanel(alertsview);
        // The catch covers only starting the thread; failures inside run are handled by the thread
        // itself and printed to standard output.
        try{
         new CommentReceiver().start();
        }catch(Exception ex){
            System.out.println("Outside Thread:"+ex.getMessage());
        }
        
    }

    public static void showPanel(JPanel currentPanel) {
        currentPanel.setVisible(true);
    }
    private void initComponents() {
        jPanel4 = new JPanel();
        jMenuBar2 = new JMenuBar();
        jMenu3 = new JMenu();
        jMenu4 = new JMenu();
        jMenu5 = new JMenu();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        jPanel4.setLayout(null);
        getContentPane().add(jPanel4, BorderLayout.CENTER);
        jMenu3.setText("Alerts");
        jMenu3.addMenuListener(new MenuSelectionListener());
        jMenu3.addMouseListener(new MenuClickListener());
        jMenuBar2.add(jMenu3);
        jMenu4.setText("Reports");
        jMenu5.setText("Report1");
        jMenu4.add(jMenu5);
        jMenuBar2.add(jMenu4);
        setJMenuBar(jMenuBar2);
        pack();
    }
    private void jMenu3MouseClicked(MouseEvent evt) {
    }
    /**
     * Calls readfunc before making the panel visible, so every opening of the Alerts menu passes
     * the panel to TcpServer again.
     */
    private void jMenu3MenuSelected(MenuEvent evt) {
        alertsview.readfunc();
        showPanel(alertsview);
    }
    /**
     * Uses the Nimbus look and feel if it is installed and otherwise keeps the default; lookup
     * errors are only logged, and the frame is still created afterwards on the event dispatch
     * thread.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        }
        EventQueue.invokeLater(new ViewLauncher());
    }
    private JMenu jMenu3;
    private JMenu jMenu4;
    private JMenu jMenu5;
    private JMenuBar jMenuBar2;
    private JPanel jPanel4;

    class CommentReceiver extends Thread {

        @Override
        public void run() {
            try {
                ServerSocket welcomeSocket = new ServerSocket(7001);
                while (true) {
                    try (Socket connectionSocket = welcomeSocket.accept()) {
                        // A read that stalls for five seconds throws, and the per-connection catch
                        // logs it before the next accept.
                        connectionSocket.setSoTimeout(5000);
                        boolean knownClient = false;
                        // Allowed peers come from the comma-separated system property
                        // ixtalor.comment.clients, defaulting to IPv4 and IPv6 loopback; names are
                        // resolved with InetAddress.getByName, and a name that cannot be resolved
                        // throws and drops the connection.
                        for (String client : System.getProperty("ixtalor.comment.clients", "127.0.0.1,::1").split(",")) {
                            knownClient |= InetAddress.getByName(client.trim()).equals(connectionSocket.getInetAddress());
                        }
                        if (!knownClient) {
                            // Unknown peers get no reply; try-with-resources closes their socket
                            // before the next accept.
                            continue;
                        }
                        BufferedReader inFromClient = new BufferedReader(new InputStreamReader(connectionSocket.getInputStream()));
                        String incomingData = "";
                        System.out.println("reading incoming data from client...");
                        int c;
                        // message ends at CR, NUL or end of stream; fields are "id@@comment@@user"
                        while (true) {
                            c = inFromClient.read();
                            if (c == 13 || c == 0 || c == -1) {
                                break;
                            }
                            try {
                                incomingData += (char) c;
                            } catch (Exception ex) {
                                System.out.println("Socket inner:" + ex.getMessage());
                            }
                        }
                        // For input 42@@disk full@@op1 the fields are id 42, comment disk full and
                        // user op1; fewer than two separators throws
                        // ArrayIndexOutOfBoundsException, which is logged and the message is
                        // dropped. Fields after the third are ignored.
                        String[] dat = incomingData.split("@@");
                        String aid = dat[0];
                        String comments = dat[1];
                        String user = dat[2];
                        connectionSocket.close();
                        // Month is unpadded while day, hour, minute and second have two digits;
                        // the time is read from the local clock when the message is handled.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                        String ctime = formatter.format(new Date());
                        System.out.println(ctime);
                        try (Connection conn=new DbConnection().getConn()) {
                            // Marks the alert closed with status C and records the sender's
                            // comment, user and time; an id that matches no row updates nothing
                            // and raises no error.
                            PreparedStatement st=conn.prepareStatement("update alerts set comment=?,status='C',closedBy=?,closedtime=? where id=?");
                            st.setString(1, comments);
                            st.setString(2, user);
                            st.setString(3, ctime);
                            st.setString(4, aid);
                            st.executeUpdate();
                        }
                        System.out.println("\ncomment received.");
                    } catch (Exception ex) {
                        System.out.println("Socket outer:" + ex.getMessage());
                    }
                }
            } catch (Exception ex) {
                System.out.println("Server socket :" + ex.getMessage());
            }
        }
    }
}
