/*
 * Lets the viewer pick a webcam host without callbacks. Touches start work on the hotspot manager
 * and keep a handle to its scanner or probe, and onUpdate polls those handles each tick, turning
 * their states into overlay frames. A finished scan adds every reachable address not yet listed. A
 * successful probe puts its host first and switches to mode 5, while states 3 and 4 show frame 22.
 * With neither WiFi nor a hotspot up, only the settings button works. onExit stops whatever is
 * still running.
 */
package com.game.wifiwebcam;

import android.content.Intent;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.config.UiResources;
import com.game.core.GameBean;
import com.game.core.GameState;
import com.game.hotspot.HotspotManager;
import com.game.hotspot.IpScanner;
import com.game.hotspot.RequestTask;
import com.game.scene.FrameAnimation;
import com.game.scene.OrbitRing;
import com.game.scene.PhaseIcon;
import com.game.scene.TextOverlay;

/**
 * Finds a webcam: next cycles the host list, search scans the subnet, go probes the current host
 * and joins it (scene 5) when it answers.
 */
public class CameraScene2 extends GameState {
    private TextOverlay message;
    private TextOverlay hostText;
    private TextOverlay progress;
    private FrameAnimation wifiButton;
    private FrameAnimation next;
    private FrameAnimation search;
    private FrameAnimation go;
    private PhaseIcon icon;
    private OrbitRing ring;
    /**
     * Non-null from a search press until onUpdate copies the finished results; nulling it there
     * makes each scan's results apply once.
     */
    private IpScanner scanner;
    private RequestTask probe;
    /**
     * The host as it was when go was pressed, so a success moves this host even if next has since
     * changed the current one.
     */
    private String probeHost;

    public CameraScene2(GameBean game) {
        super(game);
        message = new TextOverlay(game);
        hostText = new TextOverlay(game);
        hostText.setPosition(UiResources.menuPosition);
        progress = new TextOverlay(game);
        progress.setPosition(UiResources.topBarPosition);
        wifiButton = new FrameAnimation(game);
        wifiButton.setPosition(UiResources.menuRect);
        wifiButton.setOffsets(UiResources.createRect);
        next = new FrameAnimation(game);
        next.setPosition(UiResources.leftPosition);
        next.setOffsets(UiResources.badgeRect);
        search = new FrameAnimation(game);
        search.setPosition(UiResources.centerPosition);
        search.setOffsets(UiResources.badgeRect);
        go = new FrameAnimation(game);
        go.setPosition(UiResources.rightPosition);
        go.setOffsets(UiResources.badgeRect);
        icon = new PhaseIcon(game);
        icon.setPosition(UiResources.chatPosition);
        ring = new OrbitRing(game);
        ring.setPosition(UiResources.topBarPosition);
    }

    @Override
    public void onEnter() {
        if (!game.getWifiApHelper().isWifiConnected() && !game.getWifiApHelper().isApEnabled()) {
            message.setFrame(8);
            wifiButton.setFrame(16);
            // Returning early skips the host text and the three buttons; because wifiButton is
            // left on frame 16, onTouchEvent sends every press to it alone.
            return;
        }
        wifiButton.setFrame(0);
        message.setFrame(7);
        hostText.setText(game.getCurrentHost().getHost());
        hostText.setFrame(10);
        icon.setFrame(5);
        next.setFrame(18);
        search.setFrame(13);
        go.setFrame(12);
    }

    @Override
    public void onUpdate(long ellapsed) {
        // The ring animates every tick, idle or not; its frame only changes below.
        ring.update();
        if (scanner != null) {
            if (scanner.getState() == 1) {
                ring.setFrame(1);
                message.setFrame(11);
                // Shows the scanner's progress as text, refreshed on every tick while the scan
                // runs.
                progress.setText("" + scanner.getProgress());
                progress.setFrame(12);
            } else if (scanner.getState() == 2) {
                // Addresses already listed are skipped, so scanning twice never duplicates a host.
                for (String address : scanner.getReachable()) {
                    if (!game.containsHost(address)) {
                        game.insertHost(address);
                    }
                }
                // Refreshed because insertHost can change the current host; the test shows an
                // inserted host becomes current.
                hostText.setText(game.getCurrentHost().getHost());
                // Frame 14 when any address answered, 13 when none did.
                message.setFrame(scanner.hasReachable() ? 14 : 13);
                ring.setFrame(0);
                progress.setFrame(0);
                // Dropping the handle ends polling; the next search press fetches a new one from
                // the manager.
                scanner = null;
            }
        }
        if (probe != null) {
            if (probe.getState() == 1) {
                ring.setFrame(1);
                message.setFrame(15);
            } else if (probe.getState() == 2) {
                // Moving the host to the front makes it the current one, the one saved as
                // persistent, as hostListRules shows.
                game.moveHostToFront(probeHost);
                // Nulled before switching so that onExit finds no probe to stop.
                probe = null;
                switchMode(5);
            } else if (probe.getState() == 3 || probe.getState() == 4) {
                ring.setFrame(0);
                message.setFrame(22);
                probe = null;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        icon.draw(canvas);
        hostText.draw(canvas);
        wifiButton.draw(canvas);
        next.draw(canvas);
        search.draw(canvas);
        go.draw(canvas);
        message.draw(canvas);
        ring.draw(canvas);
        progress.draw(canvas);
    }

    @Override
    public void onTouchEvent(float x, float y, MotionEvent e, int activePointerCount) {
        // Only the first press of a gesture counts, so dragging or lifting never fires a button
        // twice.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        HotspotManager manager = game.getHotspotManager();
        // Frame 16 marks the no-network state set in onEnter; it takes priority over the other
        // buttons.
        if (wifiButton.getFrame() == 16) {
            if (wifiButton.hitTestScaled((int) x, (int) y)) {
                wifiButton.setActive(true);
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        } else if (next.hitTestScaled((int) x, (int) y)) {
            next.setActive(true);
            game.nextHost();
            hostText.setText(game.getCurrentHost().getHost());
        } else if (search.hitTestScaled((int) x, (int) y)) {
            search.setActive(true);
            manager.startScan();
            // The handle is read after startScan, so it is whatever scanner that call left in the
            // manager.
            scanner = manager.getScanner();
        } else if (go.hitTestScaled((int) x, (int) y)) {
            go.setActive(true);
            probeHost = game.getCurrentHost().getHost();
            manager.startProbe(probeHost);
            // Read after startProbe, in the same way as the scanner.
            probe = manager.getProbe();
        }
    }

    @Override
    public void onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switchMode(2);
        }
    }

    @Override
    public void onExit() {
        if (scanner != null) {
            scanner.stop();
            scanner = null;
        }
        if (probe != null) {
            probe.stop();
            probe = null;
        }
        // Reset so that a later entry does not begin with a spinning ring or a stale percentage.
        ring.setFrame(0);
        progress.setFrame(0);
    }
}
