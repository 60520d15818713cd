/*
 * One-shot thread that sends a Message2's data to its address over TCP port 9890. It then clears
 * the message's sending flag, whether or not the send succeeded.
 */
package com.game.hotspot;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpSender extends Thread{

	private Message2 message;
	public TcpSender(Message2 message) {
		this.message = message;
	}

	public void send(String address,byte[] bytes) {
		int port = 9890;
		int timeout = 2000;
		DataOutputStream dos = null;
		Socket clientSocket = null;

		try {
			clientSocket = new Socket();
			// Binding to null picks an ephemeral local port.
			clientSocket.bind(null);
			clientSocket.setTcpNoDelay(true);
			// Connecting can take at most 2000 ms before it fails.
			clientSocket.connect(new InetSocketAddress(address, port), timeout);
			dos = new DataOutputStream(clientSocket.getOutputStream());
			dos.write(bytes);
			dos.flush();
		} catch (IOException e) { 
			e.printStackTrace();
			Log.v("TEST","sendTcp error:"+e);
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (clientSocket != null) {
					clientSocket.close();
				}
			} catch (IOException e) {
				e.printStackTrace(); 
			}
		}
	}

	@Override
	public void run(){
		send(message.getAddress(),message.getData());
		message.setSending(false);
	}

}
