/*
 * Builds and caches Drawables by integer id. getDrawable checks the SparseArray first; on a miss
 * its switch picks a resource, loadScaledDrawable makes a Matrix from Dimensions.scaleX and
 * scaleY, decodeBitmap decodes it with the options set in the constructor, and transformToDrawable
 * scales the bitmap, wraps it and recycles the unscaled source. The result is stored under the id
 * and returned on every later call until clear or remove drops it. putBitmap stores a caller's
 * bitmap under an id in the same map, so it can take the place of what the switch would load.
 */
package com.game.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.game.config.Dimensions;
import com.game.wifiwebcam.R;

public class BitmapCache {
    private Context context;
    /**
     * One Options instance is shared by every decode, so any change made to it after construction
     * affects all later loads.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Keys are the ids passed to getDrawable or putBitmap, and both methods share this one key
     * space. A key can map to null, as with id -2.
     */
    private SparseArray<Drawable> drawables;

    public BitmapCache(Context context) {
        // RGB_565 is requested at 2 bytes per pixel, so a 100x100 image decoded this way takes
        // 20,000 bytes.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        this.context = context;
        this.drawables = new SparseArray<>();
    }

    /**
     * Scales the bitmap through the matrix with filtering on and wraps the scaled bitmap for the
     * context's resources. When a new bitmap was made, the source is recycled, so the caller must
     * not use it afterwards. For example, with scaleX 1.5 and scaleY 2, a 100x40 source gives a
     * 150x80 drawable.
     */
    private Drawable transformToDrawable(Bitmap bitmap, Matrix matrix) {

        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Drawable result = new BitmapDrawable(context.getResources(), scaled);

        // createBitmap may hand back the source itself; only recycle it when a new bitmap was made
        if(bitmap.hashCode() != scaled.hashCode()) {
            bitmap.recycle();
        }

        return result;
    }

    /**
     * Decodes and scales on each call, building the Matrix from the Dimensions values current at
     * that moment. A cached result therefore keeps the scale of its first load until clear or
     * remove drops it.
     */
    private Drawable loadScaledDrawable(int resId) {
        Matrix matrix = new Matrix();
        matrix.postScale(Dimensions.scaleX, Dimensions.scaleY);
        return transformToDrawable(this.decodeBitmap(resId), matrix);
    }

