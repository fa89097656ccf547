package belrivia.net.tcpip;

import java.io.IOException;

import belrivia.devices.CommandSet;
import belrivia.devices.DeviceInfo;
import belrivia.devices.DeviceInfoList;
import belrivia.devices.DeviceStatus;
import belrivia.devices.NPSHCommandInterpreter;
import belrivia.error.MicroplexException;
import belrivia.net.MCPDataInterpreter;

/**
 * Communicates with a Microplex Print or Frame Server over an MCP TCP connection
 * and monitors the status of devices.
 */
public class MCPSocket implements TCPSocket.TCPDataHandler, CommandSet.Implementor {

    private static final int INPUT_BUFFER_SIZE = 1024;

    private static final String CONNECTION_CLOSED_ERROR = "The device closed the connection.";
    private static final String READTIMEOUT_ERROR = "The device is not responding, connection timed out.";

    //================================================
    //Commands being executed
    //================================================
    //session management
    private int sessionState = IDLE_SESSIONSTATE;
    private byte[] inputBuffer = null;
    private int dataReceived = 0;
    private static final int READ_TIMEOUT = 0;

    /**
     * this socket
     */
    private TCPSocket.TCPConnection tcpConnection = null;

    /**
     * the current device
     */
    private DeviceInfo device = null;

    /**
     * command interpreter for the current device
     */
    private CommandSet.Interpreter commandInterpreter = null;

    private CommandSet.AboutSettingsEventListener aboutListener = null;
    private CommandSet.StatusEventListener statusListener = null;
    private CommandSet.PasswordEventListener passwordListener = null;
    private CommandSet.ConfigurationEventListener  configurationListener = null;

    //monitoring
    /**
     * the monitor thread
     */
    private MCPStatusThread monitorThread = null;

    /**
     * the devices being monitored
     */
    private DeviceInfo[] devicesToMonitor = null;

    /**
     * the list of devices in the containing manager
     */
    private DeviceInfoList deviceList = null;

    /**
     * flag for whether or not the socket is monitoring the above devices.
     */
    private boolean isMonitoring = false;

    private static final String MONITOR_FAIL = "Unable to monitor units.";
    private static final String ALREADY_RUNNING = "Another operation is already running.";

    private static final String CREATE_SOCKET_FAIL = "Failure to create a TCP Socket Connection with ";
    private static final String CLOSE_SOCKET_FAIL = "Failure to close TCP Socket Connection with ";
    private static final String SEND_FAIL = "Failure to send packet: ";
    private static final String UNKNOWN_OPTYPE_USED = "Error - Device is using an unkown MCP opType";

