package belrivia.net.tcpip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;

import belrivia.devices.DeviceInfo;
import belrivia.devices.DeviceInfoList;
import belrivia.devices.DeviceStatus;
import belrivia.devices.ModelInfo;
import belrivia.devices.ModelInfoList;
import belrivia.error.MicroplexException;
import belrivia.net.EthernetAddress;
import belrivia.net.MCPDataInterpreter;
import belrivia.util.Timer;
import belrivia.util.TypeConversionUtils;

/**
 * <code>MDMPSocket</code> is the low level implementation of the MDMP discovery and management protocol.
 * The <code>MDMPSocket</code> works in conjunction with the device, subnet and model lists in order to
 * provide device discovery and monitoring services and to allow for setting IP addresses.
 */

public class MDMPSocket implements UDPSocket.UDPPacketHandler
{
   //values that represent the only valid states
   private static final int IDLE_STATE = 0;
   private static final int DISCOVERY_STATE = 1;
   private static final int MONITOR_STATE = 2;
   private static final int ASSIGNONLY_STATE = 3;
   
   //the initial state is IDLE_STATE
   private int state = IDLE_STATE;
   
   private static final int DISCARD_PORT = 9;
   private static final int MTU = 1492;
   private static final int HEADER_LEN = 36;
   private static final int MAGIC_NUMBER_AND_VERSION = 0x00807202;
   private final static int PING_FLAG = 1;
   
   private UDPSocket udpSocket = null;
   private MDMPStatusThread monitorThread = null;
   private DeviceInfo [] devicesToMonitor = null;
   private MDMPAddressAssignmentListener assignmentListener = null;
   private DeviceInfo deviceToAssign = null;
   private DeviceInfoList deviceList = null;
   private SubnetInfoList subnetList = null;
   private ModelInfoList modelList = null;
   
   private static final String DISCOVERY_FAIL = "Unable to discover units.";
   private static final String DISCOVERYSTOP_FAIL = "Unable to stop discovery.";
   private static final String MONITOR_FAIL = "Unable to monitor units.";
   private static final String MONITORSTOP_FAIL = "Unable to stop monitoring.";
   private static final String ALREADY_RUNNING = "Another operation is already running.";
   private static final String NOT_RUNNING = "This operation is not currently running.";
   private static final String CREATE_SOCKET_FAIL = "Failure to create MDMPSocket: ";
   private static final String SEND_FAIL = "Failure to send packet: ";
   private static final String ASSIGN_FAIL = "Failure to assign ip address: ";
   private static final String ASSIGNSTOP_FAIL = "Unable to stop ip address assignment.";

   
  /**
   * The constructor's responsibility is to store the DeviceInfoList, SubnetInfoList, and the ModelInfoList.
   *
   * @param deviceList The <code>DeviceInfoList</code> thats entries will be added to as devices
   * are discovered.
   * 
   * @param subnetList The known <code>SubnetInfoList</code> to which the machine is connected to.
   * 
   * @param modelList The known <code>ModelInfoList</code> stored within the framework.
   * 
   */  
   public MDMPSocket(DeviceInfoList deviceList, SubnetInfoList subnetList, ModelInfoList modelList)
   {
      this.deviceList = deviceList;
      this.subnetList = subnetList;
      this.modelList = modelList;
   }
   
