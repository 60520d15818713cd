/*
 * Repeatedly sends a code-8 packet to one address on its own thread until an outcome is reached. A
 * reply with code 6 sets state 2; no reply with code 9 sets state 4; running out of no-reply
 * attempts, or calling stop, sets state 3. getProgress reports attempts as a percentage of 50.
 */
package com.game.hotspot;

public class RequestTask implements Runnable{

	private HotspotManager connection;
	private int state;
	private int attempts;
	private boolean running;
	private String address;

	public RequestTask(HotspotManager connection,String address){
		this.connection = connection;
		this.address = address;
	}

	public int getProgress(){
		return (attempts*100)/50;
	}

	public void stop(){
		running = false;
		state = 3;
	}

	public int getState(){
		return state;
	}

	@Override
	public void run(){
		attempts = 0;
		running = true;
		state = 1;
		while(running){
			Packet packet = PacketFactory.createPacket(8);
			HotspotClient client = new HotspotClient();
			client.setHost(address);
			PacketSession session = new PacketSession(client,packet);
			Packet result = connection.sendRequest(session);
			int status = result.getStatus();
			int code = result.getCode();
			if(status == 1){
				if(code == 9){
					state = 4;
					running = false;
 				}
				else {
					// The counter stops at 50, so 51 empty replies are needed before giving up,
					// and progress reads 100 just before that happens.
					if (attempts < 50){
						attempts++;
					} else {
						state = 3;
						running = false;
					}
				}
			} else  if (code == 6){
				state = 2;
				running = false;
			}
		}
	}

}
