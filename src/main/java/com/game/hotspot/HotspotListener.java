package com.game.hotspot;

public interface HotspotListener {
	public PacketSession handleRequest(PacketSession session);

	public void onClientsEmpty();
	
	public void onError(int error);
}
