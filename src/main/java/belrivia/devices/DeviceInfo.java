package belrivia.devices;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;

import belrivia.awt.ListRow;
import belrivia.awt.images.ImageHolder;
import belrivia.error.MicroplexException;
import belrivia.net.EthernetAddress;
import belrivia.net.MCPDataInterpreter;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfo;

/**
 * A DeviceInfo is one row in a device list. It is keyed by its Ethernet address, which must be set
 * before getKey, matchesKey, toString or setToDefaults are used.
 */
public class DeviceInfo extends ListRow {

    /**
    * Network IP address of the device.
    */
    public IPAddress ipAddress = null;

    /**
    * Physical (hardware) address.
    */
    public EthernetAddress ethernetAddress = null;

    /**
     * Port on which packets are to be sent to this Device.
     */
    public int mcpPort = 0;

    /**
     * This indicates the version of the Command Protocol that can be used to send packets directly to the device.
     * NOTE: this has not been completely thought out for TCP/IP where TCP/IP Command protocol is supported.
     */
    public MCPDataInterpreter.MCPOpVersion opVersion = null;

    /**
     * Workgroup this device is a part of.
     */
    public String smbWorkgroupName = null;

    /**
     * Server Name for this device.
     */
    public String serverName = null;

    /**
     * Device Model information
     */
    public ModelInfo modelInfo = null;
    /**
     * serialNumber and location have no null default of their own beyond this, so getColumnText
     * shows a space in place of a null value.
     */
    public String location = null;
    public String serialNumber = null;

    /**
    * firmwareVersion of firmware in the device.
    */
    public String firmwareVersion = null;

    /**
     * Subnet Mask for this device.
     */
    public IPAddress subnetMask = null;

    /**
     * IPAddress of the default gateway for this device.
     */
    public IPAddress defaultGateway = null;

    /**
     * SubnetInfo of the sub net this device is on.
     */
    public SubnetInfo subnetInfo = null;

    /**
     * Product Web Page - the page to go to to read about the device online .
     */
    public String productWebPage = null;

    /**
     * Configuration HTML page.
     */
    public String configurationHtmlPage = null;

    /**
     * Status HTML page.
     */
    public String statusHtmlPage = null;

    /**
     * Protocol support flags on the device, such as HTML support.
     */
    public int protocolSupport = 0;
    /**
     * Bit 0 of protocolSupport reports HTML support. For example, a value of 0x03 has this bit
     * set, so supportsHtml returns true.
     */
    public static final int HTML_PROTOCOL_SUPPORT_MASK = 0x01;
    public static final String DEFAULT_WORKGROUP = "WORKGROUP";

    public DeviceInfo() {
    }

    public boolean supportsHtml() {
        return ((protocolSupport & HTML_PROTOCOL_SUPPORT_MASK) == HTML_PROTOCOL_SUPPORT_MASK);
    }

    /**
     * This needs ethernetAddress to be set first, because the server name is built from it.
     */
    public void setToDefaults() {
        location = "";
        smbWorkgroupName = DEFAULT_WORKGROUP;
        ipAddress = IPAddress.zeroAddress;
        subnetMask = IPAddress.zeroAddress;
        // use last 3 byte of address f/servername
        String s = ethernetAddress.toString();
        // The slices assume the colon-separated form xx:xx:xx:xx:xx:xx, where the last three bytes
        // begin at index 9, 12 and 15. For example, 00:c0:6f:12:34:56 gives the server name
        // M_123456. Any other string layout will either throw an exception or produce wrong
        // characters.
        serverName = "M_" + s.substring(9, 11) + s.substring(12, 14) + s.substring(15, 17);
        // A status of 0 selects the same image as a device with no IP address, which matches what
        // readObject does.
        status = DeviceStatus.UNCONFIGURED_STATE;
    }
    /*
     * Number of columns shown for ListRow
     */
    private static int NUM_COLUMNS = 9;

