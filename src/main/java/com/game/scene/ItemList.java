/*
 * Keeps a clipped, scrollable column of CounterPanel rows and fills it from a map of messages and
 * a map of hotspot clients. updateItems resets every row, writes one row per message, marks the
 * next row as the waiting entry and recomputes the scroll limit. Rows are added on demand, and
 * this class never removes them. Touch drags change the scroll offset, but rows see the new offset
 * only after refreshScrollPositions pushes it to each one.
 */
package com.game.scene;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.game.config.UiResources;
import com.game.core.AnimatedSprite;
import com.game.core.BinaryUtils;
import com.game.core.GameBean;
import com.game.hotspot.HotspotClient;
import com.game.hotspot.Message2;

public class ItemList extends AnimatedSprite {
    /**
     * Keys are slot indexes. A row's key also fixes its y position, and valueAt walks the rows in
     * ascending key order.
     */
    private SparseArray<CounterPanel> items;
    private int width;
    private int height;
    private int visibleCount;

    private int touchStartY;
    private int touchY;
    private int scrollBase;
    private int maxScroll;

    private GameBean bean;

    /**
     * elementRect holds x, y, width and height. visibleCount rows are created up front so the list
     * starts full.
     */
    public ItemList(GameBean bean, int visibleCount, int[] elementRect) {
        super(bean);
        this.bean = bean;
        this.visibleCount = visibleCount;

        setPosition(elementRect);
        width = elementRect[2];
        height = elementRect[3];

        items = new SparseArray<>();

        for (int i = 0; i < this.visibleCount; i++) {
            addItem();
        }

        updateMaxScroll();
    }

    private CounterPanel addItem() {
        CounterPanel item = new CounterPanel(bean);
        // The key returned here sets both the row's map slot and its y. y is titleOffset[1] below
        // the list top plus titleOffset[2] per slot, so slot 2 sits two row pitches below slot 0.
        int index = BinaryUtils.findFreeKey(items);
        item.setX(x + UiResources.titleOffset[0]);
        item.setY(y + UiResources.titleOffset[1] + UiResources.titleOffset[2] * index);
        items.put(index, item);
        return item;
    }

    @Override
    public void update() {
        for (int i = 0; i < items.size(); i++) {
            items.valueAt(i).update();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip hides rows scrolled outside the list box. It is paired with restoreCanvas below
        // so the clip does not reach later sprites.
        clipRect(canvas, x, y, width, height);

        for (int i = 0; i < items.size(); i++) {
            items.valueAt(i).draw(canvas);
        }

        restoreCanvas(canvas);
    }

    public void updateItems(SparseArray<Message2> messages,
                            SparseArray<HotspotClient> clients) {
        for (int i = 0; i < items.size(); i++) {
            // Every row first reverts to frame 1, which draws no text. This stops rows left over
            // from a longer earlier message list from showing stale numbers.
            items.valueAt(i).setFrame(1);
        }

        for (int i = 0; i < messages.size(); i++) {
            Message2 message = messages.valueAt(i);
            int clientId = message.getClientId();
            // Messages fill rows by position, not by key: the i-th message goes to the i-th row in
            // key order. A new row is appended whenever messages outnumber rows.
            CounterPanel item = i < items.size() ? items.valueAt(i) : null;

            if (item == null) {
                item = addItem();
            }

            // The client id is both the shown number and the key into clients.
            item.setCount(clientId);
            item.setFrame(message.getPanelFrame());

            // A matching client's state sets the mode. Otherwise client 1 gets the animated mode 1
            // and any other client the fixed mode 2.
            HotspotClient client = clients.get(clientId);
            if (client != null) {
                item.setMode(client.getState());
            } else if (clientId == 1) {
                item.setMode(1);
            } else {
                item.setMode(2);
            }
        }

        // The slot after the last message shows the waiting entry.
        CounterPanel item = messages.size() < items.size()
                ? items.valueAt(messages.size())
                : addItem();
        // With 3 messages and 5 rows, the fourth row waits and the fifth stays blank. With 5
        // messages and 5 rows, a sixth row is added to hold the waiting entry.
        item.setFrame(2);

        // Rows may have been added above, so the scroll limit is recomputed here.
        updateMaxScroll();
    }

    public boolean onTouch(int x, int y, int type) {
        // Down starts a drag only inside the list and is the only true return. Move tracks
        // movement and up ends the drag.
        if (type == MotionEvent.ACTION_DOWN) {
            // touchStartY doubles as the drag flag. A value above 0 means a drag is in progress.
            if (hitTestScaled(x, y)) {
                touchStartY = y;
                touchY = y;
                return true;
            }
        } else if (type == MotionEvent.ACTION_MOVE) {
            if (touchStartY > 0) {
                touchY = y;
            }
        } else if (type == MotionEvent.ACTION_UP) {
            if (touchStartY > 0) {
                touchY = y;
                // The clamped offset is folded into scrollBase before both touch values are
                // cleared, so the next drag continues from where this one stopped.
                scrollBase = getScrollOffset();
                touchStartY = 0;
                touchY = 0;
            }
        }
        return false;
    }

    public void refreshScrollPositions() {
        for (int i = 0; i < items.size(); i++) {
            // Each row is given the clamped offset computed from the current touch state.
            items.valueAt(i).setScrollY(getScrollOffset());
        }
    }

    public int getScrollOffset() {
        // Dragging upward, with y falling, raises the offset. Starting at 400 and now at 340 gives
        // a delta of 60. With scrollBase at 100 and maxScroll at 150, the sum of 160 is clamped to
        // 150.
        int deltaY = touchStartY - touchY;
        int scroll = scrollBase + deltaY;
        if (scroll > maxScroll) {
            scroll = maxScroll;
        } else if (scroll < 0) {
            scroll = 0;
        }
        return scroll;
    }

    public void updateMaxScroll() {
        int count = items.size();
        if (count > visibleCount) {
            int hiddenCount = count - visibleCount;
            // The row pitch here comes from checkSize. With 8 rows and visibleCount 5, three rows
            // are hidden, so the limit is three pitches.
            int itemHeight = UiResources.checkSize[0] + UiResources.checkSize[1];
            this.maxScroll = hiddenCount * itemHeight;
        } else {
            this.maxScroll = 0;
        }
    }

    public SparseArray<CounterPanel> getItems() {
        return items;
    }
}
