/*
 * Main menu. A press on create or join switches to mode 4 or 3. Back toggles the quit box
 * (OrbitRing frame 3) instead of leaving, and while the box is up, a press inside it finishes the
 * activity and any other press does nothing. onEnter restarts the fade at frame 3 and hides the
 * box, so a return to the menu never shows it.
 */
package com.game.wifiwebcam;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.config.UiResources;
import com.game.core.GameBean;
import com.game.core.GameState;
import com.game.scene.FadeEffect;
import com.game.scene.FrameAnimation;
import com.game.scene.FrameSequence;
import com.game.scene.OrbitRing;
import com.game.scene.ScrollList;
import com.game.scene.TextOverlay;

/**
 * Create makes this phone the webcam (scene 4), join finds one to view (scene 3).
 */
public class MenuScene extends GameState {
    private FadeEffect background;
    private FadeEffect title;
    private FrameSequence fade;
    private TextOverlay modeText;
    private TextOverlay version;
    private FrameAnimation create;
    private FrameAnimation join;
    private ScrollList cards;
    private OrbitRing quit;

    public MenuScene(GameBean game) {
        super(game);
        background = new FadeEffect(game);
        background.setPosition(UiResources.originPosition);
        title = new FadeEffect(game);
        title.setPosition(UiResources.originPosition);
        title.setFrame(1);
        fade = new FrameSequence(game);
        modeText = new TextOverlay(game);
        modeText.setFrame(1);
        version = new TextOverlay(game);
        version.setPosition(UiResources.marginPosition);
        // Text is set once here, so it shows the version the bean reports at construction.
        version.setText(game.getVersionName());
        version.setFrame(21);
        create = new FrameAnimation(game);
        create.setPosition(UiResources.menuRect);
        create.setOffsets(UiResources.createRect);
        create.setFrame(3);
        join = new FrameAnimation(game);
        join.setPosition(UiResources.joinPosition);
        join.setOffsets(UiResources.createRect);
        join.setFrame(4);
        cards = new ScrollList(game);
        cards.setPosition(UiResources.cardPosition);
        cards.computeMaxScroll();
        cards.setFrame(1);
        // Frame 3 draws a 600x400 box centred on its position.
        quit = new OrbitRing(game);
        quit.setPosition(UiResources.quitTextPosition);
        // Read as offsets from the position: -300 to 300 across and -200 to 200 down.
        quit.setOffsets(new int[] {-300, -200, 300, 200});
    }

    @Override
    public void onEnter() {
        fade.setFrame(3);
        quit.setFrame(0);
    }

    @Override
    public void onUpdate(long ellapsed) {
        fade.update();
        cards.update();
    }

    @Override
    public void onDraw(Canvas canvas) {
        background.draw(canvas);
        title.draw(canvas);
        modeText.draw(canvas);
        create.draw(canvas);
        join.draw(canvas);
        cards.draw(canvas);
        version.draw(canvas);
        quit.draw(canvas);
        // Drawn last so the fade covers every other layer.
        fade.draw(canvas);
    }

    @Override
    public void onTouchEvent(float x, float y, MotionEvent e, int activePointerCount) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        // With the box up, create and join cannot be reached.
        if (quit.getFrame() == 3) {
            if (quit.hitTestScaled((int) x, (int) y)) {
                game.finishActivity();
            }
        } else if (create.hitTestScaled((int) x, (int) y)) {
            create.setActive(true);
            switchMode(4);
        } else if (join.hitTestScaled((int) x, (int) y)) {
            join.setActive(true);
            switchMode(3);
        }
    }

    @Override
    public void onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 3 becomes 0 and any other frame becomes 3.
            quit.setFrame(quit.getFrame() == 3 ? 0 : 3);
        }
    }

    @Override
    public void onExit() {
    }
}