    /**
     * Method tcpDataReceived<p>
     *
     * @param data  The byte array of characters received.
     * @param dataReceived The number of characters received.
     */
    public void tcpDataReceived(byte[] data, int dataReceived) {
        //idle session
        if(this.sessionState == IDLE_SESSIONSTATE) {
            // With no command outstanding, any incoming bytes are discarded and the partial buffer
            // is cleared, so stray data can't prefix the next reply.
            this.dataReceived = 0;
            return;
        }

        try {
            // The handler reports -1 when the read timed out; the partial reply is dropped and the
            // error goes to the listener of the current session state.
            if(dataReceived == -1) {
                this.dataReceived = 0;
                throw new MicroplexException(READTIMEOUT_ERROR);
            }

            // Zero bytes means the peer closed the connection; it is reported the same way as a
            // timeout.
            if(dataReceived == 0) {
                this.dataReceived = 0;
                throw new MicroplexException(CONNECTION_CLOSED_ERROR);
            }

            //save the data
            byte[] reply = null;

            //create or reallocate buffer, if needed
            if(dataReceived > INPUT_BUFFER_SIZE - this.dataReceived) {
                //increase as required
                byte[] oldBuffer = this.inputBuffer;
                // Grow to exactly the bytes held plus this chunk. Example: 1000 bytes held and a
                // 100-byte chunk gives a new 1100-byte array. Later growth compares against
                // INPUT_BUFFER_SIZE, not the current length, so a grown buffer is always
                // reallocated again on the next chunk.
                this.inputBuffer = new byte[this.dataReceived + dataReceived];
                // Only the bytes received so far are carried over; the rest of the old buffer is
                // garbage.
                System.arraycopy(oldBuffer, 0, this.inputBuffer, 0, this.dataReceived);
            }

            //is this first chunk of data?
            if(this.dataReceived == 0) {
                // The first chunk is copied to offset 0, so earlier partial bytes are dropped only
                // if dataReceived was reset to 0 beforehand.
                System.arraycopy(data, 0, this.inputBuffer, 0, dataReceived);
                this.dataReceived = dataReceived;
            }
            else {
                //add data to end of buffer
                System.arraycopy(data, 0, this.inputBuffer, this.dataReceived, dataReceived);

                this.dataReceived += dataReceived;
            }

            //decode data
	        switch(this.sessionState) {
		        case GETABOUTSETTINGS_SESSIONSTATE: //get about device
                    // parseDataReply returns null until a whole reply is in the buffer, so the
                    // bytes are kept and the next chunk is appended.
                    byte[][] result1 = MCPDataInterpreter.parseDataReply(device.opVersion.opType, this.inputBuffer, 0, this.dataReceived);
                    if(result1 == null)
                        return;

                    // Clear the count only after a full reply is parsed, so the next reply starts
                    // at offset 0.
                    this.dataReceived = 0;

                    //parse the setting and give it to the monitor
                    this.aboutListener.getAboutDeviceSettingsReply(
                        commandInterpreter.parseGetAboutDeviceSettingsReply(result1, 0), null);

			    break;
                case GETSTATUS_SESSIONSTATE: //get status
                    //parse the data, if not complete move on
                    byte[][] result2 = MCPDataInterpreter.parseDataReply(device.opVersion.opType, this.inputBuffer, 0, this.dataReceived);
                    if(result2 == null)
                        return;

                    this.dataReceived = 0;

                    //parse the setting and give it to the monitor
                    this.statusListener.getStatusSettingsReply(
                        commandInterpreter.parseGetStatusSettingsReply(result2, 0), null);

                break;
                case GETIOPORTSTATUS_SESSIONSTATE: //get io port status
                    //parse the data, if not complete move on
                    byte[][] result3 = MCPDataInterpreter.parseDataReply(device.opVersion.opType, this.inputBuffer, 0, this.dataReceived);
                    if(result3 == null)
                        return;

                    this.dataReceived = 0;

                    //parse the setting and give it to the monitor
                    this.statusListener.getIOPortsStatusSettingsReply(
                        commandInterpreter.parseGetIOPortsStatusSettingsReply(result3, 0), null);

                break;
                case GETCONFIGURATION_SESSIONSTATE: //get configuration
                    //parse the data, if not complete move on
                    byte[][] result4 = MCPDataInterpreter.parseAuthenticatedDataReply(device.opVersion.opType,
                                                    this.inputBuffer, 0, this.dataReceived);

                    if(result4 == null)
                        return;

                    //let the manager know if the user is the root user or not
                    boolean isRootUserFlag = MCPDataInterpreter.isRootUser(this.inputBuffer, 0, this.dataReceived);

                    this.dataReceived = 0;

                    //parse the setting and give it to the manager
                    this.configurationListener.getConfigurationSettingsReply(isRootUserFlag,
                        commandInterpreter.parseGetConfigurationSettingsReply(result4, 0), null);

                break;
                case SETCONFIGURATION_SESSIONSTATE: //set configuration
                    //----------- data received
                    //parse the data, if not complete move on
                    byte[][] result5 = MCPDataInterpreter.parseAuthenticatedDataReply(device.opVersion.opType,
                                                    this.inputBuffer, 0, this.dataReceived);
                    if(result5 == null)
                        return;

                    this.dataReceived = 0;

                    //parse the setting
                    commandInterpreter.parseSetConfigurationSettingsReply(result5, 0);

                    //give it to the manager
                    this.configurationListener.setConfigurationSettingsReply(null);

                break;
                case DOCURRENTANDSTOREDDIFFER_SESSIONSTATE: //do current and stored differ
                    //----------- data received
                    //parse the data, if not complete move on
                    byte[][] result6 = MCPDataInterpreter.parseAuthenticatedDataReply(device.opVersion.opType,
                                                    this.inputBuffer, 0, this.dataReceived);
                    if(result6 == null)
                        return;

                    this.dataReceived = 0;

                    //parse the setting
                    boolean areDifferent = commandInterpreter.parseDoCurrentAndStoredDifferReply(result6, 0);

                    //give it to the manager
                    this.configurationListener.doCurrentAndStoredDifferReply(areDifferent, null);

                break;
                case SETPASSWORD_SESSIONSTATE: //set password
                    //----------- data received
                    //parse the data, if not complete move on
                    byte[][] result7 = MCPDataInterpreter.parseAuthenticatedDataReply(device.opVersion.opType,
                                                    this.inputBuffer, 0, this.dataReceived);
                    if(result7 == null)
                        return;

                    this.dataReceived = 0;

                    //parse the data
                    commandInterpreter.parseSetPasswordReply(result7, 0);

                    //give it to the manager
                    this.passwordListener.setPasswordReply(null);

                break;
                case VALIDATEPASSWORD_SESSIONSTATE: //validate password
                    //----------- data received
                    //parse the data, if not complete move on
                    byte[][] result8 = MCPDataInterpreter.parseAuthenticatedDataReply(device.opVersion.opType,
                                                    this.inputBuffer, 0, this.dataReceived);
                    if(result8 == null)
                        return;

                    this.dataReceived = 0;

                    //give it to the manager, no need to parse data because if it returns anything (other
                    //than an exception, then it worked
                    this.passwordListener.validatePasswordReply(null);

                break;
                default:
                    break;
}
        }
        catch(MicroplexException e) {
            // Any parse or transport error drops the partial reply so the next command starts with
            // an empty buffer.
            this.dataReceived = 0;

            //determine what event to fire off to the listeners
            switch(sessionState) {
		        case GETABOUTSETTINGS_SESSIONSTATE:
                    e.prependMoreDetails(GETABOUTSETTINGS_FAIL);
                    this.aboutListener.getAboutDeviceSettingsReply(null, e);
			    break;
                case GETSTATUS_SESSIONSTATE:
                    e.prependMoreDetails(GETSTATUS_FAIL);
                    this.statusListener.getStatusSettingsReply(null, e);
                break;
                case GETIOPORTSTATUS_SESSIONSTATE:
                    e.prependMoreDetails(GETIOPORTSTATUS_FAIL);
                    this.statusListener.getIOPortsStatusSettingsReply(null, e);
                break;
                case GETCONFIGURATION_SESSIONSTATE:
                    e.prependMoreDetails(GETCONFIGURATION_FAIL);
                    this.configurationListener.getConfigurationSettingsReply(false, null, e);
                break;
                case SETCONFIGURATION_SESSIONSTATE:
                    e.prependMoreDetails(SETCONFIGURATION_FAIL);
                    this.configurationListener.setConfigurationSettingsReply(e);
                break;
                case DOCURRENTANDSTOREDDIFFER_SESSIONSTATE:
                    e.prependMoreDetails(DOCURRENTANDSTOREDDIFFER_FAIL);
                    this.configurationListener.doCurrentAndStoredDifferReply(false, e);
                break;
                case SETPASSWORD_SESSIONSTATE:
                    e.prependMoreDetails(SETPASSWORD_FAIL);
                    this.passwordListener.setPasswordReply(e);
                break;
                case VALIDATEPASSWORD_SESSIONSTATE:
                    e.prependMoreDetails(VALIDATEPASSWORD_FAIL);
                    this.passwordListener.validatePasswordReply(e);
                break;
                default:
                    break;
            }
        }
    }

