/*
 * Lets the app tests act on MainActivity under Robolectric: fake WiFi state, launch, virtual-time
 * ticks, taps, drags and back presses on the game view, screen capture, and reflective reads of
 * the running scene's fields. The static helpers talk to HotspotManager on port 9891 over real
 * sockets on real threads. Tests therefore mix tick, for the main looper, with await, which also
 * sleeps in wall-clock time. Call wifi before start when a test needs the network, and call start
 * before any method that uses activity.
 */
package com.game.wifiwebcam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.core.AnimatedSprite;
import com.game.core.GameBean;
import com.game.hotspot.HotspotClient;
import com.game.hotspot.HotspotListener;
import com.game.hotspot.HotspotManager;
import com.game.hotspot.Packet;
import com.game.hotspot.PacketFactory;
import com.game.hotspot.PacketSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Drives MainActivity as a person would, on a 1280x752 screen (one pixel a design unit). */
public class AppDriver {
    /**
     * The Robolectric application, cast to GameBean, is where the tests read the app's state.
     */
    public final GameBean game = (GameBean) RuntimeEnvironment.getApplication();
    MainActivity activity;

    /** WiFi on or off; on, this machine is 127.0.0.1 and the DHCP server 127.0.0.250. */
    public AppDriver wifi(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 127 | 1 << 24;
        dhcp.serverAddress = 127 | 250 << 24;
        shadowOf(wifiManager()).setDhcpInfo(dhcp);
        return this;
    }

    public WifiManager wifiManager() {
        return (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
    }

    /** Launches the app and waits out the splash. */
    public AppDriver start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Eight seconds of looper time carry the app past the splash to the menu, mode 2, as
        // MainActivityTest checks.
        tick(8000);
        return this;
    }

    void tick(long millis) {
        // idleFor advances the main looper's clock and runs every task due within that time; it
        // does not wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Ticks the app while network threads work, until the condition holds. */
    void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 s of wall-clock time. Each round runs 40 ms of looper time and sleeps
        // 20 ms so that network threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            tick(40);
            Thread.sleep(20);
        }
        // A timeout ends in this failed assertion rather than a silent return.
        assertTrue(condition.getAsBoolean());
    }

    View gameView() {
        // Assumes the game view is the first child of the content view's first child; a change to
        // that layout breaks every touch and screen capture.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // The 40 ms tick lets the scene run any work the touch scheduled on the main looper.
        tick(40);
    }

    void drag(int x, int fromY, int toY) {
        touch(MotionEvent.ACTION_DOWN, x, fromY);
        // The drag has a single move, straight from fromY to toY.
        touch(MotionEvent.ACTION_MOVE, x, toY);
        touch(MotionEvent.ACTION_UP, x, toY);
        tick(40);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0.
        gameView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void back() {
        // Back is sent as a key down followed by a key up, as a hardware key would send it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tick(40);
    }

    Bitmap screen() {
        View view = gameView();
        // The view is drawn into a bitmap of its own size, so bitmap pixel coordinates are view
        // coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The frame of a sprite that the running scene keeps in the named field. */
    int frameOf(String field) {
        return ((AnimatedSprite) field(field)).getFrame();
    }

    Object field(String name) {
        Object scene = game.getCurrentScene();
        try {
            // getDeclaredField sees only fields declared by the scene's own class, not inherited
            // ones. A missing name becomes an AssertionError and fails the test.
            Field field = scene.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(scene);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a HotspotManager answers a probe on this machine's 9891; returns the answer. */
    public static Packet listening() throws InterruptedException {
        HotspotClient here = new HotspotClient();
        here.setHost("127.0.0.1");
        for (int i = 0; i < 100; i++) {
            // Sends probe code 8 with a fresh HotspotManager that has no WifiManager. Status 0
            // marks an answer; any other status means try again, up to 100 times at 20 ms
            // intervals.
            Packet answer = new HotspotManager(null).sendRequest(new PacketSession(here, PacketFactory.createPacket(8)));
            if (answer.getStatus() == 0) {
                return answer;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing answers on 9891");
    }

    /** Sends a packet to this machine's 9891 from 127.0.0.last and reads the answer. */
    public static void sendFrom(int last, Packet packet) throws IOException {
        try (Socket socket = new Socket()) {
            // Binding to 127.0.0.last before connecting makes the host see that address as the
            // sender, so each call can play a different client.
            socket.bind(new InetSocketAddress("127.0.0." + last, 0));
            socket.connect(new InetSocketAddress("127.0.0.1", 9891));
            socket.getOutputStream().write(packet.serialize());
            // Reads until the host closes the connection, so the request has been handled by the
            // time the method returns.
            socket.getInputStream().readAllBytes();
        }
    }

    /** A webcam stand-in on this machine's 9891: answers probes, and a join with the viewer's id. */
    HotspotManager webcam() throws InterruptedException {
        HotspotManager webcam = new HotspotManager(wifiManager());
        webcam.startHost(new Recorder());
        // Returns only once the host answers a probe.
        listening();
        return webcam;
    }

    /** Records what reaches it; answers a join (2) with packet 3 carrying the joiner's id. */
    public static class Recorder implements HotspotListener {
        public final CopyOnWriteArrayList<Packet> requests = new CopyOnWriteArrayList<>();

        /**
         * Records every packet. For a join it swaps the session's packet for code 3 with extra set
         * to the joiner's client id; any other session is returned unchanged.
         */
        public PacketSession handleRequest(PacketSession session) {
            requests.add(session.getPacket());
            if (session.getCode() == 2) {
                Packet answer = PacketFactory.createPacket(3);
                answer.setExtra(session.getClientId());
                session.setPacket(answer);
            }
            return session;
        }

        /**
         * Client changes and errors are ignored.
         */
        public void onClientsChanged() {
        }

        public void onError(int error) {
        }
    }
}
