package com.torvilor.netlib.multicast;

import com.torvilor.Select_Player;
import com.torvilor.adapter.SelectPlayerAdapter;
import com.torvilor.entity.Hosts;

import java.util.ArrayList;
import java.util.List;

/**
 * The players found by MulticastThread, one row each, named by the instance they advertise.
 */
public class PacketListAdapter extends SelectPlayerAdapter {

	private List<Hosts> hosts;

	public PacketListAdapter(Select_Player activity) {
		this(activity, new ArrayList<Hosts>());
	}

	private PacketListAdapter(Select_Player activity, List<Hosts> hosts) {
		super(activity, hosts);
		this.hosts = hosts;
	}

	public void addPacket(Hosts packet) {
		packet.setHostName(packet.description.trim());
		hosts.add(packet);
		notifyDataSetChanged();
	}
}
