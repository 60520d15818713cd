/*
 * Base for scenes tied to the shared GameBean: subclasses must supply update, draw, enter and
 * exit, while the touch, key, lifecycle and message hooks do nothing by default.
 */
package com.game.core;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class GameState {

	public GameBean game;
	public Context context;
	public int flags;
	
	public GameState(GameBean game) {
		// The context is copied once, so setContext must already have been called on the GameBean.
		this.context = game.getContext();
		this.game = game;
	}

	public abstract void onUpdate(long ellapsed);
	public abstract void onDraw(Canvas canvas);
	public abstract void onEnter();
	public void onTouchEvent(float x, float y, MotionEvent e, int activePointerCount){}
	public void onKeyDown(int keyCode){}
	public void onKeyUp(int keyCode){}
	public void onResume(){}
	public void onPause(){}
	public void onStart(){}
	public void onStop(){}
	public void onMessage(int what){}
	
	public abstract void onExit();

	/**
	 * Only records the mode on the GameBean; nothing here acts on it.
	 */
	public void switchMode(int mode){
		game.setMode(mode);
	}

}
