package com.torvilor.netlib;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The phone's own network interfaces and addresses, for the mDNS search.
 */
public class NetUtil {

	private Context context;

	public NetUtil(Context context) {
		this.context = context;
	}

	/**
	 * Every address of every interface, so that our own looped-back packets can be told apart.
	 */
	public static Set<InetAddress> getLocalAddresses() throws SocketException {
		Set<InetAddress> addresses = new HashSet<InetAddress>();
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			addresses.addAll(Collections.list(ni.getInetAddresses()));
		}
		return addresses;
	}

	/**
	 * The first interface that is up, takes multicast and is Wi-Fi (wlan) or Ethernet (eth), or
	 * null when there is none.
	 */
	public NetworkInterface getFirstWifiOrEthernetInterface() throws SocketException {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (ni.isUp() && !ni.isLoopback() && ni.supportsMulticast()
					&& (ni.getName().startsWith("wlan") || ni.getName().startsWith("eth"))) {
				return ni;
			}
		}
		return null;
	}

	public WifiManager getWifiManager() {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
}
