/*
 * Listener that ignores every event; checkCardReader attaches it so the shared reader access has a
 * listener while the reader is probed, until main replaces it with CardListener.
 */
package renlavan;

import java.awt.Image;

import org.edipa.dopa.sc.ThaiCitizenCardReaderAccess;
import org.edipa.dopa.sc.ThaiCitizenCardReaderListener;

public class checkCardListener implements ThaiCitizenCardReaderListener {

    @Override
    public void stringRetrieved(int field, String value, ThaiCitizenCardReaderAccess access) {
    }

    @Override
    public void imageRetrieved(int field, Image image, ThaiCitizenCardReaderAccess access) {
    }

    @Override
    public void cardEntered(ThaiCitizenCardReaderAccess access) {
    }

    @Override
    public void cardExited(ThaiCitizenCardReaderAccess access) {
    }
    
}
