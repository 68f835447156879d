/*
 * Writes a set of card fields to a temporary folder, one file per field code. It then starts
 * Renlavan.main and a VirtualCard process on that folder, and polls the static state of Card until
 * it holds the card's values and the saved photo. After ending the card process, it waits until
 * Card is cleared.
 */
package renlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Needs pcscd running with the vpcd reader, and a display (xvfb-run).
 */
public class RenlavanTest {

    @Test
    public void cardInFillsCardAndSavesPhotoCardOutEmptiesIt() throws Exception {
        Path folder = Files.createTempDirectory("card");
        // Fields 101, 103 and 110 are UTF-8 text.
        Files.write(folder.resolve("101"), "3100600012345".getBytes(StandardCharsets.UTF_8));
        Files.write(folder.resolve("103"), "สมหญิง".getBytes(StandardCharsets.UTF_8));
        Files.write(folder.resolve("110"), "2".getBytes(StandardCharsets.UTF_8));
        // Field 113 is a 60 by 80 JPEG.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", folder.resolve("113").toFile());
        File saved = new File(System.getProperty("user.dir") + "/picture/3100600012345.jpg");

        Renlavan.main(new String[0]);
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process card = new ProcessBuilder(java, "-cp", "target/classes", "VirtualCard", folder.toString())
                .inheritIO().start();
        try {
            // The test waits for the picture path because it is not empty once the photo is saved.
            waitUntil(() -> !Card.getPicturPath().isEmpty());
            assertEquals("3100600012345", Card.getJSONObject().get("cid"));
            assertEquals("สมหญิง", Card.getJSONObject().get("fname"));
            assertEquals("2", Card.getJSONObject().get("gender"));
            assertEquals(saved.getPath(), Card.getPicturPath().get("file"));
            assertTrue(saved.isFile());
            assertNotNull(Card.getPicture());
        } finally {
            // This runs even when an assertion fails, so the card process ends and the saved photo
            // is removed.
            card.destroy();
            saved.delete();
        }
        waitUntil(() -> Card.getJSONObject().isEmpty() && Card.getPicturPath().isEmpty() && Card.getPicture() == null);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The check runs up to 200 times, 100 ms apart, which gives about 20 seconds before the
        // test fails.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out");
    }
}
