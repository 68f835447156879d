/*
 * Starts the program. It sets Thai labels and fonts for option dialogs, shows a borderless
 * maximized frame as their parent, then loops until a card reader is found. On success it swaps
 * the placeholder listener that checkCardReader installed for a CardListener and closes the frame,
 * so later card events fill Card.
 */
package renlavan;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Renlavan {

    public static void main(String[] args) {
        UIManager.getDefaults().put("OptionPane.messageForeground", Color.red);
        UIManager.getDefaults().put("OptionPane.okButtonText", "ตกลง");
        UIManager.getDefaults().put("OptionPane.cancelButtonText", "ยกเลิก");
        UIManager.getDefaults().put("OptionPane.messageFont", new Font("Tahoma",Font.BOLD,12));
        UIManager.getDefaults().put("OptionPane.buttonFont", new Font("Tahoma",Font.BOLD,12));
        JDialog.setDefaultLookAndFeelDecorated(true); 
        
        JFrame rootFrame = new JFrame();
        rootFrame.setUndecorated(true);
        rootFrame.setVisible(true);
        rootFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        int opt;
        
        // keep asking until a reader is found or the user cancels
        do {
            if(globalCardAccess.checkCardReader()){
                CardListener cardListener = new CardListener();
                // checkCardReader has already started the shared access with a checkCardListener
                // attached; removing all listeners first leaves CardListener as the only one.
                globalCardAccess.getCardAccess().removeAllListener();
                globalCardAccess.getCardAccess().addListener(cardListener);
                rootFrame.dispose();
                return;
            } else {
                // OK repeats the check; only Cancel ends the loop, so closing the dialog also
                // leads to another check.
                opt = JOptionPane.showConfirmDialog(rootFrame, "                ไม่พบเครื่องอ่านสมาร์ทการ์ด !"
                        + "\n\nโปรดเชื่อมต่อเครื่องอ่านสมาร์ทการ์ดเข้ากับคอมพิวเตอร์ของคุณ\n\n", "คำเตือน", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        } while(opt != JOptionPane.CANCEL_OPTION);
        rootFrame.dispose();
        
    }
    
}
