package belrivia.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import belrivia.error.MicroplexException;
import belrivia.util.DataScrambler;
import belrivia.util.TypeConversionUtils;

/**
 * <p>
 * MCP Data Interpreter classes can be used to compose and parse datagrams
 * according to the MCP standard.
 * </p>
 * <p>
 * An MCP Data packet consists of one or more datagrams, each with the
 * following format:
 * <ul>
 * <li>byte <code>OP</code> - see the OP codes below for details.</li>
 * <li>byte <code>flags</code> - set <code>end of data</code> on the last
 * datagram in order to signal the end of data.</li>
 * <li>short <code>len</code></li>
 * <li>byte <code>data</code><code>[<i>len</i>]</code> - scrambled bytes of
 * data as defined by the <code>OP</code> .</li>
 * </ul>
 * Any scrambled data is unscrambled immediately upon packet parsing.
 * </p>
 * 
 */
public class MCPDataInterpreter {

  /** The header length */
  private static final int HEADER_LEN = 4;
  /** The ping entry length */
  private static final int PING_ENTRY_LEN = 2;
  /** The unitinfo entry length */
  private static final int UNITINFO_ENTRY_LEN = 3;
  

  /** The invalid op code */
  public static final byte OP_INVALID = 0;
  /** The ping op code */
  public static final byte OP_PING = 1;
  /** The auto discover unit info op code */
  public static final byte OP_UNITINFO = 2;
  /** The NetSerialPorts Host op code */
  public static final byte OP_NPSH = 3;
  /** The SNMP Service op code */
  public static final byte OP_SNMP = 4;
  /** The HTML Static op code */
  public static final byte OP_HTML = 5;
  /** The authentication operation code */
  public static final byte OP_AUTHENTICATION = 6;
  
  /** Out Of Band Number of Com Ports Info (UINT) */
  public static final byte UNITINFO_NUMCOMPORTS = 1;  // INT
  /** Out Of Band Number of Printer Ports Info (UINT) */
  public static final byte UNITINFO_NUMPRNPORTS = 2; // INT
  /** Out Of Band Maximum TCP Novell Print Servers Info (UINT) */
  public static final byte UNITINFO_MAXNOVELLPSERVERS = 3; // INT
  /** Out Of Band Maximum TCP Novell RP Printers Info (UINT) */
  public static final byte UNITINFO_MAXNOVELLRPRINTERS = 4; // INT
  /** Out Of Band Number of Destinations Info (UINT) */
  public static final byte UNITINFO_NUMDESTS = 5; // INT
  /** Out Of Band Product Name Info ([WSTRING]) */
  public static final byte UNITINFO_PRODUCTNAME = 6; // STRING
  /** Out Of Band Product Type Info (BYTE) */
  public static final byte UNITINFO_PRODUCTTYPE = 7; // BYTE
  /** Out Of Band Product Web Info ([WSTRING]) */
  public static final byte UNITINFO_PRODUCTWEBPAGE = 8; // STRING
  /** Out Of Band Firmware Version Info ([WSTRING]) */
  public static final byte UNITINFO_PRODUCTFIRMWAREVER = 9; // STRING
  /** Out Of Band Unit Serial Number Info ([WSTRING]) */
  public static final byte UNITINFO_PRODUCTSERIALNUMBER = 10; // STRING
  /** Out Of Band Unit Location Info */
  public static final byte UNITINFO_PRODUCTLOCATION = 11; // STRING
  /** Out Of Band Vendor Name Info ([WSTRING]) */
  public static final byte UNITINFO_VENDORNAME = 12; // STRING
  /**
   * Out Of Band Port Info (sub packet)
   * (Sub Option "sub option type" [1 byte], "sub option size" [ushort2], and "option data")
   * - [sub option type: 0=prnPorts, 1=comPorts, 2=cameraInputPorts] 
   */
  public static final byte UNITINFO_PORT = 13; // SUB OPTION
  /** Out Of Band Destination Info (sub packet) */
  public static final byte UNITINFO_DEST = 14; // SUB OPTION
  /** Out Of Band SMB Workgroup Name Info ([WSTRING]) */
  public static final byte UNITINFO_SMBWORKGROUP = 15; // STRING
  /** Out Of Band SMB Server Name Info ([WSTRING]) */
  public static final byte UNITINFO_SERVERNAME = 16; // STRING
  /** Out Of Band Protocol Support Info (bit mask) */
  public static final byte UNITINFO_PROTOCOLSUPPORT = 17; // INT - bit mask
  /** Out Of Band Web Configuration Page Info */
  public static final byte UNITINFO_CONFIGPAGE = 18; // STRING
  /** Out Of Band Web Status Page Info */
  public static final byte UNITINFO_STATUSPAGE = 19; // STRING
  
  
  /** The num unitinfo settings. */
  public static final int NUM_UNITINFO_SETTINGS = 19;
  
  /**
   * Out Of Band Port Info (sub packet) - [sub option type: 0=printer]
   */
  private static final int PRN_PORT_TYPE = 0;
  /**
   * Out Of Band Port Info (sub packet) - [sub option type: 1=com]
   */
  private static final int COM_PORT_TYPE = 1;
  /**
   * Out Of Band Port Info (sub packet) - [sub option type: 2=camera inputs]
   */
  private static final int CAMERAINPUT_PORT_TYPE = 2;
  /**
   * Out Of Band Port Info (sub packet) - unknown type
   */
  private static final int UNKNOWN_PORT_TYPE = 255;

