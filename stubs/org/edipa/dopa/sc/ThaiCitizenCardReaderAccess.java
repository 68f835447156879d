/*
 * Stand-in for the card reader library's access class (org.edipa.dopa.sc, which no registry serves).
 * It watches one PC/SC terminal on a thread of its own and reports each card to its listeners:
 * the text fields 101 to 112 (UTF-8) in rising order, then the photo, field 113, as a BufferedImage.
 * Each field is a file on the card, selected by its code and read in pieces with READ BINARY.
 */
package org.edipa.dopa.sc;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

public class ThaiCitizenCardReaderAccess {

    private static final int PIECE = 255;

    private final CardTerminal terminal;
    // swapped from other threads while the watching thread reports
    private final List<ThaiCitizenCardReaderListener> listeners = new CopyOnWriteArrayList<>();
    // kept for a card that asks for authentication; the card here asks for none
    private String p12File;
    private String p12Password;

    public ThaiCitizenCardReaderAccess(CardTerminal terminal) {
        this.terminal = terminal;
    }

    public void setP12File(String file, String password) {
        p12File = file;
        p12Password = password;
    }

    public void addListener(ThaiCitizenCardReaderListener listener) {
        listeners.add(listener);
    }

    public void removeAllListener() {
        listeners.clear();
    }

    public void startAccess() {
        new Thread(this::watch, "ThaiCitizenCardReaderAccess").start();
    }

    private void watch() {
        try {
            while (true) {
                terminal.waitForCardPresent(0);
                readCard();
                terminal.waitForCardAbsent(0);
                for (ThaiCitizenCardReaderListener listener : listeners) {
                    listener.cardExited(this);
                }
            }
        } catch (CardException ex) {
            System.err.println(ex);
        }
    }

    private void readCard() {
        try {
            Card card = terminal.connect("*");
            CardChannel channel = card.getBasicChannel();
            for (ThaiCitizenCardReaderListener listener : listeners) {
                listener.cardEntered(this);
            }
            for (int field = 101; field <= 112; field++) {
                byte[] data = readField(channel, field);
                if (data != null) {
                    String value = new String(data, StandardCharsets.UTF_8);
                    for (ThaiCitizenCardReaderListener listener : listeners) {
                        listener.stringRetrieved(field, value, this);
                    }
                }
            }
            byte[] photo = readField(channel, 113);
            if (photo != null) {
                Image image = ImageIO.read(new ByteArrayInputStream(photo));
                for (ThaiCitizenCardReaderListener listener : listeners) {
                    listener.imageRetrieved(113, image, this);
                }
            }
            card.disconnect(false);
        } catch (CardException | IOException ex) {
            System.err.println(ex);
        }
    }

    // null where the card lacks the field
    private static byte[] readField(CardChannel channel, int field) throws CardException {
        byte[] id = {(byte) (field >> 8), (byte) field};
        ResponseAPDU answer = channel.transmit(new CommandAPDU(0x00, 0xA4, 0x00, 0x00, id));
        if (answer.getSW() != 0x9000) {
            return null;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        do {
            int offset = data.size();
            answer = channel.transmit(new CommandAPDU(0x00, 0xB0, offset >> 8, offset & 0xFF, PIECE));
            data.writeBytes(answer.getData());
        } while (answer.getSW() == 0x9000 && answer.getNr() == PIECE);
        return data.toByteArray();
    }
}
