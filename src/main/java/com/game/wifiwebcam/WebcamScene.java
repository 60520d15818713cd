/*
 * Host side of the stream. When neither hotspot nor WiFi is up, onEnter shows a settings hint and
 * stops. Otherwise it starts the hotspot host with this scene as listener, opens the camera,
 * stores its preview sizes and shows the spinner. Picking a spinner row restarts the preview at
 * that size. Each preview frame is compressed to JPEG, packed by the TCP server and handed to a
 * new TcpSender for each known client other than id 1 that is not already sending. Network
 * callbacks post handler messages 1 and 2 to onMessage on the main thread.
 */
package com.game.wifiwebcam;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.game.config.UiResources;
import com.game.core.GameBean;
import com.game.core.GameState;
import com.game.hotspot.HotspotListener;
import com.game.hotspot.HotspotManager;
import com.game.hotspot.Message2;
import com.game.hotspot.Packet;
import com.game.hotspot.PacketFactory;
import com.game.hotspot.PacketSession;
import com.game.hotspot.TcpSender;
import com.game.scene.FrameAnimation;
import com.game.scene.ItemList;
import com.game.scene.PhaseIcon;
import com.game.scene.TextOverlay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * This phone is the webcam: it answers viewers on 9891 and streams each preview frame as a JPEG
 * to every joined viewer's 9890.
 */