  /** The end of packet marker. */
  private static final byte EOP = 0;
  
  /** The response flag. */
  private static final byte RESPONSE_FLAG = (byte) 0;
  /** The request flag. */
  private static final byte REQUEST_FLAG = (byte) 1;
  /** The end of data flag. */
  private static final byte EOD_FLAG = (byte) 2;
  /**
   * If this bit is set, the data must be scrambled and unscrambled
   * (call DataScrambler.scrambleData() and
   * DataScrambler.unscrambleData() before sending and after receiving
   * data)
   */
  private static final byte SCRAMBLE_FLAG = (byte) 8;

  /** If this bit is set, the packet is a Request, otherwise it is a Response */
  private static final byte PACKETTYPE_FLAGMASK = (byte) 1;
  
  /** The request flag mask. */
  private static final byte REQUEST_FLAGMASK = (byte) 1;
  /** The response flag mask. */
  private static final byte RESPONSE_FLAGMASK = (byte) 0;
  /** The end of data flag mask. */
  private static final byte EOD_FLAGMASK = (byte) 2;
  
  /** The invalid user flag. */
  private static final byte INVALIDUSER_FLAG = (byte) 1;
  /** The invalid password flag. */
  private static final byte INVALIDPASSWORD_FLAG = (byte) 2;
  /** The privilege flag. */
  private static final byte PRIVILEGE_FLAG = (byte) 4;

  /** The root user type. */
  private static final byte ROOTUSER_TYPE = (byte) 0;
  /** The guest user type. */
  private static final byte GUESTUSER_TYPE = (byte) 1;

  /** The Constant INVALID_MCP_DATA. */
  private static final String INVALID_MCP_DATA = "Invalid MCP data was parsed. Data appears to be truncated.";
  /** The Constant INVALID_OP_CODE. */
  private static final String INVALID_OP_CODE = "OP code for MCP packet does not match the OP code requested.";
  /** The Constant INVALID_TYPE_FLAG. */
  private static final String INVALID_TYPE_FLAG = "An MCP packet was flagged as a request when a response was expected.";
  
  /** The Constant INVALID_PING_DATA. */
  private static final String INVALID_PING_DATA = "Invalid MCP Ping data was parsed. Data appears to be truncated.";

  /** The Constant INVALID_UNITINFO_DATA. */
  private static final String INVALID_UNITINFO_DATA = "Invalid MCP Unit Info data was parsed. Data appears to be truncated.";
  /** The Constant INVALID_UNITINFO_TYPE. */
  private static final String INVALID_UNITINFO_TYPE = "An Unknown MCP Unit Info type was parsed.";
  /** The Constant INVALID_UNITINFO_INFO_LEN. */
  private static final String INVALID_UNITINFO_INFO_LEN = "An invalid info length was used in an MCP Unit Info packet.";
  
  /** The Constant INVALID_AUTHENTICATION_DATA. */
  private static final String INVALID_AUTHENTICATION_DATA = "Invalid MCP Authentication data was parsed. Data appears to be truncated.";
  /** The Constant INVALID_AUTHENTICATION_USER. */
  private static final String INVALID_AUTHENTICATION_USER = "The user name you entered is invalid. Please try another.";
  /** The Constant INVALID_AUTHENTICATION_PASSWORD. */
  private static final String INVALID_AUTHENTICATION_PASSWORD = "The password you entered is invalid. Please try another.";

  
  
  
  // Ping Packet

  /**
   * Creates a Ping request datagram.
   * 
   * @param sendEOD set true to signal end of data.
   * 
   * @return the ping request.
   */
  public static byte[] createPingRequest(boolean sendEOD) {
    
    // The length is zero, so no payload follows. The scramble flag is still set, as in every
    // request built here.
    if (sendEOD)
      return new byte[] { OP_PING, REQUEST_FLAG | EOD_FLAG | SCRAMBLE_FLAG, (byte) 0, (byte) 0 };

    return new byte[] { OP_PING, REQUEST_FLAG | SCRAMBLE_FLAG, (byte) 0, (byte) 0 };
  }

  
  
  
  

