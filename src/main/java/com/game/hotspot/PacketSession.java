/*
 * Pairs a client with a packet and stamps the client's id into the packet on construction. After
 * setPacket installs a reply, getStatus and getCode read the reply instead of the request.
 */
package com.game.hotspot;

public class PacketSession {

	private Packet packet;
	private HotspotClient client;

	public PacketSession(HotspotClient client,Packet packet){
		this.client = client;
		this.packet = packet;
		packet.setClientId(client.getId());
	}

	public Packet getPacket(){
		return packet;
	}

	public void setStatus(int status){ packet.setStatus(status); }

	public void setPacket(Packet packet) { this.packet = packet; }

	public String getAddress(){ return client.getHost(); }

	public int getClientId(){ return client.getId();}

	public int getCode(){ return packet.getCode();}

	public int getStatus(){ return packet.getStatus();}

}