    /**
     * starts a new session with a certain device, there is no
     * login info needed for creating a connection
     *
     *
     * @param device
     * @param aboutListener
     * @param statusListener
     * @param configurationListener
     * @param passwordListener
     * @throws MicroplexException
     */
    public void startSession(DeviceInfo device,
                             CommandSet.AboutSettingsEventListener aboutListener,
                             CommandSet.StatusEventListener statusListener,
                             CommandSet.ConfigurationEventListener configurationListener,
                             CommandSet.PasswordEventListener passwordListener)
                                throws MicroplexException {

        // Only IOException is caught below; a MicroplexException from the null check or an unknown
        // op type propagates directly, the latter once the socket is closed.
        try {
            if(device == null)
                throw new MicroplexException("Programming error");

            this.device = device;

            //create the socket
            this.tcpConnection = new TCPSocket(this.device.ipAddress.toString(),
                                this.device.mcpPort).createClientConnection();

            //allocate the buffer for the incoming data
            this.inputBuffer = new byte[INPUT_BUFFER_SIZE];

            // Registers this object as the receiver of incoming chunks; each chunk ends up in
            // tcpDataReceived.
            this.tcpConnection.setDataHandler(this, INPUT_BUFFER_SIZE, READ_TIMEOUT);

            //what type of device
            switch(this.device.opVersion.opType) {
                // Only op type 3 has an interpreter; any other op type fails the session with
                // UNKNOWN_OPTYPE_USED.
                case MCPDataInterpreter.OP_NPSH: //NPSH op type
                    this.commandInterpreter = new NPSHCommandInterpreter();
                break;

                default:
                    this.tcpConnection.close();
                    this.tcpConnection = null;
                    throw new MicroplexException(UNKNOWN_OPTYPE_USED);
            }

            //--------- set listeners
            this.aboutListener = aboutListener;
            this.statusListener = statusListener;
            this.configurationListener = configurationListener;
            this.passwordListener = passwordListener;

            //reset session info
            this.dataReceived = 0;
            // The session starts idle, so data arriving before the first request is discarded.
            this.sessionState = IDLE_SESSIONSTATE;

        }
        catch(IOException e) {
            //clean up
            try {
                if(this.tcpConnection != null)
                    this.tcpConnection.close();
            }
            catch(IOException e1) {
            }
            this.tcpConnection = null;

            // device is still set here because it was assigned before the socket was created.
            String name = this.device.ipAddress.toString();
            this.device = null;

            throw new MicroplexException(CREATE_SOCKET_FAIL + name + ". " + e.getMessage());
        }
    }

    /**
     * not supported for sockets
     *
     *
     * @param deviceName
     * @param aboutListener
     * @param statusListener
     * @param configurationListener
     * @param passwordListener
     * @throws MicroplexException
     */
    public void startSession(String deviceName,
                             CommandSet.AboutSettingsEventListener aboutListener,
                             CommandSet.StatusEventListener statusListener,
                             CommandSet.ConfigurationEventListener configurationListener,
                             CommandSet.PasswordEventListener passwordListener)
                                throws MicroplexException {
        // Sessions by device name are always rejected here; use the DeviceInfo overload.
        throw new MicroplexException("This constructor is not supported");
    }

