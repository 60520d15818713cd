/*
 * Plays the viewer side. The menu button at 600,620 opens scene 3, where a tap at 550,430 scans
 * for webcams and one at 860,430 joins the front host; a successful join leads to scene 5. The
 * webcam comes from AppDriver.webcam on this machine's 9891. After each test, back leaves the
 * scene and then the webcam is stopped.
 */
package com.game.wifiwebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.game.hotspot.HotspotManager;
import com.game.hotspot.Message2;
import com.game.hotspot.TcpSender;
import com.game.hotspot.TcpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** Scenes 3 (find the webcam) and 5 (view it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h752dp-land-mdpi")
public class CameraSceneTest {
    private final AppDriver app = new AppDriver();
    private HotspotManager webcam;

    @After
    public void leave() {
        app.back();
        if (webcam != null) {
            webcam.stop();
        }
    }

    @Test
    public void searchListsTheWebcamsItFinds() throws Exception {
        app.wifi(true).start();
        webcam = app.webcam();
        app.tap(600, 620);
        app.tap(550, 430);
        // Waits for frame 14 of the scene's message sprite before checking the hosts found.
        app.await(() -> app.frameOf("message") == 14);
        // The scan runs from the DHCP server's address, 127.0.0.250, to .254.
        for (int last = 250; last <= 254; last++) {
            assertTrue(app.game.containsHost("127.0.0." + last));
        }
        // The last address scanned ends up as the current host.
        assertEquals("127.0.0.254", app.game.getCurrentHost().getHost());
    }

    @Test
    public void goWithNothingListeningShowsTheConnectError() throws Exception {
        app.wifi(true).start();
        app.game.moveHostToFront("127.0.0.1");
        app.tap(600, 620);
        app.tap(860, 430);
        app.await(() -> app.frameOf("message") == 22);
        assertEquals(3, app.game.getRunningMode());
    }

    @Test
    public void goJoinsTheWebcamAndDrawsItsFrames() throws Exception {
        app.wifi(true).start();
        webcam = app.webcam();
        // insertHost puts the webcam's address in the host list so that Go joins it, and mode 5
        // follows.
        app.game.insertHost("127.0.0.1");
        app.tap(600, 620);
        app.tap(860, 430);
        app.await(() -> app.game.getRunningMode() == 5);
        // The test expects the joined host's persistence to be 0.
        assertEquals(0, app.game.getHosts().get(0).getPersistence());
        app.await(() -> app.game.isConnected());

        BufferedImage red = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                red.setRGB(x, y, 0xFF0000);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(red, "jpeg", jpeg);
        TcpServer packer = new TcpServer();
        packer.pack(1, 0, jpeg.toByteArray());
        Message2 frame = new Message2();
        frame.setAddress("127.0.0.1");
        frame.setData(packer.getPayload());
        app.await(() -> {
            // Sending again each round covers the case where the viewer is not yet listening; the
            // wait ends when the view sprite reaches frame 1.
            new TcpSender(frame).run();
            return app.frameOf("view") == 1;
        });
        Bitmap screen = app.screen();
        // 640,376 is the centre of the 1280x752 screen. JPEG is lossy, so the check accepts a
        // range around pure red rather than an exact value.
        int pixel = screen.getPixel(640, 376);
        assertTrue(Integer.toHexString(pixel), (pixel >> 16 & 0xFF) > 200 && (pixel >> 8 & 0xFF) < 60 && (pixel & 0xFF) < 60);
    }
}
