/*
 * Probes a /24 subnet on its own thread. It starts at the given address's last octet and goes up
 * to 254, sending a code-8 packet through HotspotManager to each host and sorting the hosts into
 * reachable (reply code 6) or unreachable (reply code 7). state is 1 while scanning and 2 when
 * finished or stopped. Callers poll getProgress, and can cycle through the reachable hosts with
 * advanceIndex and getCurrentAddress.
 */
package com.game.hotspot;

import java.util.Vector;

public class IpScanner implements Runnable {

	private boolean running;
	private int state;
	private String prefix                         = "";
	private int startOctet;
	private int current;
	private HotspotManager manager;
	private Vector<String> reachable;
	private int index;
	private Vector<String> unreachable;

	public IpScanner(HotspotManager manager,int ip) {
		prefix = buildPrefix(ip);
		startOctet = extractLastOctet(ip);
		this.manager = manager;
		reachable = new Vector<String>();
		unreachable = new Vector<String>();
	}

	/**
	 * The lowest byte holds the first octet; 0x0A01A8C0 gives prefix "192.168.1." and a start
	 * octet of 10.
	 */
	private String buildPrefix(int ip) {	
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." ;
	}

	private int extractLastOctet(int ip) {
		return (ip >> 24) & 0xFF;
	}

	/**
	 * Measured against 254 regardless of the start octet, so current 127 gives 50.
	 */
	public int getProgress() {
		return (current * 100) / 254;
	}

	public void stop() {
		state = 2;
		running = false;
	}

	public Vector<String> getReachable() {
		return reachable;
	}
	
	public int getState() {
		return state;
	}

	public int getIndex() {
		return index;
	}

	public boolean hasReachable() {
		return reachable.size() > 0;
	}

	/**
	 * Wraps back to 0 after the last entry. getCurrentAddress needs hasReachable to be true,
	 * because an empty list has no entry 0.
	 */
	public void advanceIndex() {
		index = index + 1;
		if (index > reachable.size() - 1) {
			index = 0;
		}
	}

	public String getCurrentAddress() {
		return reachable.get(index);
	}

	@Override
	public void run() {
		current = startOctet;
		running = true;
		state = 1;
		index = 0;
		while (running) {
			String address = prefix + current;
			Packet packet = PacketFactory.createPacket(8);
			HotspotClient client = new HotspotClient();
			client.setHost(address);
			PacketSession session = new PacketSession(client, packet);
			Packet result = manager.sendRequest(session);
			int status = result.getStatus();
			// Status 1 means the reply carried no data (see Packet.parse), so the host is put in
			// neither list.
			if (status != 1) {
				int code = result.getCode();
				if (code == 6) {
					reachable.add(address);
				}
				else if (code == 7) {
					unreachable.add(address);
				}
			}
			// The scan ends after host 254 has been probed; 255 is never tried.
			if (current < 254) {
				current += 1;
			} else {
				state = 2;
				running = false;
			}
		}
	}

}
