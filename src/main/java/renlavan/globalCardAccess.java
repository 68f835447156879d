/*
 * Finds a smart card reader through javax.smartcardio and holds one shared, started reader access
 * for the program. checkCardReader probes the terminals and, as a side effect, creates that access
 * through getCardAccess and attaches a no-op listener; callers then replace the listener. The
 * access binds to the first terminal listed.
 */
package renlavan;

import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

import org.edipa.dopa.sc.ThaiCitizenCardReaderAccess;

public class globalCardAccess {

    /**
     * Null until a start succeeds; afterwards every call to getCardAccess returns this same
     * object.
     */
    private static ThaiCitizenCardReaderAccess access = null;

    public globalCardAccess() {
    }
    
    public static boolean checkCardReader() {
        
        try {
        TerminalFactory tf = TerminalFactory.getDefault();
        CardTerminals ct = tf.terminals();
        try {
            // Listing only proves the card service answers; an empty list passes here, and
            // getCardAccess then throws, which the outer catch turns into false.
            ct.list();
        } catch (CardException ex) {
            return false;
        }
        checkCardListener checkcard = new checkCardListener();
        getCardAccess().removeAllListener();
        getCardAccess().addListener(checkcard);
        return true;
        } catch (Exception ex) {
            System.out.println("No Driver CardReader");
        }
        return false;
    }
    
    public static ThaiCitizenCardReaderAccess getCardAccess() {
        if (access == null) {
            TerminalFactory tf = TerminalFactory.getDefault();
            CardTerminals ct = tf.terminals();
            ListIterator<CardTerminal> li = null;
            try {
                List<CardTerminal> l = ct.list();
                li = l.listIterator();
            } catch (CardException ex) {
                Logger.getLogger(globalCardAccess.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Takes the first terminal only, so with several readers attached the rest are never
            // used.
            CardTerminal ter0 = li.next();

            // kept for reuse only once it has started, so a failed start is tried again
            ThaiCitizenCardReaderAccess newAccess = new ThaiCitizenCardReaderAccess(ter0);
            newAccess.setP12File("client.example.p12", "P12_PASSWORD_PLACEHOLDER");
            newAccess.startAccess();
            access = newAccess;
        }
        return access;
    }
    
    
}