    /**
     * The key may be either the address text or an EthernetAddress object. Any other type of key
     * causes a ClassCastException, and a null ethernetAddress causes a NullPointerException when
     * the key is a String.
     */
    public boolean matchesKey(Object key) {
        if (key instanceof String) {
            if (ethernetAddress.toString().compareTo((String) key) == 0) {
                return true;
            } else {
                return false;
            }
        } else if (((EthernetAddress) key).equals(ethernetAddress)) {
            return true;
        }
        return false;
    }
    /*
     * Dynamic image types.
     */
    public transient int status = DeviceStatus.STATUS_UNKNOWN_STATE;

    public Object getKey() {
        return ethernetAddress;
    }

    public int getNumColumns() {
        return NUM_COLUMNS;
    }

    /**
     * Column 0 shows only an image and columns 1 to 8 show only text. These two methods must stay
     * complementary.
     */
    public boolean columnHasText(int column) {
        if (column != 0) {
            return true;
        }
        return false;
    }

    public boolean columnHasImage(int column) {
        if (column == 0) {
            return true;
        }
        return false;
    }

    public String getColumnText(int column) {
        switch (column) {
            case 1:
                /* column, Hardware Address */
                if (ethernetAddress != null) {
                    return ethernetAddress.toString();
                }
                break;
            case 2:
                /* column, Current IP address */
                if (ipAddress != null) {
                    String addrString = ipAddress.toString();
                    // An address of all zeros shows as a blank cell instead of 0.0.0.0.
                    if (addrString.compareTo("0.0.0.0") == 0) {
                        return " ";
                    }
                    return addrString;
                }
                break;
            case 3:
                /* column, ModelInfo */
                if (modelInfo != null && modelInfo.getModelName() != null) {
                    return modelInfo.getModelName();
                }
                break;
            case 4:
                /* column, serial number */
                if (serialNumber != null) {
                    return serialNumber;
                }
                break;
            case 5:
                /* column firmWareVersion */
                if (firmwareVersion != null) {
                    return firmwareVersion;
                }
                break;
            case 6:
                /* column, location */
                if (location != null) {
                    return location;
                }
                break;
            case 7:
                /* column, server name */
                if (serverName != null) {
                    return serverName;
                }
                break;
            case 8:
                /* column, resource group */
                if (smbWorkgroupName != null) {
                    return smbWorkgroupName;
                }
                break;
            case 0:
            default:
                break;
        }
        /*
        * If someone asks for a non-existant column, or for a column where we have a null pointer return a space.
        * Space in a label component will allow the label to be drawn.
        */
        return " ";
    }

    /**
    * image to return
    */
    public Image getColumnImage(ImageHolder imageHolder, int column) {
        if (column == 0) {
            return imageHolder.getImage(this);
        }
        return null;
    }

    public int getColumnImageId(int column) {
        if (column == 0) {
            return status;
        }
        // The exception is created only so that its stack trace is printed. It is never thrown,
        // and the caller receives -1.
        new MicroplexException("Invalid column id used on getColumnImageId.").printStackTrace();
        return -1;
    }

    public String toString() {
        // Unlike getColumnText, this method does no null checks on ethernetAddress, ipAddress or
        // modelInfo. Null string fields are printed as the text "null".
        StringBuffer buff = new StringBuffer(ethernetAddress.toString());
        buff.append(" ");
        buff.append(ipAddress.toString());
        buff.append(" ");
        buff.append(modelInfo.getModelName());
        buff.append(" ");
        buff.append(serialNumber);
        buff.append(" ");
        buff.append(firmwareVersion);
        buff.append(" ");
        buff.append(location);
        buff.append(serverName);
        buff.append(smbWorkgroupName);
        return buff.toString();

    }

    /**
     * status is transient, so after deserialization it is set again from the address: 0 when the
     * address is the null address and 1 otherwise. This requires ipAddress to be non-null in the
     * stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (ipAddress.isNullAddr()) {
            status = DeviceStatus.UNCONFIGURED_STATE;
        } else {
            status = DeviceStatus.CONFIGURED_NET_UNKNOWN_STATE;
        }
    }
}