  /**
   * <code>addPacket</code> parses a MDMP packet(data) received from the network and based off the current protocol state
   * performs the appropriate actions.
   *
   * @param packet The packet received from the UDPSocket.
   * 
   */  
   public synchronized void addPacket(DatagramPacket packet)
   {
      // The whole backing array is returned, so only the first packet.getLength() bytes belong to
      // this datagram; offsets below assume a header of at least HEADER_LEN (36) bytes.
      byte [] dgData = packet.getData();
      int magicNumberAndVersion = TypeConversionUtils.bytesToInt(dgData, 0, 4);
      DeviceInfo deviceInfo = null;
      
      // Datagrams whose first four bytes are not the MDMP magic number and version are dropped
      // silently, before any state is consulted.
      if(magicNumberAndVersion != MAGIC_NUMBER_AND_VERSION)
         return;
      int flag = TypeConversionUtils.bytesToInt(dgData, 4, 2);
      if(state == MONITOR_STATE)
      {    
      /*
      ================Monitor Functionality=================
      if packet ping reply flag is set
         if the reply comes from the device currently being pinged
            if ip of the device is null
               set state of device as unconfigured
            else
               set state of device as network ok
            report the modified device to the list
      else  
         throw away packet
      ============================================================
      */
         if((flag & PING_FLAG) != PING_FLAG)
            return;
          
         // The replying unit's MAC address sits at offset 6, right after the 4-byte magic number
         // and the 2-byte flag field.
         EthernetAddress replyEthAddr = new EthernetAddress(dgData, 6);
         // Only the device currently being pinged is matched; a late reply from a device pinged
         // earlier is treated as unsolicited and only logged.
         if(monitorThread.getCurrentDevice().ethernetAddress.equals(replyEthAddr)) 
         {
            deviceInfo = monitorThread.getCurrentDevice();
            // Marking the reply cancels the timeout timer and wakes the monitor thread, so the
            // thread does not later mark this device missing.
            monitorThread.setReplyReceived(true);
         }
         
         if(deviceInfo != null)
         {
            // Status is changed under the device's own lock, the same lock the monitor thread and
            // stopMonitoring take when they change status.
            synchronized(deviceInfo)
            {
               if(deviceInfo.ipAddress.isNullAddr())
                  deviceInfo.status = DeviceStatus.UNCONFIGURED_STATE;
               else
                  deviceInfo.status = DeviceStatus.CONFIGURED_NET_OK_STATE;
            }
            try
            {
               deviceList.deviceModified(deviceInfo);
            }
            catch(MicroplexException me)
            {
               me.printStackTrace();
            }
         }
         else
         { 
            Exception e = new Exception("Error - ping reply received without sending a request");
            e.printStackTrace();
         }
            
         return;
      }
      //not in monitor mode, in ID or IDLE mode, thus we will parse the packet 
      else
      {
         EthernetAddress replyEthAddr = new EthernetAddress(dgData, 6);
      /*
      ================Identify Functionality=================
      if the device being assigned answered
         take over its addresses, mark it assigned and notify the listener
      ===================Discovery Functionality=============
      else
         build a new device from the header and the MCP replies
         and add it to the device list
      ============================================================
      */
         if(assignmentListener != null && deviceToAssign.ethernetAddress.equals(replyEthAddr))
            deviceInfo = deviceToAssign; 
         else    
            deviceInfo = new DeviceInfo();
            
         deviceInfo.ethernetAddress = replyEthAddr;
         // The 4 bytes at offset 18 hold the gateway the request was sent with, so the reply is
         // tied back to the known subnet it came from; replies from unknown subnets are dropped.
         deviceInfo.subnetInfo = subnetList.searchList(new IPAddress(dgData, 18));
         
         if(deviceInfo.subnetInfo == null)
            return;
            
         // Layout after the MAC: host IP at 12, port at 22, device IP at 24, mask at 28, gateway
         // at 32, giving the 36-byte HEADER_LEN before MCP data.
         deviceInfo.mcpPort = TypeConversionUtils.bytesToInt(dgData, 22, 2);
         deviceInfo.ipAddress = new IPAddress(dgData, 24);
         if(deviceInfo.ipAddress.toString().compareTo("255.255.255.255") == 0)
         {
            //255.255.255.255 is not a usable address, use a null address instead
            try
            {
               deviceInfo.ipAddress = new IPAddress("0.0.0.0");
            }
            catch(MicroplexException m)
            {
            }
         }
         deviceInfo.subnetMask = new IPAddress(dgData, 28);
         deviceInfo.defaultGateway = new IPAddress(dgData, 32);
         
         //if identify request
         if(assignmentListener != null && deviceInfo == deviceToAssign)
         {
            deviceToAssign.status = DeviceStatus.CONFIGURED_NET_UNKNOWN_STATE;
            try
            {
               deviceList.addDevice(deviceToAssign);
               assignmentListener.addressAssigned();
            }
            catch(MicroplexException e)
            {
               e.printStackTrace();
            }
         }      
         //else we are in autodiscover or manual discover
         else
         {
            try
            {
               // MCP data starts right after the 36-byte header; its length comes from
               // packet.getLength(), not from the buffer size, so leftover bytes from earlier
               // packets are ignored.
               MCPDataInterpreter.MCPDataPacket [] mcpDataPackets = MCPDataInterpreter.parseDataReply(dgData, 
                                              HEADER_LEN, packet.getLength() - HEADER_LEN);
               //if there is no mcp data in the packet, throw it away!
               if(mcpDataPackets == null)
               {
                  new Exception("Error - an MDMP packet was received with no mcp data").printStackTrace();
                  return;
               }

               //the mcpDataPackets array should hold two packets: ping reply and unit info reply
               if((mcpDataPackets.length != 2) && (state == DISCOVERY_STATE || state == ASSIGNONLY_STATE))
               {
                  new Exception("Error - an improper MDMP packet was received in discovery mode").printStackTrace();
                  return;
               }

               for(int i=0; i< mcpDataPackets.length; i++)
               {
                  switch(mcpDataPackets[i].opType)
                  {
                     case MCPDataInterpreter.OP_PING: // ping reply
                        // Indexes 0 and 1 are used instead of i, which relies on the ping reply
                        // coming first and the unit-info reply second, as the count check above
                        // expects.
                        MCPDataInterpreter.MCPOpVersion [] versions = MCPDataInterpreter.parsePingReply(mcpDataPackets[0]);
                        for(int j=0; j< versions.length; j++)
                        {
                           switch(versions[j].opType)
                           {
                              // Only the version entry with op type 3 is kept on the device.
                              case MCPDataInterpreter.OP_NPSH:
                                 deviceInfo.opVersion = versions[j];
                                 break;
                           }                     
                        }
                        break;
                     case MCPDataInterpreter.OP_UNITINFO: // unit info reply
                        MCPDataInterpreter.MCPUnitInfo unitInfo = MCPDataInterpreter.parseUnitInfoReply(mcpDataPackets[1]);  
                        //if the vendor name of the unit does not match the vendor name property, return.
                        if(unitInfo.vendorName == null)
                           return;
                           
                        // The vendorName system property acts as a filter: "any" accepts every
                        // vendor; otherwise the names must match ignoring case. If the property is
                        // not set, this line throws NullPointerException.
                        if( !System.getProperty("vendorName").equalsIgnoreCase("any") &&
                            !unitInfo.vendorName.equalsIgnoreCase(System.getProperty("vendorName")))
                            return;
                              
                        if(unitInfo.productName == null)
                           return;
                           
                        deviceInfo.modelInfo = this.modelList.searchList(unitInfo.productName);
                        // A product name missing from the model list creates a model from the
                        // unit's own reply and adds it, so later units of the same product reuse
                        // it.
                        if(deviceInfo.modelInfo == null)
                        {  
                           ModelInfo mInfo = new ModelInfo(unitInfo.productName, unitInfo.deviceType);
                           if (mInfo.isPrintServer())
                           {
                              mInfo.printServerProperties.numPrnPorts = unitInfo.numPrnPorts;
                              mInfo.printServerProperties.numComPorts = unitInfo.numComPorts;
                              mInfo.printServerProperties.numDests = unitInfo.numDests;
                              mInfo.printServerProperties.maxPServerEntries = unitInfo.maxNovellPServers;
                              mInfo.printServerProperties.maxRPrinterEntries = unitInfo.maxNovellRPrinters;
                           }
                           else
                           {
                              mInfo.frameServerProperties.numCameraInputPorts = unitInfo.numCameraInputPorts;
                           }
                           
                           deviceInfo.modelInfo = mInfo;
                           modelList.addModel(mInfo);
                        }
                        deviceInfo.firmwareVersion = unitInfo.productFirmwareVersion;
                        deviceInfo.serialNumber = unitInfo.productSerialNumber;
                        deviceInfo.productWebPage = unitInfo.productWebPage;
                        deviceInfo.serverName = unitInfo.serverName;
                        deviceInfo.location = unitInfo.productLocation;
                        deviceInfo.smbWorkgroupName = unitInfo.smbWorkgroupName;
                        deviceInfo.protocolSupport = unitInfo.protocolSupport;
                        deviceInfo.configurationHtmlPage = unitInfo.configurationHtmlPage;
                        deviceInfo.statusHtmlPage = unitInfo.statusHtmlPage;
                        break;
                     default:
                        new MicroplexException("The MCP OP used in the MDMP" +
                                               " packet is not supported: " +
                                               Integer.toString(mcpDataPackets[i].opType)).printStackTrace();
                  }
               }
               // The status is set only after all MCP data is parsed; a unit with no IP is listed
               // as unconfigured, otherwise as configured with its network state unknown.
               if(deviceInfo.ipAddress.isNullAddr())
                  deviceInfo.status = DeviceStatus.UNCONFIGURED_STATE;
               else
                  deviceInfo.status = DeviceStatus.CONFIGURED_NET_UNKNOWN_STATE;
               
               deviceList.addDevice(deviceInfo);
            }
            catch(MicroplexException me)
            {
               me.printStackTrace();
            }
         }  
      }
   }
   
