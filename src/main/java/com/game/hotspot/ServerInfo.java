package com.game.hotspot;

public class ServerInfo {

	private int port;
	private String host;

	public int getPort(){
		return port;
	}

	public void setPort(int port){
		this.port = port;
	}

	public void setHost(String host){
		this.host = host;
	}

	public String getHost(){
		return host;
	}

}
