/*
 * Animates eight points spaced evenly on a rotating circle and draws them either as a
 * free-standing ring or over a full-screen rectangle with a box and label. Frame 3 draws a still
 * box and label instead. update recomputes every point from the phase. draw reads the stored
 * points and offsets them by the sprite position.
 */
package com.game.scene;

import android.graphics.Canvas;

import com.game.config.UiResources;
import com.game.core.AnimatedSprite;
import com.game.core.GameBean;

public class OrbitRing extends AnimatedSprite {
    private float phase;
    private float angleStep;
    private int[][] points;

    public OrbitRing(GameBean bean) {
        super(bean);
        points = new int[8][2];
        // Pi over four spaces the eight points 45 degrees apart.
        angleStep = (float) (Math.PI / 4.0f);
    }

    @Override
    public void update() {
        if (frame == 1) {
            // The phase grows by 0.04 radians per update, so a full turn takes about 157 updates.
            phase += 0.04f;
            for (int i = 0; i < points.length; i++) {
                // hintPosition gives the centre in entries 0 and 1 and the radius in entry 2. With
                // a radius of 100 and an angle of 0, the point sits 100 to the right of the
                // centre. The int cast truncates toward zero.
                points[i][0] = UiResources.hintPosition[0] + (int) (UiResources.hintPosition[2] * Math.cos(angleStep * i + phase));
                points[i][1] = UiResources.hintPosition[1] + (int) (UiResources.hintPosition[2] * Math.sin(angleStep * i + phase));
            }
        } else if (frame == 2) {
            phase += 0.04f;
            for (int i = 0; i < points.length; i++) {
                // Frame 2 orbits around wifiOffset instead, with its own centre and radius.
                points[i][0] = UiResources.wifiOffset[0] + (int) (UiResources.wifiOffset[2] * Math.cos(angleStep * i + phase));
                points[i][1] = UiResources.wifiOffset[1] + (int) (UiResources.wifiOffset[2] * Math.sin(angleStep * i + phase));
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == 1) {
            for (int i = 0; i < points.length; i++) {
                // ringStyles needs at least eight entries, one paint per point. Points keep the last
                // update's values and sit at (x, y) before any update.
                drawCircle(canvas, x + points[i][0], y + points[i][1], 20f, getPaint(UiResources.ringStyles[i]));
            }
        } else if (frame == 2) {
            // The full-screen rectangle is drawn first, so the box, the label and the smaller
            // 10-pixel dots sit on top of it.
            drawRect(canvas, 0.0F, 0.0F, 1280.0F, 752.0F,
                    getPaint(13));
            drawRoundRect(canvas, x, y, 300, 200, getPaint(9));
            drawText(canvas, UiResources.exitText, x + UiResources.hudOffset[0], y + UiResources.hudOffset[1], getPaint(10));
            for (int i = 0; i < points.length; i++) {
                drawCircle(canvas, x + points[i][0], y + points[i][1], 10f, getPaint(UiResources.ringStyles[i]));
            }
        } else if (frame == 3) {
            drawRoundRect(canvas, x, y, 300, 200, getPaint(11));
            drawText(canvas, UiResources.exitText, x, y, getPaint(12));
        }
    }
}
