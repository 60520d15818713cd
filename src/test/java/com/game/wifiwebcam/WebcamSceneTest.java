/*
 * Plays the webcam side. The menu button at 600,470 opens the webcam scene, whose HotspotManager
 * answers on 9891 and whose camera frames go as JPEG to the viewer's TcpServer on 9890. Viewers
 * join with code 2 from loopback addresses, through sendRequest or AppDriver.sendFrom, and appear
 * as panels in the scene's viewers ItemList. After each test, back leaves the scene and then the
 * viewer server stops.
 */
package com.game.wifiwebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.provider.Settings;
import android.widget.Spinner;

import com.game.config.UiResources;
import com.game.hotspot.HotspotClient;
import com.game.hotspot.HotspotManager;
import com.game.hotspot.Listener;
import com.game.hotspot.Packet;
import com.game.hotspot.PacketFactory;
import com.game.hotspot.PacketSession;
import com.game.hotspot.TcpServer;
import com.game.scene.CounterPanel;
import com.game.scene.ItemList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h752dp-land-mdpi")
public class WebcamSceneTest {
    private final AppDriver app = new AppDriver();
    private final TcpServer viewer = new TcpServer();

    @After
    public void leave() {
        app.back();
        viewer.stop();
    }

    @Test
    public void viewerJoinsIsListedAndGetsTheCameraFrames() throws Exception {
        app.wifi(true).start();
        app.tap(600, 470);
        // Waits until the scene's host answers a probe before anything joins.
        AppDriver.listening();
        CopyOnWriteArrayList<byte[]> frames = new CopyOnWriteArrayList<>();
        viewer.start(new Listener() {
            public void onMessage(int id, int type, byte[] payload) {
                frames.add(payload);
            }

            public void onError() {
            }
        });
        HotspotClient webcam = new HotspotClient();
        webcam.setHost("127.0.0.1");
        Packet answer = new HotspotManager(app.wifiManager()).sendRequest(new PacketSession(webcam, PacketFactory.createPacket(2)));
        assertEquals(3, answer.getCode());
        assertEquals(2, answer.getExtra());
        // Panel 1, after the webcam's own panel, shows frame 4 once the viewer is listed.
        app.await(() -> ((ItemList) app.field("viewers")).getItems().valueAt(1).getFrame() == 4);

        // The camera must be previewing before a frame is fed to it.
        assertTrue(app.game.isPreviewing());
        // A red 320x240 NV21 frame: Y 81, then V 240 and U 90 for each 2x2 block.
        byte[] nv21 = new byte[320 * 240 * 3 / 2];
        // 320 × 240 bytes of Y plus 38400 V,U pairs make 115200 bytes.
        Arrays.fill(nv21, 0, 320 * 240, (byte) 81);
        for (int i = 320 * 240; i < nv21.length; i += 2) {
            // After the Y plane, even offsets hold V and odd offsets hold U.
            nv21[i] = (byte) 240;
            nv21[i + 1] = (byte) 90;
        }
        // The preview callback makes the scene encode the frame with YuvImage and send it. With v
        // = 112 and u = -38, ShadowYuvImage gives r ≈ 81 + 1.402·112 ≈ 238, g ≈ 81 + 13 − 80 ≈ 14
        // and b ≈ 81 − 67 ≈ 14.
        shadowOf((Camera) app.field("camera")).invokePreviewCallback(nv21);
        app.await(() -> !frames.isEmpty());
        BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(frames.get(0)));
        assertEquals(320, jpeg.getWidth());
        assertEquals(240, jpeg.getHeight());
        int rgb = jpeg.getRGB(160, 120);
        // The range check absorbs JPEG loss around that colour.
        assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 60 && (rgb & 0xFF) < 60);
    }

    @Test
    public void dragUpScrollsTheViewersPastTheFiveThatFit() throws Exception {
        app.wifi(true).start();
        app.tap(600, 470);
        AppDriver.listening();
        // The webcam keys viewers by address: four join from 127.0.0.11 to .14.
        for (int i = 11; i <= 14; i++) {
            // Each join is read to its end before the next one is sent.
            AppDriver.sendFrom(i, PacketFactory.createPacket(2));
        }
        ItemList list = (ItemList) app.field("viewers");
        // The webcam, four viewers and the waiting slot: six panels, one below the five that fit.
        app.await(() -> list.getItems().size() == 6);
        // Drags up by 300 pixels at x 1100, over the viewers list.
        app.drag(1100, 600, 300);
        Field scroll = CounterPanel.class.getDeclaredField("scrollY");
        scroll.setAccessible(true);
        // scrollY is private, so it is read by reflection. The test expects the first panel to be
        // scrolled by checkSize[0] + checkSize[1].
        assertEquals(UiResources.checkSize[0] + UiResources.checkSize[1], scroll.getInt(list.getItems().valueAt(0)));
    }

    @Test
    public void chosenResolutionSetsThePreviewSize() {
        app.wifi(true).start();
        app.tap(600, 470);
        Spinner spinner = app.game.getResolutionSpinner();
        // Two resolutions are offered; choosing index 1 and ticking 100 ms lets the selection
        // reach the camera.
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        app.tick(100);
        Camera.Size size = ((Camera) app.field("camera")).getParameters().getPreviewSize();
        Resolution chosen = app.game.getResolutions().get(1);
        assertEquals(chosen.getWidth(), size.width);
        assertEquals(chosen.getHeight(), size.height);
        // The chosen index is also kept by the game as its spinner index.
        assertEquals(1, app.game.getSpinnerIndex());
    }

    @Test
    public void withoutHotspotOrWifiTheButtonOpensWirelessSettings() {
        app.wifi(false).start();
        app.tap(600, 470);
        // With WiFi off the scene shows message frame 5, and the same button then starts the
        // wireless settings activity, which Robolectric records instead of launching.
        assertEquals(5, app.frameOf("message"));
        app.tap(600, 470);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app.activity).getNextStartedActivity().getAction());
    }
}
