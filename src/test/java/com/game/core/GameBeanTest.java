/*
 * Robolectric tests for the game bean's settings file and host list, each running on a freshly
 * started app. One saves hosts, preview sizes and the spinner position, clears them and reloads.
 * One writes a short file by hand and expects the default host to survive. One walks the host list
 * through insert, next and move.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;
import android.widget.Spinner;

import com.game.hotspot.ServerInfo;
import com.game.wifiwebcam.AppDriver;
import com.game.wifiwebcam.Resolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class GameBeanTest {
    /**
     * JUnit makes a new instance per test method, so each test starts the app afresh.
     */
    private final GameBean game = new AppDriver().start().game;

    @Test
    public void settingsKeepSavedHostsResolutionsAndTheChosenIndex() {
        // No settings file yet: the default host alone.
        assertEquals(1, game.getHosts().size());
        assertEquals("192.168.43.1", game.getCurrentHost().getHost());
        SparseArray<Resolution> resolutions = new SparseArray<>();
        resolutions.put(0, new Resolution(320, 240));
        resolutions.put(1, new Resolution(640, 480));
        game.setResolutions(resolutions);
        Spinner spinner = game.getResolutionSpinner();
        spinner.setAdapter(game.createResolutionAdapter(game.getContext(), 1));
        // Only the spinner is set, never setSpinnerIndex, yet the reload gives index 1: the saved
        // index comes from the spinner.
        spinner.setSelection(1);
        game.moveHostToFront("127.0.0.2");
        // Inserted hosts get persistence 1 (see hostListRules), and the reload below finds only
        // two hosts, so this one is not saved.
        game.insertHost("127.0.0.3");
        game.saveSettings();

        // Cleared so that the asserted values can only come from the file.
        game.setResolutions(null);
        game.setSpinnerIndex(0);
        game.loadSettings();
        Vector<ServerInfo> hosts = game.getHosts();
        assertEquals(2, hosts.size());
        assertEquals("127.0.0.2", hosts.get(0).getHost());
        assertEquals("192.168.43.1", hosts.get(1).getHost());
        assertEquals(640, game.getResolutions().get(1).getWidth());
        assertEquals(480, game.getResolutions().get(1).getHeight());
        assertEquals(1, game.getSpinnerIndex());
    }

    @Test
    public void truncatedSettingsKeepTheDefaultHost() throws Exception {
        try (DataOutputStream out = new DataOutputStream(
                game.getContext().openFileOutput("WIFI_WEBCAM", Context.MODE_PRIVATE))) {
            // The index, no resolutions, then one host whose name is cut off.
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1);
            // The length prefix promises 9 bytes that never follow.
            out.writeShort(9);
        }
        game.loadSettings();
        // Loading stops partway and the current host stays the default.
        assertEquals("192.168.43.1", game.getCurrentHost().getHost());
    }

    @Test
    public void hostListRules() {
        game.insertHost("127.0.0.2");
        assertEquals("127.0.0.2", game.getCurrentHost().getHost());
        assertEquals(1, game.getCurrentHost().getPersistence());
        // With two hosts, two nextHost calls come back to the start.
        game.nextHost();
        assertEquals("192.168.43.1", game.getCurrentHost().getHost());
        game.nextHost();
        assertEquals("127.0.0.2", game.getCurrentHost().getHost());
        assertTrue(game.containsHost("127.0.0.2"));
        assertFalse(game.containsHost("127.0.0.9"));

        // Moving a listed host makes it the saved current one, listed once.
        game.nextHost();
        game.moveHostToFront("127.0.0.2");
        assertEquals(2, game.getHosts().size());
        assertEquals("127.0.0.2", game.getCurrentHost().getHost());
        assertEquals(0, game.getCurrentHost().getPersistence());
    }
}
