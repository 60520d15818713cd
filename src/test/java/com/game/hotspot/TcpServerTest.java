/*
 * Checks that TcpServer reassembles a message whose header reaches it in two TCP writes. One
 * TcpServer listens on 9890 and hands each whole message to the Listener. A second one only packs
 * id 7, type 3 and three payload bytes into the bytes that are sent.
 */
package com.game.hotspot;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TcpServerTest {
    private final TcpServer viewer = new TcpServer();

    @After
    public void stop() {
        viewer.stop();
    }

    @Test
    public void headerSplitAcrossSegmentsIsReadWhole() throws Exception {
        CopyOnWriteArrayList<String> received = new CopyOnWriteArrayList<>();
        viewer.start(new Listener() {
            public void onMessage(int id, int type, byte[] payload) {
                received.add(id + " " + type + " " + Arrays.toString(payload));
            }

            public void onError() {
            }
        });
        TcpServer packer = new TcpServer();
        packer.pack(7, 3, new byte[] {1, 2, 3});
        byte[] packet = packer.getPayload();
        Socket socket = null;
        // Retries the connection for up to two seconds, because start may return before port 9890
        // accepts.
        for (int i = 0; i < 100 && socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", 9890);
            } catch (IOException notYetListening) {
                Thread.sleep(20);
            }
        }
        try (Socket sender = socket) {
            OutputStream out = sender.getOutputStream();
            // Sending two bytes, then a flush and a 200 ms pause, makes it likely that the start
            // of the header arrives alone.
            out.write(packet, 0, 2);
            out.flush();
            Thread.sleep(200);
            out.write(packet, 2, packet.length - 2);
        }
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one message, with id, type and payload intact, shows the split header was joined
        // rather than dropped or read twice.
        assertEquals(Arrays.asList("7 3 [1, 2, 3]"), received);
    }
}