   public void startDiscovery(SubnetInfo [] subnets) throws MicroplexException
   {
      // Discovery may start from idle, or while an assign-only operation is running, in which case
      // its socket is reused.
      if(state != IDLE_STATE && state != ASSIGNONLY_STATE)
         throw new MicroplexException(DISCOVERY_FAIL, ALREADY_RUNNING);
      if(state != ASSIGNONLY_STATE)
      {
         try
         {
            udpSocket = new UDPSocket(this, MTU);
         }
         catch(SocketException e)
         {
            throw new MicroplexException(DISCOVERY_FAIL, CREATE_SOCKET_FAIL + e.getMessage());
         }
      }
         
      // The state is set before the sends so that a failure can call stopDiscovery, which requires
      // DISCOVERY_STATE.
      state = DISCOVERY_STATE;
      
      //construct MDMP Packet    
      byte [] pingRequest = MCPDataInterpreter.createPingRequest(false);
      // Each byte selects one unit-info field to request; this list must cover the fields read
      // from the unit-info reply in addPacket.
      byte [] unitInfoRequest = MCPDataInterpreter.createUnitInfoRequest(new byte [] {MCPDataInterpreter.UNITINFO_PRODUCTNAME,
                                                                                     MCPDataInterpreter.UNITINFO_PRODUCTTYPE,
                                                                                     MCPDataInterpreter.UNITINFO_PRODUCTFIRMWAREVER,
                                                                                     MCPDataInterpreter.UNITINFO_PRODUCTSERIALNUMBER,
                                                                                     MCPDataInterpreter.UNITINFO_PRODUCTLOCATION,
                                                                                     MCPDataInterpreter.UNITINFO_VENDORNAME,
                                                                                     MCPDataInterpreter.UNITINFO_PORT,
                                                                                     MCPDataInterpreter.UNITINFO_SMBWORKGROUP,
                                                                                     MCPDataInterpreter.UNITINFO_SERVERNAME,
                                                                                     MCPDataInterpreter.UNITINFO_PROTOCOLSUPPORT,
                                                                                     MCPDataInterpreter.UNITINFO_CONFIGPAGE,
                                                                                     MCPDataInterpreter.UNITINFO_STATUSPAGE}, 
                                                                         true);
      
      for(int i=0; i< subnets.length; i++)
      {
         ByteArrayOutputStream bo = new ByteArrayOutputStream();
         
         /* Collect the magic number and the flags into a byte array */
         bo.write(TypeConversionUtils.intToBytes(MAGIC_NUMBER_AND_VERSION, 4), 0, 4);
         // Two zero bytes make a 2-byte flag field with the ping flag clear, so replies are parsed
         // as discovery rather than monitor replies.
         bo.write(0);
         bo.write(0);
         
         /* next the broadcast MAC address */
         /* IP address comes from HOST computer's IP address*/
         bo.write(EthernetAddress.getBroadcastAddr(), 0, 6);
         try
         {
            // The request carries the host's own IPv4 address; with multiple interfaces this is
            // whichever address getLocalHost resolves to.
            bo.write(InetAddress.getLocalHost().getAddress(), 0, 4);
         }
         catch(IOException e)
         {
            stopDiscovery();
            throw new MicroplexException(DISCOVERY_FAIL + e.getMessage());
         }
         
         /* Get MCP Port information up top */
         bo.write(TypeConversionUtils.intToBytes(udpSocket.getLocalPort(), 2), 0, 2);
         
         /* Collect the Source's Subnet Gateway address */
         bo.write(subnets[i].defaultGateway.getBytes(), 0, 4);
         
         /* 2 blank bytes */
         bo.write(0);
         bo.write(0);          

         /*blank IP address, the subnet mask and a blank gateway*/
         bo.write( new byte [] {0, 0, 0, 0}, 0, 4);
         bo.write(subnets[i].mask.getBytes(), 0, 4);
         bo.write( new byte [] {0, 0, 0, 0}, 0, 4);
         
         bo.write(pingRequest, 0, pingRequest.length);
         bo.write(unitInfoRequest, 0, unitInfoRequest.length);

         byte [] sendPacket = bo.toByteArray();
         try
         {
            // Each subnet gets one directed broadcast sent to the discard port (9), so hosts that
            // are not MDMP units ignore it.
            UDPSocket.send(sendPacket, sendPacket.length, subnets[i].netid.getDirectedBroadcastAddress(subnets[i].mask), MDMPSocket.DISCARD_PORT);
         }
         catch(IOException e)
         {
            stopDiscovery();
            throw new MicroplexException(DISCOVERY_FAIL + e.getMessage());
         }
      }
   }
   
