package com.game.hotspot;

public class PacketSession {

	private Packet packet;
	private HotspotClient client;

	public PacketSession(HotspotClient client,Packet packet){
		this.client = client;
		this.packet = packet;
		packet.setFlags(client.getId());
	}

	public Packet getPacket(){
		return packet;
	}

	public void setCommand(int command){ packet.setCommand(command); }

	public void setPacket(Packet packet) { this.packet = packet; }

	public String getAddress(){ return client.getHost(); }

	public int getClientId(){ return client.getId();}

	public int getSequence(){ return packet.getSequence();}

	public int getCommand(){ return packet.getCommand();}

}