    /**
     * ends the session with a device via a socket
     *
     */
    public void endSession(String user_id, String password, int shutDownType)
                throws MicroplexException {

        // Listeners are cleared and the state reset before anything is sent, so any reply to the
        // shutdown command is discarded.
        try {
            //------ reset session info
            this.sessionState = IDLE_SESSIONSTATE;

            //------ reset listeners
            this.aboutListener = null;
            this.statusListener = null;
            this.configurationListener = null;
            this.passwordListener = null;

            //reset session info
            this.dataReceived = 0;

            switch(shutDownType) {
                // NORMAL_END closes the socket here; the other end codes send an authenticated
                // command and then close below.
                case NORMAL_END: //no action
                    //dont send anything
                    //just close the socket
                    if(this.tcpConnection != null)
                        this.tcpConnection.close();
                break;

                // Reboot, reboot with defaults and upgrade all need the user id and password,
                // because they are sent as authenticated requests.
                case RESET_END: //reboot
                    byte[] rebootPacket = MCPDataInterpreter.createAuthenticatedDataRequest(
                                        user_id,
                                        password,
                                        this.device.opVersion.opType,
                                        this.commandInterpreter.createRebootRequest(),
                                        0,
                                        true);

                    this.tcpConnection.send(rebootPacket);

                break;

                case RESETWITHDEFAULTS_END: //reboot with defaults
                    byte[] rebootWithDefaultsPacket = MCPDataInterpreter.createAuthenticatedDataRequest(
                                        user_id,
                                        password,
                                        this.device.opVersion.opType,
                                        this.commandInterpreter.createRebootWithDefaultsRequest(),
                                        0,
                                        true);

                    this.tcpConnection.send(rebootWithDefaultsPacket);

                break;

                case UPGRADE_END: //upgrade
                    byte[] upgradePacket = MCPDataInterpreter.createAuthenticatedDataRequest(
                                        user_id,
                                        password,
                                        this.device.opVersion.opType,
                                        this.commandInterpreter.createUpgradeRequest(),
                                        0,
                                        true);

                    this.tcpConnection.send(upgradePacket);

                break;
            }

            // Closing errors after a shutdown command are ignored because the device may already
            // be dropping the connection.
            try {
                //do we have to close the connection?
                if(shutDownType != NORMAL_END && this.tcpConnection != null)
                    this.tcpConnection.close();
            }
            catch(IOException e) {
            }

            //clean up
            this.tcpConnection = null;
            this.commandInterpreter = null;
            this.device = null;
        }
        catch(IOException e) {
            //clean up
            try {
                if(this.tcpConnection != null)
                    this.tcpConnection.close();
            }
            catch(IOException e1) {
            }
            this.tcpConnection = null;
            this.commandInterpreter = null;
            // device is read before it is cleared so its address can go into the error message.
            String name = this.device.ipAddress.toString();
            this.device = null;

            throw new MicroplexException(CLOSE_SOCKET_FAIL + name + ". " + e.getMessage());
        }
    }

    //========================================================
    //command requests, these methods receive data from the
    //devices
    //========================================================

    //========== about commands
    public void getDeviceOptions() {
    }

    /**
     * get the about information about a device, the reply is
     * delivered to the about listener
     *
     */
    public void getAboutDeviceSettings() {
        try {
            // Set the state before sending so a reply that comes back quickly is routed to the
            // about listener.
            this.sessionState = GETABOUTSETTINGS_SESSIONSTATE;

            byte[] aboutDevicePacket = MCPDataInterpreter.createDataRequest(
                                        this.device.opVersion.opType,
                                        this.commandInterpreter.createGetAboutDeviceSettingsRequest(),
                                        0,
                                        true);

            this.tcpConnection.send(aboutDevicePacket);
        }
        catch(IOException e) {
            // A send failure is reported through the listener rather than thrown, like every other
            // request method.
            this.aboutListener.getAboutDeviceSettingsReply(null,
                new MicroplexException("Failure to find out about device. " + e.getMessage()));
        }
    }

    //========== status commands
    /**
     * get status information about a device
     *
     */
    public void getStatusSettings() {
        try {
            // This state routes the reply to getStatusSettingsReply.
            this.sessionState = GETSTATUS_SESSIONSTATE;
            byte[] statusDevicePacket = MCPDataInterpreter.createDataRequest(
                                        this.device.opVersion.opType,
                                        this.commandInterpreter.createGetStatusSettingsRequest(),
                                        0,
                                        true);
            this.tcpConnection.send(statusDevicePacket);
        }
        catch(IOException e) {
            this.statusListener.getStatusSettingsReply(null,
                new MicroplexException("Failure to get status settings. " + e.getMessage()));
        }
    }

    /**
     * get status information about a device
     *
     */
    public void getIOPortsStatusSettings() {
        try {
            // This state routes the reply to the IO port status method on the same status listener.
            this.sessionState = GETIOPORTSTATUS_SESSIONSTATE;
            byte[] ioPortsStatusDevicePacket = MCPDataInterpreter.createDataRequest(
                                        this.device.opVersion.opType,
                                        this.commandInterpreter.createGetIOPortsStatusSettingsRequest(),
                                        0,
                                        true);
            this.tcpConnection.send(ioPortsStatusDevicePacket);
        }
        catch(IOException e) {
            this.statusListener.getIOPortsStatusSettingsReply(null,
                new MicroplexException("Failure to get io port status settings. " + e.getMessage()));
        }
    }

    /**
     * get network status information about a device
     *
     */
    public void getNetworkStatusSettings() {
    }

    /**
     * get network status information about a device
     *
     */
    public void getTCPIPNetworkStatusSettings() {
    }

    /**
     * get network status information about a device
     *
     */
    public void getNovellNetworkStatusSettings() {
    }

    /**
     * get network status information about a device
     *
     */
    public void getNIFNetworkStatusSettings() {
    }

    /**
     * get status information about a device
     *
     */
    public void getMemStatusSettings() {
    }

    /**
     * get status information about a device
     *
     */
    public void getCamPortsStatusSettings() {
    }

