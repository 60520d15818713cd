/*
 * Runs a polling loop on its own thread using the client and pending-request SparseArrays it
 * shares with HotspotManager. On each pass, tick occasionally checks every client's reachability.
 * Then, while holding the lock from getLock, it sends every pending session and hands finished
 * ones to the HotspotListener. Code that adds sessions can hold the same lock so the array does
 * not change during a pass.
 */
package com.game.hotspot;

import android.util.SparseArray;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkMonitor implements Runnable{

	private boolean running = false;
	private int tick;
	private ReentrantLock lock;
	private HotspotManager manager;
	private HotspotListener callback;
	private SparseArray<HotspotClient> clients;
	private SparseArray<PacketSession> sessions;

	public NetworkMonitor(HotspotManager manager){
		this.manager = manager;
		sessions = manager.getPendingRequests();
		clients = manager.getClients();
		callback = manager.getListener();
		lock = new ReentrantLock();
	}

	// every 20 ticks, check whether each known host is reachable
	private void tick(){
		// Counts calls 0 to 20 and probes on the next one; with the 200 ms sleep, that is roughly
		// every 4.2 seconds plus probe time.
		if (tick < 20){tick++;}
		else {
			for (int x=0;x<clients.size();x++){
            	try {	HotspotClient client = clients.valueAt(x);
            			InetAddress address = InetAddress.getByName(client.getHost());
					    // Each probe can block for up to 1000 ms, which delays session processing.
					    boolean reachable    = address.isReachable(1000);
					    if (reachable){ client.setState(1);}
						else { client.setState(2);}
				} catch (UnknownHostException e) { e.printStackTrace(); } 
				  catch (IOException e) 		 { e.printStackTrace(); }
            }
			callback.onClientsChanged();
			tick = 0;
		}	
	}

	public void processSessions(){
		for (int x=0;x<sessions.size();x++){
			PacketSession session = sessions.valueAt(x);
			int clientId = session.getClientId();
			Packet packet   =  manager.sendRequest(session);
			session.setPacket(packet);
			// Status 1 (no reply) marks the session -1 and leaves it for a retry on the next pass.
			// Any other status reports the session and removes it by client id, and x is
			// decremented because the removal shifts later entries down.
			if (session.getStatus() == 1){
				session.setStatus(-1);
			} 
			else {
				callback.handleRequest(session);
				sessions.remove(clientId);
				x--;
			}
		}
	}

	public void stop(){running = false;}

	public ReentrantLock getLock(){return lock;}

    @Override
    public void run(){
    	running = true;
    	while(running){
    		tick();
    		lock.lock();
        	try {
        		processSessions();
        	} finally{lock.unlock();}
        	try {Thread.sleep(200L);} catch (InterruptedException e) {e.printStackTrace();}
        }
    }

}
