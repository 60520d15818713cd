package com.game.hotspot;

public class HotspotClient {

	private int id;
	private String host;
	// 1 online, 2 offline
	private int state;

	public void setId(int id){ this.id = id; }

	public int getRequestType(){ return id; }

	public void setHost(String host){ this.host = host; }

	public void setAddress(String address){ host = address; }

	public String getHost(){ return host; }

	public String getAddress(){ return host; }

	public void setAttempts(int state){ this.state = state; }

	public void setReachability(int state){ this.state = state; }

	public int getState(){ return state; }

	public int getMode(){ return state; }

}
