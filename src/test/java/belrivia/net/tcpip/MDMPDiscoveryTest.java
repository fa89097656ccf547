/*
 * Checks MDMP discovery against the four devices DEVICES configures on loopback: which replies
 * become DeviceInfo and ModelInfo entries, as filtered by the vendorName system property and by
 * the subnets known to subnetList. The socket writes into deviceList, subnetList and modelList,
 * which the tests read afterward; start adds the loopback subnet before each test and stop ends
 * discovery and closes the devices. discover runs one discovery pass and waits for a given device
 * count. The last three tests need no network: they check unit-info parsing, the subnet list's
 * rules and malformed input.
 */
package belrivia.net.tcpip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belrivia.devices.DeviceInfo;
import belrivia.devices.DeviceInfoList;
import belrivia.devices.ModelInfoList;
import belrivia.error.MicroplexException;
import belrivia.net.EthernetAddress;
import belrivia.net.MCPDataInterpreter;
import standin.Devices;
import standin.StandInDevice;

/**
 * Which discovery replies become devices and models.
 */
class MDMPDiscoveryTest
{
  /**
   * ps1 is a print server by default, fs1 a frame server, both1 both kinds and without an IP
   * address, and other1 comes from another vendor; the tests expect other1 to be listed only when
   * vendorName is any.
   */
  static final String DEVICES = """
    devices=ps1,fs1,both1,other1
    ps1.mac=02:00:00:00:01:01
    ps1.ip=127.0.0.21
    ps1.mask=255.0.0.0
    ps1.product=PS-100
    fs1.mac=02:00:00:00:02:01
    fs1.ip=127.0.0.22
    fs1.mask=255.0.0.0
    fs1.product=FS-200
    fs1.type=frame
    both1.mac=02:00:00:00:04:01
    both1.product=PFS-300
    both1.type=both
    other1.mac=02:00:00:00:09:01
    other1.ip=127.0.0.29
    other1.product=XS-1
    other1.vendor=Otherco
    """;

  StandInDevice devices;
  DeviceInfoList deviceList = new DeviceInfoList(null);
  SubnetInfoList subnetList = new SubnetInfoList();
  ModelInfoList modelList = new ModelInfoList();
  /**
   * The socket fills these three lists as replies arrive, and the tests read them back afterward.
   */
  MDMPSocket socket = new MDMPSocket(deviceList, subnetList, modelList);
  SubnetInfo loopback;

  @BeforeEach
  void start() throws Exception
  {
    devices = Devices.start(DEVICES);
    loopback = new SubnetInfo(new IPAddress("127.0.0.0"), new IPAddress("255.0.0.0"), new IPAddress("127.0.0.1"));
    subnetList.addSubnet(loopback);
  }

  @AfterEach
  void stop() throws Exception
  {
    // discover stops discovery itself, so this only matters when a test fails before discover gets
    // that far.
    if (socket.isDiscovering())
      socket.stopDiscovery();
    devices.close();
  }

  void discover(int expected, SubnetInfo... subnets) throws Exception
  {
    socket.startDiscovery(subnets);
    long end = System.currentTimeMillis() + 5000;
    // Polls every 50 ms until the expected number of devices is listed or 5 s pass; a test that
    // then finds fewer fails on its count.
    while (deviceList.getNumElements() < expected && System.currentTimeMillis() < end)
      Thread.sleep(50);
    // The extra 300 ms lets replies that should add nothing arrive and be handled before the
    // counts are checked; stopping as soon as the expected count is reached could hide an unwanted
    // extra entry.
    Thread.sleep(300);
    socket.stopDiscovery();
  }

  DeviceInfo device(String mac) throws Exception
  {
    // Null when no listed device has that address.
    return deviceList.searchList(new EthernetAddress(mac));
  }

  @Test
  void devicesOfTheVendorAreListedAndTheirModelsAdded() throws Exception
  {
    // The property stays set for the rest of the run, so each discovery test sets its own value;
    // Belrivia is the vendor the devices report when DEVICES names none.
    System.setProperty("vendorName", "Belrivia");
    discover(3, loopback);

    assertEquals(3, deviceList.getNumElements());
    assertNull(device("02:00:00:00:09:01"));
    // ps1 has an address on the subnet and is listed with status 1; both1 has none and is listed
    // with status 0 and a null address.
    assertEquals(1, device("02:00:00:00:01:01").status);
    assertEquals(0, device("02:00:00:00:04:01").status);
    assertTrue(device("02:00:00:00:04:01").ipAddress.isNullAddr());
    assertEquals(3, device("02:00:00:00:01:01").opVersion.opType);
    // One model per distinct product name: a print server, a frame server and one flagged as both,
    // three in all.
    assertTrue(modelList.searchList("PS-100").isPrintServer());
    assertTrue(modelList.searchList("FS-200").isFrameServer());
    assertTrue(modelList.searchList("PFS-300").isPrintServer() && modelList.searchList("PFS-300").isFrameServer());
    assertEquals(3, modelList.getNumElements());
  }

