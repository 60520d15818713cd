/*
 * Holds one peer's id, host string and state in plain fields that are set and read through
 * accessors.
 */
package com.game.hotspot;

public class HotspotClient {

	private int id;
	private String host;
	// 1 online, 2 offline
	private int state;

	public void setId(int id){ this.id = id; }

	public int getId(){ return id; }

	public void setHost(String host){ this.host = host; }

	public String getHost(){ return host; }

	public void setState(int state){ this.state = state; }

	public int getState(){ return state; }

}
