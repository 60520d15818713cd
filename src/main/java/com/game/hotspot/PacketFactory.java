package com.game.hotspot;

public class PacketFactory {

	public static Packet createPacket(int sequence){
		Packet packet = null;
		switch(sequence){
			case 0:
				packet = new Packet(sequence,-1,-1);
				break;
			case 2:
				packet = new Packet(sequence,-1,-1);
				break;
			case 3:
				packet = new Packet(sequence,0,2);
				break;
			case 5:
				packet = new Packet(sequence,0,-1);
				break;
			case 6:
				packet = new Packet(sequence,0,-1);
				break;
			case 7:
				packet = new Packet(sequence,0,-1);
				break;
			case 8:
				packet = new Packet(sequence,-1,-1);
				break;
			case 9:
				packet = new Packet(sequence,-1,-1);
				break;
		}
		return packet;
	}

}
