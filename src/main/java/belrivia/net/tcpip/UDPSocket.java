package belrivia.net.tcpip;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * A UDP socket on a free port whose own thread hands every datagram it receives to the packet
 * handler. Datagrams are sent with the static send method.
 */
public class UDPSocket implements Runnable
{
  private DatagramSocket socket = null;
  private UDPPacketHandler packetHandler = null;
  private int mtu = 0;


  public UDPSocket(UDPPacketHandler packetHandler, int mtu) throws SocketException
  {
    this.packetHandler = packetHandler;
    this.mtu = mtu;
    // No port is given, so the system picks a free one; getLocalPort reports which.
    socket = new DatagramSocket();

    // The receiver starts inside the constructor, so addPacket runs on this thread and can be
    // called before the constructor returns.
    new Thread(this, "UDP Receiver").start();
  }


  public int getLocalPort()
  {
    return socket.getLocalPort();
  }


  /**
   * Closing the socket ends the blocked receive, and with it the receiving thread.
   */
  public void stop()
  {
    socket.close();
  }


  public void run()
  {
    try
    {
      while (true)
      {
        // A fresh buffer for each datagram, because the handler keeps the packet. A datagram
        // longer than mtu is cut to mtu bytes.
        DatagramPacket packet = new DatagramPacket(new byte[mtu], mtu);

        socket.receive(packet);
        packetHandler.addPacket(packet);
      }
    }
    catch (IOException e)
    {
      // the socket was closed
    }
  }


  public static void send(byte [] data, int length, InetAddress address, int port) throws IOException
  {
    // Each send uses its own short-lived socket with broadcast allowed, so a broadcast address can
    // be used too.
    DatagramSocket sendSocket = new DatagramSocket();

    try
    {
      sendSocket.setBroadcast(true);
      sendSocket.send(new DatagramPacket(data, length, address, port));
    }
    finally
    {
      sendSocket.close();
    }
  }


  public interface UDPPacketHandler
  {
    public void addPacket(DatagramPacket packet);
  }
}
