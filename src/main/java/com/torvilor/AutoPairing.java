/*
 * Finds media hosts on the local network over mDNS and saves them as paired hosts. autoPairing
 * shows a progress dialog, runs setUp on a background thread, then messages handle. The handler
 * dismisses the dialog and, when services were found and an address was read, stores hostsList,
 * selects its last entry and shows the latest host in Setting_Host's list. setUp writes infos, ip
 * and host, which the handler reads, so the message is sent only after setUp returns.
 */
package com.torvilor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torvilor.entity.Hosts;
import com.torvilor.utility.PingIpAddress;
import com.torvilor.utility.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

@SuppressWarnings("unused")
public class AutoPairing {
	/**
	 * In the shown code, this is used only as the lock object around setUp.
	 */
	Activity_Home act;
	ProgressDialog dialog;
	private Hosts host;
	private Context mContext;
	private JmDNS jmdns = null;  
	private ServiceInfo[] infos;  
	private WifiManager.MulticastLock lock;
	private String ip = "0.0.0.0";
	private List<Hosts> hostsList = new ArrayList<Hosts>();

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {

		
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			if (infos != null && (infos.length != 0)) {
							
				if (ip.equals("0.0.0.0")) {
					Toast.makeText(mContext, "Connection Failed", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "Connected", Toast.LENGTH_SHORT).show();
					Utils.saveHostListPref(mContext, hostsList);
					// Selects the last entry of the saved list as the current host.
					Utils.saveIndexPref(mContext, Utils.getHostsList(mContext).size() - 1);
					Setting_Host.adapter.clear();
					// host is the last entry added by setUp, which is the last service that
					// answered the ping.
					Setting_Host.adapter.add(host);
					Setting_Host.adapter.notifyDataSetChanged();
				}
			}
		}
	};

	public AutoPairing(Context context) {
		this.mContext = context;
		act = new Activity_Home();
	}

	public void autoPairing() {
		dialog = ProgressDialog.show(mContext, "NeoTV", "Getting Host.");
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (act) {
					setUp();
				}
				// Sent after setUp returns and the lock is released, so the handler sees its
				// finished results.
				handle.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Registers the first discovered service, then walks infos and keeps each address and stripped
	 * name until one answers pingIp; if none answers, the last service's values are used. It needs
	 * jmdns to be set and infos to be non-empty.
	 */
	private String hostIP() {
		host = new Hosts();
		try {
			jmdns.registerService(infos[0]);
			String name = "";
			int len = infos.length;
			for (int i = 0; i < len; i++) {
				try {
					ip = infos[i].getAddress().toString().replaceAll("/", "");
					name = infos[i].getName().replaceAll("XBMC._xbmc-web._tcp.local.", "");
					name = name.replaceAll("XBMC","");
					PingIpAddress checkIp = new PingIpAddress(mContext);
					if (checkIp.pingIp(ip)) {
						break;
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			host.setIpAddress(ip);
			host.setHostName(name);

			hostsList.add(host);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return ip;
	}
	
	public List<Hosts> setUp() {
		long startTime = System.currentTimeMillis();
	    WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);  
	    // The multicast lock lets Wi-Fi deliver the multicast packets that mDNS needs; the finally
	    // block releases it even when an IOException occurs.
	    lock = wifi.createMulticastLock("mylockthereturn");
	    lock.setReferenceCounted(true);
	    lock.acquire();  
	    try {
	        jmdns = JmDNS.create();  
	        
	        infos = jmdns.list("_xbmc-web._tcp.local.");
	        int len = infos.length;
	        for (int i=0; i<len; i++){
	        	try {
		        	ip = infos[i].getAddress().toString().replaceAll("/", "");
		        	String hostName = infos[i].getName().replaceAll("XBMC._xbmc-web._tcp.local.", "").replaceAll("XBMC", "");	        	
		        	// Skips one fixed phone name and any name containing "IPhone"; only services
		        	// that answer pingOnCommandPrompt become hosts.
		        	if(!hostName.equals("NeoTV Iphone")){
		        		PingIpAddress checkIp = new PingIpAddress(mContext);
		        		if (checkIp.pingOnCommandPrompt(ip) && !hostName.contains("IPhone")) {
		        			host = new Hosts();
		        			host.setIpAddress(ip);
		        			host.setHostName(hostName);
		        			hostsList.add(host);
		        		}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
	        }
	        // Logs how long discovery took, in milliseconds and in seconds; for example, 2500 ms
	        // is logged as 2.5.
	        long endTime = System.currentTimeMillis();
	        long totalTakenTime = endTime - startTime; 
	        Log.i("DescoveryTime In", "Milli Second "+totalTakenTime);
	        float takenInSec = totalTakenTime/1000f;
	        Log.i("DescoveryTime In", "Second "+takenInSec);
	        jmdns.close();
	    } catch (IOException e) {  
	        e.printStackTrace();
	    } finally {
	        lock.release();
	    }
		// hostsList is not cleared, so calling this again on the same object appends the new hosts
		// after the old ones.
		return hostsList;
	}
}
