/*
 * Listens on TCP port 9890 on its own thread and handles one connection at a time. From each
 * connection it reads a single frame (4-byte id, 4-byte type, 4-byte length, then the payload),
 * passes it to the Listener, and closes the connection. pack builds the same framing into the
 * stream field that readPacket fills, so a received payload replaces any packed bytes. stop closes
 * the server socket, which makes the blocked accept throw; the loop then sees running is false and
 * exits.
 */
package com.game.hotspot;

import android.util.Log;

import com.game.core.BinaryUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpServer implements Runnable{

	private Thread thread;
	private volatile boolean running = false;
	/**
	 * Reused for each 4-byte header field in turn.
	 */
	private byte[] header = new byte[4];
	/**
	 * Chunk size for reading the payload.
	 */
	private byte[] buffer = new byte[2048];
	private ServerSocket serverSocket;
	private byte[] stream;
	private Listener listener;
	private int type;
	private int id;

	public void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		running = false;
	}

	/**
	 * Advances a fixed 4 bytes to match the 4-byte header fields that readPacket expects.
	 */
	private int writeInt(int position,int number) {
		byte[] bytes = BinaryUtils.toBytes(number);
		System.arraycopy(bytes, 0, stream, position, bytes.length);
		position += 4;
		return position;
	}

	private int writeBytes(int position, byte[] input) {
		System.arraycopy(input, 0, stream, position, input.length);
		position += input.length;
		return position;
	}

	/**
	 * A 5-byte payload gives a 17-byte stream: id at 0–3, type at 4–7, length at 8–11 and payload
	 * at 12–16. The array is reallocated only when the size changes.
	 */
	public void pack(int id,int type,byte[] bytes) {
		int size = 12+bytes.length;
		if (stream == null || stream.length != size) {
			stream = new byte[size];
		}
		int pos = 0;
		pos = writeInt(pos,id);
		pos = writeInt(pos,type);
		pos = writeInt(pos,bytes.length);
		pos = writeBytes(pos,bytes);
	}

	public void start(Listener listener){
		this.listener = listener;
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public void readPacket(BufferedInputStream input) throws IOException {
		DataInputStream data = new DataInputStream(input);
		data.readFully(header);
		this.id = BinaryUtils.readInt(header);
		data.readFully(header);
		this.type = BinaryUtils.readInt(header);
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		data.readFully(header);
		int size = BinaryUtils.readInt(header);
		int length = 0;
		int remaining = size;
		// Each read is capped at the remaining length so no bytes past the payload are consumed; a
		// 5000-byte payload is read as 2048, 2048, then 904.
		while (remaining > 0 && (length = input.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
			result.write(buffer, 0, length);
			remaining -= length;
		}
		stream = result.toByteArray();
		// A stream that ends early throws, and run then skips the listener for that connection.
		if (size != stream.length) {
			throw new EOFException("size:"+size+" length:"+stream.length);
		}
	}

	public byte[] getPayload() {
		return stream;
	}

	@Override
	public void run(){
		Socket socket = null;
		// If the port cannot be opened, onError fires, the loop never runs and the thread ends.
		serverSocket = null;
		try {
			serverSocket = new ServerSocket(9890);
		} catch (IOException e) {
			listener.onError();
			e.printStackTrace();
		}
		while(running && serverSocket != null) {
			BufferedInputStream input = null;
			try {
				socket = serverSocket.accept();
				input = new BufferedInputStream(socket.getInputStream());
				readPacket(input);
				// The listener runs on the server thread, so the next connection is not accepted
				// until it returns.
				listener.onMessage(id,type,stream);
			} catch (IOException e) {
				// Read failures, including the one caused by stop closing the socket, are logged,
				// and the loop then re-checks running.
				Log.v("TEST","E:"+e.toString());
			} finally {
				try {
					if (input != null) {
						input.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
