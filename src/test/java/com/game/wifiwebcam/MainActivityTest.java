/*
 * Checks the menu flow. The splash, mode 6, gives way to the menu, mode 2. The buttons at 600,470
 * and 600,620 open modes 4 and 3, and back returns from them to the menu. Back on the menu raises
 * a quit box, and a touch on that box finishes the activity.
 */
package com.game.wifiwebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h752dp-land-mdpi")
public class MainActivityTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void launchShowsTheSplashThenTheMenu() {
        // Built by hand instead of with start, so the splash can still be seen after one second.
        app.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.tick(1000);
        assertEquals(6, app.game.getRunningMode());
        app.tick(7000);
        // 1 s plus 7 s make the same 8 s that start waits.
        assertEquals(2, app.game.getRunningMode());
    }

    @Test
    public void createAndJoinOpenTheirScenesAndBackReturns() {
        app.wifi(false).start();
        app.tap(600, 470);
        assertEquals(4, app.game.getRunningMode());
        app.back();
        assertEquals(2, app.game.getRunningMode());
        app.tap(600, 620);
        assertEquals(3, app.game.getRunningMode());
        app.back();
        assertEquals(2, app.game.getRunningMode());
    }

    @Test
    public void backShowsTheQuitBoxWhoseTouchFinishes() {
        app.start();
        app.back();
        // The second back closes the quit box, so the tap at 640,250 does nothing. The third back
        // opens the box again, and the same tap then finishes the activity.
        app.back();
        app.tap(640, 250);
        assertFalse(app.activity.isFinishing());
        app.back();
        app.tap(640, 250);
        assertTrue(app.activity.isFinishing());
    }
}