   public void stopDiscovery() throws MicroplexException
   {
      if(state != DISCOVERY_STATE)
         throw new MicroplexException(DISCOVERYSTOP_FAIL, NOT_RUNNING);
      
      // The socket is closed and dropped so the next start creates a new one.
      if (udpSocket != null)
         udpSocket.stop();
      udpSocket = null;
      state = IDLE_STATE;
   }
   
   public boolean isDiscovering()
   {
      return (state == DISCOVERY_STATE);
   }
   
   /**************************************************************************
   **
   ** startMonitoring() starts monitoring the specified devices
   **
   **************************************************************************/   
   public void startMonitoring(DeviceInfo [] toMonitor, long pollTime) throws MicroplexException
   {  
      // An empty device list is a no-op and leaves the state unchanged.
      if(toMonitor.length == 0)
         return;
         
      if(state != IDLE_STATE)
         throw new MicroplexException(MONITOR_FAIL, ALREADY_RUNNING);
   
      try
      {
         udpSocket = new UDPSocket(this, MTU);
      }
      catch(SocketException e)
      {
         throw new MicroplexException(MONITOR_FAIL, CREATE_SOCKET_FAIL + e.getMessage());
      }
        
      state = MONITOR_STATE;
      devicesToMonitor = toMonitor;

      // The thread starts itself in its constructor, so pings begin as soon as this returns; the
      // state and device list are set first because replies can arrive right away.
      monitorThread = new MDMPStatusThread(devicesToMonitor, pollTime, deviceList, udpSocket.getLocalPort());
   }
   
