/*
 * Runs Server1 and Client1 as separate JVMs, each in a fresh temporary folder, and checks what
 * they leave behind or print. The transfer helper starts the server, runs the client repeatedly
 * until one run succeeds, then waits for the server to end and returns both outputs. The first
 * test checks that eak.jpg from the client folder shows up byte for byte as atest2.jpg in the
 * server folder. The second test checks that both programs report errors when the file is absent.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class FileTransferTest {

	@Test
	public void eakJpgArrivesAsAtest2JpgByteForByte() throws Exception {
		Path serverFolder = Files.createTempDirectory("server");
		Path clientFolder = Files.createTempDirectory("client");
		byte[] file = new byte[700];
		for (int i = 0; i < file.length; i++) {
			// The cast wraps modulo 256, so i = 40 gives 280, stored as 24, which keeps the 700
			// bytes from being all alike.
			file[i] = (byte) (i * 7);
		}
		Files.write(clientFolder.resolve("eak.jpg"), file);

		transfer(serverFolder, clientFolder);

		assertArrayEquals(file, Files.readAllBytes(serverFolder.resolve("atest2.jpg")));
	}

	@Test
	public void missingEakJpgEndsBothWithTheError() throws Exception {
		Path serverFolder = Files.createTempDirectory("server");
		Path clientFolder = Files.createTempDirectory("client");

		String[] output = transfer(serverFolder, clientFolder);

		// Each output is also the assertion message, so a failure shows everything that program
		// printed.
		assertTrue(output[0], output[0].contains("EOFException"));
		assertTrue(output[1], output[1].contains("FileNotFoundException"));
	}

	// starts Server1, then Client1 until it reaches the server; returns what each printed
	private static String[] transfer(Path serverFolder, Path clientFolder) throws Exception {
		Process server = start("Server1", serverFolder);
		Process client = null;
		// Each attempt waits 100 ms and then runs a new Client1 to completion. The loop stops once
		// a run exits with status 0, or after 100 attempts, and only the last attempt's output is
		// kept.
		for (int i = 0; i < 100 && (client == null || client.exitValue() != 0); i++) {
			Thread.sleep(100);
			client = start("Client1", clientFolder);
			client.waitFor();
		}
		// waitFor returns false if Server1 is still running after 30 seconds.
		assertTrue("Server1 did not end", server.waitFor(30, TimeUnit.SECONDS));
		return new String[] {new String(server.getInputStream().readAllBytes()), new String(client.getInputStream().readAllBytes())};
	}

	private static Process start(String program, Path folder) throws IOException {
		// The java binary comes from the JVM running the tests. The classpath is made absolute
		// because each process runs in its temporary folder.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		return new ProcessBuilder(java, "-cp", Paths.get("target/classes").toAbsolutePath().toString(), program)
				.directory(folder.toFile()).redirectErrorStream(true).start();
	}
}
