package com.torvilor.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Checks whether a player's address answers.
 */
public class PingIpAddress {

	private Context context;

	public PingIpAddress(Context context) {
		this.context = context;
	}

	/**
	 * True when the address answers an echo within two seconds.
	 */
	public boolean pingIp(String ip) {
		try {
			return InetAddress.getByName(ip).isReachable(2000);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True when the system's ping gets one reply from the address.
	 */
	public boolean pingOnCommandPrompt(String ip) {
		try {
			Process ping = new ProcessBuilder("ping", "-c", "1", "-W", "2", ip).redirectErrorStream(true).start();
			return ping.waitFor() == 0;
		} catch (IOException e) {
			Log.w("PingIpAddress", e);
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
