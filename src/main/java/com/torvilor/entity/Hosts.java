package com.torvilor.entity;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * A player: its name and IP address, saved as JSON by Utils. A host found by mDNS also keeps the
 * packet's source address and the instance it advertised; those two are not saved.
 */
public class Hosts {

	private String hostName;
	private String ipAddress;
	public transient String description;
	public transient InetAddress src;

	public Hosts() {
	}

	/**
	 * A host from an mDNS reply: its address is the packet's source.
	 */
	public Hosts(DatagramPacket packet, MulticastSocket socket) {
		src = packet.getAddress();
		ipAddress = src.getHostAddress();
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
