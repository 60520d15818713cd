/*
 * Callbacks that HotspotManager raises for incoming requests, client changes and errors.
 */
package com.game.hotspot;

public interface HotspotListener {
	public PacketSession handleRequest(PacketSession session);

	public void onClientsChanged();
	
	public void onError(int error);
}
