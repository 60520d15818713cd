/*
 * Viewer side of the stream. onEnter starts the frame server and a client to the chosen host with
 * this scene as listener, then sends the host message 2; a reply with code 3 marks the game
 * connected. Frames arrive on a network thread through onMessage(id, type, payload). Each is
 * decoded there into the volatile frame and announced by handler message 1, and the main thread
 * then gets onMessage(what). Messages 2 and 3 put overlay frames 22 and 16 up, and onExit shuts
 * both links and clears the flag.
 */
package com.game.wifiwebcam;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.game.config.UiResources;
import com.game.core.GameBean;
import com.game.core.GameState;
import com.game.hotspot.HotspotClient;
import com.game.hotspot.HotspotListener;
import com.game.hotspot.Listener;
import com.game.hotspot.PacketSession;
import com.game.scene.CameraView;
import com.game.scene.TextOverlay;

/**
 * Views the webcam: joins it through 9891 and draws each JPEG frame that arrives on 9890.
 */
public class CameraScene extends GameState implements HotspotListener, Listener {
    private CameraView view;
    private TextOverlay message;
    /**
     * Written by the network thread and read on the main thread in onMessage(what); volatile so
     * that read sees the newest decoded frame.
     */
    private volatile CameraFrame frame;

    public CameraScene(GameBean game) {
        super(game);
        view = new CameraView(game);
        message = new TextOverlay(game);
        message.setPosition(UiResources.originPosition);
    }

    @Override
    public void onEnter() {
        // Frame 2 stays until the first image arrives, when onMessage(1) switches the view to
        // frame 1.
        view.setFrame(2);
        message.setFrame(18);
        game.getTcpServer().start(this);
        game.getHotspotManager().startClient(this, game.getCurrentHost().getHost());
        game.getHotspotManager().sendMessageToHost(2);
    }

    @Override
    public PacketSession handleRequest(PacketSession session) {
        // Code 3 answers the join request.
        if (session.getCode() == 3) {
            game.setConnected(true);
        }
        return session;
    }

    @Override
    public void onClientsChanged() {
        // Client 1 is the webcam; state 2 means it stopped answering the ping.
        HotspotClient webcam = game.getHotspotManager().getClients().get(1);
        // A missing entry for id 1 counts as no change.
        if (webcam != null && webcam.getState() == 2) {
            game.getHandler().sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onMessage(int id, int type, byte[] payload) {
        // Decoding runs off the main thread, and only the finished frame is published. If a second
        // frame lands before the main thread runs message 1, the first is never shown.
        frame = new CameraFrame(payload);
        game.getHandler().sendEmptyMessage(1);
    }

    @Override
    public void onError() {
        game.getHandler().sendEmptyMessage(3);
    }

    @Override
    public void onMessage(int what) {
        if (what == 1) {
            view.setCamera(frame);
            view.setFrame(1);
            // Only the waiting text 18 is cleared, so frames 22 or 16 stay up even while images
            // keep arriving.
            if (message.getFrame() == 18) {
                message.setFrame(0);
            }
        } else if (what == 2) {
            message.setFrame(22);
        } else if (what == 3) {
            message.setFrame(16);
        }
    }

    @Override
    public void onUpdate(long ellapsed) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        view.draw(canvas);
        message.draw(canvas);
    }

    @Override
    public void onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // GameView runs this scene's onExit at its next tick, which stops the server and the
            // client.
            switchMode(2);
        }
    }

    @Override
    public void onExit() {
        game.getTcpServer().stop();
        game.getHotspotManager().stop();
        game.setConnected(false);
    }
}
