/*
 * Callback used by TcpServer: onMessage receives each framed packet's id, type and payload, and
 * onError signals that the listening socket could not open.
 */
package com.game.hotspot;

public interface Listener {

	public void onMessage(int id, int type, byte[] payload);

	public void onError();

}