    /**
     * Returns the cached drawable for id, or builds it from the switch and stores it. Every hit
     * returns the same Drawable object, so a change one caller makes to its bounds or alpha is
     * seen by all callers.
     */
    public Drawable getDrawable(int id) {
        Drawable drawable = this.drawables.get(id);
        if (drawable == null) {
            switch (id) {
                // Id -2 leaves drawable null. The null is stored, but the lookup above still reads
                // it as a miss, so every call re-enters the switch and returns null.
                case -2:
                    break;
                case -1:
                    // Loads the same ground resource as id 1, but through ContextCompat, without
                    // the Dimensions scale and without the shared decode options.
                    drawable = ContextCompat.getDrawable(this.context, R.drawable.ground);
                    break;
                case 1:
                    drawable = loadScaledDrawable(R.drawable.ground);
                    break;
                case 2:
                    drawable = loadScaledDrawable(R.raw.title);
                    break;
                case 3:
                    drawable = loadScaledDrawable(R.raw.screenshot);
                    break;
                case 4:
                    drawable = loadScaledDrawable(R.raw.screenshot01);
                    break;
                case 6:
                    drawable = loadScaledDrawable(R.raw.resolution);
                    break;
                case 7:
                    drawable = loadScaledDrawable(R.raw.start);
                    break;
                case 8:
                    drawable = loadScaledDrawable(R.raw.create);
                    break;
                case 9:
                    drawable = loadScaledDrawable(R.raw.join);
                    break;
                case 10:
                    drawable = loadScaledDrawable(R.raw.single);
                    break;
                case 11:
                    drawable = loadScaledDrawable(R.raw.multi);
                    break;
                case 12:
                    drawable = loadScaledDrawable(R.raw.icon_back);
                    break;
                case 13:
                    drawable = loadScaledDrawable(R.raw.hotspot);
                    break;
                case 14:
                    drawable = loadScaledDrawable(R.raw.wifi);
                    break;
                case 15:
                    drawable = loadScaledDrawable(R.raw.setup);
                    break;
                case 16:
                    drawable = loadScaledDrawable(R.raw.ok);
                    break;
                case 17:
                    drawable = loadScaledDrawable(R.raw.mode_create);
                    break;
                case 18:
                    drawable = loadScaledDrawable(R.raw.mode_join);
                    break;
                case 19:
                    drawable = loadScaledDrawable(R.raw.go);
                    break;
                case 20:
                    drawable = loadScaledDrawable(R.raw.ipframe);
                    break;
                case 21:
                    drawable = loadScaledDrawable(R.raw.search);
                    break;
                case 22:
                    drawable = loadScaledDrawable(R.raw.open);
                    break;
                case 23:
                    drawable = loadScaledDrawable(R.raw.hotspot_enabe);
                    break;
                case 24:
                    drawable = loadScaledDrawable(R.raw.wifi_enable);
                    break;
                case 25:
                    drawable = loadScaledDrawable(R.raw.skip);
                    break;
                case 26:
                    drawable = loadScaledDrawable(R.raw.next);
                    break;
                case 27:
                    drawable = loadScaledDrawable(R.raw.search_info);
                    break;
                case 28:
                    drawable = loadScaledDrawable(R.raw.signal01);
                    break;
                case 29:
                    drawable = loadScaledDrawable(R.raw.signal02);
                    break;
                case 30:
                    drawable = loadScaledDrawable(R.raw.signal03);
                    break;
                case 31:
                    drawable = loadScaledDrawable(R.raw.signal04);
                    break;
                case 32:
                    drawable = loadScaledDrawable(R.raw.signal05);
                    break;
                case 33:
                    drawable = loadScaledDrawable(R.raw.logo);
                    break;
                case 34:
                    drawable = loadScaledDrawable(R.raw.add);
                    break;
                case 35:
                    drawable = loadScaledDrawable(R.raw.edit);
                    break;
                case 36:
                    drawable = loadScaledDrawable(R.raw.cm_bg);
                    break;
                case 37:
                    drawable = loadScaledDrawable(R.raw.cm_bingo);
                    break;
                case 38:
                    drawable = loadScaledDrawable(R.raw.cm_chat);
                    break;
                case 39:
                    drawable = loadScaledDrawable(R.raw.cm_webcam);
                    break;
                case 40:
                    drawable = loadScaledDrawable(R.raw.cm_talkie);
                    break;
                case 41:
                    drawable = loadScaledDrawable(R.raw.cm_sevens);
                    break;
                case 42:
                    drawable = loadScaledDrawable(R.raw.cm_red);
                    break;
                case 43:
                    drawable = loadScaledDrawable(R.raw.cm_ninety);
                    break;
                case 44:
                    drawable = loadScaledDrawable(R.raw.cm_big2);
                    break;
                case 45:
                    drawable = loadScaledDrawable(R.raw.cm_deuces);
                    break;
                case 46:
                    drawable = loadScaledDrawable(R.raw.cm_avalon);
                    break;
                case 47:
                    drawable = loadScaledDrawable(R.raw.cm_mahjong);
                    break;
                case 48:
                    drawable = loadScaledDrawable(R.raw.cm_setting);
                    break;
                case 49:
                    drawable = loadScaledDrawable(R.raw.fb);
                    break;
                case 50:
                    drawable = loadScaledDrawable(R.raw.cm_keyboard);
                    break;
                // Any id without a case, such as 0 or 5, loads the mark mipmap under its own key.
                // So 0 and 5 end up holding separate copies.
                default:
                    drawable = loadScaledDrawable(R.mipmap.mark);
                    break;
            }
            this.drawables.put(id, drawable);
        }
        return drawable;
    }

    /**
     * Only drops references; no bitmap is recycled here. The next getDrawable for each id decodes
     * and scales again with the current Dimensions.
     */
    public void clear() {
        this.drawables.clear();
    }

    /**
     * Wraps the caller's bitmap unscaled and replaces any entry under resId. The getDrawable call
     * that follows finds that entry and returns without loading anything.
     */
    public void putBitmap(int resId, Bitmap bitmap) {
        this.drawables.put(resId, new BitmapDrawable(context.getResources(), bitmap));
        this.getDrawable(resId);
    }

    /**
     * Decodes with the shared options and returns the raw, unscaled bitmap without reading or
     * changing the cache.
     */
    public Bitmap decodeBitmap(int resId) {
        return BitmapFactory.decodeResource(this.context.getResources(), resId, this.decodeOptions);
    }

    /**
     * Drops one entry so the next getDrawable for resId rebuilds it; a key that is not present is
     * ignored.
     */
    public void remove(int resId) {

        this.drawables.remove(resId);
    }
}
