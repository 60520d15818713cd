/*
 * Builds a request Packet with the initial status and mode for each code. Only code 3 uses mode 2
 * and so carries the extra field. Codes not listed return null.
 */
package com.game.hotspot;

public class PacketFactory {

	public static Packet createPacket(int code){
		Packet packet = null;
		switch(code){
			case 0:
				packet = new Packet(code,-1,-1);
				break;
			case 2:
				packet = new Packet(code,-1,-1);
				break;
			case 3:
				packet = new Packet(code,0,2);
				break;
			case 5:
				packet = new Packet(code,0,-1);
				break;
			case 6:
				packet = new Packet(code,0,-1);
				break;
			case 7:
				packet = new Packet(code,0,-1);
				break;
			case 8:
				packet = new Packet(code,-1,-1);
				break;
			case 9:
				packet = new Packet(code,-1,-1);
				break;
		}
		return packet;
	}

}
