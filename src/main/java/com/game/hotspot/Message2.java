/*
 * Holds one outgoing message for TcpSender. TcpSender reads the address and data, and clears
 * sending once the send attempt finishes, which tells the owner the message can be reused.
 */
package com.game.hotspot;

public class Message2 {

	private boolean sending;
	private String address;
	private byte[] data;
	private int panelFrame;
	private int clientId;

	public int getClientId() {
		return clientId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	/**
	 * Copies into an owned array, reallocating only when the length changes, so the caller may
	 * reuse its own buffer.
	 */
	public void setData(byte[] data) {
		if (this.data == null || this.data.length != data.length) {
			this.data = new byte[data.length];
		}
		System.arraycopy(data, 0, this.data, 0, this.data.length);
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public int getPanelFrame() {
		return panelFrame;
	}

	public void setPanelFrame(int panelFrame) {
		this.panelFrame = panelFrame;
	}

	public boolean isSending() {
		return sending;
	}

	public byte[] getData() {
		return data;
	}

	public String getAddress() {
		return address;
	}

}
