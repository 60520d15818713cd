/*
 * Runs a one-request-per-connection TCP protocol on port 9891 between a host device and client
 * devices on the same Wi-Fi or hotspot network. startHost or startClient records the role and the
 * first peer, then startServer runs this object's accept loop on its own thread and starts a
 * NetworkMonitor thread. Outgoing packets go through enqueue into pendingRequests, one slot per
 * client id, under the monitor's lock, while sendRequest delivers a single session synchronously
 * over a fresh socket. Incoming packets are read, rewritten when their code is 8, handed to the
 * listener, and answered on the same connection.
 */
package com.game.hotspot;

import android.net.wifi.WifiManager;
import android.util.Log;
import android.util.SparseArray;

import com.game.core.BinaryUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public class HotspotManager implements Runnable {
	/**
	 * Set to 1 by startHost and 0 by startClient; applyMessageType chooses the replacement packet
	 * from it.
	 */
	private int mode = 0;
	/**
	 * Created in startServer; enqueue takes its lock, so enqueue, broadcast and sendToHost need
	 * startServer to have run first.
	 */
	private NetworkMonitor dispatcher;

	private ServerSocket serverSocket;
	private Thread serverThread;
	/**
	 * Set before the server thread starts and cleared by stop; the accept loop checks it only
	 * between connections.
	 */
	private boolean running;

	private IpScanner scanner;
	private RequestTask probe;
	// 用来传递wifiManager对象到本类
	private WifiManager wifiManager;

	// 已知的客户端列表
	private SparseArray<Message2> knownClients = new SparseArray<Message2>();
	/**
	 * On a client, id 1 is the host added by startClient; peers seen by the accept loop get ids
	 * from nextFreeId, which start at 2.
	 */
	private SparseArray<HotspotClient> clientsById = new SparseArray<HotspotClient>();
	private HotspotListener listener;

	// 每个客户端一个待发请求
	private SparseArray<PacketSession> pendingRequests = new SparseArray<PacketSession>();

	public HotspotManager(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	// 从2开始查找第一个未使用的序号
	private static int nextFreeId(SparseArray array) {
		int i;
		// Ids 0 and 1 are never returned; with 2 and 3 taken, the loop stops at 4.
		for (i = 2; i >= 0; i++) {
			if (array.get(i) == null) {
				break;
			}
		}
		return i;
	}

	/**
	 * Peers are identified only by remote IP string, so every connection from the same address
	 * maps to the same HotspotClient and id.
	 */
	private HotspotClient clientForSocket(Socket socket) {
		return findOrAddClient(socket.getInetAddress().getHostAddress());
	}

	/**
	 * Frames are a 4-byte length read by BinaryUtils.readInt followed by that many payload bytes;
	 * parse receives only the payload, which is why broadcast drops the first four bytes of
	 * serialize() before parsing.
	 */
	private Packet readPacket(BufferedInputStream dis) throws IOException {
		Packet packet = new Packet();
		byte[] header = new byte[4];
		new DataInputStream(dis).readFully(header);
		int length = BinaryUtils.readInt(header);
		// Rejected before any buffer is sized from it; a length of 0 yields an empty payload.
		if (length < 0) {
			throw new IOException("Invalid packet length: " + length);
		}
		byte[] payload = readPayload(dis, length);
		packet.parse(payload);
		return packet;
	}

	// 按实际到达的数据逐块读取消息体
	private static byte[] readPayload(BufferedInputStream dis, int length)
			throws IOException {
		byte[] chunk = new byte[8192];
		// Capacity is capped at 8192, so a large declared length does not allocate up front;
		// memory grows only as bytes arrive. For a length of 20000, reads ask for at most 8192,
		// 8192, then 3616 bytes.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(
				length, chunk.length));
		int remaining = length;
		while (remaining > 0) {
			int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
			// End of stream before the declared length fails the whole packet instead of returning
			// a short payload.
			if (n < 0) {
				throw new EOFException("Packet truncated");
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	/**
	 * A linear scan by host; a returning address gets its state reset to 1 and keeps its id, and a
	 * new address takes the lowest free id from 2 up.
	 */
	private HotspotClient findOrAddClient(String ip) {
		// 查找是否存在指定ip的client，如果不存在则新增
		for (int i = 0; i < clientsById.size(); i++) {
			HotspotClient item = clientsById.valueAt(i);
			if (item.getHost().equals(ip)) {
				item.setState(1);
				return item;
			}
		}
		HotspotClient client = new HotspotClient();
		client.setState(1);
		client.setHost(ip);
		int id = nextFreeId(clientsById);
		client.setId(id);
		clientsById.put(id, client);
		return client;
	}

	// 序列为8的请求按当前模式替换消息包
	private PacketSession applyMessageType(PacketSession session) {
		// Only the packet is replaced; the status that run set is untouched, so the listener still
		// handles the rewritten session. Modes other than 0 and 1 leave it as is.
		if (session.getCode() == 8) {
			Packet packet = null;
			if (mode == 1) {
				packet = PacketFactory.createPacket(6);
			} else if (mode == 0) {
				packet = PacketFactory.createPacket(7);
			} else {
				return session;
			}
			session.setPacket(packet);
		}
		return session;
	}

	/**
	 * Unlike findOrAddClient, it assigns no id and registers nothing; the caller does both.
	 */
	private HotspotClient newClient(String ip) {
		HotspotClient client = new HotspotClient();
		client.setState(1);
		client.setHost(ip);
		return client;
	}

	// 将整数值进行原样转换。
	// 如：127.0.0.1结果是16777343。
	private static String intToIp(int i) {
		// Reads the lowest byte first, matching the byte order of DhcpInfo addresses. For example,
		// 19638464 (0x012BA8C0) gives 192.168.43.1. The mask after >> 24 cancels sign extension
		// for negative values.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	private void startServer() {
		// Must be true before the thread starts, or run would skip its loop and exit at once.
		running = true;
		serverThread = new Thread(this);
		serverThread.start();
		dispatcher = new NetworkMonitor(this);
		new Thread(dispatcher).start();
	}

	// 阻塞式调用
	public Packet sendRequest(PacketSession session) {
		Packet request = session.getPacket();
		String ip = session.getAddress();
		Socket socket = null;
		DataOutputStream dos = null;
		BufferedInputStream dis = null;
		Packet response;
		try {
			socket = new Socket();
			// Binding to null picks an ephemeral local port and address.
			socket.bind(null);
			socket.connect((new InetSocketAddress(ip, 9891)), 200);
			dis = new BufferedInputStream(socket.getInputStream());
			dos = new DataOutputStream(socket.getOutputStream());
			dos.write(request.serialize());
			dos.flush();
			response = readPacket(dis);
		} catch (ConnectException ce) {
			response = request;
			response.setStatus(1);
			response.setCode(9);
		} catch (IOException e) {
			response = request;
			response.setStatus(1);
			if (listener != null) {
				listener.onError(1);
			}
		} finally {
			try {
				if (dis != null)
					dis.close();
				if (dos != null)
					dos.close();
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * With Wi-Fi on, this uses the DHCP-assigned address; otherwise the device is assumed to be
	 * the hotspot itself.
	 */
	public String getLocalIp() {
		if (wifiManager.isWifiEnabled()) {
			// 显示IP
			return intToIp(wifiManager.getDhcpInfo().ipAddress);
		} else {
			return "192.168.43.1";// 开启热点时的默认IP
		}
	}

	/**
	 * The key must already be in clientsById, because its host is copied into the new entry.
	 */
	public void addClient(int key) {
		HotspotClient client = clientsById.get(key);
		Message2 msg2 = new Message2();
		msg2.setClientId(key);
		msg2.setPanelFrame(4);
		msg2.setAddress(client.getHost());
		knownClients.put(key, msg2);
	}

	// 广播消息
	public void broadcast(Packet packet) {
		byte[] bytes = packet.serialize();
		for (int i = 0; i < knownClients.size(); i++) {
			// broadcast的列表就是需要连接的列表
			Message2 msg2 = knownClients.valueAt(i);
			Packet copy = new Packet();
			copy.parse(Arrays.copyOfRange(bytes, 4, bytes.length));
			copy.setClientId(msg2.getClientId());
			// 广播给所有游戏终端
			enqueue(copy);
		}
	}

	/**
	 * The host registers itself as entry 1 in knownClients, with panel frame 3 against the 4 that
	 * addClient sets for peers.
	 */
	public void startHost(HotspotListener listener) {
		this.listener = listener;
		mode = 1;
		Message2 msg2 = new Message2();
		msg2.setClientId(1);
		msg2.setPanelFrame(3);
		msg2.setAddress(getLocalIp());
		knownClients.put(msg2.getClientId(), msg2);
		startServer();
	}

	public void startClient(HotspotListener listener, String dstIp) {
		this.listener = listener;
		mode = 0;
		// 添加主机
		HotspotClient host = newClient(dstIp);
		host.setId(1);
		// Id 1 is what sendToHost targets, so the host must be registered before any send.
		clientsById.put(1, host);
		startServer();
	}

	public void startProbe(String dstIp) {
		probe = new RequestTask(this, dstIp);
		new Thread(probe).start();
	}

	/**
	 * Only entry 1 is refreshed, so startHost must have run first.
	 */
	public void refreshClient() {
		Message2 msg2 = knownClients.get(1);
		msg2.setAddress(getLocalIp());
	}

	public void sendMessageByCode(int code) {
		Packet packet = PacketFactory.createPacket(code);
		broadcast(packet);
	}

	public void sendToHost(Packet packet) {
		// Any clientId already in the packet is overwritten.
		packet.setClientId(1);
		enqueue(packet);
	}

	public void setListener(HotspotListener listener) {
		this.listener = listener;
	}

	public void startScan() {
		// 远端IP,即网关IP
		int dstIp = wifiManager.getDhcpInfo().serverAddress;
		scanner = new IpScanner(this, dstIp);
		new Thread(scanner).start();
	}

	public void sendMessageToHost(int code) {
		Packet packet = PacketFactory.createPacket(code);
		sendToHost(packet);
	}

	// 放入到队列,packet必须包含clientId
	public void enqueue(Packet packet) {
		ReentrantLock lock = dispatcher.getLock();
		lock.lock();
		try {
			int clientId = packet.getClientId();
			HotspotClient theClient = clientsById.get(clientId);
			if (theClient != null) {
				PacketSession session = new PacketSession(theClient, packet);
				pendingRequests.put(clientId, session);
			}
		} finally {
			lock.unlock();
		}
	}

	public void stop() {
		if (running) {
			running = false;
			try {
				// 关闭serverSocket以解除accept的阻塞
				if (serverSocket != null)
					serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.v("TEST", "stop e:" + e);
			}
		}
		if (dispatcher != null) {
			dispatcher.stop();
		}
		// Every map is emptied, so a restart needs startHost or startClient again to register
		// peers.
		knownClients.clear();
		clientsById.clear();
		pendingRequests.clear();
	}

	/**
	 * Only clientsById and pendingRequests are changed; knownClients keeps the id, and later
	 * broadcasts to it are dropped by enqueue.
	 */
	public void removeClient(int clientId) {
		// 删除给定id的client
		clientsById.remove(clientId);
		// 删除该id的待发请求
		pendingRequests.remove(clientId);
		listener.onClientsChanged();
	}

	@Override
	public void run() {
		serverSocket = null;
		try {
			// If the port cannot be bound, onError(0) fires, the loop is skipped and the thread
			// ends.
			serverSocket = new ServerSocket(9891);
		} catch (IOException e) {
			Log.v("TEST", "serverSocket e:" + e.toString());
			listener.onError(0);
		}
		while (running && (serverSocket != null)) {
			Socket socket = null;
			BufferedInputStream dis = null;
			DataOutputStream dos = null;
			try {
				socket = serverSocket.accept();
				dis = new BufferedInputStream(socket.getInputStream());
				dos = new DataOutputStream(socket.getOutputStream());

				// The peer is registered or refreshed to state 1 before its packet is read, even
				// if that read then fails.
				HotspotClient client = clientForSocket(socket);
				Packet packet = readPacket(dis);
				// 请求的目标客户端会被回应
				int replyId = packet.getClientId();

				PacketSession session = new PacketSession(client, packet);
				// Marks the session as unanswered, so the listener is consulted below unless the
				// status has already become 0.
				session.setStatus(-1);

				session = applyMessageType(session);

				if (session.getStatus() != 0) {
					session = listener.handleRequest(session);
				}

				// The listener must set status 0 for its packet to be sent; any other status
				// answers with packet type 0.
				if (session.getStatus() == 0) {
					packet = session.getPacket();
				} else {
					// 返回空消息(错误消息包)给请求端
					packet = PacketFactory.createPacket(0);
				}
				// 响应消息的clientId恢复为请求中的值
				packet.setClientId(replyId);
				dos.write(packet.serialize());
				dos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				Log.v("TEST", "run e:" + e.toString());
			} finally {
				try {
					if (dis != null)
						dis.close();
					if (dos != null)
						dos.close();
					if (socket != null)
						socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public HotspotListener getListener() {
		return listener;
	}

	public SparseArray<PacketSession> getPendingRequests() {
		return pendingRequests;
	}

	public SparseArray<HotspotClient> getClients() {
		return clientsById;
	}

	public IpScanner getScanner() {
		return scanner;
	}

	public SparseArray<Message2> getKnownClients() {
		return knownClients;
	}

	/**
	 * Returns false as soon as one pending session targets a registered client in state 1;
	 * sessions for removed clients or for clients in any other state count as idle. An empty map
	 * is idle.
	 */
	public boolean allClientsIdle() {
		if (pendingRequests.size() == 0) {
			return true;
		} else {
			// 否则，检查每个请求对应客户端的状态
			for (int i = 0; i < pendingRequests.size(); i++) {
				PacketSession session = pendingRequests.valueAt(i);
				int clientId = session.getClientId();
				HotspotClient client = clientsById.get(clientId);
				if (client != null && client.getState() == 1) {
					return false;
				}
			}
			return true;
		}
	}

	public RequestTask getProbe() {
		return probe;
	}
}