  @Test
  void vendorNameAnyListsEveryVendor() throws Exception
  {
    System.setProperty("vendorName", "any");
    discover(4, loopback);

    assertEquals("XS-1", device("02:00:00:00:09:01").modelInfo.getModelName());
  }

  @Test
  void repliesForAnUnknownSubnetAreIgnored() throws Exception
  {
    System.setProperty("vendorName", "Belrivia");
    // Same network and mask as loopback but a gateway that no subnet in subnetList has, so replies
    // meant for it must neither add devices nor move them onto it.
    SubnetInfo unknown = new SubnetInfo(new IPAddress("127.0.0.0"), new IPAddress("255.0.0.0"), new IPAddress("127.0.0.2"));
    discover(3, loopback, unknown);

    assertEquals(3, deviceList.getNumElements());
    for (int i = 0; i < deviceList.getNumElements(); i++)
      assertEquals("127.0.0.1", deviceList.getDevice(i).subnetInfo.defaultGateway.toString());
  }

  @Test
  void oneByteUnitInfoNumbersAreUnsigned() throws Exception
  {
    MCPDataInterpreter.MCPDataPacket reply = new MCPDataInterpreter.MCPDataPacket();
    reply.opType = MCPDataInterpreter.OP_UNITINFO;
    // Laid out as the info type, a two-byte length of 1, the value and a closing 0; (byte) 200 is
    // -56 as a signed Java byte, so the parser must mask it to give 200.
    reply.data = new byte[] {MCPDataInterpreter.UNITINFO_NUMPRNPORTS, 0, 1, (byte) 200, 0};
    assertEquals(200, MCPDataInterpreter.parseUnitInfoReply(reply).numPrnPorts);
  }

  @Test
  void subnetsKeepTheirNetidsAndGatewaysUniqueAndEachRemovalIsToldOnce() throws Exception
  {
    SubnetInfoList subnets = new SubnetInfoList();
    StringBuilder told = new StringBuilder();
    // Records the gateway of each subnet the list reports as removed.
    subnets.addEventListener(subnet -> told.append(subnet.defaultGateway).append(' '));
    subnets.addSubnet(new IPAddress("127.1.0.0"), new IPAddress("255.255.0.0"), new IPAddress("127.1.0.1"));
    subnets.addSubnet(new IPAddress("127.2.0.0"), new IPAddress("255.255.0.0"), new IPAddress("127.2.0.1"));
    subnets.addSubnet(new IPAddress("127.3.0.0"), new IPAddress("255.255.0.0"), new IPAddress("127.3.0.1"));
    // A second subnet with the first one's netid but another gateway is refused.
    assertThrows(MicroplexException.class, () -> subnets.addSubnet(new SubnetInfo(new IPAddress("127.1.0.0"), new IPAddress("255.255.0.0"), new IPAddress("127.1.0.9"))));
    // exists matches on the netid, so the gateway of the same subnet is not found.
    assertTrue(subnets.exists(new IPAddress("127.2.0.0")));
    assertFalse(subnets.exists(new IPAddress("127.2.0.1")));

    // Removal by gateway, then by the text form of the first remaining subnet, then by index; only
    // the first two are reported, and one subnet is left.
    subnets.removeSubnet(new IPAddress("127.1.0.1"));
    subnets.removeSubnet(subnets.getSubnet(0).toString());
    subnets.removeSubnet(SubnetInfoList.LOCAL_SUBNET_INDEX);
    assertEquals("127.1.0.1 127.2.0.1 ", told.toString());
    assertEquals(1, subnets.getNumElements());
  }

  @Test
  void malformedAddressesAndMissingModelsAreHandled() throws Exception
  {
    assertThrows(MicroplexException.class, () -> new EthernetAddress("02:00:00:00:00:0g"));
    assertThrows(MicroplexException.class, () -> new IPAddress("127.-1.0.1"));

    DeviceInfo device = new DeviceInfo();
    device.ethernetAddress = new EthernetAddress("02:00:00:00:00:01");
    // With no model set, column 3 reads as a single space.
    assertEquals(" ", device.getColumnText(3));
    deviceList.addDevice(device);
    // Adding a device without a model and clearing the filter must not throw; nothing else is
    // asserted.
    deviceList.setFilter(null, null);
  }
}
