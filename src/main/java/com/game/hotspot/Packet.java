/*
 * Fixed-layout message: four ints (status, code, clientId, mode), plus an extra int only when mode
 * is 2. serialize and decode read and write the fields in the same order, so the two must be
 * changed together.
 */
package com.game.hotspot;

import com.game.core.ByteBuffer;

public class Packet {

	private int status;
	private int code;
	private int clientId;
	private int mode;
	private int extra;

	public Packet(){}

	public Packet(int code ,int status,int mode){
		this.code = code;
		this.status = status;
		this.mode = mode;
	}

	private void decode(byte[] bytes){
		ByteBuffer buffer = new ByteBuffer(bytes);
		status = buffer.readInt();
		code = buffer.readInt();
		clientId = buffer.readInt();
		mode = buffer.readInt();
		if (mode == 2){
			extra = buffer.readInt();
		}
	}

	public int getStatus(){ return status;}

	/**
	 * An empty array sets status 1 and leaves the other fields as they were; callers treat status
	 * 1 as "no reply".
	 */
	public void parse(byte[] bytes){
		int length = bytes.length;
		if (length <= 0){//no data
			status = 1;
		} else {
			decode(bytes);
		}
	}

	public void setStatus(int status){ this.status = status;}

	public int getClientId(){ return clientId;}

	public void setClientId(int clientId){ this.clientId = clientId;}

	public int getCode(){
		return code;
	}

	public void setCode(int code){
		this.code = code;
	}

	public void setExtra(int extra){
		this.extra = extra;
	}

	public byte[] serialize(){
		ByteBuffer buffer = new ByteBuffer();
		buffer.writeInt(status);
		buffer.writeInt(code);
		buffer.writeInt(clientId);
		buffer.writeInt(mode);
		if (mode == 2){	buffer.writeInt(extra);	}
		return buffer.toByteArray();
	}

	public int getExtra(){
		return extra;
	}

}
