import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Server1 {
	public static void main(String[] args) throws IOException{
		
		//การ ใช้ socket มีสอง ฝัง
		//-ฝั่ง 1 1. สเริ่มให้ ServerSocket
		
		ServerSocket welcome = new ServerSocket(6789) ; //เป็น server port 6789
		//Accept connection
		Socket conn = welcome.accept();
		
		
		try {String r1 = new String(); 
			int r=0;
		FileOutputStream toFile1 =new FileOutputStream("atest2.jpg");
        BufferedOutputStream toFile = new BufferedOutputStream(toFile1);

         DataInputStream recv = new DataInputStream(conn.getInputStream());

			// each byte arrives as text; -1 marks the end of the file
			try {
			while(r!=-1){
				// Each value is one writeUTF string from the client, so reads must stay in step
				// with that framing.
				r1  = recv.readUTF() ;
				r = Integer.parseInt(r1);
				// The -1 end marker is not written, and write(int) keeps only the low eight bits
				// of r.
				if (r != -1)
					toFile.write(r);
			}
			} finally {
				// flushes the bytes received so far, also when the client stops early
				toFile.close();
			}
		}catch(Exception e) {System.out.println(e.toString());}
		conn.close();
		welcome.close();
		
	}

}
