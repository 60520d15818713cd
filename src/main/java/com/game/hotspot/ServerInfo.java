/*
 * Plain holder for a host string and an integer persistence value.
 */
package com.game.hotspot;

public class ServerInfo {

	private int persistence;
	private String host;

	public int getPersistence(){
		return persistence;
	}

	public void setPersistence(int persistence){
		this.persistence = persistence;
	}

	public void setHost(String host){
		this.host = host;
	}

	public String getHost(){
		return host;
	}

}
