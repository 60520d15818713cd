package com.game.hotspot;

public class PacketSession {

	private Packet packet;
	private HotspotClient request;

	public PacketSession(HotspotClient request,Packet packet){
		this.request = request;
		this.packet = packet;
		packet.setFlags(request.getRequestType());
	}

	public Packet getPacket(){
		return packet;
	}

	public void setCommand(int command){ packet.setCommand(command); }

	public void setPacket(Packet packet) { this.packet = packet; }

	public String getAddress(){ return request.getAddress(); }

	public int getRequestType(){ return request.getRequestType();}

	public int getSequence(){ return packet.getSequence();}

	public int getCommand(){ return packet.getCommand();}

}
