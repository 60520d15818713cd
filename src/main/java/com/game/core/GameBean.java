/*
 * Holds app-wide state in the Application object: the context and handler, caches, Wi-Fi helpers,
 * a TCP server, known camera resolutions, the resolution spinner, and a list of hosts with a
 * current index. setContext must come before initComponents and loadSettings, because both use the
 * context. hosts stays null until loadSettings runs, so the host methods need that call first.
 * loadSettings and saveSettings share the private file "WIFI_WEBCAM", laid out as the spinner
 * index, a resolution count, then key, width and height for each resolution, then a host count and
 * one UTF string for each saved host.
 */
package com.game.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.game.cache.AnimationBank;
import com.game.cache.BitmapCache;
import com.game.cache.PaintCache;
import com.game.cache.SceneCache;
import com.game.config.UiResources;
import com.game.hotspot.HotspotManager;
import com.game.hotspot.ServerInfo;
import com.game.hotspot.TcpServer;
import com.game.hotspot.WifiApHelper;
import com.game.wifiwebcam.R;
import com.game.wifiwebcam.Resolution;
import com.game.wifiwebcam.ResolutionAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GameBean extends Application {

	private Context context;
	private Handler handler;

	private int mode;

	/**
	 * Null means no resolutions are known; createResolutionAdapter and saveSettings both handle
	 * that case.
	 */
	private SparseArray<Resolution> resolutions;
	private Spinner resolutionSpinner;
	private int spinnerIndex;
	private int lastSize;

	private boolean previewing;
	private boolean connected;

	private int rotation;

	/**
	 * The persistence field says where a host is kept: 0 means the host is saved to the settings
	 * file, and 1 means it lasts only for this session.
	 */
	private Vector<ServerInfo> hosts;
	/**
	 * Index into hosts read by getCurrentHost; insertHost, removeHost and loadSettings set it back
	 * to 0.
	 */
	private int hostIndex;

	/**
	 * Key into the scene cache for getCurrentScene; it stays -1 until setRunningMode is called.
	 */
	private int runningMode = -1;

	private AnimationBank animationBank;
	private UiResources resourceLoader;
	private PaintCache paintCache;
	private SceneCache sceneCache;
	private BitmapCache bitmapCache;

	private WifiApHelper wifiApHelper;
	private WifiManager wifiManager;
	private HotspotManager hotspotManager;

	private TcpServer tcpServer;

	/**
	 * Must use the same persistence == 0 filter as the write loop in saveSettings, because this count is
	 * written before the names.
	 */
	private int countSavedEntries() {

		int result = 0;

		for(int i = 0; i < hosts.size(); i++)
			if(hosts.get(i).getPersistence() == 0)
				result++;

		return result;

	}

	public GameBean() {
	}

	public void nextHost() {
		// Wraps past the end, so with three hosts, index 2 goes back to 0.
		hostIndex++;
		if(hostIndex >= hosts.size())
			hostIndex = 0;
	}

	/**
	 * Create an adapter listing the known resolutions as "widthxheight",
	 * or a single "--- x ---" entry if there are none.
	 */
	public ArrayAdapter<String> createResolutionAdapter(Context context, int checkedItem) {

		String[] resolutionList;

		if(resolutions == null) {
			resolutionList = new String[1];
			resolutionList[0] = "--- x ---";
		} else {

			resolutionList = new String[resolutions.size()];

			for(int i = 0; i < resolutionList.length; i++) {
				// SparseArray keeps its keys in ascending order, so the list follows key order,
				// not the order of insertion.
				Resolution resolution = resolutions.valueAt(i);
				resolutionList[i] = resolution.getWidth() + "x" + resolution.getHeight();
			}

		}

		return new ResolutionAdapter(context, R.layout.spinner, resolutionList, checkedItem);
	}

	/**
	 * The context must already be set. The running mode is reset to -1 on every call.
	 */
	public void initComponents() {

		// Each cache and helper built here replaces any built by an earlier call.
		sceneCache = new SceneCache(this);
		bitmapCache = new BitmapCache(context);
		animationBank = new AnimationBank(context, this);
		paintCache = new PaintCache(this);

		// The access-point helper and the hotspot manager share the same WifiManager, so it is
		// fetched first.
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiApHelper = new WifiApHelper(wifiManager, this);
		hotspotManager = new HotspotManager(wifiManager);

		tcpServer = new TcpServer();

		resourceLoader = new UiResources(context.getResources());

		runningMode = -1;
	}

	public void setRunningMode(int runningMode) {
		this.runningMode = runningMode;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setResolutions(SparseArray<Resolution> resolutions) {
		this.resolutions = resolutions;
	}

	public void setResolutionSpinner(Spinner resolutionSpinner) {
		this.resolutionSpinner = resolutionSpinner;
	}

	public void setPreviewing(boolean value) {
		previewing = value;
	}

	public boolean containsHost(String host) {

		// Exact, case-sensitive match with equals; an empty list gives false.
		for(int i = 0; i < hosts.size(); i++)
			if(hosts.get(i).getHost().equals(host))
				return true;

		return false;
	}

	public void loadSettings() {

		FileInputStream in = null;

		try {

			in = context.openFileInput("WIFI_WEBCAM");
			DataInputStream data = new DataInputStream(in);

			spinnerIndex = data.readInt();

			int length = data.readInt();
			// A zero count leaves resolutions as it was, so an earlier list or null survives the
			// load.
			if(length != 0) {

				resolutions = new SparseArray<>();

				for(int i = 0; i < length; i++) {

					int key = data.readInt();
					int width = data.readInt();
					int height = data.readInt();

					Resolution resolution = new Resolution(width, height);
					resolutions.put(key, resolution);

				}

			}

			// A fresh list drops any session-only hosts added before this load.
			hosts = new Vector<>();
			length = data.readInt();

			for(int i = 0; i < length; i++) {

				ServerInfo serverInfo = new ServerInfo();
				// Hosts read from the file are marked 0 so the next save writes them back.
				serverInfo.setPersistence(0);
				serverInfo.setHost(data.readUTF());
				hosts.add(serverInfo);

			}

			// An empty saved list falls back to a default host, which becomes current.
			if(hosts.size() == 0)
				moveHostToFront("192.168.43.1");
			hostIndex = 0;

		} catch (FileNotFoundException e) {

			Log.v("TEST", "FileNotFoundException:" + e);

			// With no file yet, spinnerIndex goes to 0 and resolutions keeps its current value.
			spinnerIndex = 0;

			hosts = new Vector<>();

			moveHostToFront("192.168.43.1");
		} catch (IOException e) {
			e.printStackTrace();
			// A truncated file keeps the hosts read so far, else the default host.
			if(hosts == null)
				hosts = new Vector<>();
			if(hosts.size() == 0)
				moveHostToFront("192.168.43.1");
			hostIndex = 0;
		} finally {
			// The file stream is closed in finally, whether or not reading succeeded.
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Persistence 1 keeps this host out of the settings file. It goes to the front and becomes the
	 * current host, with no duplicate check.
	 */
	public void insertHost(String host) {

		hostIndex = 0;

		ServerInfo serverInfo = new ServerInfo();
		serverInfo.setHost(host);
		serverInfo.setPersistence(1);
		hosts.insertElementAt(serverInfo, hostIndex);

	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void saveSettings() {

		FileOutputStream out = null;

		try {

			out = context.openFileOutput("WIFI_WEBCAM", Context.MODE_PRIVATE);
			DataOutputStream data = new DataOutputStream(out);

			// Needs resolutionSpinner set; its current position becomes spinnerIndex on the next
			// load.
			data.writeInt(resolutionSpinner.getSelectedItemPosition());

			// Null is written as a zero count, which loadSettings reads as leaving resolutions
			// unchanged.
			int length = (resolutions != null) ? resolutions.size() : 0;
			data.writeInt(length);

			for (int i = 0; i < length; i++) {

				Resolution resolution = resolutions.valueAt(i);

				int key = resolutions.keyAt(i);
				int width = resolution.getWidth();
				int height = resolution.getHeight();

				// Keys are stored so that loadSettings puts each resolution back under the same
				// key.
				data.writeInt(key);
				data.writeInt(width);
				data.writeInt(height);

			}

			data.writeInt(countSavedEntries());

			// Session-only hosts (persistence 1) are skipped.
			for(int i = 0; i < hosts.size(); i++) {

				ServerInfo host = hosts.get(i);
				if(host.getPersistence() == 0) {
					data.writeUTF(host.getHost());
				}

			}

		} catch (FileNotFoundException e) {
			Log.v("TEST", "FileNotFoundException:" + e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void setSpinnerIndex(int spinnerIndex) {
		this.spinnerIndex = spinnerIndex;
	}

	public void removeHost(String host) {

		// Only the first matching entry is removed, and hostIndex returns to 0 even when nothing
		// matched.
		for(int i = 0; i < hosts.size(); i++) {

			ServerInfo serverInfo = hosts.get(i);

			if(serverInfo.getHost().equals(host)) {

				hosts.remove(i);
				break;

			}

		}

		hostIndex = 0;
	}

	public Context getContext() {
		return context;
	}

	public void setLastSize(int lastSize) {
		this.lastSize = lastSize;
	}

	/**
	 * Inserted entries always have persistence 0, so a session-only host becomes a saved one. Through
	 * removeHost, it also becomes the current host.
	 */
	public void moveHostToFront(String host) {

		// For example, with hosts [a, b], moving b gives [b, a]; a host not in the list is simply
		// added at the front.
		removeHost(host);

		ServerInfo serverInfo = new ServerInfo();
		serverInfo.setHost(host);
		serverInfo.setPersistence(0);
		hosts.insertElementAt(serverInfo, 0);

	}

	public SceneCache getSceneCache() {
		return sceneCache;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public BitmapCache getBitmapCache() {
		return bitmapCache;
	}

	public AnimationBank getAnimationBank() {
		return animationBank;
	}

	public int getRunningMode() {
		return runningMode;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * The stored context must be an Activity, or the cast fails.
	 */
	public void finishActivity() {
		((Activity) context).finish();
	}

	public Handler getHandler() {
		return handler;
	}

	public PaintCache getPaintCache() {
		return paintCache;
	}

	public GameState getCurrentScene() {
		// Looks up the scene by runningMode, which is -1 until setRunningMode is called and again
		// after initComponents.
		return sceneCache.getScene(runningMode);
	}

	public WifiApHelper getWifiApHelper() {
		return wifiApHelper;
	}

	public SparseArray<Resolution> getResolutions() {
		return resolutions;
	}

	public Spinner getResolutionSpinner() {
		return resolutionSpinner;
	}

	public boolean isPreviewing() {
		return previewing;
	}

	public int getSpinnerIndex() {
		return spinnerIndex;
	}

	public String getVersionName() {

		// The string "null" is returned when the package lookup fails.
		String result = "null";

		try {
			result = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;

	}

	public boolean isConnected() {
		return connected;
	}

	public int getLastSize() {
		return lastSize;
	}

	public int getRotation() {
		return rotation;
	}

	public HotspotManager getHotspotManager() {
		return hotspotManager;
	}

	public TcpServer getTcpServer() {
		return tcpServer;
	}

	public ServerInfo getCurrentHost() {
		// Vector.get throws when hosts is empty or hostIndex is past its end.
		return hosts.get(hostIndex);
	}

	public Vector<ServerInfo> getHosts() {
		return hosts;
	}
	
}
