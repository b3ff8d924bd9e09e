/*
 * Runs mDNS discovery on its own thread. It picks a WiFi or Ethernet interface, takes a multicast
 * lock and joins the mDNS group. Until the timeout it then sends a query for Utils.SERVICE_TYPE
 * and reads one reply per pass. Replies from other devices whose parsed text names
 * _xbmc-web._tcp.local are wrapped as Hosts and handed to the activity's ipc. Other threads steer
 * the loop only through the command queue, and they close the socket so that a blocked receive
 * throws.
 */
package com.torvilor.netlib.multicast;

import android.net.wifi.WifiManager;

import com.torvilor.Select_Player;
import com.torvilor.entity.Hosts;
import com.torvilor.netlib.NetUtil;
import com.torvilor.netlib.dns.DNSMessage;
import com.torvilor.utility.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MulticastThread extends Thread {
  private static final byte[] MDNS_ADDR =
      new byte[] { (byte) 224, 0, 0, (byte) 251 };
  private static final int MDNS_PORT = 5353;
  private static final int BUFFER_SIZE = 4096;
  /**
   * Length of the discovery window, measured from the start time taken just before the loop; 30000
   * gives about 30 seconds.
   */
  private long _timeoutMs = 30000;
  private InetAddress groupAddress;
  private NetworkInterface networkInterface;
  
  private MulticastSocket multicastSocket;
  private Set<InetAddress> localAddresses;
  private WifiManager.MulticastLock multicastLock;
  private Select_Player activity;
  
  private NetUtil netUtil;

  /**
   * submitQuery and submitQuit offer from other threads; run() polls at most one command per pass.
   */
  private Queue<Command> commandQueue = new ConcurrentLinkedQueue<Command>();
  
  public MulticastThread(Select_Player activity) {
    super("net");
    this.activity = activity;
    netUtil = new NetUtil(activity);
  }

  private static abstract class Command {
  }

  private static class QuitCommand extends Command {
  }

  private static class QueryCommand extends Command {
    public String host;
    public QueryCommand(String host) {
      this.host = host;
    }
  }

  /**
   * Needs networkInterface and groupAddress, which run() sets first; TTL 2 keeps queries within
   * two hops.
   */
  private void openSocket() throws IOException {
    multicastSocket = new MulticastSocket(MDNS_PORT);
    multicastSocket.setTimeToLive(2);
    multicastSocket.setReuseAddress(true);
    multicastSocket.setNetworkInterface(networkInterface);
    multicastSocket.joinGroup(groupAddress);
  }

  @Override
  public void run() {
    try {
      // The device's own addresses, so that the loop can drop its own queries echoed back by
      // multicast.
      localAddresses = NetUtil.getLocalAddresses();
      multicastLock = null;
    } catch (Exception e) {
      activity.ipc.setStatus("Error !!");
      activity.ipc.error(e);
    }
    try {
      networkInterface = netUtil.getFirstWifiOrEthernetInterface();
      if (networkInterface == null) {
        throw new IOException("Your WiFi is not enabled.");
      }
      groupAddress = InetAddress.getByAddress(MDNS_ADDR);
      // Released in the catch below, on quit, on a failed reopen and after the loop ends.
      multicastLock = netUtil.getWifiManager().createMulticastLock("unmote");
      multicastLock.acquire();
      openSocket();
    } catch (IOException e) {
      if (multicastLock != null) {
        multicastLock.release();
      }
      activity.ipc.setStatus("cannot initialize network.");
      activity.ipc.error(e);
      return;
    }

    byte[] responseBuffer = new byte[BUFFER_SIZE];
    DatagramPacket response = new DatagramPacket(responseBuffer, BUFFER_SIZE);
    long start = System.currentTimeMillis();
    
    // Keep querying and collecting mDNS responses until the timeout expires
    while (System.currentTimeMillis() < _timeoutMs + start) {
      // A quit ends the search at once, reporting nothing; a query reopens a socket it closed.
      Command command = commandQueue.poll();
      if (command instanceof QuitCommand) {
        closeMulticastSocket();
        multicastLock.release();
        return;
      }
      if (command instanceof QueryCommand && multicastSocket.isClosed()) {
        try {
          openSocket();
        } catch (IOException e) {
          multicastLock.release();
          activity.ipc.error(e);
          return;
        }
      }

      Arrays.fill(responseBuffer, (byte) 0);
      
       try { 
    	   // receive has no socket timeout, so it blocks until a packet arrives or the socket is
    	   // closed. The time limit is only checked between passes.
    	   byte[] requestData =
    		      new DNSMessage(Utils.SERVICE_TYPE).serialize();
    	   DatagramPacket request = new DatagramPacket(
    		      requestData, requestData.length, InetAddress.getByAddress(MDNS_ADDR), MDNS_PORT);
    	   multicastSocket.send(request);
    	   multicastSocket.receive(response);
          } catch (IOException e) {
            // nothing new was received: the next pass reads the command that closed the socket
            continue;
          }
     
       
      // skip packets sent from this device
      if (localAddresses.contains(response.getAddress())) {
        continue;
      }

      DNSMessage message = null;
      if (response != null) {
        try {
          message =
              new DNSMessage(response.getData(),
                  response.getOffset(),
                  response.getLength());
        } catch (Exception e) {
          activity.ipc.error(e);
          continue;
        }
      } 

      Hosts packet = null;

      try {
        if (response != null) {
          packet = new Hosts(response, multicastSocket);
        }

        String[] descriptionArray = message.toString().split("\n");
        
        // The first branch accepts a match while packetList is empty. The second needs the
        // sender's address string to be absent from packetList.
        if (descriptionArray.length > 3 && activity.packetList.size() == 0 && descriptionArray[descriptionArray.length-2].trim().equals("_xbmc-web._tcp.local")) {
            packet.description=descriptionArray[descriptionArray.length-1];
            activity.ipc.addPacket(packet);
          }else if (descriptionArray.length > 3 && !activity.packetList.contains(packet.src.getHostAddress())
                  && descriptionArray[descriptionArray.length-2].trim().equals("_xbmc-web._tcp.local")) {
                  
                  packet.description=descriptionArray[descriptionArray.length-1]; 
                  activity.ipc.addPacket(packet);
          }
      } catch (Exception e) {
          activity.ipc.setStatus("Error !!");
          activity.ipc.error(e);
      }


    }
    closeMulticastSocket();
    multicastLock.release();
    // An empty status means nothing was collected; 'success' means packetList holds at least one
    // entry.
    if(activity.packetList.size() == 0){
    	activity.ipc.setStatus("");
    }else{
    	activity.ipc.setStatus("success");
    }
  }

  /**
   * Closing the socket makes a pending receive throw, so run() moves on and reads the command.
   */
  public void submitQuery(String host) {
    commandQueue.offer(new QueryCommand(host));
    
    if(multicastSocket != null)
    	multicastSocket.close();
  }

  public void submitQuit() {
    commandQueue.offer(new QuitCommand());
    if(multicastSocket != null)
    	multicastSocket.close();
    // Interrupting does not unblock a socket receive, so the close above is what wakes run().
    this.interrupt();
  }
  
  /***
   * Close the socket if it exists and is not already closed.
   */
  public void closeMulticastSocket(){
	  if (multicastSocket != null && !multicastSocket.isClosed()) {
		  multicastSocket.close();
		}
  }

}
