/*
 * Checks the statuses that MCPSocket port monitoring and MDMPSocket network monitoring give the
 * eight devices in DEVICES, which are started once for the whole class. monitored builds
 * DeviceInfo entries by hand as discovery would fill them, and waitStatuses polls their status
 * fields, read as one digit per device in NAMES order, until they match an expected string. Port
 * monitoring is checked with every port required and with one port enough; network monitoring is
 * checked over two start and stop rounds and by capturing a ping on UDP port 9.
 */
package belrivia.net.tcpip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import belrivia.devices.DeviceInfo;
import belrivia.devices.DeviceInfoList;
import belrivia.devices.ModelInfo;
import belrivia.net.EthernetAddress;
import belrivia.net.MCPDataInterpreter;
import standin.Devices;
import standin.StandInDevice;

/**
 * The statuses that port and network monitoring give each kind of device.
 */
class MonitoringRulesTest
{
  static final String DEVICES = """
    devices=ok,off,paper,busy,cam,camerr,both,gone
    ok.mac=02:00:00:00:00:01
    ok.ip=127.0.0.31
    ok.printers=online,online
    off.mac=02:00:00:00:00:02
    off.ip=127.0.0.32
    off.printers=online,offline
    paper.mac=02:00:00:00:00:03
    paper.ip=127.0.0.33
    paper.printers=out-of-paper
    busy.mac=02:00:00:00:00:04
    busy.ip=127.0.0.34
    busy.printers=online busy,offline
    cam.mac=02:00:00:00:00:05
    cam.ip=127.0.0.35
    cam.type=frame
    camerr.mac=02:00:00:00:00:06
    camerr.ip=127.0.0.36
    camerr.type=frame
    camerr.cameraErrors=2
    both.mac=02:00:00:00:00:07
    both.ip=127.0.0.37
    both.type=both
    both.printers=offline
    gone.mac=02:00:00:00:00:08
    gone.ip=127.0.0.38
    gone.reachable=false
    """;
  /**
   * Same order as DEVICES; monitored and waitStatuses rely on that order.
   */
  static final String NAMES = "ok off paper busy cam camerr both gone";

  /**
   * Shared by every test in the class; the ping test closes and restarts it.
   */
  static StandInDevice devices;

  @BeforeAll
  static void start() throws Exception
  {
    devices = Devices.start(DEVICES);
  }

  @AfterAll
  static void stop()
  {
    devices.close();
  }

  /** The stand-in's devices as discovery would list them. */
  static DeviceInfo[] monitored() throws Exception
  {
    String[] names = NAMES.split(" ");
    DeviceInfo[] list = new DeviceInfo[names.length];
    SubnetInfo loopback = new SubnetInfo(new IPAddress("127.0.0.0"), new IPAddress("255.0.0.0"), new IPAddress("127.0.0.1"));
    for (int i = 0; i < names.length; i++)
    {
      DeviceInfo device = new DeviceInfo();
      // i + 1 is appended as one digit, so this numbering holds for at most nine names.
      device.ethernetAddress = new EthernetAddress("02:00:00:00:00:0" + (i + 1));
      device.ipAddress = new IPAddress("127.0.0.3" + (i + 1));
      device.subnetInfo = loopback;
      // 4000 is the MCP port the devices listen on when DEVICES sets none.
      device.mcpPort = 4000;
      device.opVersion = new MCPDataInterpreter.MCPOpVersion();
      device.opVersion.opType = MCPDataInterpreter.OP_NPSH;
      // Names starting with cam are frame servers, both is both kinds and the rest are print
      // servers, matching the type settings in DEVICES.
      byte type = names[i].startsWith("cam") ? ModelInfo.FRAME_SERVER_FLAG
        : names[i].equals("both") ? ModelInfo.PRINT_SERVER_FLAG | ModelInfo.FRAME_SERVER_FLAG : ModelInfo.PRINT_SERVER_FLAG;
      device.modelInfo = new ModelInfo("model " + type, type);
      // The first test expects this starting value back after stopMonitoring.
      device.status = 1;
      list[i] = device;
    }
    return list;
  }

