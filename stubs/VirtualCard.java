/*
 * Stand-in for the ID card: a virtual card in the vpcd reader (vsmartcard-vpcd) under pcscd.
 * Usage: java VirtualCard <folder>, the folder holding one file per field, named by its code
 * (101 to 112 text in UTF-8, 113 a JPEG photo). It connects to the reader on localhost port 35963,
 * which puts the card in; ending it takes the card out.
 * vpcd's framing: each message is a 2-byte big-endian length, then that many bytes. A 1-byte message
 * is a control (0 power off, 1 power on, 2 reset, 4 asks for the ATR); a longer one is a command APDU.
 */
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class VirtualCard {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[0]);
        byte[] selected = null;
        try (Socket socket = new Socket("localhost", 35963)) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                byte[] message = new byte[in.readUnsignedShort()];
                in.readFully(message);
                byte[] answer;
                if (message.length == 1) {
                    if (message[0] != 4) {
                        continue;
                    }
                    answer = new byte[] {0x3B, 0x00};
                } else if (message[1] == (byte) 0xA4) {
                    // SELECT FILE: the 2-byte file id is the field code
                    Path field = folder.resolve(String.valueOf(((message[5] & 0xFF) << 8) | (message[6] & 0xFF)));
                    selected = Files.isRegularFile(field) ? Files.readAllBytes(field) : null;
                    answer = selected == null ? new byte[] {0x6A, (byte) 0x82} : new byte[] {(byte) 0x90, 0x00};
                } else if (message[1] == (byte) 0xB0) {
                    // READ BINARY: offset in P1 P2, at most Le bytes
                    int offset = ((message[2] & 0xFF) << 8) | (message[3] & 0xFF);
                    if (selected == null || offset >= selected.length) {
                        answer = new byte[] {0x6B, 0x00};
                    } else {
                        int end = Math.min(selected.length, offset + (message[4] & 0xFF));
                        answer = Arrays.copyOfRange(selected, offset, end + 2);
                        answer[end - offset] = (byte) 0x90;
                        answer[end - offset + 1] = 0x00;
                    }
                } else {
                    answer = new byte[] {0x6D, 0x00};
                }
                out.writeShort(answer.length);
                out.write(answer);
                out.flush();
            }
        } catch (EOFException ex) {
            // the reader closed the connection: the card is out
        }
    }
}
