/*
 * Exercises HotspotManager over loopback on this machine's port 9891. The server hosts, the client
 * joins or answers, and both share the WifiManager that AppDriver set to connected WiFi. Each test
 * first waits with AppDriver.listening until the host answers a probe, so nothing is sent before
 * the host is reachable. After every test both managers are stopped, which frees the port for the
 * next test.
 */
package com.game.hotspot;

import static org.junit.Assert.assertEquals;

import android.net.wifi.WifiManager;

import com.game.wifiwebcam.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HotspotManagerTest {
    private final WifiManager wifi = new AppDriver().wifi(true).wifiManager();
    private final HotspotManager server = new HotspotManager(wifi);
    private final HotspotManager client = new HotspotManager(wifi);

    @After
    public void stop() {
        client.stop();
        server.stop();
    }

    @Test
    public void probeIsAnsweredWithTheMode() throws Exception {
        server.startHost(new AppDriver.Recorder());
        // While hosting, the manager answers the probe with code 6.
        assertEquals(6, AppDriver.listening().getCode());
        server.stop();
        // Stopping the host first frees 9891, so the client manager now answers the probe, with
        // code 7 and client id 0.
        client.startClient(new AppDriver.Recorder(), "127.0.0.1");
        Packet answer = AppDriver.listening();
        assertEquals(7, answer.getCode());
        assertEquals(0, answer.getClientId());
    }

    @Test
    public void joinIsAnsweredOnceAndLeavesNoPendingRequest() throws Exception {
        AppDriver.Recorder webcam = new AppDriver.Recorder();
        AppDriver.Recorder viewer = new AppDriver.Recorder();
        server.startHost(webcam);
        AppDriver.listening();
        client.startClient(viewer, "127.0.0.1");
        client.sendMessageToHost(2);
        // Polls for up to 100 × 20 ms, about two seconds, until the viewer records the host's
        // answer. The extra second afterwards lets a duplicate answer arrive, and the checks for
        // exactly one would then catch it.
        for (int i = 0; i < 100 && viewer.requests.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(1000);
        assertEquals(1, webcam.requests.size());
        assertEquals(1, viewer.requests.size());
        Packet answer = viewer.requests.get(0);
        assertEquals(3, answer.getCode());
        assertEquals(1, answer.getClientId());
        // Clients go by address from id 2: the probe above and the viewer are both 127.0.0.1.
        assertEquals(2, answer.getExtra());
        // Once it is answered, the join must not stay queued among the client's pending requests.
        assertEquals(0, client.getPendingRequests().size());
    }

    @Test
    public void broadcastSendsEachKnownClientItsOwnId() throws Exception {
        AppDriver.Recorder webcam = new AppDriver.Recorder();
        server.startHost(webcam);
        AppDriver.listening();
        // The probe made 127.0.0.1 client 2; viewers on .11 and .12 become 3 and 4.
        AppDriver.sendFrom(11, PacketFactory.createPacket(2));
        AppDriver.sendFrom(12, PacketFactory.createPacket(2));
        // The ids are added by hand to the server's known clients before code 5 is broadcast to
        // them.
        server.addClient(3);
        server.addClient(4);
        server.sendMessageByCode(5);
        // This machine's 9891 answers for both addresses, echoing the id each request carried.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 100 && ids.size() < 2; i++) {
            Thread.sleep(20);
            // Only code 0 packets are kept, and they are sorted, so the order in which the two
            // arrive does not matter.
            ids = webcam.requests.stream().filter(p -> p.getCode() == 0).map(Packet::getClientId)
                    .sorted().collect(Collectors.toList());
        }
        assertEquals(Arrays.asList(3, 4), ids);
    }
}
