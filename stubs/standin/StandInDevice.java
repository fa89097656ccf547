/*
 * STAND-IN, NOT THE PRODUCT: plays network print servers and frame servers on this machine,
 * because no such device can be had here. It answers only what the program's own code sends
 * (shared/DEVICE.md): MDMP discovery, pings and address assignment on UDP port 9, MCP port status
 * on each device's TCP MCP port, and telnet on each device's TCP port 23. The devices come from a
 * properties file (see stubs/devices.properties). Ports below 1024 need root.
 *
 * Run it after the program is built (it uses the protocol's DataScrambler):
 *   java -cp target/classes stubs/standin/StandInDevice.java stubs/devices.properties
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import belrivia.util.DataScrambler;

public class StandInDevice
{
  static final int MDMP_PORT = 9;
  static final int TELNET_PORT = 23;
  static final int MAGIC = 8417794;
  static final int HEADER_LEN = 36;

  final List<Device> devices = new ArrayList<Device>();
  private final DatagramSocket udp;
  private final Thread receiver;

  public static void main(String[] args) throws IOException, InterruptedException
  {
    Properties settings = new Properties();
    InputStream in = new FileInputStream(args[0]);
    settings.load(in);
    in.close();
    start(settings);
    System.out.println("stand-in devices running; stop with Ctrl-C");
    Thread.currentThread().join();
  }

  /**
   * Starts every device named in the "devices" setting and answers until close is called.
   */
  public static StandInDevice start(Properties settings) throws IOException
  {
    return new StandInDevice(settings);
  }

  private StandInDevice(Properties settings) throws IOException
  {
    for (String name : settings.getProperty("devices", "").split(","))
      if (name.trim().length() > 0)
        devices.add(new Device(name.trim(), settings));
    udp = new DatagramSocket(MDMP_PORT);
    for (Device device : devices)
      device.listen();
    receiver = new Thread(this::receive, "stand-in MDMP");
    receiver.setDaemon(true);
    receiver.start();
  }

  public Device device(String name)
  {
    for (Device device : devices)
      if (device.name.equals(name))
        return device;
    return null;
  }

  /** Returns once port 9 is free again: a socket closed during a receive lets it go when that ends. */
  public void close()
  {
    udp.close();
    for (Device device : devices)
      device.stopListening();
    try
    {
      receiver.join();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  private void receive()
  {
    try
    {
      while (true)
      {
        DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
        udp.receive(packet);
        try
        {
          answer(packet);
        }
        catch (RuntimeException e)
        {
          e.printStackTrace();
        }
      }
    }
    catch (IOException closed)
    {
    }
  }

  private void answer(DatagramPacket packet) throws IOException
  {
    byte[] data = packet.getData();
    int length = packet.getLength();
    if (length < HEADER_LEN || number(data, 0, 4) != MAGIC)
      return;
    boolean ping = (number(data, 4, 2) & 1) == 1;
    int replyPort = number(data, 16, 2);
    int gateway = number(data, 18, 4);
    int mask = number(data, 28, 4);

    for (Device device : devices)
    {
      byte[] reply = null;
      synchronized (device)
      {
        if (ping)
        {
          if (device.isTarget(data) && device.reachable && device.ip != 0)
            reply = device.header(1, gateway, null);
        }
        else if (length == HEADER_LEN)
        {
          if (device.isTarget(data))
          {
            device.stopListening();
            device.ip = number(data, 24, 4);
            device.mask = number(data, 28, 4);
            device.gateway = number(data, 32, 4);
            device.listen();
            reply = device.header(0, gateway, null);
          }
        }
        else if (device.ip == 0 || (device.ip & mask) == (gateway & mask))
          reply = device.header(0, gateway, device.discoveryReply(data, HEADER_LEN, length - HEADER_LEN));
      }
      if (reply != null)
        udp.send(new DatagramPacket(reply, reply.length, packet.getAddress(), replyPort));
    }
  }

  static int number(byte[] data, int offset, int size)
  {
    int value = 0;
    for (int i = 0; i < size; i++)
      value = (value << 8) | (data[offset + i] & 0xFF);
    return value;
  }

  static void putNumber(ByteArrayOutputStream out, long value, int size)
  {
    for (int i = size - 1; i >= 0; i--)
      out.write((int) (value >> (8 * i)));
  }

  static byte[] address(int ip)
  {
    return new byte[] {(byte) (ip >> 24), (byte) (ip >> 16), (byte) (ip >> 8), (byte) ip};
  }

  static int address(String text)
  {
    if (text == null || text.length() == 0)
      return 0;
    String[] parts = text.split("\\.");
    int ip = 0;
    for (String part : parts)
      ip = (ip << 8) | Integer.parseInt(part);
    return ip;
  }

  static String addressText(int ip)
  {
    return (ip >>> 24) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
  }

  /** An MCP datagram: op, flags, length, payload. */
  static byte[] datagram(int op, int flags, byte[] payload)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(op);
    out.write(flags);
    putNumber(out, payload.length, 2);
    out.write(payload, 0, payload.length);
    return out.toByteArray();
  }

  /** The payloads of the MCP datagrams in data, unscrambled where flagged. */
  static List<byte[]> payloads(byte[] data, int offset, int length)
  {
    List<byte[]> payloads = new ArrayList<byte[]>();
    int i = offset;
    while (i + 4 <= offset + length)
    {
      int flags = data[i + 1];
      int size = number(data, i + 2, 2);
      if (i + 4 + size > offset + length)
        break;
      byte[] payload = new byte[size];
      System.arraycopy(data, i + 4, payload, 0, size);
      if ((flags & 8) != 0)
        DataScrambler.unscrambleData(payload, 0, size);
      payloads.add(payload);
      i += 4 + size;
      if ((flags & 2) != 0)
        break;
    }
    return payloads;
  }

  /**
   * One played device, from the settings that start with its name and a dot.
   */
  public static class Device
  {
    final String name;
    final byte[] mac = new byte[6];
    int ip, mask, gateway;
    final int mcpPort;
    final String product, vendor, version, serial, location, serverName, workgroup;
    final String configPage, statusPage, user, password, contact, compiled, checksum;
    final int type, protocols;
    final String[] printers;
    final int cameras, cameraErrors;
    final boolean reachable;
    private ServerSocket mcpServer, telnetServer;

    Device(String name, Properties settings)
    {
      this.name = name;
      String[] macParts = get(settings, "mac", "02:00:00:00:00:01").split(":");
      for (int i = 0; i < 6; i++)
        mac[i] = (byte) Integer.parseInt(macParts[i], 16);
      ip = address(get(settings, "ip", ""));
      mask = address(get(settings, "mask", ""));
      gateway = address(get(settings, "gateway", ""));
      mcpPort = Integer.parseInt(get(settings, "mcpPort", "4000"));
      product = get(settings, "product", "Print Server");
      String kind = get(settings, "type", "print");
      type = kind.equals("both") ? 3 : kind.equals("frame") ? 2 : 1;
      vendor = get(settings, "vendor", "Belrivia");
      version = get(settings, "version", "1.0");
      serial = get(settings, "serial", "");
      location = get(settings, "location", "");
      serverName = get(settings, "serverName", "");
      workgroup = get(settings, "workgroup", "");
      protocols = Integer.parseInt(get(settings, "protocols", "1"));
      configPage = get(settings, "configPage", "");
      statusPage = get(settings, "statusPage", "");
      printers = get(settings, "printers", (type & 1) != 0 ? "online" : "").split(",");
      cameras = Integer.parseInt(get(settings, "cameras", (type & 2) != 0 ? "1" : "0"));
      cameraErrors = Integer.parseInt(get(settings, "cameraErrors", "0"));
      reachable = Boolean.parseBoolean(get(settings, "reachable", "true"));
      user = get(settings, "user", "root");
      password = get(settings, "password", "");
      contact = get(settings, "contact", "");
      compiled = get(settings, "compiled", "");
      checksum = get(settings, "checksum", "");
    }

    private String get(Properties settings, String key, String otherwise)
    {
      return settings.getProperty(name + "." + key, otherwise).trim();
    }

    public synchronized String ipText()
    {
      return addressText(ip);
    }

    boolean isTarget(byte[] data)
    {
      for (int i = 0; i < 6; i++)
        if (data[6 + i] != mac[i])
          return false;
      return true;
    }

    byte[] header(int flags, int echoedGateway, byte[] mcpData)
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      putNumber(out, MAGIC, 4);
      putNumber(out, flags, 2);
      out.write(mac, 0, 6);
      putNumber(out, 0, 6);
      putNumber(out, echoedGateway, 4);
      putNumber(out, mcpPort, 2);
      putNumber(out, ip, 4);
      putNumber(out, mask, 4);
      putNumber(out, gateway, 4);
      if (mcpData != null)
        out.write(mcpData, 0, mcpData.length);
      return out.toByteArray();
    }

    /** The ping reply, then the unit-info reply with the types the request asks for. */
    byte[] discoveryReply(byte[] data, int offset, int length)
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] ping = {3, 3, '1', '.', '0', 0};
      byte[] pingReply = datagram(1, 0, ping);
      out.write(pingReply, 0, pingReply.length);

      ByteArrayOutputStream info = new ByteArrayOutputStream();
      List<byte[]> requests = payloads(data, offset, length);
      byte[] types = requests.size() > 1 ? requests.get(1) : new byte[0];
      for (byte infoType : types)
      {
        if (infoType == 0)
          break;
        unitInfo(info, infoType);
      }
      info.write(0);
      byte[] unitInfoReply = datagram(2, 2, info.toByteArray());
      out.write(unitInfoReply, 0, unitInfoReply.length);
      return out.toByteArray();
    }

    private void unitInfo(ByteArrayOutputStream info, int infoType)
    {
      switch (infoType)
      {
        case 0x06: text(info, infoType, product); break;
        case 0x07: entry(info, infoType, new byte[] {(byte) type}); break;
        case 0x09: text(info, infoType, version); break;
        case 0x0A: text(info, infoType, serial); break;
        case 0x0B: text(info, infoType, location); break;
        case 0x0C: text(info, infoType, vendor); break;
        case 0x0D:
          ByteArrayOutputStream ports = new ByteArrayOutputStream();
          int printerCount = printers[0].length() == 0 ? 0 : printers.length;
          int[][] counts = {{0, printerCount}, {2, cameras}};
          for (int[] count : counts)
          {
            ports.write(count[0]);
            putNumber(ports, 1, 2);
            ports.write(count[1]);
          }
          entry(info, infoType, ports.toByteArray());
          break;
        case 0x0F: text(info, infoType, workgroup); break;
        case 0x10: text(info, infoType, serverName); break;
        case 0x11: entry(info, infoType, new byte[] {(byte) protocols}); break;
        case 0x12: text(info, infoType, configPage); break;
        case 0x13: text(info, infoType, statusPage); break;
        default: break;
      }
    }

    private static void text(ByteArrayOutputStream info, int infoType, String value)
    {
      if (value.length() > 0)
        entry(info, infoType, value.getBytes());
    }

    private static void entry(ByteArrayOutputStream info, int infoType, byte[] value)
    {
      info.write(infoType);
      putNumber(info, value.length, 2);
      info.write(value, 0, value.length);
    }

    /** Listens on its own address for MCP and telnet, when it has an address and answers. */
    synchronized void listen()
    {
      if (ip == 0 || !reachable)
        return;
      try
      {
        InetAddress own = InetAddress.getByAddress(address(ip));
        mcpServer = server(own, mcpPort, this::mcpSession);
        telnetServer = server(own, TELNET_PORT, this::telnetSession);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }

    synchronized void stopListening()
    {
      for (ServerSocket server : new ServerSocket[] {mcpServer, telnetServer})
        try
        {
          if (server != null)
            server.close();
        }
        catch (IOException ignored)
        {
        }
      mcpServer = null;
      telnetServer = null;
    }

    interface Session
    {
      void run(Socket socket) throws IOException;
    }

    private ServerSocket server(InetAddress own, int port, Session session) throws IOException
    {
      ServerSocket server = new ServerSocket();
      server.setReuseAddress(true);
      server.bind(new InetSocketAddress(own, port));
      Thread acceptor = new Thread(() -> {
        try
        {
          while (true)
          {
            Socket socket = server.accept();
            Thread worker = new Thread(() -> {
              try (Socket s = socket)
              {
                session.run(s);
              }
              catch (IOException ended)
              {
              }
            }, name + " session");
            worker.setDaemon(true);
            worker.start();
          }
        }
        catch (IOException closed)
        {
        }
      }, name + " port " + port);
      acceptor.setDaemon(true);
      acceptor.start();
      return server;
    }

    /** MCP: one op 3 reply per request, the last with end-of-data, in one write. */
    private void mcpSession(Socket socket) throws IOException
    {
      InputStream in = socket.getInputStream();
      ByteArrayOutputStream replies = new ByteArrayOutputStream();
      List<String> commands = new ArrayList<String>();
      boolean end = false;
      while (!end)
      {
        byte[] head = in.readNBytes(4);
        if (head.length < 4)
          return;
        byte[] payload = in.readNBytes(number(head, 2, 2));
        if ((head[1] & 8) != 0)
          DataScrambler.unscrambleData(payload, 0, payload.length);
        commands.add(new String(payload));
        end = (head[1] & 2) != 0;
      }
      for (int i = 0; i < commands.size(); i++)
      {
        byte[] reply = datagram(3, i == commands.size() - 1 ? 2 : 0, commandReply(commands.get(i)).getBytes());
        replies.write(reply, 0, reply.length);
      }
      socket.getOutputStream().write(replies.toByteArray());
      socket.getOutputStream().flush();
      while (in.read() != -1)
        ;
    }

    private String commandReply(String command)
    {
      command = command.trim();
      if (command.equals("lpstat"))
      {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < printers.length; i++)
          if (printers[i].length() > 0)
            text.append("prn").append(i + 1).append(" ").append(printers[i].trim()).append(" \n");
        return text.toString();
      }
      if (command.equals("debug qcam"))
        return "cameras=" + cameras + " qcErrCntr=" + cameraErrors + "\n";
      if (command.equals("whoami"))
        return product;
      if (command.equals("list stored sysinfo"))
        return "name: " + serverName + "\r\ncontact: " + contact + "\r\nlocation: " + location
          + "\r\nversion: " + version + "\r\ncompiled: " + compiled + "\r\nchecksum: " + checksum;
      if (command.equals("list stored ifc"))
      {
        StringBuilder hw = new StringBuilder();
        for (byte b : mac)
          hw.append(hw.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xFF));
        return "IFNUM ADDRESS STATE\r\n1 " + hw + " up";
      }
      return "error: unknown command";
    }

    /** Telnet: banner, login, then each command echoed and answered before the prompt. */
    private void telnetSession(Socket socket) throws IOException
    {
      InputStream in = socket.getInputStream();
      OutputStream out = socket.getOutputStream();
      out.write(("\r\nNetwork Printer Server Version " + version + "\r\n\r\nlogin: ").getBytes());
      String login = line(in);
      out.write("Password:".getBytes());
      String given = line(in);
      if (login == null || given == null || !login.equals(user) || !given.equals(password))
      {
        out.write("\r\nLogin incorrect\r\n".getBytes());
        out.flush();
        return;
      }
      String prompt = "\r\n" + socket.getLocalAddress().getHostAddress() + ":" + user + "> ";
      out.write(prompt.getBytes());
      out.flush();
      String command;
      while ((command = line(in)) != null)
      {
        if (command.length() == 0)
          continue;
        out.write((command + "\r\n" + commandReply(command) + prompt).getBytes());
        out.flush();
      }
    }

    /** A line ended by CR or LF; the NUL or LF after a CR is dropped. Null at the end. */
    private static String line(InputStream in) throws IOException
    {
      StringBuilder text = new StringBuilder();
      int c;
      while ((c = in.read()) != -1)
      {
        if (c == '\r' || c == '\n')
          return text.toString();
        if (c != 0)
          text.append((char) c);
      }
      return text.length() > 0 ? text.toString() : null;
    }
  }
}
