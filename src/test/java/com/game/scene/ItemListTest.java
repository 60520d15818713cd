/*
 * Feeds ItemList seven viewer entries, more than the five panels it is built with, and checks that
 * it grows enough panels to hold them all. Each entry's panelFrame becomes the frame of its panel,
 * in key order.
 */
package com.game.scene;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.game.config.UiResources;
import com.game.core.GameBean;
import com.game.hotspot.HotspotClient;
import com.game.hotspot.Message2;
import com.game.wifiwebcam.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    @Test
    public void moreEntriesThanPanelsAddPanels() {
        GameBean game = new AppDriver().start().game;
        ItemList list = new ItemList(game, 5, UiResources.sidebarRect);
        SparseArray<Message2> messages = new SparseArray<>();
        for (int clientId = 1; clientId <= 7; clientId++) {
            Message2 message = new Message2();
            message.setClientId(clientId);
            message.setPanelFrame(clientId == 1 ? 3 : 4);
            messages.put(clientId, message);
        }
        // No HotspotClient entries are given, so only the messages decide the panels.
        list.updateItems(messages, new SparseArray<HotspotClient>());

        SparseArray<CounterPanel> items = list.getItems();
        // Seven entries plus the waiting slot make eight panels.
        assertEquals(8, items.size());
        assertEquals(3, items.valueAt(0).getFrame());
        assertEquals(4, items.valueAt(6).getFrame());
        // The slot after the last entry waits for the next viewer.
        assertEquals(2, items.valueAt(7).getFrame());
    }
}