   /**************************************************************************
   **
   ** stopMonitoring() stops the monitor thread, closes the socket and
   ** resets the state of the monitored devices
   **
   **************************************************************************/   
   public synchronized void stopMonitoring() throws MicroplexException
   {
      if(state != MONITOR_STATE)
         throw new MicroplexException(MONITORSTOP_FAIL, NOT_RUNNING);

      if (udpSocket != null)
         udpSocket.stop();
      udpSocket = null;
      
      // shutDown only sets a flag. A thread waiting for a reply exits after its
      // timer fires, up to REPLY_WAIT_TIME later.
      monitorThread.shutDown();
      monitorThread = null;
      
      // Monitored devices go back to idle or found so no device stays marked monitoring or missing
      // after monitoring ends.
      for(int i=0; i< devicesToMonitor.length; i++)
      {
         synchronized(devicesToMonitor[i])
         {
            if(devicesToMonitor[i].ipAddress.isNullAddr())
               devicesToMonitor[i].status = DeviceStatus.UNCONFIGURED_STATE;
            else
               devicesToMonitor[i].status = DeviceStatus.CONFIGURED_NET_UNKNOWN_STATE;
         }
         
         try
         {
            deviceList.deviceModified(devicesToMonitor[i]);
         }
         catch(MicroplexException me)
         {
            me.printStackTrace();
         }
      }
      devicesToMonitor = null;

      state = IDLE_STATE;
   }
   