  /**
   * Returns an array of MCPOpVersion's that the device supports.
   * 
   * @param reply The datagram from the device.
   * 
   * @return a valid MCPOpVersion, otherwise null.
   * 
   * @throws MicroplexException if invalid response data.
   */
  public static MCPOpVersion[] parsePingReply(final MCPDataPacket reply) throws MicroplexException {
    
    if (reply.opType != OP_PING) {
      throw new MicroplexException(INVALID_OP_CODE);
    }
    
    byte[] data = reply.data;
    if (data == null) {
      throw new MicroplexException(INVALID_PING_DATA);
    }

    MCPOpVersion[] opVersions = null;
    MCPOpVersion opVersion = null;
    int numOpVersions = 0;
    int i = 0;

    /* Parse the Ping return Op and Version Pairs */
    while (i < data.length) {
      // A terminator byte ends the list. If it is the first byte, the result is null, not an empty
      // array. The same null result comes from empty data.
      if (data[i] == EOP) { // at the end of data.
        
        return opVersions;
      } else if (data.length - i < PING_ENTRY_LEN) {
        // also, for invalid data
        throw new MicroplexException(INVALID_PING_DATA);
      }
      
      // The array grows by one for each op/version pair, so each entry costs a full copy of the
      // earlier ones.
      numOpVersions++;
      MCPOpVersion tmpPingOpVersionList[] = new MCPOpVersion[numOpVersions];
      if (numOpVersions != 1) {
        System.arraycopy(opVersions, 0, tmpPingOpVersionList, 0, numOpVersions - 1);
      }
      opVersion = new MCPOpVersion();
      opVersion.opType = data[i++];
      // Each entry is an op byte followed by a length byte read unsigned (0 to 255), then that
      // many version bytes.
      int stringLen = data[i++] & 0xFF;
      // The declared length must fit in the bytes that remain, or the data counts as truncated.
      if (stringLen > data.length - i) {
        throw new MicroplexException(INVALID_PING_DATA);
      }

      ByteArrayOutputStream versionStream = new ByteArrayOutputStream(stringLen);
      versionStream.write(data, i, stringLen);
      // The bytes are decoded with the platform default charset.
      opVersion.opVersion = versionStream.toString();      
      versionStream = null;
      i += stringLen;
      tmpPingOpVersionList[numOpVersions - 1] = opVersion;
      opVersion = null;
      opVersions = tmpPingOpVersionList;
      tmpPingOpVersionList = null;
    }

    // Reached when the data runs out without a terminator byte; the pairs read so far are
    // returned.
    return opVersions;
  }

  
  
  
  
  

  // Auto Discovery (UnitInfo) Packet

  
  /**
   * Creates a datagram to get the specified device information.
   * 
   * @param infoTypes - an array of UnitInfo constants, or null for all of them.
   * @param sendEOD the send eod
   * 
   * @return a valid datagram to send.
   */
  public static byte[] createUnitInfoRequest(byte[] infoTypes, boolean sendEOD) {
    
    if (infoTypes == null) {
      // Null asks for every type code from 1 to NUM_UNITINFO_SETTINGS, so this count must match
      // the highest type constant.
      infoTypes = new byte[NUM_UNITINFO_SETTINGS];
      for (int i = 0; i < infoTypes.length; i++)
        infoTypes[i] = (byte) (i + 1);
    }

    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(HEADER_LEN + infoTypes.length + 1);

    byteStream.write(OP_UNITINFO); // Write the OP Code.
    if (sendEOD)
      byteStream.write(REQUEST_FLAG | EOD_FLAG | SCRAMBLE_FLAG);
    else
      byteStream.write(REQUEST_FLAG | SCRAMBLE_FLAG);
    // The length counts the type bytes plus the terminator byte. For all 19 types it is 20, and
    // the datagram is 24 bytes long.
    byteStream.write(TypeConversionUtils.intToBytes(infoTypes.length + 1, 2), 0, 2); // Write the
                                                                                     // length of
                                                                                     // the data

    for (int i = 0; i < infoTypes.length; i++)
      byteStream.write(infoTypes[i]); // Write the data
    byteStream.write(EOP); // EOT

    byte[] request = byteStream.toByteArray(); // Writes all requests into a byte[].
    
    /* scramble any relevant data */
    DataScrambler.scrambleData(request, HEADER_LEN, request.length - HEADER_LEN);

    byteStream = null;
    
    return request;
  }

  
  /**
   * Gets a custom MCPUnitInfo class from a datagram.
   * 
   * @param reply The reply from the device.
   * 
   * @return a valid MCPUnitInfo object.
   * 
   * @throws MicroplexException if there is invalid reply data.
   */
  public static MCPUnitInfo parseUnitInfoReply(final MCPDataPacket reply) throws MicroplexException {
    
    if (reply.opType != OP_UNITINFO) {
      throw new MicroplexException(INVALID_OP_CODE);
    }

    byte[] data = reply.data;
    if (data != null) {
      int i = 0;
      MCPUnitInfo unitInfo = new MCPUnitInfo();

      /* Parse the info entries */
      while (i < data.length) {
        // A terminator byte stops parsing. Any bytes after it are ignored.
        if (data[i] == EOP) {
          // at the end of data.
          break;
        } else if (data.length - i < UNITINFO_ENTRY_LEN) {
          // also, for invalid data
          throw new MicroplexException(INVALID_UNITINFO_DATA);
        }

        byte infoType = data[i++]; // read info character
        int infoLen = TypeConversionUtils.bytesToInt(data, i, 2); // read config info length
        i += 2;
        // The length must fit in the bytes that remain. A negative value is also rejected in case
        // the conversion returns a signed result.
        if (infoLen < 0 || infoLen > data.length - i) {
          throw new MicroplexException(INVALID_UNITINFO_DATA);
        }
        // An empty entry is skipped, so its field keeps its default value and unknown types with
        // length 0 do not throw.
        if (infoLen == 0) {
          continue;
        }
        
        switch (infoType) {
          case UNITINFO_NUMCOMPORTS:
            unitInfo.numComPorts = readNumber(data, i, infoLen);
            break;
          case UNITINFO_NUMPRNPORTS:
            unitInfo.numPrnPorts = readNumber(data, i, infoLen);
            break;
          case UNITINFO_MAXNOVELLPSERVERS:
            unitInfo.maxNovellPServers = readNumber(data, i, infoLen);
            break;
          case UNITINFO_MAXNOVELLRPRINTERS:
            unitInfo.maxNovellRPrinters = readNumber(data, i, infoLen);
            break;
          case UNITINFO_NUMDESTS:
            unitInfo.numDests = readNumber(data, i, infoLen);
            break;
          case UNITINFO_PRODUCTNAME:
            unitInfo.productName = readString(data, i, infoLen);
            break;
          case UNITINFO_PRODUCTTYPE:
            // Only the first byte is read, whatever infoLen says; the loop still advances by the
            // full infoLen.
            unitInfo.deviceType = data[i];
            break;
          case UNITINFO_PRODUCTWEBPAGE:
            unitInfo.productWebPage = readString(data, i, infoLen);
            break;
          case UNITINFO_PRODUCTFIRMWAREVER:
            unitInfo.productFirmwareVersion = readString(data, i, infoLen);
            break;
          case UNITINFO_PRODUCTSERIALNUMBER:
            unitInfo.productSerialNumber = readString(data, i, infoLen);
            break;
          case UNITINFO_PRODUCTLOCATION:
            unitInfo.productLocation = readString(data, i, infoLen);
            break;
          case UNITINFO_VENDORNAME:
            unitInfo.vendorName = readString(data, i, infoLen);
            break;
          case UNITINFO_PORT:
            // Parse the port sub options (type, length, data); unknown types are skipped
            int k = 0;
            int portDataLen;
            // Each sub option needs a type byte and a 2-byte length. Trailing bytes shorter than
            // that are skipped without error.
            while (k < infoLen && infoLen - k >= 3) {
              byte portType = data[i + k]; // type of port == sub option type
              k++;
              portDataLen = TypeConversionUtils.bytesToInt(data, i + k, 2);
              k += 2;
              if (portDataLen < 0 || portDataLen > infoLen - k) {
                throw new MicroplexException(INVALID_UNITINFO_DATA);
              }
              switch (portType) {
                // A port sub option overwrites any count set by the plain port count entries, and
                // the reverse also holds, so the entry that comes later wins.
                case PRN_PORT_TYPE:
                  unitInfo.numPrnPorts = readNumber(data, i + k, portDataLen);
                  break;
                case COM_PORT_TYPE:
                  unitInfo.numComPorts = readNumber(data, i + k, portDataLen);
                  break;
                case CAMERAINPUT_PORT_TYPE:
                  unitInfo.numCameraInputPorts = readNumber(data, i + k, portDataLen);
                  break;
                default:
                  break;
              }
              k += portDataLen;
            }
            break;
          case UNITINFO_DEST:
            break; // Destinations are not parsed
          case UNITINFO_SMBWORKGROUP:
            unitInfo.smbWorkgroupName = readString(data, i, infoLen);
            break;
          case UNITINFO_SERVERNAME:
            unitInfo.serverName = readString(data, i, infoLen);
            break;
          case UNITINFO_PROTOCOLSUPPORT:
            unitInfo.protocolSupport = (int) readNumber(data, i, infoLen);
            break;
          case UNITINFO_CONFIGPAGE:
            unitInfo.configurationHtmlPage = readString(data, i, infoLen);
            break;
          case UNITINFO_STATUSPAGE:
            unitInfo.statusHtmlPage = readString(data, i, infoLen);
            break;
          // Any type code outside 1 to 19 rejects the whole reply, so new type codes need a case
          // added here.
          default:
            throw new MicroplexException(INVALID_UNITINFO_TYPE);
        }
        // This also skips the DEST entries and any unread bytes inside a PORT entry.
        i += infoLen; // increment the marker to the next object
      }

      return unitInfo;
    }

    // A null payload is an error here, while a payload that holds only the terminator gives an
    // MCPUnitInfo with all defaults.
    throw new MicroplexException(INVALID_UNITINFO_DATA);
  }
  