    //========== Configuration commands
    /**
     * get configuration information about a device
     *
     */
    public void getConfigurationSettings(String user_id, String password) {
        try {
            // The configuration request is authenticated, so the reply is parsed in the
            // authenticated form in this state.
            this.sessionState = GETCONFIGURATION_SESSIONSTATE;
            byte[] infoRequest = MCPDataInterpreter.createAuthenticatedDataRequest(
                                                    user_id,
                                                    password,
                                                    this.device.opVersion.opType,
                                                    this.commandInterpreter.createGetConfigurationSettingsRequest(),
                                                    0,
                                                    true);
            this.tcpConnection.send(infoRequest);
        }
        catch(IOException e) {
            this.configurationListener.getConfigurationSettingsReply(false, null,
                new MicroplexException("Failure to get configuration settings. " + e.getMessage()));
        }
    }

    /**
     *
     * @param user_id
     * @param password
     * @param currentSettings
     */
    public void setConfigurationSettings(String user_id, String password, CommandSet.ConfigurationSettings currentSettings) {
        try {
            //create the packet request
            byte[][] configurationPackets =
                this.commandInterpreter.createSetConfigurationSettingsRequest(currentSettings);

            //have any changes been found
            if(configurationPackets.length == 0)
                //notify listener, no changes, no error
                this.configurationListener.setConfigurationSettingsReply(null);

            else {
                //some commands need to be sent
                this.sessionState = SETCONFIGURATION_SESSIONSTATE;

                byte[] infoRequestSet = MCPDataInterpreter.createAuthenticatedDataRequest(
                                                        user_id,
                                                        password,
                                                        this.device.opVersion.opType,
                                                        configurationPackets,
                                                        0,
                                                        true);

                this.tcpConnection.send(infoRequestSet);
            }
        }
        catch(IOException e) {
            this.configurationListener.setConfigurationSettingsReply(
                new MicroplexException("Failure to set configuration settings. " + e.getMessage()));
        }

    }

    /**
     * get configuration information about a device
     *
     */
    public void getNetworkConfigurationSettings(String user_id, String password) {
    }

    /**
     * set configuration information about a device
     *
     */
    public void setNetworkConfigurationSettings(String user_id, String password,
            CommandSet.ConfigurationSettings.NetworkConfigurationSettings networkSettings) {
    }

    /**
     * get configuration information about a device
     *
     */
    public void getPrintPathConfigurationSettings(String user_id, String password) {
    }

    /**
     * set configuration information about a device
     *
     */
    public void setPrintPathConfigurationSettings(String user_id, String password,
            CommandSet.ConfigurationSettings.PrintPathConfigurationSettings printPathSettings) {
    }

    /**
     * get configuration information about a device
     *
     */
    public void getIOPortConfigurationSettings(String user_id, String password) {
    }

    /**
     * set configuration information about a device
     *
     */
    public void setIOPortConfigurationSettings(String user_id, String password,
            CommandSet.ConfigurationSettings.IOPortConfigurationSettings ioPortSettings) {
    }

    /**
     * get configuration information about a device
     *
     */
    public void getHTTPConfigurationSettings(String user_id, String password) {
    }

    /**
     * set configuration information about a device
     *
     */
    public void setHTTPConfigurationSettings(String user_id, String password,
            CommandSet.ConfigurationSettings.HTTPConfigurationSettings httpSettings) {
    }

    /**
     * get configuration information about a device
     *
     */
    public void getCameraConfigurationSettings(String user_id, String password) {
    }

    /**
     * set configuration information about a device
     *
     */
    public void setCameraConfigurationSettings(String user_id, String password,
            CommandSet.ConfigurationSettings.CameraConfigurationSettings cameraSettings) {
    }

    /**
     *
     * @param user_id
     * @param password
     */
    public void getAdministrationConfigurationSettings(String user_id, String password) {
    }

    /**
     *
     * @param user_id
     * @param password
     * @param administrationSettings
     */
    public void setAdministrationConfigurationSettings(String user_id, String password,
            CommandSet.ConfigurationSettings.AdministrationConfigurationSettings administrationSettings) {
    }

    //========= Password commands
    /**
     * validate a password
     *
     * @param user_id
     * @param password
     */
    public void validatePassword(String user_id, String password) {
        try {
            // Password validation sends a plain authentication request with no interpreter
            // command, so it works the same for any op type.
            this.sessionState = VALIDATEPASSWORD_SESSIONSTATE;
            byte[] validatePasswordRequest = MCPDataInterpreter.createAuthenticationRequest(user_id,
                                                                password,
                                                                true);
            this.tcpConnection.send(validatePasswordRequest);
        }
        catch(IOException e) {
            this.passwordListener.validatePasswordReply(
                 new MicroplexException("An error occured while validating the password. " + e.getMessage()));
        }
    }

    /**
     *
     * @param user_id
     * @param password
     * @param newPassword
     * @param confirmPassword
     */
    public void setPassword(String user_id, String password, String newPassword, String confirmPassword) {
        try {
            //create the packet request
            byte[][] passwordSettingPackets =
                this.commandInterpreter.createSetPasswordRequest(newPassword, confirmPassword);

            // The state is set after the packets are built, so if createSetPasswordRequest throws,
            // the previous state stays in place.
            this.sessionState = SETPASSWORD_SESSIONSTATE;

            byte[] setPasswordRequest = MCPDataInterpreter.createAuthenticatedDataRequest(
                                                    user_id,
                                                    password,
                                                    this.device.opVersion.opType,
                                                    passwordSettingPackets,
                                                    0,
                                                    true);

            this.tcpConnection.send(setPasswordRequest);
        }
        catch(IOException e) {
            this.passwordListener.setPasswordReply(
                new MicroplexException("Failure to set the password. " + e.getMessage()));
        }
    }

