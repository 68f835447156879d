/*
 * Stand-in for the card reader library's listener (org.edipa.dopa.sc, which no registry serves):
 * what ThaiCitizenCardReaderAccess reports of each card.
 */
package org.edipa.dopa.sc;

import java.awt.Image;

public interface ThaiCitizenCardReaderListener {

    void stringRetrieved(int field, String value, ThaiCitizenCardReaderAccess access);

    void imageRetrieved(int field, Image image, ThaiCitizenCardReaderAccess access);

    void cardEntered(ThaiCitizenCardReaderAccess access);

    void cardExited(ThaiCitizenCardReaderAccess access);
}