   public boolean isMonitoring()
   {
      return (state == MONITOR_STATE);
   }
   
   /**************************************************************************
   **
   ** assignAddress() tells the parser what device is going to have its IP
   ** assigned so the parser knows when a response back arrives.
   **
   **************************************************************************/    
   public void assignAddress(DeviceInfo devToAssign, 
                             MDMPAddressAssignmentListener listener) throws MicroplexException
   {
      // Assignment may run alone from idle or alongside a running discovery, which then shares the
      // discovery socket.
      if(state != IDLE_STATE && state != DISCOVERY_STATE) 
         throw new MicroplexException(ASSIGN_FAIL, ALREADY_RUNNING);
        
      deviceToAssign = devToAssign;
      assignmentListener = listener;
      // A null socket means no discovery is running, so this assignment owns a new socket and
      // enters assign-only state.
      if (udpSocket == null) // Must be set to MDMPSocket.IDLE_STATE
      {      
         try
         {
            udpSocket = new UDPSocket(this, MTU);
         }
         catch(SocketException e)
         {
            throw new MicroplexException(ASSIGN_FAIL, CREATE_SOCKET_FAIL + e.getMessage());
         }
         state = ASSIGNONLY_STATE;

      }  // Otherwise, keep the state as it is -- discovery occuring.
      
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
       
      /* Collect the magic number and the flags into a byte array */
      bo.write(TypeConversionUtils.intToBytes(MAGIC_NUMBER_AND_VERSION, 4), 0, 4);
      bo.write(0);
      bo.write(0);
      
      /* next the MAC address of the device to assign */
      /* IP address comes from HOST computer's IP address*/
      bo.write(devToAssign.ethernetAddress.getBytes(), 0, 6);
      try
      {
         bo.write(InetAddress.getLocalHost().getAddress(), 0, 4);
      }
      catch(IOException e)
      {
         // The socket is torn down only if this call created it; a shared discovery socket is left
         // running.
         if(state == ASSIGNONLY_STATE)
            stopAssignment();
         throw new MicroplexException(ASSIGN_FAIL + e.getMessage());
      }
      
      bo.write(TypeConversionUtils.intToBytes(udpSocket.getLocalPort(), 2), 0, 2);
      
      /* Collect the Source's Subnet Gateway address */
      bo.write(devToAssign.subnetInfo.defaultGateway.getBytes(), 0, 4);
      
      /* 2 blank bytes */
      bo.write(0);
      bo.write(0);          

      /*the IP address, subnet mask and gateway to assign*/
      bo.write(devToAssign.ipAddress.getBytes(), 0, 4);
      bo.write(devToAssign.subnetMask.getBytes(), 0, 4);
      bo.write(devToAssign.defaultGateway.getBytes(), 0, 4);
      

      byte [] sendPacket = bo.toByteArray();
      try
      {
         // The request is broadcast on the target's subnet, since the unit may not yet answer on
         // the address being assigned.
         UDPSocket.send(sendPacket, sendPacket.length, devToAssign.subnetInfo.netid.getDirectedBroadcastAddress(devToAssign.subnetInfo.mask), MDMPSocket.DISCARD_PORT);
      }
      catch(IOException e)
      {
         if(state == ASSIGNONLY_STATE)
            stopAssignment();
         throw new MicroplexException(ASSIGN_FAIL + e.getMessage());
      }
   }
   
