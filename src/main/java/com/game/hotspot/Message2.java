package com.game.hotspot;

public class Message2 {

	private boolean ready;
	private String address;
	private byte[] stream;
	private int length;
	private int kind;

	public int getKind() {
		return kind;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setData(byte[] stream) {
		if (this.stream == null || this.stream.length != stream.length) {
			this.stream = new byte[stream.length];
		}
		System.arraycopy(stream, 0, this.stream, 0, this.stream.length);
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int dataLenth) {
		length = dataLenth;
	}

	public boolean isReady() {
		return ready;
	}

	public byte[] getData() {
		return stream;
	}

	public String getAddress() {
		return address;
	}

}
