package ixtalor;

import views.MainView;

public class Ixtalor {

    
    public static void main(String[] args) {
        MainView runPanel=new MainView();
        runPanel.setVisible(true);
    }
    
}