   public void stopAssignment() throws MicroplexException
   {
      if(state != DISCOVERY_STATE && state != ASSIGNONLY_STATE)
         throw new MicroplexException(ASSIGNSTOP_FAIL, NOT_RUNNING);
      
      assignmentListener = null;
      deviceToAssign = null;
   
      // During discovery only the pending assignment is cleared; the socket and state remain in
      // use by discovery.
      if(state != DISCOVERY_STATE)
      {
         // The socket is closed and dropped, as in stopDiscovery and stopMonitoring.
         if (udpSocket != null)
            udpSocket.stop();
         udpSocket = null;
         state = IDLE_STATE;
      }   
   }
   
   public interface MDMPAddressAssignmentListener
   {
      public void addressAssigned();
   }
      
   /////////////////////////////////////////////////////////////////////////////
   //
   //                MDMPStatusThread
   //
   //////////////////////////////////////////////////////////////////////////// 
   public static class MDMPStatusThread extends Thread implements Timer.TimerEventListener
   {
      //the time to wait before determining if a ping response has not been received.
      private static final int REPLY_WAIT_TIME = 2000;
      private DeviceInfo [] devicesToMonitor = null;
      /**
       * Stays -1 until the first ping is sent; getCurrentDevice called before then would throw
       * ArrayIndexOutOfBoundsException.
       */
      private int currentDeviceIndex = -1;
      
      private boolean replyReceived = false;
      /**
       * Set by a reply or the reply timer, and waited on under this thread's lock, so a wake-up
       * that comes before the wait is not lost.
       */
      private boolean woken = false;
      private long pollTime = 0;
      private Timer replyTimer = null;
      private int udpSocketNumber = 0;
      private boolean stopped = false;
      private DeviceInfoList deviceList = null;
   
   
      public MDMPStatusThread(DeviceInfo [] devicesToMonitor, long pollTime, DeviceInfoList deviceList, int udpSocketNumber)
      {  
         // One instance handles one monitoring session; it sends a ping to each device in turn and
         // waits for a reply or a timeout.
         super("MDMP Monitor Thread");
         this.devicesToMonitor = devicesToMonitor;
         currentDeviceIndex = -1;
         this.pollTime = pollTime;
         replyTimer = null;
         this.deviceList = deviceList;
         this.udpSocketNumber = udpSocketNumber;

         start();
      }
      
      /**
       * Passing true cancels the pending timeout and wakes the waiting loop; passing false
       * only resets the flag for the next device.
       */
      public void setReplyReceived(boolean received)
      {
         replyReceived = received;
         if(replyReceived == true)
         {
            if (replyTimer != null)
               replyTimer.cancel();
   
            // stop waiting for a response
            wakeUp();
         }
      }

      private synchronized void wakeUp()
      {
         woken = true;
         notifyAll();
      }

      public DeviceInfo getCurrentDevice()
      {
         return devicesToMonitor[currentDeviceIndex];
      }
      
      public void shutDown()
      {
         stopped = true;
      }
   
      ////////////////////////////////////////////////////////////////////////
      //
      //                   Timer Routines
      //
      //////////////////////////////////////////////////////////////////////// 
   
      public void timeup()
      {
         // Fired after REPLY_WAIT_TIME (2000 ms) without a reply, this wakes the loop so it can
         // mark the device missing.
         wakeUp();
      }
      
