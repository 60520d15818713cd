/*
 * Wires the app together. It takes the application object as the shared game bean and gives it
 * this activity and a main-thread handler. It builds the bean's components and loads settings
 * before any view exists. It then lays out the game view with a hidden resolution spinner over it
 * and asks for mode 6. Lifecycle and key events go on to whichever scene is current.
 */
package com.game.wifiwebcam;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.game.core.GameBean;

public class MainActivity extends Activity {
    private GameBean game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application must be a GameBean, or this cast throws.
        game = (GameBean) getApplication();
        game.setContext(this);
        // Network threads post here; the scene running then acts on the message.
        game.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what is the code the sender passed to sendEmptyMessage; it is handled on the
                // thread that made this handler, the main thread.
                game.getCurrentScene().onMessage(msg.what);
            }
        });
        game.initComponents();
        // Loaded before the spinner is built, so getSpinnerIndex already holds the saved choice.
        game.loadSettings();

        FrameLayout layout = new FrameLayout(this);
        layout.addView(new GameView(this, game));
        // Hidden until WebcamScene shows it; saveSettings reads its position.
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(game.createResolutionAdapter(this, game.getSpinnerIndex()));
        spinner.setSelection(game.getSpinnerIndex());
        spinner.setVisibility(View.GONE);
        layout.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        game.setResolutionSpinner(spinner);
        setContentView(layout);

        // Only records the mode; GameView enters it on its first tick.
        game.setMode(6);
    }

    @Override
    protected void onStart() {
        super.onStart();
        game.getCurrentScene().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        game.getCurrentScene().onResume();
    }

    @Override
    protected void onPause() {
        game.getCurrentScene().onPause();
        // Saved on every pause, so the spinner position and host list are stored however the app
        // ends.
        game.saveSettings();
        super.onPause();
    }

    @Override
    protected void onStop() {
        game.getCurrentScene().onStop();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        game.getCurrentScene().onKeyDown(keyCode);
        // Back short-circuits before super, so the activity's own back handling never runs and
        // only the scene reacts.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        game.getCurrentScene().onKeyUp(keyCode);
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }
}