    //============= Other commands

    /**
     * @param user_id
     * @param password
     */
    public void doCurrentAndStoredDiffer(String user_id, String password) {
        try {
            // This state passes the parsed boolean to the configuration listener.
            this.sessionState = DOCURRENTANDSTOREDDIFFER_SESSIONSTATE;
            byte[] diffRequest = MCPDataInterpreter.createAuthenticatedDataRequest(
                                                    user_id,
                                                    password,
                                                    this.device.opVersion.opType,
                                                    this.commandInterpreter.createDoCurrentAndStoredDifferRequest(),
                                                    0,
                                                    true);
            this.tcpConnection.send(diffRequest);
        }
        catch(IOException e) {
            this.configurationListener.doCurrentAndStoredDifferReply(false,
                new MicroplexException("Failure to check for differences between current and stored values. " + e.getMessage()));
        }
    }

    /**
     *
     * @param user_id
     * @param password
     */
    public void save(String user_id, String password) {
    }

    //========== monitoring commands

    /**
     * Method startMonitoring<p>
     *
     * @param allPortsMustWork Whether all ports must work for a device to be reported as ok.
     * @param devicesToMonitor The devices to monitor.
     * @param pollTime         The time in ms to wait between polls of the devices.
     * @param deviceList      The list of devices to notify of status changes.
     * @throws MicroplexException
     */
    public void startMonitoring(boolean allPortsMustWork, DeviceInfo[] devicesToMonitor, long pollTime, DeviceInfoList deviceList)
                    throws MicroplexException {

        // With an empty device array nothing starts, and isMonitoring stays false.
        if(devicesToMonitor.length == 0)
            return;

        // Only one monitor thread runs per socket; a second start is refused until stopMonitoring
        // has run.
        if(this.isMonitoring)
            throw new MicroplexException(MONITOR_FAIL, ALREADY_RUNNING);

        this.devicesToMonitor = devicesToMonitor;

        this.deviceList = deviceList;

        this.isMonitoring = true;

        // The constructor starts the thread, so polling begins before this method returns.
        this.monitorThread = new MCPStatusThread(this.devicesToMonitor, pollTime, this.deviceList, allPortsMustWork);
    }
    /**
     * Method stopMonitoring<p>
     *
     */
    public void stopMonitoring() {
        // An empty start left nothing running
        if(this.monitorThread == null)
            return;

        //stop the thread
        this.monitorThread.shutDown();

       //reset the status of the monitored devices
        for(int i = 0; i < devicesToMonitor.length; i++) {
            // Status is written under the device lock because the monitor thread writes it the
            // same way.
            synchronized(devicesToMonitor[i]) {
                // When polling stops, devices with a null address return to unconfigured and all
                // others to configured with the network state unknown.
                if(devicesToMonitor[i].ipAddress.isNullAddr())
                     devicesToMonitor[i].status = DeviceStatus.UNCONFIGURED_STATE;
                else
                    devicesToMonitor[i].status = DeviceStatus.CONFIGURED_NET_UNKNOWN_STATE;
            }

            //notify the device list object
            try {
                this.deviceList.deviceModified(devicesToMonitor[i]);
            }
            catch(MicroplexException e) {
	            // A failed list notification is only printed, so the remaining devices are still
	            // reset.
	            e.printStackTrace();
            }
        }

        this.monitorThread = null;
        this.deviceList = null;
        this.devicesToMonitor = null;

        this.isMonitoring = false;
    }
    /**
     * Method isMonitoring<p>
     *
     * @return
     */
    public boolean isMonitoring() {
        return this.isMonitoring;
    }

    /**
     * This nested class creates a thread which will monitor the status of the devices on the domain.
     */
    public static class MCPStatusThread extends Thread implements TCPSocket.TCPDataHandler {

        /**
         * Each poll read gives up after 2000 ms; the handler then gets -1 and marks the device
         * unavailable.
         */
        private static final int STATUS_READ_TIMEOUT = 2000;    //2 seconds
        private static final int STATUS_CONNECT_TIMEOUT = 2000; //2 seconds
        private static final String UNKNOWN_OPTYPE_USED = "Device being monitored is using an unkown op type for interpereting the status settings";

        //store for io settings
        private static final int STATUS_BUFFER_SIZE = 1024;
        private byte[] inputBuffer = null;
        private int dataReceived = 0;

        /**
         * The socket that is being monitored
         */
        TCPSocket socket = null;

        private boolean allPortsMustWork = false;

        /**
         * The DeviceInfo object that the thread is currently communicating with.
         */
        public DeviceInfo device = null;

        /**
         * The array of DeviceInfo objects that the thread was created for.
         */
        public DeviceInfo[] devicesToMonitor = null;

        /**
         * The amount of time to wait in ms.
         */
        private long pollTime = 0;

        /**
         * The connection to the device
         */
        TCPSocket.TCPConnection connection = null;

        /**
         * This contains the user defined list of devices, it is needed to send notification that the device at a specific
         * index has changed. (ie. missing)
         */
        private DeviceInfoList deviceList = null;

        /**
         * the command interpreter for the device
         */
        private CommandSet.Interpreter commandInterpreter = null;

        /**
         * Set by shutDown and checked before each device is polled, so a poll already in progress
         * finishes first.
         */
        private boolean stopped = false;

