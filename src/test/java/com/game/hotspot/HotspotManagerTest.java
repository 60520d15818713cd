package com.game.hotspot;

import static org.junit.Assert.assertEquals;

import android.net.wifi.WifiManager;

import com.game.wifiwebcam.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HotspotManagerTest {
    private final WifiManager wifi = new AppDriver().wifi(true).wifiManager();
    private final HotspotManager server = new HotspotManager(wifi);
    private final HotspotManager client = new HotspotManager(wifi);

    /** Records what reaches it; answers a join (2) with packet 3 carrying the joiner's id. */
    private static class Recorder implements HotspotListener {
        final CopyOnWriteArrayList<Packet> requests = new CopyOnWriteArrayList<>();

        public PacketSession handleRequest(PacketSession session) {
            requests.add(session.getPacket());
            if (session.getSequence() == 2) {
                Packet answer = PacketFactory.createPacket(3);
                answer.setExtra(session.getRequestType());
                session.setPacket(answer);
            }
            return session;
        }

        public void onClientsEmpty() {
        }

        public void onError(int error) {
        }
    }

    @After
    public void stop() {
        client.stop();
        server.stop();
    }

    @Test
    public void probeIsAnsweredWithTheMode() throws Exception {
        server.start2(new Recorder());
        assertEquals(6, AppDriver.listening().getSequence());
        server.stop();
        client.startClient(new Recorder(), "127.0.0.1");
        Packet answer = AppDriver.listening();
        assertEquals(7, answer.getSequence());
        assertEquals(0, answer.getFlags());
    }

    @Test
    public void joinIsAnsweredOnceAndLeavesNoPendingRequest() throws Exception {
        Recorder webcam = new Recorder();
        Recorder viewer = new Recorder();
        server.start2(webcam);
        AppDriver.listening();
        client.startClient(viewer, "127.0.0.1");
        client.sendMessageByCode2(2);
        for (int i = 0; i < 100 && viewer.requests.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(1000);
        assertEquals(1, webcam.requests.size());
        assertEquals(1, viewer.requests.size());
        Packet answer = viewer.requests.get(0);
        assertEquals(3, answer.getSequence());
        assertEquals(1, answer.getFlags());
        // Clients go by address from id 2: the probe above and the viewer are both 127.0.0.1.
        assertEquals(2, answer.getExtra());
        assertEquals(0, client.getPendingRequests().size());
    }
}
