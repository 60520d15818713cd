package com.game.hotspot;

import com.game.core.ByteBuffer;

public class Packet {

	private int command;
	private int sequence;
	private int flags;
	private int mode;
	private int extra;

	public Packet(){}

	public Packet(int sequence ,int command,int mode){
		this.sequence = sequence;
		this.command = command;
		this.mode = mode;
	}

	private void decode(byte[] bytes){
		ByteBuffer buffer = new ByteBuffer(bytes);
		command = buffer.readInt();
		sequence = buffer.readInt();
		flags = buffer.readInt();
		mode = buffer.readInt();
		if (mode == 2){
			extra = buffer.readInt();
		}
	}

	public int getCommand(){ return command;}

	public void parse(byte[] bytes){
		int length = bytes.length;
		if (length <= 0){//no data
			command = 1;
		} else {
			decode(bytes);
		}
	}

	public void setCommand(int command){ this.command = command;}

	public int getFlags(){ return flags;}

	public void setFlags(int flags){ this.flags = flags;}

	public int getSequence(){
		return sequence;
	}

	public void setSequence(int sequence){
		this.sequence = sequence;
	}

	public void setExtra(int extra){
		this.extra = extra;
	}

	public byte[] serialize(){
		ByteBuffer buffer = new ByteBuffer();
		buffer.writeInt(command);
		buffer.writeInt(sequence);
		buffer.writeInt(flags);
		buffer.writeInt(mode);
		if (mode == 2){	buffer.writeInt(extra);	}
		byte[] bytes = buffer.toByteArray();
		return bytes;
	}

	public int getExtra(){
		return extra;
	}

}