        /**
         * Set when the reply handler is done with the current device, and waited on under this
         * thread's lock, so a reply that comes before the wait is not lost.
         */
        private boolean replyHandled = false;

        /**
         * Constructor
         *
         * @param devicesToMonitor  The devices to monitor.
         * @param pollTime          amount of time between end of poll and the start of the next poll.
         * @param deviceList        The list manager of the devices that the ServerSocket is servicing.
         * @param allPortsMustWork
         * @throws MicroplexException
         */
        public MCPStatusThread(DeviceInfo[] devicesToMonitor, long pollTime, DeviceInfoList deviceList, boolean allPortsMustWork)
                    throws MicroplexException {
            // The thread name makes the poller easy to pick out in thread dumps.
            super("MCP Status Thread");

            //save the information about the devices and the polling timeout
            this.devicesToMonitor = devicesToMonitor;
            this.pollTime = pollTime;

            //save the reference to the list manager
            this.deviceList = deviceList;

            //save mode, most important is check for using both
            //frame and print ports
            this.allPortsMustWork = allPortsMustWork;

            //allocate the array, to hold received data
            this.inputBuffer = new byte[STATUS_BUFFER_SIZE];

            // The thread starts from the constructor, so every field it reads must be set before
            // this call.
            start();    //start the thread
        }

