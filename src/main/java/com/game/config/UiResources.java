/*
 * Gathers layout numbers as public static int arrays and user-facing text as static String fields.
 * The arrays are fixed when the class loads. The text is filled only when the constructor runs: it
 * stores the given Resources and then reads each string or string array through loadString and
 * loadStringArray. Several of the style and image id tables here hold values that
 * PaintCache.getStyle and BitmapCache.getDrawable handle in their switches.
 */
package com.game.config;

import android.content.res.Resources;

import com.game.wifiwebcam.R;

public class UiResources {
    /**
     * The array references are final, but their elements are not, so any caller that writes into
     * one changes it for every reader.
     */
    public static final int[] backgroundSize = {1270, 710};
    public static final int[] buttonSize = {380, 280};
    public static final int[] menuRect = {380, 420, 490, 100};
    public static final int[] logoPosition = {930, 390};
    public static final int[] cameraRect = {0, 0, 300, 300};
    public static final int[] joinPosition = {380, 570};
    public static final int[] createRect = {0, 0, 490, 100};
    public static final int[] originPosition = {0, 0};
    public static final int[] iconSize = {500, 376};
    public static final int[] smallButtonSize = {125, 60};
    public static final int[] closeRect = {-75, 0, 50, 50};
    public static final int[] titleOffset = {125, 60, 130};
    public static final int[] checkSize = {100, 14};
    public static final int[] sidebarRect = {1020, 0, 250, 680};
    public static final int[] panelRect = {0, -10, 250, 688};
    public static final int[] actionSize = {130, 65};
    public static final int[] offsetRect = {-115, -50, 115, 50};
    public static final int[] arenaSize = {680, 376};
    public static final int[] hudOffset = {0, -60};
    public static final int[] wifiOffset = {0, 80, 40};
    public static final int[] bottomOffset = {0, 700};
    public static final int[] cardPosition = {1100, 570};
    public static final int[] previewRect = {0, 0, 150, 150};
    public static final int[] statusPosition = {1250, 90, 70};
    public static final int[] iconSmall = {36, 26};
    public static final int[] dialogSize = {240, 165};
    public static final int[] hintPosition = {0, 0, 70};
    /**
     * Every value lies in 29 to 36, the ids that PaintCache.getStyle builds with its formula. They
     * run from 36, whose first argument is 45, down to 29, whose first argument is 255.
     */
    public static final int[] ringStyles = {36, 35, 34, 33, 32, 31, 30, 29};
    public static final int[] dialogSocketTextPosition = {640, 250};
    public static final int[] quitTextPosition = {640, 250};
    public static final int[] goTextPosition = {640, 250};
    public static final int[] chatPosition = {100, 190};
    public static final int[] topBarPosition = {1070, 175};
    public static final int[] thumbRect = {0, 0, 150, 150};
    public static final int[] panelSize = {875, 575};
    public static final int[] thumbRect2 = {0, 0, 150, 150};
    public static final int[] listSize = {860, 460};
    public static final int[] tipSize = {640, 460};
    public static final int[] searchTextPosition = {640, 250};
    public static final int[] searchNoneTextPosition = {640, 100};
    public static final int[] searchOkTextPosition = {640, 100};
    public static final int[][] connectErrorTextPositions = {{640, 100}, {640, 450}};
    public static final int[] menuPosition = {280, 590};
    public static final int[] smallDialogSize = {240, 175};
    public static final int[] bannerSize = {400, 75};
    public static final int[] joinStartTextPosition = {640, 250};
    public static final int[] hintSize = {640, 100};
    public static final int[][] wifiDisableTextPositions = {{640, 140}, {640, 310}};
    public static final int[] createStartTextPosition = {640, 250};
    public static final int[][] hotspotDisableTextPositions = {{640, 100}, {640, 250}};
    public static final int[] labelSize = {640, 100};
    public static final int[] modeTextPosition = {640, 250};
    public static final int[][] multiTextPositions = {{640, 100}, {640, 250}};
    public static final int[][] createTextPositions = {{640, 100}, {640, 250}};
    public static final int[] leftPosition = {170, 380};
    public static final int[] rightPosition = {750, 380};
    public static final int[] centerPosition = {440, 380};
    public static final int[] footerRect = {0, 0, 400, 150};
    public static final int[] scoreSize = {525, 600};
    public static final int[] badgeRect = {0, 0, 230, 100};
    /**
     * These are PaintCache style ids 18 to 27, ordered by rising first argument, from 25 up to
     * 255.
     */
    public static final int[] fadeOutStyles = {18, 19, 20, 21, 22, 23, 24, 25, 26, 27};
    /**
     * The same ids as fadeOutStyles in reverse order. Keep the two arrays in step when editing either.
     */
    public static final int[] fadeInStyles = {27, 26, 25, 24, 23, 22, 21, 20, 19, 18};
    /**
     * Uses ids from the same 29 to 36 range, going up from 29 to 32 and back down through 31 and
     * 30. Cycling through the array therefore runs up and down without repeating the end values.
     */
    public static final int[] blinkFrames = {29, 30, 31, 32, 31, 30};
    public static final int[] shakeOffset = {0, -45};
    /**
     * Each value is a BitmapCache id whose case loads a cm_ raw resource: 50 first, then 37
     * through 48 in order.
     */
    public static final int[] cardIds = {50, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48};
    public static final int[] stripRect = {50, 68, 210, 10};
    public static final int[] overlayRect = {50, 60, 200, 230};
    public static final int[] marginPosition = {10, 640};
    public static final int[] captionRect = {0, 0, 350, 100};
    /**
     * Both loaders read the resources field, so they work only after the constructor has assigned
     * it.
     */
    public String loadString(int id) {
        return resources.getString(id);
    }

