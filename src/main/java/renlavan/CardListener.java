/*
 * Receives events from the card reader library and copies what it reads into Card's static store.
 * Text fields are mapped by their numeric code to JSON keys. The photo is written to a picture
 * folder under the working directory, named by the ID from field 101, and its path and image are
 * stored too. Removing the card clears the store.
 */
package renlavan;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.edipa.dopa.sc.ThaiCitizenCardReaderAccess;
import org.edipa.dopa.sc.ThaiCitizenCardReaderListener;

public class CardListener implements ThaiCitizenCardReaderListener {

    /**
     * Kept from field 101 so imageRetrieved can name the photo file; if the photo arrives before
     * any field 101, the name becomes null.jpg.
     */
    private String cid;

    // field codes as reported by the card reader library
    @Override
    public void stringRetrieved(int field, String value, ThaiCitizenCardReaderAccess access) {
        // Codes not listed fall to default and are dropped; a repeated code replaces the earlier
        // value under the same key.
        switch (field) {
            case 101:
                cid = value;
                Card.setJSONObject("cid", value);
                break;
            case 102:
                Card.setJSONObject("prename", value);
                break;
            case 103:
                Card.setJSONObject("fname", value);
                break;
            case 104:
                Card.setJSONObject("lname", value);
                break;
            case 108:
                Card.setJSONObject("address", value);
                break;
            case 109:
                Card.setJSONObject("dob", value);
                break;
            case 110:
                Card.setJSONObject("gender", value);
                break;
            case 111:
                Card.setJSONObject("issue_date", value);
                break;
            case 112:
                Card.setJSONObject("expire_date", value);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void imageRetrieved(int field, Image image, ThaiCitizenCardReaderAccess access) {
        // 113 is the holder's photo
        if (field == 113) {
            try {
                String path = System.getProperty("user.dir");
                // Example: with working directory /app and ID 123, the file is
                // /app/picture/123.jpg; the picture folder must already exist for the write to
                // succeed.
                path += "/picture/"+cid+".jpg";
                // The cast assumes the library delivers a BufferedImage; any failure is printed,
                // and path and picture stay unset.
                ImageIO.write((BufferedImage) image,"jpg",new File(path));
                Card.setPicturPath("file", path);
                Card.setPicture(image);
            } catch (Exception ex) {
                System.err.println(ex.toString());
            }   
        }
    }

    @Override
    public void cardEntered(ThaiCitizenCardReaderAccess access) {
        System.err.println("cardEntered.....");

    }

    @Override
    public void cardExited(ThaiCitizenCardReaderAccess access) {
        // Card's store is emptied here, so the next card starts with no fields, path or photo from
        // this one.
        Card.clearData();
        System.err.println("cardExited.....Clear Data");
    }

}