  // Authentication Packet

    
  /**
   * Creates the authentication request for a user.
   * 
   * @param userName The name of the user.
   * @param password The password.
   * @param sendEOD Set true to signal end of data.
   * 
   * @return a valid authentication request.
   */
  public static byte[] createAuthenticationRequest(String userName, String password, boolean sendEOD) {
    
    // The initial size counts characters, not encoded bytes, so it is only a hint to the stream.
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(HEADER_LEN
        + (userName == null ? 0 : userName.length())
        + (password == null ? 0 : password.length()) + 4);

    // Put the exchange parameter data into the byte array.
    byteStream.write(OP_AUTHENTICATION); // Authentication Packet OP code
    if (sendEOD)
      byteStream.write(REQUEST_FLAG | EOD_FLAG | SCRAMBLE_FLAG);
    else
      byteStream.write(REQUEST_FLAG | SCRAMBLE_FLAG);

    byte userNameBytes[] = null;
    if (userName == null)
      userNameBytes = new byte[0];
    else
      userNameBytes = userName.getBytes();
    
    byte passwordBytes[] = null;
    if (password == null)
      passwordBytes = new byte[0];
    else
      passwordBytes = password.getBytes();
    

    // The payload is a 2-byte user name length, the name, a 2-byte password length and the
    // password. For a 4-byte name and a 6-byte password this is 2 + 4 + 2 + 6 = 14.
    byteStream.write(TypeConversionUtils.intToBytes(userNameBytes.length + 2 + passwordBytes.length + 2, 2), 0, 2); // DataLength
    byteStream.write(TypeConversionUtils.intToBytes(userNameBytes.length, 2), 0, 2); // length
    byteStream.write(userNameBytes, 0, userNameBytes.length);
    byteStream.write(TypeConversionUtils.intToBytes(passwordBytes.length, 2), 0, 2); // length
    byteStream.write(passwordBytes, 0, passwordBytes.length);

    byte[] request = byteStream.toByteArray();
    
    // The length fields inside the payload are scrambled together with the name and password. Only
    // the header stays plain.
    DataScrambler.scrambleData(request, HEADER_LEN, request.length - HEADER_LEN);
    
    byteStream = null;
    userNameBytes = null;
    passwordBytes = null;
    
    return request;
  }

