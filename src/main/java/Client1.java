import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;

public class Client1{
	public static void main(String[] args) throws IOException{
		//สร้าง Obj ของ Socket
		Socket clientsocket = new Socket("localhost", 6789);
		//Output To Server
		DataOutputStream outtoserver = new DataOutputStream(clientsocket.getOutputStream());
		
		// Any failure is only printed, and the socket is still closed afterwards.
		try {


			int r=0;
			FileInputStream fromFile1 = new  FileInputStream("eak.jpg");

			// every byte is sent as text; the final -1 marks the end of the file
			while(r !=-1 ) {

				// read() returns 0 to 255 per byte and -1 only at end of file, so the -1 itself is
				// sent once as the end marker.
				r=fromFile1.read();
				outtoserver.writeUTF(r+"");
			}
			fromFile1.close();
		}catch(Exception e) {System.out.println(e.toString()); }

		// close รึก็ตัด connect ฮ่ะ
		clientsocket.close();
	}



}