  /** Waits until the statuses, in the order of NAMES, read as expected. */
  static void waitStatuses(DeviceInfo[] list, String expected) throws InterruptedException
  {
    String statuses = "";
    // Sleeps 50 ms between checks and gives up after 15 s, failing with the last statuses read.
    for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50))
    {
      statuses = "";
      for (DeviceInfo device : list)
        statuses += device.status;
      if (statuses.equals(expected))
        return;
    }
    fail("statuses " + statuses + ", expected " + expected);
  }

  @Test
  void allPortsMustWork() throws Exception
  {
    MCPSocket socket = new MCPSocket();
    DeviceInfo[] list = monitored();
    socket.startMonitoring(true, list, 500, new DeviceInfoList(null));
    // Every port required: ok, cam and both read 4; off, paper, busy and camerr read 5; gone,
    // which does not answer, reads 3.
    waitStatuses(list, "45554543");
    socket.stopMonitoring();
    // Stopping puts every status back to 1.
    waitStatuses(list, "11111111");
  }

  @Test
  void atLeastOnePortMustWork() throws Exception
  {
    MCPSocket socket = new MCPSocket();
    DeviceInfo[] list = monitored();
    socket.startMonitoring(false, list, 500, new DeviceInfoList(null));
    // One working port is enough: off and busy now read 4, since each has an online port, while
    // paper, whose only port is out of paper, and camerr still read 5.
    waitStatuses(list, "44544543");
    socket.stopMonitoring();
  }

  @Test
  void noDevicesOrAnUnknownOpTypeLeavePortMonitoringWorking() throws Exception
  {
    MCPSocket socket = new MCPSocket();
    // Starting and stopping with an empty array must not throw.
    socket.startMonitoring(true, new DeviceInfo[0], 500, new DeviceInfoList(null));
    socket.stopMonitoring();
    DeviceInfo[] list = monitored();
    // list[1] gets an op type the socket does not know and goes first; it keeps status 1 while ok
    // behind it still reaches 4, so the unknown entry does not stop monitoring of the rest.
    list[1].opVersion.opType = 99;
    DeviceInfo[] unknownFirst = {list[1], list[0]};
    socket.startMonitoring(true, unknownFirst, 500, new DeviceInfoList(null));
    waitStatuses(unknownFirst, "14");
    socket.stopMonitoring();
  }

  @Test
  void networkMonitoringStopsAndStartsAgain() throws Exception
  {
    MDMPSocket socket = new MDMPSocket(new DeviceInfoList(null), new SubnetInfoList(), null);
    DeviceInfo[] list = monitored();
    for (int round = 0; round < 2; round++)
    {
      socket.startMonitoring(list, 200);
      // Each answering device reads 2 and gone reads 3; after stopping, gone is back to 1, and the
      // second round checks the socket can start again.
      waitStatuses(list, "22222223");
      socket.stopMonitoring();
      assertEquals(1, list[7].status);
    }
  }

  @Test
  void aPingCarriesTheSubnetMaskThenThePingRequest() throws Exception
  {
    // Frees UDP port 9 so this test can bind it and receive the ping itself; the finally block
    // starts the devices again because the other tests share them.
    devices.close();
    try (DatagramSocket device = new DatagramSocket(9))
    {
      device.setSoTimeout(5000);
      MDMPSocket socket = new MDMPSocket(new DeviceInfoList(null), new SubnetInfoList(), null);
      socket.startMonitoring(new DeviceInfo[] {monitored()[0]}, 200);
      DatagramPacket ping = new DatagramPacket(new byte[1500], 1500);
      device.receive(ping);
      socket.stopMonitoring();
      // The four bytes at offset 28 hold the mask of the loopback subnet that monitored sets, and
      // the ping request starts at byte 36.
      assertEquals("255.0.0.0", new IPAddress(ping.getData(), 28).toString());
      assertEquals(MCPDataInterpreter.createPingRequest(true)[0], ping.getData()[36]);
    }
    finally
    {
      devices = Devices.start(DEVICES);
    }
  }
}