    public String[] loadStringArray(int id) {
        return resources.getStringArray(id);
    }

    /**
     * Package-private and set only by the constructor.
     */
    Resources resources;
    /**
     * These text fields are static but assigned by the constructor. They stay null until an
     * instance is built, and each new instance overwrites them for every reader.
     */
    public static String cameraText;
    public static String waitText;
    public static String exitText;
    public static String errorText;
    public static String cameraErrorText;
    public static String waterText;
    public static String goText;
    public static String searchText;
    public static String searchNoneText;
    public static String searchOkText;
    public static String joinStartText;
    public static String[] wifiDisableTexts;
    public static String createStartText;
    public static String[] hotspotDisableTexts;
    public static String modeText;
    public static String[] multiTexts;
    public static String[] createTexts;
    public static String quitText;
    public static String dialogSocketText;
    public static String[] connectErrorTexts;

    public UiResources(Resources resources) {
        // This assignment must come before the first loadString call below, because that call
        // reads this field.
        this.resources = resources;
        cameraText = loadString(R.string.camera_text);

        waitText = loadString(R.string.wait);
        // Loads the same quit string that quitText receives further down, so exitText and quitText
        // hold equal text.
        exitText = loadString(R.string.quit);
        errorText = loadString(R.string.error);
        cameraErrorText = loadString(R.string.camera_error);
        waterText = loadString(R.string.water_text);
        goText = loadString(R.string.go_text);
        searchText = loadString(R.string.search_text);
        searchNoneText = loadString(R.string.search_none_text);
        searchOkText = loadString(R.string.search_ok_text);
        joinStartText = loadString(R.string.join_start_text);
        // The length of each string array comes from the resources, not from any array in this
        // class.
        wifiDisableTexts = loadStringArray(R.array.wifi_disable_text);
        createStartText = loadString(R.string.create_start_text);
        hotspotDisableTexts = loadStringArray(R.array.hotspot_disable_text);
        modeText = loadString(R.string.mode_text);
        multiTexts = loadStringArray(R.array.multi_text);
        createTexts = loadStringArray(R.array.create_text);
        quitText = loadString(R.string.quit);
        dialogSocketText = loadString(R.string.dialog_socket);
        connectErrorTexts = loadStringArray(R.array.connect_error);
    }
}