  /**
   * Parses the authentication reply.
   * 
   * @param reply The reply from the device.
   * 
   * @return true if root user.
   * 
   * @throws MicroplexException if the op code or data is invalid, or the
   *           user name or password was rejected.
   */
  public static boolean parseAuthenticationReply(final MCPDataPacket reply) throws MicroplexException {
    
    if (reply.opType == OP_AUTHENTICATION) {      
      byte[] data = reply.data;
      if (data == null || data.length == 0) {
        throw new MicroplexException(INVALID_AUTHENTICATION_DATA);
      }
      
      // The invalid user bit is checked before the password bit, so a reply with both bits set
      // reports the user name.
      if ((data[0] & INVALIDUSER_FLAG) == INVALIDUSER_FLAG) {
        throw new MicroplexException(INVALID_AUTHENTICATION_USER);
      } else if ((data[0] & INVALIDPASSWORD_FLAG) == INVALIDPASSWORD_FLAG) {
        throw new MicroplexException(INVALID_AUTHENTICATION_PASSWORD);
      }
      
      // A clear privilege bit means root and a set bit means guest, which is the reverse of what
      // the flag name suggests.
      if ((data[0] & PRIVILEGE_FLAG) == 0x00) {
        return true; // Root privileges given
      }
      
      return false; // Guest privileges given
    }
     
    throw new MicroplexException(INVALID_OP_CODE);
  }

  
  
  
  // Data Information Packet

  
  /**
   * Creates a datagram to get the specified data from the device.
   * The data is scrambled in place.
   * 
   * @param datagramOp The op code of the parameter data.
   * @param data The parameter data.
   * @param datagramOffset The datagramOffset in the data array.
   * @param datagramLen The length of the data.
   * @param sendEOD - set true to signal end of data.
   * 
   * @return a valid datagram to send in the request.
   */
  public static byte[] createDataRequest(byte datagramOp, byte[] data, int datagramOffset,
      int datagramLen, boolean sendEOD) {

    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(datagramLen + HEADER_LEN);

    byteStream.write(datagramOp); // OP code
    if (sendEOD)
      byteStream.write(REQUEST_FLAG | EOD_FLAG | SCRAMBLE_FLAG);
    else
      byteStream.write(REQUEST_FLAG | SCRAMBLE_FLAG);
    // The length is written as 2 bytes, so datagramLen must fit in that field.
    byteStream.write(TypeConversionUtils.intToBytes(datagramLen, 2), 0, 2); // length of the data
    
    // The caller's array is scrambled in place, so passing the same buffer twice scrambles it
    // twice.
    DataScrambler.scrambleData(data, datagramOffset, datagramLen);
    byteStream.write(data, datagramOffset, datagramLen);

    return byteStream.toByteArray();
  }

  
  /**
   * Creates an array of datagrams to get the specified data from the device.
   * These datagrams must be parsed for verification purposes and then the
   * respective data can be used.
   * 
   * @param datagramOp The op code of the parameter data.
   * @param data - an array that represents an array of data for the datagram.
   * @param dataOffset The offset into the larger dataset.
   * @param sendEOD the send eod
   * 
   * @return a valid dataRequest
   */
  public static byte[] createDataRequest(byte datagramOp, byte[][] data, int dataOffset,
      boolean sendEOD) {
    
    byte[] dataRequest = null;
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

    // Elements before dataOffset are skipped. Only the last element gets the end of data flag, and
    // only if sendEOD is true.
    for (int i = dataOffset; i < data.length; i++) {
      try {
        if (i == data.length - 1 && sendEOD) {
          byteStream.write(createDataRequest(datagramOp, data[i], 0, data[i].length, true));
        } else {
          byteStream.write(createDataRequest(datagramOp, data[i], 0, data[i].length, false));
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    dataRequest = byteStream.toByteArray();
    
    byteStream = null;
    
    return dataRequest;
  }

  
  /**
   * Creates a combined authentication byte array with datagrams to get the
   * specified data from the device. This will first authenticate and then send
   * the requested datagrams. These datagrams must be parsed for verification
   * purposes and then the respective data can be used.
   * 
   * @param username The Username to authenticate.
   * @param password The password associated with the Username.
   * @param datagramOp The op code of the parameter data.
   * @param data - an array that represents an array of data for the datagram.
   * @param dataOffset The offset into the 2D array.
   * @param sendEOD the send eod
   * 
   * @return a valid dataRequest.
   */
  public static byte[] createAuthenticatedDataRequest(final String username, final String password,
      final byte datagramOp, final byte[][] data, final int dataOffset, final boolean sendEOD) {

    // The authentication datagram never carries end of data, so the device keeps reading the data
    // datagrams that follow it in the same buffer.
    byte[] authenticationRequestData = createAuthenticationRequest(username, password, false);
    byte[] dataRequestData = createDataRequest(datagramOp, data, dataOffset, sendEOD);
    byte[] authenticatedRequest = new byte[authenticationRequestData.length
        + dataRequestData.length];

    System.arraycopy(authenticationRequestData, 0, authenticatedRequest, 0,
        authenticationRequestData.length);
    System.arraycopy(dataRequestData, 0, authenticatedRequest, authenticationRequestData.length,
        dataRequestData.length);

    authenticationRequestData = null;
    dataRequestData = null;

    return authenticatedRequest;
  }

  
  /**
   * Splits data into datagrams of at most the fragment size. The last
   * datagram carries the end of data flag.
   * 
   * @param opCode The operation code.
   * @param data the data to send.
   * @param dataLength The amount of data to split.
   * @param fragmentSize The fragment size or maximum size of each datagram.
   * 
   * @return a byte[][] of datagrams to send to the device.
   */
  public static byte[][] createFragmentedDataRequest(byte opCode, byte[] data, int dataLength,
      final int fragmentSize) {

    // The array starts with one slot, reserved for the end of data fragment; each full fragment
    // grows it by one and is stored in the slot before the last, so the final fragment always
    // lands in the last slot.
    byte[][] fragmentedDataRequest = new byte[1][];
    ByteArrayOutputStream byteStream = null;

    // Write all of the fragments to the byte[][].
    int i = 1, j = dataLength;
    // dataLength is the total number of bytes to send and j counts the bytes still unsent, so
    // dataLength - j is the read position. For example, with dataLength 10 and
    // fragmentSize 8 each full fragment carries 4 bytes: j goes 10, then 6, then 2, giving
    // fragments at offsets 0 and 4 of 4 bytes each and a last fragment at offset 8 of 2 bytes.
    while (j + HEADER_LEN > fragmentSize) {
      
      byteStream = new ByteArrayOutputStream(fragmentSize);
      
      byteStream.write(opCode); // OP code
      byteStream.write(REQUEST_FLAG | SCRAMBLE_FLAG);
      byteStream.write(TypeConversionUtils.intToBytes(fragmentSize - HEADER_LEN, 2), 0, 2);
      // The caller's array is scrambled in place before it is copied, so after this call it no
      // longer holds the plain data.
      DataScrambler.scrambleData(data, dataLength - j, fragmentSize - HEADER_LEN);
      byteStream.write(data, dataLength - j, fragmentSize - HEADER_LEN);

      i++;

      byte[][] toArray = new byte[i][];
      if (i != 1) {
        System.arraycopy(fragmentedDataRequest, 0, toArray, 0, i - 1);
      }
      
      // the last slot stays reserved for the final fragment
      toArray[i - 2] = byteStream.toByteArray();
      
      fragmentedDataRequest = toArray;
      byteStream = null;
      toArray = null;
      
      // Step past one full payload, which is the fragment size minus the 4-byte header.
      j -= (fragmentSize - HEADER_LEN);
    }
    
    // Write the last fragment with an end of data flag
    byteStream = new ByteArrayOutputStream(j + HEADER_LEN);
    byteStream.write(opCode);
    byteStream.write(REQUEST_FLAG | EOD_FLAG | SCRAMBLE_FLAG);
    byteStream.write(TypeConversionUtils.intToBytes(j, 2), 0, 2);
    // This again scrambles the caller's array in place, here only the tail segment.
    DataScrambler.scrambleData(data, dataLength - j, j);
    byteStream.write(data, dataLength - j, j);

    fragmentedDataRequest[i - 1] = byteStream.toByteArray();

    byteStream = null;

    return fragmentedDataRequest;
  }

  
  
  /**
   * Parses the data.
   * 
   * @param datagram Datagram for packet processing.
   * @param offset Location to start packet processing.
   * @param len Length of data to process.
   * @param expectedPacketType The expected packet type
   * 
   * @return a valid MCPData Array if data is valid, null if the data is incomplete.
   * 
   * @throws MicroplexException if data is invalid.
   */
  private static MCPDataPacket[] parseData(final byte[] datagram, final int offset,
      final int len, byte expectedPacketType) throws MicroplexException {
    
    int i = 0;
    
    // The result grows by one element for each datagram parsed, with the earlier entries copied
    // across.
    MCPDataPacket[] mcpDataArrayOut = new MCPDataPacket[0];
    int PendingBufferIndex = 0;
    MCPDataPacket tmpArray[] = null;
    
    
    while (i < len) {
      
      if (datagram != null && len - i >= HEADER_LEN) {

        /* create or append to an mcpDataArray to return */
        PendingBufferIndex++;
        tmpArray = new MCPDataPacket[PendingBufferIndex];
        if (PendingBufferIndex != 1) {
          System.arraycopy(mcpDataArrayOut, 0, tmpArray, 0, PendingBufferIndex - 1);
        }

        tmpArray[PendingBufferIndex - 1] = new MCPDataPacket();
        tmpArray[PendingBufferIndex - 1].opType = datagram[i++ + offset]; // OP Code
                                                                          // in header

        /* extract the packet type (Request or Response) */
        byte messageFlags = datagram[i++ + offset];
        // Only the request bit is compared, so a response is expected to have that bit clear (0)
        // and a request to have it set (1). All other flag bits are ignored by this check.
        if ((messageFlags & PACKETTYPE_FLAGMASK) != expectedPacketType) {
          throw new MicroplexException(INVALID_TYPE_FLAG);
        }
        
        int packetLen = TypeConversionUtils.bytesToInt(datagram, i + offset, 2); // Get the Packet Length
        i += 2;

        if (packetLen < 0) {
          throw new MicroplexException(INVALID_MCP_DATA);
        }

        // Null means more bytes must arrive before the reply is complete. This is not an error, so
        // callers can wait for more input and parse again.
        if (len - i < packetLen) {
          // Number of datagrams not enough for complete reply
          return null;
        }

        // A datagram without the end of data flag must be followed by at least one more byte. If
        // nothing follows it, the reply is still incomplete and null is returned.
        if ((messageFlags & EOD_FLAG) != EOD_FLAG && !(packetLen < len - i)) {
          // more datagrams are expected but none follow
          return null;
        }

        // The payload is copied out of the caller's buffer, so unscrambling below changes only the
        // copy.
        ByteArrayOutputStream replyDataStream = new ByteArrayOutputStream(packetLen);
        replyDataStream.write(datagram, i + offset, packetLen);

        tmpArray[PendingBufferIndex - 1].data = replyDataStream.toByteArray();
        
        replyDataStream = null;

        // Unscramble the data
        if ((messageFlags & SCRAMBLE_FLAG) == SCRAMBLE_FLAG) {        
          DataScrambler.unscrambleData(tmpArray[PendingBufferIndex - 1].data, 0, packetLen);
        }

        i += packetLen;

        /* move up to the next array */
        mcpDataArrayOut = tmpArray;
        tmpArray = null;
        
        /* stop at the end of data */
        if ((messageFlags & EOD_FLAG) == EOD_FLAG) {
          break;
        }

      } else {
        // This is reached when fewer than 4 header bytes remain before len, or when the datagram
        // is null. A len of 0 skips the loop and returns an empty array instead.
        throw new MicroplexException(INVALID_MCP_DATA);
      }
    }
    
    return mcpDataArrayOut;
  }

  
  /**
   * Parses a Data Request datagram.
   * 
   * @param datagram Datagram for packet processing.
   * @param offset Location to start packet processing.
   * @param len Length of data to process.
   * 
   * @return an Array of MCPDataPacket's (could be null.)
   * 
   * @throws MicroplexException if data is invalid.
   */
  public static MCPDataPacket[] parseDataRequest(byte[] datagram, int offset, int len)
      throws MicroplexException {
    
    /* parse the data */
    return parseData(datagram, offset, len, REQUEST_FLAGMASK);
  }

  
  /**
   * Parses the data reply datagram.
   * 
   * @param datagram Datagram for packet processing.
   * @param offset Location to start packet processing.
   * @param len Length of data to process.
   * 
   * @return an Array of MCPDataPacket's that correspond with the request's
   *         packet structure (could be null.)
   * 
   * @throws MicroplexException if data is invalid.
   */
  public static MCPDataPacket[] parseDataReply(byte[] datagram, int offset, int len)
      throws MicroplexException {
    
    /* parse the data */
    return parseData(datagram, offset, len, RESPONSE_FLAGMASK);
  }

  

  /**
   * Parses the data reply from the device.
   * 
   * @param replyOp Verifies the datagram Op code for data in the datagrams.
   * @param datagram The data to parse.
   * @param offset The offset for packet processing.
   * @param len The length of data being processed.
   * 
   * @return a valid 2D Array of data from the datagram(s), otherwise null.
   * 
   * @throws MicroplexException
   */
  public static byte[][] parseDataReply(byte replyOp, byte[] datagram, int offset, int len)
      throws MicroplexException {
    
    byte[][] dataArrayOut = null;
    
    MCPDataPacket[] parsedData = parseDataReply(datagram, offset, len);
    // Null covers both an incomplete reply and an empty one.
    if (parsedData == null || parsedData.length == 0) {
      return null;
    }

    dataArrayOut = new byte[parsedData.length][];

    /* extract all the correct op codes and place them into the out array */
    for (int i = 0; i < parsedData.length; i++) {
      
      // All packets must carry the same op, or the whole reply is rejected.
      if (parsedData[i].opType != replyOp) {
        throw new MicroplexException(INVALID_OP_CODE);
      }
      
      dataArrayOut[i] = parsedData[i].data;
    }
    
    parsedData = null;

    return dataArrayOut;
  }
  

  /**
   * Parses the authenticated data reply and returns the datagrams.
   * 
   * @param replyOp the reply op
   * @param datagram the datagram
   * @param offset the offset
   * @param len the len
   * 
   * @return the byte[][]
   * 
   * @throws MicroplexException the microplex exception
   */
  public static byte[][] parseAuthenticatedDataReply(byte replyOp, byte[] datagram, int offset, int len) throws MicroplexException {
          
    byte[][] dataArrayOut = null;
    
    MCPDataPacket[] parsedData = parseDataReply(datagram, offset, len);
    if (parsedData == null || parsedData.length == 0) {
      return null;
    }
    
    /* check authentication */
    parseAuthenticationReply(parsedData[0]);

    // The authentication packet is left out, so a reply with only that packet gives an empty
    // array.
    dataArrayOut = new byte[parsedData.length - 1][];

    /* extract all the correct op codes and place them into the out array */
    for (int i = 1; i < parsedData.length; i++) {
      
      // Every data packet after the authentication one must carry the requested op, or the whole
      // reply is rejected.
      if (parsedData[i].opType != replyOp) {
        throw new MicroplexException(INVALID_OP_CODE);
      }
      
      dataArrayOut[i - 1] = parsedData[i].data;
    }

    parsedData = null;

    return dataArrayOut;
  }
  
  
  
  /**
   * Parses a reply whose first packet is an Authentication reply and tells
   * whether root privileges were given.
   * 
   * @param replyBuffer the reply buffer
   * @param offset the offset into the reply buffer
   * @param len the length of data to process
   * 
   * @return true for Root privileges, false for Guest privileges.
   * @throws MicroplexException if the reply is invalid or authentication failed.
   */
  public static boolean isRootUser(byte[] replyBuffer, int offset, int len)
      throws MicroplexException {

    MCPDataPacket reply[] = parseDataReply(replyBuffer, offset, len);
    // An incomplete reply (null) counts as invalid here, unlike in the data parsers, which return
    // null for it.
    if (reply != null && reply.length != 0) {
      return parseAuthenticationReply(reply[0]);
    }
    
    /* invalid reply data */
    throw new MicroplexException(INVALID_MCP_DATA);
  }
  
  
  /**
   * <p>
   * MCPOpVersion is used to hold Op Code and Version that MCP Services support. 
   * <code>opVersion</code> is the readable string representation of the service.
   * </p>
   * 
   * @see MCPUnitInfo
   */
  public static class MCPOpVersion implements Serializable {
    
    /** The op type. */
    public byte opType = OP_INVALID; // OP Code
    
    /** The op version. */
    public String opVersion = null; // OP Version
  }
  

  
  /**
   * <p>
   * MCPUnitInfo is used to hold the kind of information that is parsed every time an Auto Discover
   * Packet is received.
   * </p>
   * 
   * @see MCPOpVersion
   * @see #parseUnitInfoReply(MCPDataPacket)
   */
  public static class MCPUnitInfo {

    public byte deviceType; // product type
    public long numComPorts = 0; // UINT of number of COM ports
    public long numPrnPorts = 0; // UINT of number of PRN (Parallel) ports
    public long numDests = 0; // UINT of number of Destinations
    public long maxNovellPServers = 0; // UINT of number of Novell print servers
    public long maxNovellRPrinters = 0; // UINT of number of Novell RP Printers
    public String productName = null; // STRING value of the product name
    public String productFirmwareVersion = null; // STRING of the firmware version on the device
    public String productSerialNumber = null; // STRING of the serial number
    public String productLocation = null; // STRING of the product location.
    public String productWebPage = null; // STRING of product web page URL
    public String vendorName = null; // STRING of vendor name
    public long numCameraInputPorts = 0; // UINT of number of known Camera input ports.
    public String serverName = null; // STRING of an SMB servername
    public String smbWorkgroupName = null; // STRING of the SMB workgroup name
    public int protocolSupport = 0; // INT - bitmask of Supported protocols
    public String configurationHtmlPage = null; // STRING of the URL of the configuration HTML page
    public String statusHtmlPage = null; // STRING of a status HTML page

    public MCPUnitInfo() {
    }
  }

  
  
  // Scrambled data packet structure ================================================================

  /** The Class MCPDataPacket. */
  public static class MCPDataPacket {
    
    /** The op type. */
    public byte opType = OP_INVALID; // OP Code
    
    /** The data. */
    public byte[] data = null;       // Packet data
  }

  
  // MCP Datagram header structure ==================================================================

  /** The Class MCPHeader. */
  private static class MCPHeader {
    
    /** The op. */
    public byte op = OP_INVALID; // OP Code
    
    /** The flags. */
    public byte flags = 0x00; // bitmask of message flags
    
    /** The len. */
    public short len = 0x0000; // length of message to follow in bytes (does not include header length)
  }

  // ================================================================================================

  /**
   * Reads the number.
   * 
   * @param data the data
   * @param byteIndex the byte index
   * @param numBytes the num bytes
   * @return the long
   * @throws MicroplexException the microplex exception
   */
  private static long readNumber(byte[] data, int byteIndex, int numBytes) throws MicroplexException {
    
    long retVal = 0;
    switch (numBytes) {
      case 1: // packet used 1 byte to represent a number
        // One-byte values are unsigned, so they are widened without their sign.
        byte value = (byte) (data[byteIndex] & 0xFF);
        retVal = value & 0xFF;
        break;
      case 2: // packet used 2 bytes to represent a number
        retVal = TypeConversionUtils.bytesToInt(data, byteIndex, numBytes);
        break;
      case 4: // packet used 4 bytes to represent a number
        retVal = TypeConversionUtils.bytesToLong(data, byteIndex, numBytes);
        break;
      // Only widths of 1, 2 and 4 bytes are accepted; any other entry length rejects the reply.
      default:
        // There is a problem in parsing the Unit Info
        throw new MicroplexException(INVALID_UNITINFO_INFO_LEN);
    }

    return retVal;
  }
  
  
  /**
   * Reads the string.
   * 
   * @param data the data
   * @param offset the offset
   * @param dataLen the data len
   * @return the string
   */
  private static String readString(byte[] data, int offset, int dataLen) {
    // A zero length gives null, not an empty string.
    if (dataLen == 0) {
      return null;
    }
    
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(dataLen);
    byteStream.write(data, offset, dataLen); // put the data into a byte[]
    // The bytes are decoded with the platform default charset. Any trailing terminator bytes stay
    // in the string.
    String retval = byteStream.toString();
    byteStream = null;
    
    return retval;
  }
  
}
