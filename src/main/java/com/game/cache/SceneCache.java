/*
 * Keeps one GameState per state id. On the first request it constructs the matching scene with the
 * shared GameBean, and afterwards it returns that same instance, so each scene keeps its fields
 * between visits until clear is called.
 */
package com.game.cache;

import android.util.SparseArray;

import com.game.core.GameBean;
import com.game.core.GameState;
import com.game.wifiwebcam.CameraScene;
import com.game.wifiwebcam.CameraScene2;
import com.game.wifiwebcam.LoadingScene;
import com.game.wifiwebcam.MenuScene;
import com.game.wifiwebcam.WebcamScene;

public class SceneCache {
    private GameBean game;
    private SparseArray<GameState> scenes;

    public SceneCache(GameBean game) {
        this.game = game;
        this.scenes = new SparseArray<>();
    }

    public GameState getScene(int stateId) {
        GameState scene = this.scenes.get(stateId);
        if (scene == null) {
            switch (stateId) {
                case 2:
                    scene = new MenuScene(this.game);
                    break;
                case 3:
                    scene = new CameraScene2(this.game);
                    break;
                case 4:
                    scene = new WebcamScene(this.game);
                    break;
                case 5:
                    scene = new CameraScene(this.game);
                    break;
                case 6:
                    scene = new LoadingScene(this.game);
                    break;
                // Ids without a case, such as 0, 1 or 7, each get their own MenuScene, separate
                // from the one cached under id 2.
                default:
                    scene = new MenuScene(this.game);
                    break;
            }
            this.scenes.put(stateId, scene);
        }
        return scene;
    }

    /**
     * After clearing, getScene constructs new scene objects, so nothing held by the old instances
     * carries over.
     */
    public void clear() {
        this.scenes.clear();
    }
}
