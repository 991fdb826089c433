/*
 * Starts the application by creating and showing the main window.
 */
package ixtalor;

import views.MainView;

public class Ixtalor {

    
    public static void main(String[] args) {
        new MainView().setVisible(true);
    }
    
}