public class WebcamScene extends GameState implements HotspotListener, Camera.PreviewCallback,
        AdapterView.OnItemSelectedListener {
    private TextOverlay message;
    private TextOverlay localIp;
    private FrameAnimation hotspotButton;
    private PhaseIcon icon;
    private ItemList viewers;
    /**
     * Set only by a successful open in onEnter, and cleared in onExit.
     */
    private Camera camera;
    /**
     * The size picked in the spinner; onPreviewFrame reads raw frames with it, so it has to match
     * the size the preview was started with.
     */
    private Resolution resolution;

    public WebcamScene(GameBean game) {
        super(game);
        message = new TextOverlay(game);
        localIp = new TextOverlay(game);
        localIp.setPosition(UiResources.leftPosition);
        hotspotButton = new FrameAnimation(game);
        hotspotButton.setPosition(UiResources.menuRect);
        hotspotButton.setOffsets(UiResources.createRect);
        icon = new PhaseIcon(game);
        icon.setPosition(UiResources.chatPosition);
        viewers = new ItemList(game, 5, UiResources.sidebarRect);
        viewers.setOffsets(UiResources.panelRect);
    }

    @Override
    public void onEnter() {
        HotspotManager manager = game.getHotspotManager();
        if (!game.getWifiApHelper().isApEnabled() && !game.getWifiApHelper().isWifiConnected()) {
            message.setFrame(5);
            hotspotButton.setFrame(15);
            return;
        }
        message.setFrame(0);
        hotspotButton.setFrame(0);
        // Started before the camera opens, so viewers can still join when the camera then fails
        // and frame 19 shows.
        manager.startHost(this);
        localIp.setText(manager.getLocalIp());
        localIp.setFrame(10);
        icon.setFrame(4);
        try {
            camera = Camera.open();
            // The app shows no preview, but a phone sends preview frames only to a surface.
            camera.setPreviewTexture(new SurfaceTexture(0));
            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            SparseArray<Resolution> resolutions = new SparseArray<>();
            // Spinner row i is preview size i: for sizes 640x480 then 320x240, row 1 means
            // 320x240.
            for (int i = 0; i < sizes.size(); i++) {
                resolutions.put(i, new Resolution(sizes.get(i).width, sizes.get(i).height));
            }
            game.setResolutions(resolutions);
        } catch (RuntimeException | IOException e) {
            message.setFrame(19);
            // Returning here leaves the spinner hidden, so no preview is ever started.
            return;
        }
        Spinner spinner = game.getResolutionSpinner();
        spinner.setAdapter(game.createResolutionAdapter(context, game.getSpinnerIndex()));
        spinner.setOnItemSelectedListener(this);
        // The spinner reports this selection to onItemSelected, and that call is what starts the
        // preview; onEnter never starts it itself.
        spinner.setSelection(game.getSpinnerIndex());
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        game.setSpinnerIndex(position);
        // valueAt takes an index, which equals the key here because onEnter stores keys 0 to n-1
        // in order.
        resolution = game.getResolutions().valueAt(position);
        // The preview is stopped so that its size can change.
        camera.stopPreview();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(resolution.getWidth(), resolution.getHeight());
        camera.setParameters(parameters);
        camera.setPreviewCallback(this);
        camera.startPreview();
        game.setPreviewing(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // For 640x480 an NV21 frame holds 640 * 480 * 3 / 2 = 460800 bytes; a different size here
        // would misread it.
        int width = resolution.getWidth();
        int height = resolution.getHeight();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), 80, jpeg);
        // getPayload then returns the packed result for each viewer below.
        game.getTcpServer().pack(1, 0, jpeg.toByteArray());
        SparseArray<Message2> clients = game.getHotspotManager().getKnownClients();
        for (int i = 0; i < clients.size(); i++) {
            Message2 msg = clients.valueAt(i);
            // Client 1 is this phone; a viewer still sending the last frame skips this one.
            if (msg.getClientId() != 1 && !msg.isSending()) {
                msg.setData(game.getTcpServer().getPayload());
                msg.setSending(true);
                // One new thread per viewer for each frame.
                new TcpSender(msg).start();
            }
        }
        game.setLastSize(jpeg.size());
    }

    /**
     * Returns the same session; only code 2 gets a reply packet, and every other code passes
     * through unchanged.
     */
    @Override
    public PacketSession handleRequest(PacketSession session) {
        // Code 2 is a viewer joining: it is answered with its own id.
        if (session.getCode() == 2) {
            // The viewer is registered before its reply is set.
            game.getHotspotManager().addClient(session.getClientId());
            Packet packet = PacketFactory.createPacket(3);
            packet.setExtra(session.getClientId());
            session.setPacket(packet);
        }
        return session;
    }

    @Override
    public void onClientsChanged() {
        // Posted as message 1 so that the list is rebuilt on the main thread in onMessage.
        game.getHandler().sendEmptyMessage(1);
    }

    @Override
    public void onError(int error) {
        // Only error 0 shows, as frame 16; other codes are dropped.
        if (error == 0) {
            game.getHandler().sendEmptyMessage(2);
        }
    }

    @Override
    public void onMessage(int what) {
        if (what == 1) {
            viewers.updateItems(game.getHotspotManager().getKnownClients(), game.getHotspotManager().getClients());
        } else if (what == 2) {
            message.setFrame(16);
        }
    }

    @Override
    public void onResume() {
        // The hint is up: the hotspot or WiFi may have been turned on meanwhile.
        if (hotspotButton.getFrame() == 15) {
            // Reruns the whole setup, camera and spinner included.
            onEnter();
        }
    }

    @Override
    public void onUpdate(long ellapsed) {
        viewers.update();
    }

    @Override
    public void onDraw(Canvas canvas) {
        hotspotButton.draw(canvas);
        localIp.draw(canvas);
        icon.draw(canvas);
        viewers.draw(canvas);
        message.draw(canvas);
    }

    @Override
    public void onTouchEvent(float x, float y, MotionEvent e, int activePointerCount) {
        // Only a fresh press on the hint button opens settings. The viewer list still gets every
        // touch, this one included.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && hotspotButton.getFrame() == 15
                && hotspotButton.hitTestScaled((int) x, (int) y)) {
            hotspotButton.setActive(true);
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
        viewers.onTouch((int) x, (int) y, e.getActionMasked());
        viewers.refreshScrollPositions();
    }

    @Override
    public void onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switchMode(2);
        }
    }

    @Override
    public void onExit() {
        // The callback is cleared before stopPreview so that no frame arrives after release.
        game.getHotspotManager().stop();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // The spinner belongs to the game bean, so it is hidden here even if onEnter never showed
        // it.
        game.getResolutionSpinner().setVisibility(View.GONE);
        game.setPreviewing(false);
    }
}