      /**
       * The method holds the thread's monitor for its whole run, so wait(pollTime) releases it
       * between polling rounds.
       */
      public synchronized void run()
      {
         ByteArrayOutputStream bo = new ByteArrayOutputStream();
         // Collect the magic number and the flags into a byte array
         bo.write(TypeConversionUtils.intToBytes(MAGIC_NUMBER_AND_VERSION, 4), 0, 4);
         // The ping flag is set so addPacket handles replies through the monitor branch.
         bo.write(TypeConversionUtils.intToBytes(MDMPSocket.PING_FLAG, 2), 0, 2);
         // leave the MAC address blank, it is filled in per device
         bo.write(0);
         bo.write(0);
         bo.write(0);
         bo.write(0);
         bo.write(0);
         bo.write(0);
         
         try
         {
            bo.write(InetAddress.getLocalHost().getAddress(), 0, 4);
         }
         catch(IOException e)
         {
            e.printStackTrace();
            return;
         }

         bo.write(TypeConversionUtils.intToBytes(udpSocketNumber, 2), 0, 2);
         
         // put the host's subnet gateway blank, it is filled in per device
         bo.write(0);
         bo.write(0);
         bo.write(0);
         bo.write(0);          
   
         // 2 blank bytes
         bo.write(0);
         bo.write(0);
   
         /*Set up blank address fields, the subnet mask is filled in per device*/
         bo.write(0);
         bo.write(0);
         bo.write(0);
         bo.write(0);          
         
         bo.write(0);
         bo.write(0);
         bo.write(0);
         bo.write(0);          
         
         bo.write(0);
         bo.write(0);
         bo.write(0);
         bo.write(0);          
   
         byte [] pingRequest = MCPDataInterpreter.createPingRequest(true);
         bo.write(pingRequest, 0, pingRequest.length);
         
         /////////////////////////////////////////////////////////////////////////////
         //
         //                MAIN BODY OF MONITOR THREAD
         //
         //////////////////////////////////////////////////////////////////////////// 

         IOException exc = null;
         byte [] monitorPacket = null;
         byte [] sendPacket = null;
         
         // One template is built once; the MAC at 6, gateway at 18 and mask at 28 are overwritten
         // in place for each device, since monitorPacket refers to the same array.
         sendPacket = bo.toByteArray();
         while(stopped == false)
         {
            for(int j=0; j< devicesToMonitor.length; j++)
            {
               if(stopped == true)
                  break;
                  
               currentDeviceIndex = j;
               monitorPacket = sendPacket;
               System.arraycopy(devicesToMonitor[currentDeviceIndex].ethernetAddress.getBytes(), 0, monitorPacket, 6, 6);
               System.arraycopy(devicesToMonitor[currentDeviceIndex].subnetInfo.defaultGateway.getBytes(), 0, monitorPacket, 18, 4);
               System.arraycopy(devicesToMonitor[currentDeviceIndex].subnetInfo.mask.getBytes(), 0, monitorPacket, 28, 4);
   
               woken = false;
               //send packet here
               try
               {
                  // Pings are sent unicast to each device's known IP, still on the discard port.
                  UDPSocket.send(monitorPacket, monitorPacket.length, devicesToMonitor[currentDeviceIndex].ipAddress.getInetAddress(), MDMPSocket.DISCARD_PORT);
               }
               catch(IOException ex)
               {
                  ex.printStackTrace();
               }
                  
               //start timer that will trigger if no response is heard of from
               //the current device being pinged
               replyTimer = new Timer(this, REPLY_WAIT_TIME);
               replyTimer.start();
               // The thread waits here until either the reply timer or setReplyReceived wakes
               // it; wait releases this thread's lock, which both of them take.
               while(woken == false)
               {
                  try
                  {
                     wait();
                  }
                  catch(InterruptedException ignored)
                  {
                  }
               }
               
               //woken by the timer or by a reply
               if(stopped == true)
                  break;
                  
               //if a response wasnt received from the device, mark it missing (idle without an IP).
               //otherwise addPacket has already set it to the monitoring state
               if(replyReceived == false)
               {
                  synchronized(devicesToMonitor[currentDeviceIndex])
                  {
                     // A device that did not answer is reported with a network error only if it has
                     // an IP address; a device without one is reported as unconfigured.
                     if(devicesToMonitor[currentDeviceIndex].ipAddress.isNullAddr())
                        devicesToMonitor[currentDeviceIndex].status = DeviceStatus.UNCONFIGURED_STATE;
                     else
                        devicesToMonitor[currentDeviceIndex].status = DeviceStatus.CONFIGURED_NET_ERROR_STATE;
                  }
                  
                  try
                  {
                     deviceList.deviceModified(devicesToMonitor[currentDeviceIndex]);
                  }
                  catch(MicroplexException me)
                  {
                     me.printStackTrace();
                  }
               }
               //set the reply received flags to false before making another trip around the loop
               setReplyReceived(false);
               replyTimer = null;      
            }
   
            // decide whether or not to return to begin or wait a little
            if(stopped == true)
               break;
   
            try 
            { 
               // sleep for the time requested
               wait(pollTime); 
            } 
            catch(InterruptedException ignored) 
            {
            } 
         }
      }      
   }
}
