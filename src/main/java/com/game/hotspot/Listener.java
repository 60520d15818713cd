package com.game.hotspot;

public interface Listener {

	public void onMessage(int sender, int command, byte[] message);

	public void onError();

}
