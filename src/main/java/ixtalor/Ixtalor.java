package ixtalor;

public class Ixtalor {

    
    public static void main(String[] args) {
        PanelUtility runPanel=new PanelUtility();
        runPanel.setVisible(true);
    }
    
}