        /**
         * Shutdown function, kills the thread basicly.
         */
        public void shutDown() {
            try {
                // Closing the connection makes any pending read end, so a thread waiting on a
                // reply can wake up.
                if(connection != null)
                    connection.close();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            this.stopped = true;
        }

        /**
         *
         * @param data
         * @param dataReceived
         */
        public void tcpDataReceived(byte[] data, int dataReceived) {
            byte[] reply = null;
            boolean allWorking = false;

            // On a timeout or a closed connection, the device is marked unavailable and the poll
            // thread is woken to go on to the next device.
            if(dataReceived == 0 || dataReceived == -1) {
                //close the connection
                try {
                    connection.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
                socket = null;

                // Devices with a null address go back to unconfigured; reachable addresses that
                // failed get a network error.
                synchronized(this.device) {
                    //do we have an invisible device?
                    if(this.device.ipAddress.isNullAddr())
                        this.device.status = DeviceStatus.UNCONFIGURED_STATE;

                    else
                        this.device.status = DeviceStatus.CONFIGURED_NET_ERROR_STATE;
                }

                //notify list that the status has changed
                try {
                    this.deviceList.deviceModified(this.device);
                }
                catch(MicroplexException e) {
                    //is the list corrupted?
                    e.printStackTrace();
                }

                // Wakes the poll loop, which is waiting for this reply.
                wakeUp();
                return;
            }

            try {
                //add data to end of buffer
                //is the buffer big enough?
                if(dataReceived > STATUS_BUFFER_SIZE - this.dataReceived) {
                    //increase as required
                    byte[] oldBuffer = this.inputBuffer;
                    // Same growth rule as the session buffer. Example: 1000 bytes held and a
                    // 100-byte chunk gives 1100 bytes.
                    this.inputBuffer = new byte[this.dataReceived + dataReceived];
                    System.arraycopy(oldBuffer, 0, this.inputBuffer, 0, this.dataReceived);
                }

                //is this first chunk of data?
                if(this.dataReceived == 0) {
                    System.arraycopy(data, 0, this.inputBuffer, 0, dataReceived);
                    this.dataReceived = dataReceived;
                }
                else {
                    //add data to end of buffer
                    System.arraycopy(data, 0, this.inputBuffer, this.dataReceived, dataReceived);

                    this.dataReceived += dataReceived;
                }

                //parse the data, if not complete move on
                byte[][] result = MCPDataInterpreter.parseDataReply(this.device.opVersion.opType, this.inputBuffer, 0, this.dataReceived);
                // Incomplete reply: keep the bytes and wait for more without resuming the poll
                // thread.
                if(result == null)
                    return;

                //reset
                this.dataReceived = 0;

                //what kind of device are we examining
                if(this.device.modelInfo.isPrintServer() && this.device.modelInfo.isFrameServer()) {
                    //is the user trying to monitor a specific port?
                    if(this.allPortsMustWork)
                        allWorking = this.commandInterpreter.areAllIOPortsWorking(result, 0);
                    else
                        allWorking = this.commandInterpreter.isAtLeastOneIOPortWorking(result, 0);

                    //otherwise check the camera ports
                    if(!allWorking) {
                        // On a combined print and frame server, the camera ports (the debug qcam
                        // reply, which follows the lpstat one) are checked only when the IO ports
                        // fail the test, so either kind can make the device count as working.
                        if(this.allPortsMustWork)
                            allWorking = this.commandInterpreter.areAllCamPortsWorking(result, 1);
                        else
                            allWorking = this.commandInterpreter.isAtLeastOneCamPortWorking(result, 1);
                    }
                }
                else if(this.device.modelInfo.isPrintServer()) {
                    if(this.allPortsMustWork)
                        allWorking = this.commandInterpreter.areAllIOPortsWorking(result, 0);
                    else
                        allWorking = this.commandInterpreter.isAtLeastOneIOPortWorking(result, 0);
                }
                else if(this.device.modelInfo.isFrameServer()) {
                    if(this.allPortsMustWork)
                        allWorking = this.commandInterpreter.areAllCamPortsWorking(result, 0);
                    else
                        allWorking = this.commandInterpreter.isAtLeastOneCamPortWorking(result, 0);
                }

                //update correct status of the io ports
                synchronized(this.device) {
                    // A device that is neither a print server nor a frame server always gets the
                    // port error state.
                    if(allWorking)
                        this.device.status = DeviceStatus.CONFIGURED_PORT_OK_STATE;
                    else
                        this.device.status = DeviceStatus.CONFIGURED_PORT_ERROR_STATE;
                }

                //notify list that the status has changed
                try {
                    this.deviceList.deviceModified(this.device);
                }
                catch(MicroplexException e) {
                    //is the list corrupted?
                    e.printStackTrace();
                }

                //dispose of the connection
                try {
                    connection.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }
            catch(MicroplexException e) {
	            // A MicroplexException here is printed, and the thread is still woken below so
	            // polling goes on.
	            e.printStackTrace();
            }

            //wakeup the thread
            wakeUp();
        }

        private synchronized void wakeUp() {
            this.replyHandled = true;
            notifyAll();
        }

        /**
         * This runs when the thread runs
         */
        public synchronized void run() {
            // Polls every device in order, then waits pollTime ms, until the stopped flag is seen.
            while(true) {
                for(int i = 0; i < devicesToMonitor.length; i++) {
                    //test if the thread has been stopped
                    if(this.stopped)
                        return;

                    this.device = this.devicesToMonitor[i];

                    //what interpreter to use?
                    switch(this.device.opVersion.opType) {
                        case MCPDataInterpreter.OP_NPSH: //NPSH op type
                            // The interpreter is created once and reused for every device. An
                            // unknown op type is only printed, and that device is skipped.
                            if(this.commandInterpreter == null)
                                this.commandInterpreter = new NPSHCommandInterpreter();
                        break;

                        default:
                            (new MicroplexException(UNKNOWN_OPTYPE_USED)).printStackTrace();
                            continue;
                    }


                    try {
                        this.replyHandled = false;
                        this.socket = new TCPSocket(this.device.ipAddress.toString(),
                                                    this.device.mcpPort,
                                                    STATUS_CONNECT_TIMEOUT);

                        this.connection = this.socket.createClientConnection();
                        // Incoming reply chunks for this poll are handed to tcpDataReceived.
                        this.connection.setDataHandler(this, STATUS_BUFFER_SIZE, STATUS_READ_TIMEOUT);

                        //what is the information that we need to get from the device?
                        if(this.device.modelInfo.isPrintServer() && this.device.modelInfo.isFrameServer()) {
                            //get the printports status
                            byte[] printPorts = MCPDataInterpreter.createDataRequest(
                                                    this.device.opVersion.opType,
                                                    this.commandInterpreter.createGetIOPortsStatusSettingsRequest(),
                                                    0,
                                                    false);
                            // The first of the two requests is built with false for the final
                            // argument and the second with true; this flag is the only difference
                            // between them.
                            connection.send(printPorts);

                            //get the camports status
                            byte[] camPorts = MCPDataInterpreter.createDataRequest(
                                                    this.device.opVersion.opType,
                                                    this.commandInterpreter.createGetCamPortsStatusSettingsRequest(),
                                                    0,
                                                    true);
                            connection.send(camPorts);
                        }
                        else if(this.device.modelInfo.isPrintServer()) {
                            byte[] printStatusRequest = MCPDataInterpreter.createDataRequest(
                                                    this.device.opVersion.opType,
                                                    this.commandInterpreter.createGetIOPortsStatusSettingsRequest(),
                                                    0,
                                                    true);
                            connection.send(printStatusRequest);
                        }
                        else if(this.device.modelInfo.isFrameServer()) {
                            byte[] camStatusRequest = MCPDataInterpreter.createDataRequest(
                                                    this.device.opVersion.opType,
                                                    this.commandInterpreter.createGetCamPortsStatusSettingsRequest(),
                                                    0,
                                                    true);
                            connection.send(camStatusRequest);
                        }

                        // Wait until the reply handler wakes the thread. wait releases the run
                        // lock, which wakeUp needs; the timeout lets a shut down thread end.
                        while(!this.replyHandled && !this.stopped)
                            this.wait(STATUS_READ_TIMEOUT);
                    }
                    catch(InterruptedException e) {
                    }
                    catch(IOException e) {
                        //close the socket if possible
                        try {
                            if(this.socket != null)
                                socket.close();
                        }
                        catch(IOException e1) {
                        }

                        this.socket = null;

                        //this was working but now failed so change its status to unavailable
                        synchronized(this.device) {
                            if(this.device.ipAddress.isNullAddr())
                                this.device.status = DeviceStatus.UNCONFIGURED_STATE;

                            else
                                this.device.status = DeviceStatus.CONFIGURED_NET_ERROR_STATE;
                        }

                        try {
                            this.deviceList.deviceModified(this.device);
                        }
                        catch(MicroplexException e1) {
                            //weird error, maybe the list is corrupt?
                            e1.printStackTrace();
                        }
                    }

                    //reset the received buffer
                    this.dataReceived = 0;

                } //end of array for loop

                //wait for next time period
                try {
                    // wait releases the run lock while sleeping; pollTime is counted from the end
                    // of one full pass to the start of the next.
                    this.wait(this.pollTime);

                }
                catch(InterruptedException e) {
                }
            }
        }
    }
}
