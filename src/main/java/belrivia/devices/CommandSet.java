package belrivia.devices;

import belrivia.error.MicroplexException;
import belrivia.net.EthernetAddress;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfoList;

/**  This class represents a virtual command set.  There is no limit to
    the types of hardware devices for which there command sets.  Since it would
    be convenient if we could create network management applications without
    concerning ourselves with the specific command set, we write our
    management program using an implementation of this command set.

    To understand how communications work with this command set, first understand
    that all commands in the command set maps into a request to send an arbitrary
    number of data bytes to a device, and receive an arbitrary number of data bytes
    from the device.  In the Command Protocol example, this interface
    maps to a set of functions which accept pure device command data.

    It is important to try to represent all possible errors that can occur as
    MicroplexException objects.  This way, all errors can the be reported in
    a uniform manner at the Implementor level (rather than in 'ClientType'
    specific fashion).  */

public class CommandSet {

    /**
     * Each create method returns the request as an array of byte buffers, and the matching parse
     * method takes the reply back in the same two-level shape together with a byte count. A create
     * and parse pair make up one exchange with the device. The Interpreter only builds and reads
     * command data and never sends it; sending is the Implementor's job.
     */
    public interface Interpreter {

        /**  This method returns a buffer of characters which represent
            a 'Get About Device Settings' command.
            Returns:
                a buffer of characters which represent a 'Get About Device
                Settings' command */
        byte[][] createGetAboutDeviceSettingsRequest();

        /**  This method parses a byte buffer for a 'Get About Device Settings'
            reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get About Device
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a AboutDeviceSettings object containing the data from the
                'Get About Device Settings' reply. */
        AboutDeviceSettings parseGetAboutDeviceSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Get Status Settings' command.
            Returns:
                a buffer of characters which represent a 'Get Status Settings'
                command */
        byte[][] createGetStatusSettingsRequest();

        /**  This method parses a byte buffer for a 'Get Status Settings'
            reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a StatusSettings object containing the data from the
                'Get Status Settings' reply. */
        StatusSettings parseGetStatusSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Get IOPorts Status Settings' command.
            Returns:
                a buffer of characters which represent a 'Get IOPorts Status
                Settings' command */
        byte[][] createGetIOPortsStatusSettingsRequest();

        /**  This method can be used to determine if all IOPorts are Working
            from the data received in the 'Get IOPorts Status Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get IOPorts Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                boolean indicating whether all IOPorts specified in the Status
                Reply are actually working. */
        boolean areAllIOPortsWorking(byte[][] buffer, int len) throws MicroplexException;

        /**  This method can be used to determine if any IOPorts are Working
            from the data received in the 'Get IOPorts Status Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get IOPorts Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                boolean indicating whether at least one IOPort specified in
                the Status Reply is actually working. */
        boolean isAtLeastOneIOPortWorking(byte[][] buffer, int len) throws MicroplexException;

        /**  This method parses a byte buffer for a 'Get IOPorts Status Settings'
            reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get IOPorts Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                an array of IOPortStatusSettings objects containing the data
                from the 'Get IOPorts Status Settings' reply. */
        StatusSettings.IOPortStatusSettings[] parseGetIOPortsStatusSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Get Network Status Settings' command.
            Returns:
                a buffer of characters which represent a 'Get Network Status
                Settings' command */
        byte[][] createGetNetworkStatusSettingsRequest();

        /**  This method parses a byte buffer for a 'Get Network Status
            Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get Network Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a NetworkStatusSettings object containing the data
                from the 'Get Network Status Settings' reply. */
        StatusSettings.NetworkStatusSettings parseGetNetworkStatusSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            the next part of a 'Get Network Status Settings' command, for the
            TCP/IP status settings.
            Returns:
                a buffer of characters which represent the next part of a 'Get
                Network Status Settings' command, for the TCP/IP status
                settings */
        byte[][] createGetTCPIPNetworkStatusSettingsRequest();

        /**  This method parses a byte buffer for the next part of a 'Get
            Network Status Settings' reply, for the TCP/IP settings.
            Params:
                byte[][] buffer - a buffer of data for the TCP/IP part of a
                                'Get Network Status Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a TCPIPStatusSettings object containing the TCP/IP data from
                the 'Get Network Status Settings' reply. */
        StatusSettings.NetworkStatusSettings.TCPIPStatusSettings parseGetTCPIPNetworkStatusSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            the next part of a 'Get Network Status Settings' command, for the
            Novell status settings.
            Returns:
                a buffer of characters which represent the next part of a 'Get
                Network Status Settings' command, for the Novell status
                settings */
        byte[][] createGetNovellNetworkStatusSettingsRequest();

        /**  This method parses a byte buffer for the next part of a 'Get
            Network Status Settings' reply, for the Novell settings.
            Params:
                byte[][] buffer - a buffer of data for the Novell part of a
                                'Get Network Status Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a NovellStatusSettings object containing the Novell data from
                the 'Get Network Status Settings' reply. */
        StatusSettings.NetworkStatusSettings.NovellStatusSettings parseGetNovellNetworkStatusSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            the next part of a 'Get Network Status Settings' command, for the
            NIF status settings.
            Returns:
                a buffer of characters which represent the next part of a 'Get
                Network Status Settings' command, for the NIF status settings */
        byte[][] createGetNIFStatusSettingsRequest();

        /**  This method parses a byte buffer for the next part of a 'Get
            Network Status Settings' reply, for the NIF settings.
            Params:
                byte[][] buffer - a buffer of data for the NIF part of a
                                'Get Network Status Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a String object containing the NIF data from the 'Get Network
                Status Settings' reply. */
        String parseGetNIFNetworkStatusSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Get Mem Status Settings' command.
            Returns:
                a buffer of characters which represent a 'Get Mem Status
                Settings' command */
        byte[][] createGetMemStatusSettingsRequest();

        /**  This method parses a byte buffer for a 'Get Mem Status
            Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get Mem Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a MemStatusSettings object containing the data
                from the 'Get Mem Status Settings' reply. */
        StatusSettings.MemStatusSettings parseGetMemStatusSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Get CamPorts Status Settings' command.
            Returns:
                a buffer of characters which represent a 'Get CamPorts Status
                Settings' command */
        byte[][] createGetCamPortsStatusSettingsRequest();

        /**  This method can be used to determine if all CamPorts are Working
            from the data received in the 'Get CamPorts Status Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get CamPorts Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                boolean indicating if all CamPorts specified in
                the Status Reply are actually working. */
        boolean areAllCamPortsWorking(byte[][] buffer, int len) throws MicroplexException;

        /**  This method can be used to determine if any CamPorts are Working
            from the data received in the 'Get CamPorts Status Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get CamPorts Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                boolean indicating whether at least one CamPort specified in the
                Status Reply is actually working. */
        boolean isAtLeastOneCamPortWorking(byte[][] buffer, int len) throws MicroplexException;

        /**  This method parses a byte buffer for a 'Get CamPorts Status
            Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get CamPorts Status
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                an array of String objects containing the data
                from the 'Get CamPorts Status Settings' reply. */
        String[] parseGetCamPortsStatusSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Get Configuration Settings' command.
            Returns:
                a buffer of characters which represent a 'Get Configuration
                Settings' command */
        byte[][] createGetConfigurationSettingsRequest();

        /**  This method parses a byte buffer for a 'Get Configuration
            Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Get Configuration
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a ConfigurationSettings object containing the data from the
                'Get Configuration Settings' reply. */
        ConfigurationSettings parseGetConfigurationSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Set Configuration Settings' command.  This could contain one
            or more transmitted bytes.
            Returns:
                a buffer of characters which represent a 'Set Configuration
                Settings' command.  This could contain one or more
                transmitted bytes */
        byte[][] createSetConfigurationSettingsRequest(ConfigurationSettings configSettings);

        /**  This method parses a byte buffer for a 'Set Configuration
            Settings' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Set Configuration
                                Settings' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer. */
        void parseSetConfigurationSettingsReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Set Password' command.  This could contain one or more
            transmitted bytes.
            Params: 
                password - password common to all calls (can be null)
                newPassword - new password.  This will be the new password of the
                            device.
            Returns:
                a buffer of characters which represent a 'Set Password'
                command.  This could contain one or more
                transmitted bytes */
        byte[][] createSetPasswordRequest(String password, String newPassword);

        /**  This method parses a byte buffer for a 'Set Password' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Set Password' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer. */
        void parseSetPasswordReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Reboot' command.
            Returns:            
                a buffer of characters which represent a 'Reboot' command. */
        byte[][] createRebootRequest();

        /**  This method returns a buffer of characters which represent
            a 'Upgrade' command.
            Returns:            
                a buffer of characters which represent a 'Upgrade' command. */
        byte[][] createUpgradeRequest();

        /**  This method returns a buffer of characters which represent
            a 'Reboot with Defaults' command.
            Returns:            
                a buffer of characters which represent a 'Reboot with
                Defaults' command. */
        byte[][] createRebootWithDefaultsRequest();

        /**  This method returns a buffer of characters which represent
            a 'Do Current And Stored Differ' command.
            Returns:
                a buffer of characters which represent a 'Do Current And
                Stored Differ' command. */
        byte[][] createDoCurrentAndStoredDifferRequest();

        /**  This method parses a byte buffer for a 'Do Current and Stored
            Differ' reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Do Current and Stored
                                Differ' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a boolean telling whether configuration information that
                currently running is different than the configuration
                information stored in EEPROM. */
        boolean parseDoCurrentAndStoredDifferReply(byte[][] buffer, int len) throws MicroplexException;

        /**  This method returns a buffer of characters which represent
            a 'Save' command.
            Returns:
                a buffer of characters which represent a 'Save' command. */
        byte[][] createSaveRequest();

        /**  This method parses a byte buffer for a 'Save'
            reply.
            Params:
                byte[][] buffer - a buffer of data for a 'Save' reply.
                int len - number of bytes in the buffer.
            Throws:
                MicroplexException if there was an error parsing the buffer.
            Returns:
                a boolean telling whether saving the current configuration
                information to EEPROM was successful. */
        boolean parseSaveReply(byte[][] buffer, int len) throws MicroplexException;
    }

    /**
     * The Implementor carries out commands over some communications medium and reports every
     * result, success or failure, to the listeners passed to startSession. Failures reach the
     * caller as a MicroplexException handed to the listener rather than thrown from the request
     * method, which is why the request methods below return void.
     */
    public interface Implementor {

        /**
         * These codes are the allowed values for the end argument of endSession. The code chosen
         * decides how the device is left when the session closes: normally, reset, reset with
         * defaults, or in upgrade mode.
         */
        static final int NORMAL_END = 0;
        static final int RESET_END = 1;
        static final int RESETWITHDEFAULTS_END = 2;
        static final int UPGRADE_END = 3;

        /**
         * The session state codes name the command an Implementor is currently waiting on. Each
         * one from 1 to 8 is paired with a failure message of the same prefix. Keep the numbers
         * distinct, because a state is only useful if it maps back to a single command.
         */
        static final int IDLE_SESSIONSTATE = 0;

        /**
         * The message paired with each state is text meant to be put into the MicroplexException
         * that goes to the listener when that command fails.
         */
        static final int GETABOUTSETTINGS_SESSIONSTATE = 1;
        static final String GETABOUTSETTINGS_FAIL = "Failure to find out about device.";

        static final int GETSTATUS_SESSIONSTATE = 2;
        static final String GETSTATUS_FAIL = "Failure to get status settings.";

        static final int GETIOPORTSTATUS_SESSIONSTATE = 3;
        static final String GETIOPORTSTATUS_FAIL = "Failure to get io port status settings.";

        static final int GETCONFIGURATION_SESSIONSTATE = 4;
        static final String GETCONFIGURATION_FAIL = "Failure to get configuration settings.";

        static final int SETCONFIGURATION_SESSIONSTATE = 5;
        static final String SETCONFIGURATION_FAIL = "Failure to set configuration settings.";

        static final int DOCURRENTANDSTOREDDIFFER_SESSIONSTATE = 6;
        static final String DOCURRENTANDSTOREDDIFFER_FAIL = "Failure to check for differences between current and stored values.";

        static final int SETPASSWORD_SESSIONSTATE = 7;
        static final String SETPASSWORD_FAIL = "Failure to set the password.";

        static final int VALIDATEPASSWORD_SESSIONSTATE = 8;
        static final String VALIDATEPASSWORD_FAIL = "An error occured while validating the password.";

        /**
         * Reboot, upgrade and reboot with defaults have failure messages but no session state of
         * their own. They are reached through the end codes of endSession and not as tracked
         * commands.
         */
        static final String REBOOT_FAIL = "Failure to reset the device.";

        static final String UPGRADE_FAIL = "Failure to put the device into upgrade mode.";

        static final String REBOOTWITHDEFAULTS_FAIL = "Failure to reset the device with default values.";

        /**  This method can be used to
            establish a Client virtual server connection
            to the specified Virtual DeviceInfo Server.
            Params:
                DeviceInfo deviceInfo - the DeviceInfo object that contains
                                      information on the target server.
                AboutSettingsEventListener aboutListener - the object which
                                      receives data when the Implemetor carries
                                      out a 'Get About Device Settings' command.
                StatusEventListener statusListener - the object which
                        receives data when the Implemetor carries out a
                        'Get Status Settings' command.
                ConfigurationEventListener configurationListener - the
                        object which receives data when the Implemetor
                        carries out a 'Get/Set Configuration Settings'
                        command.
                PasswordEventListener passwordListener - the object which
                        receives data when the Implemetor carries out a
                        'Get/Set Password' command.                       
            Throws:
                MicroplexException thrown if anything goes wrong. */
        void startSession(DeviceInfo deviceInfo, AboutSettingsEventListener aboutListener,
                StatusEventListener statusListener, ConfigurationEventListener configurationListener,
                PasswordEventListener passwordListener) throws MicroplexException;

        /**  An overloaded version of the above method.  Establishes
            a Client virtual server connection to the specified Virtual
            DeviceInfo Server.
            Params:
                String friendlyName - the display name of the virtual server.
                AboutSettingsEventListener aboutListener - the object which
                                                           receives data when
                                                           the Implemetor carries
                                                           out a 'Get About
                                                           Device Settings'
                                                           command.
                StatusEventListener statusListener - the object which
                                                   receives data when the
                                                   Implemetor carries out a
                                                   'Get Status Settings'
                                                   command.
                ConfigurationEventListener configurationListener - the
                            object which receives data when the Implemetor
                            carries out a 'Get/Set Configuration Settings'
                            command.            
                PasswordEventListener passwordListener - the object which
                                                   receives data when the
                                                   Implemetor carries out a
                                                   'Get/Set Password' command.
                            
            Throws:
                MicroplexException thrown if anything goes wrong. */
        void startSession(String friendlyName, AboutSettingsEventListener aboutListener,
                StatusEventListener statusListener, ConfigurationEventListener configurationListener,
                PasswordEventListener passwordListener) throws MicroplexException;

        /**  This method can be used to end a Client virtual server
            connection.
            It is essential that this method be called!
            Params:
                password - password common to all calls (can be null)
                end - how the session ends; one of NORMAL_END, RESET_END,
                        RESETWITHDEFAULTS_END or UPGRADE_END.
            Throws:
                MicroplexException thrown if anything goes wrong. */
        void endSession(String password, String friendlyName, int end) throws MicroplexException;

        /**
         * No reply method for device options appears on any of the listener interfaces, so nothing
         * here defines how a result from this call is delivered.
         */
        void getDeviceOptions();

        /**  This method should call the listener method:
                getAboutDeviceSettingsReply(AboutDeviceSettings aboutDeviceSettings).
            Any implementation of this method should use its Implementor to
            send the method call over the communications medium the Implementor
            is using to talk to the device. */
        void getAboutDeviceSettings();

        /**  This method should call the listener method:
                getStatusSettingsReply(StatusSettings statusSettings).
            Any implementation of this method should use its Implementor to
            send the method call over the communications medium the Implementor
            is using to talk to the device.  Note that this call resets
            the timer that is used for session timeouts.
            This calls the following methods:
                getIOPortsStatusSettings();
                getNetworkStatusSettings();
                getMemStatusSettings();
                getCamPortsStatusSettings();
                And any others that are necesary to put together
                the StatusSettings object that should be returned
                in the listener method:
                    getStatusSettingsReply(StatusSettings statusSettings) */
        void getStatusSettings();

        /**  This method should call the listener method:
                getIOPortsStatusSettingsReply(IOPortStatusSettings[] portStatusSettings).
            Any implementation of this method should use its Implementor to
            send the method call over the communications medium the Implementor
            is using to talk to the device.  Note that this call resets
            the timer that is used for session timeouts.
            This calls no other methods. */
        void getIOPortsStatusSettings();

        /**
         * This call is meant to gather the TCP/IP, Novell and NIF parts through the three calls
         * that follow. Those parts match the next-part create and parse pairs on Interpreter. Its
         * result goes to StatusEventListener.getNetworkStatusSettingsReply.
         */
        void getNetworkStatusSettings();

        /**
         * The result is delivered through getTCPIPNetworkStatusSettingsReply.
         */
        void getTCPIPNetworkStatusSettings();

        /**
         * The result is delivered through getNovellNetworkStatusSettingsReply.
         */
        void getNovellNetworkStatusSettings();

        /**
         * The result is delivered as a String through getNIFNetworkStatusSettingsReply.
         */
        void getNIFNetworkStatusSettings();

        /**
         * The result is delivered through getMemStatusSettingsReply.
         */
        void getMemStatusSettings();

        /**
         * The result is delivered as a single String through getCamPortsStatusSettingsReply, even
         * though the Interpreter parses the CamPorts reply into a String array.
         */
        void getCamPortsStatusSettings();

        /**
         * Every configuration call takes the friendly name of the target and the password common
         * to all calls. The result comes back on ConfigurationEventListener and not as a return
         * value.
         */
        void getConfigurationSettings(String friendlyName, String password);

        /**
         * Success is reported through setConfigurationSettingsReply with a null exception.
         */
        void setConfigurationSettings(String friendlyName, String password, ConfigurationSettings configurationSettings);

        /**
         * Each get and set call for one configuration section below is paired with the get or set
         * reply method of the same name on ConfigurationEventListener.
         */
        void getNetworkConfigurationSettings(String friendlyName, String password);

        void setNetworkConfigurationSettings(String friendlyName, String password, ConfigurationSettings.NetworkConfigurationSettings networkConfiguration);

        void getPrintPathConfigurationSettings(String friendlyName, String password);

        void setPrintPathConfigurationSettings(String friendlyName, String password, ConfigurationSettings.PrintPathConfigurationSettings printPathConfiguration);

        void getIOPortConfigurationSettings(String friendlyName, String password);

        void setIOPortConfigurationSettings(String friendlyName, String password, ConfigurationSettings.IOPortConfigurationSettings ioportConfiguration);

        void getHTTPConfigurationSettings(String friendlyName, String password);

        void setHTTPConfigurationSettings(String friendlyName, String password, ConfigurationSettings.HTTPConfigurationSettings httpConfiguration);

        void getCameraConfigurationSettings(String friendlyName, String password);

        void setCameraConfigurationSettings(String friendlyName, String password, ConfigurationSettings.CameraConfigurationSettings cameraConfiguration);

        void getAdministrationConfigurationSettings(String friendlyName, String password);

        /**
         * The administration fields have length limits given by the NAME_LEN and related constants
         * on AdministrationConfigurationSettings.
         */
        void setAdministrationConfigurationSettings(String friendlyName, String password, ConfigurationSettings.AdministrationConfigurationSettings administrationConfiguration);

        /**  This method will attempt a small operation
                on a device to ensure that
                the password given here is correct.
            If the password is correct, the method to call is:
                validatePasswordReply();
            If the password is incorrect, a MicroplexException should be passed
                to the listener indicating that the password is incorrect.
            Params:
                password - the password to validate. */
        void validatePassword(String friendlyName, String password);

        /**  This method will attempt to set the password of a device to
                the password specified here.
                Params:
                    password - password common to all calls (can be null)
                    oldPassword - the old password.
                    newPassword - the password the device will eventually
                        have after completion of this command. */
        void setPassword(String friendlyName, String password, String oldPassword, String newPassword);

        /**  Asks the device whether the configuration values currently
            running differ from the values last stored to EEPROM.  The result
            is delivered through doCurrentAndStoredDifferReply().
            Params:
                password - password common to all calls (can be null) */
        public void doCurrentAndStoredDiffer(String friendlyName, String password);

        /**  Asks the device to save the values currently running to EEPROM.
            The result is delivered through saveReply().
            Params:
                password - password common to all calls (can be null) */
        public void save(String friendlyName, String password);
    }

    /**
     * A listener receives its result and its error in the same call. A null exception means no
     * error occurred while creating the transmission on the client side.
     */
    public interface AboutSettingsEventListener {

        /**  This is called when an attempt is made to get the about
            device settings information.  If the attempt was un-
            successful, an exception is passed.
            Params:
                AboutDeviceSettings aboutDeviceSettings - the data retrieved
                    from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getAboutDeviceSettingsReply(AboutDeviceSettings aboutDeviceSettings, MicroplexException exception);
    }

    public interface PasswordEventListener {

        /**  This is called when an attempt is made to validate the password
            on a device.  If the attempt was unsuccessful, an exception
            is passed.
            Params:
                exception - an exception that occured when trying to validate
                    the password on the device.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void validatePasswordReply(MicroplexException exception);

        /**  This is called when an attempt is made to set the password
            on a device.  If the attempt was un-successful, an exception
            is passed.
            Params:
                exception - an exception that occured when trying to set
                    the password on the device.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void setPasswordReply(MicroplexException exception);
    }

    public interface ConfigurationEventListener {

        /**  This is called when an attempt is made to get the configuration
            settings information.  If the attempt was un-successful, an
            exception is passed.
            The settings value can be null and the MicroplexException value
            non-null if an error occurred.
            If settingsModified is true, unsaved changes have been made meaning that the 'current' value differs
            from the 'stored' value. These changes may be overrwritten.
            Params:
                boolean settingsModified - true if unsaved changes have been made to the settings, otherwise false
                ConfigurationSettings configurationSettings - the data retrieved
                    from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getConfigurationSettingsReply(boolean settingsModified, ConfigurationSettings configurationSettings, MicroplexException exception);

        /**  This is called when an attempt is made to set the configuration
            settings information.  If the attempt was un-successful, an
            exception is passed.
            Params:
                exception - an exception that occured when trying to send
                    the data to the device.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void setConfigurationSettingsReply(MicroplexException exception);

        /**
         * These section replies follow the rule given for getConfigurationSettingsReply: the data
         * may be null whenever the exception is not null.
         */
        void getNetworkConfigurationSettingsReply(ConfigurationSettings.NetworkConfigurationSettings networkConfiguration, MicroplexException exception);

        void setNetworkConfigurationSettingsReply(MicroplexException exception);

        void getPrintPathConfigurationSettingsReply(ConfigurationSettings.PrintPathConfigurationSettings printPathConfiguration, MicroplexException exception);

        void setPrintPathConfigurationSettingsReply(MicroplexException exception);

        void getIOPortConfigurationSettingsReply(ConfigurationSettings.IOPortConfigurationSettings ioportConfiguration, MicroplexException exception);

        void setIOPortConfigurationSettingsReply(MicroplexException exception);

        void getHTTPConfigurationSettingsReply(ConfigurationSettings.HTTPConfigurationSettings httpConfiguration, MicroplexException exception);

        void setHTTPConfigurationSettingsReply(MicroplexException exception);

        void getCameraConfigurationSettingsReply(ConfigurationSettings.CameraConfigurationSettings cameraConfiguration, MicroplexException exception);

        void setCameraConfigurationSettingsReply(MicroplexException exception);

        void getAdministrationConfigurationSettingsReply(ConfigurationSettings.AdministrationConfigurationSettings administrationConfiguration, MicroplexException exception);

        void setAdministrationConfigurationSettingsReply(MicroplexException exception);

        /**  This is called when an attempt is made to determine if the values currently running on the device differ from the values last
            stored in EEPROM.  It will be 'true' if there is a difference, or 'false' if there is no difference or an
            unsuccessful attempt was made.
            If the attempt was un-successful, an exception
            is passed.
            Params:
                differ - do the currently running values differ from the stored values.
                exception - an exception that occured when trying to send
                    the data to the device.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void doCurrentAndStoredDifferReply(boolean differ, MicroplexException exception);

        /**  This is called when an attempt is made to save the currently running values to EEPROM.  If the attempt was un-successful, an
            exception is passed.
            Params:
                exception - an exception that occured when trying to send
                    the data to the device.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void saveReply(MicroplexException exception);
    }

    /**
     * Every reply method here may receive null data together with a non-null exception. An
     * implementation should check the exception before it reads the data.
     */
    public interface StatusEventListener {

        /**  This is called when an attempt is made to get the status
            settings information.  If the attempt was un-successful, an
            exception is passed.
            Note that the settings value can be null and a non-null
            MicroplexException value at same time.
            Params:
                StatusSettings statusSettings - the data retrieved
                    from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getStatusSettingsReply(StatusSettings statusSettings, MicroplexException exception);

        /**  This is called when an attempt is made to get the
            IOPorts status settings information.
            If the attempt was un-successful, an exception is passed.
            Note that the settings value can be null and a non-null
            MicroplexException value at the same time.
            Params:
                sPortStatusSettings - the data retrieved from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getIOPortsStatusSettingsReply(StatusSettings.IOPortStatusSettings[] sPortStatusSettings, MicroplexException exception);

        /**  This is called when an attempt is made to get the
            Network status settings information.
            If the attempt was un-successful, an exception is passed.
            Note that the settings value can be null and a non-null
            MicroplexException value at the same time.
            Params:
                networkStatusSettings - the data retrieved from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getNetworkStatusSettingsReply(StatusSettings.NetworkStatusSettings networkStatusSettings, MicroplexException exception);

        /**  This is called when an attempt is made to get the TCPIP
            Network status settings information.
            If the attempt was un-successful, an exception is passed.
            Note that the settings value can be null and a non-null
            MicroplexException value at the same time.
            Params:
                tcpipStatusSettings - the data retrieved from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getTCPIPNetworkStatusSettingsReply(StatusSettings.NetworkStatusSettings.TCPIPStatusSettings tcpipStatusSettings, MicroplexException exception);

        /**  This is called when an attempt is made to get the Novell
            Network status settings information.
            If the attempt was un-successful, an exception is passed.
            Note that the settings value can be null and a non-null
            MicroplexException value at the same time.
            Params:
                novellStatusSettings - the data retrieved from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getNovellNetworkStatusSettingsReply(StatusSettings.NetworkStatusSettings.NovellStatusSettings novellStatusSettings, MicroplexException exception);

        /**  This is called when an attempt is made to get the
            NIFs status settings information.
            If the attempt was un-successful, an exception is passed.
            Note that the settings value can be null and a non-null
            MicroplexException value at the same time.
            Params:
                nifsStatusSettings - the data retrieved from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getNIFNetworkStatusSettingsReply(String nifsStatusSettings, MicroplexException exception);

        /**  This is called when an attempt is made to get the Mem status
            settings information.
            If the attempt was un-successful, an exception is passed.
            Note that the settings value can be null and a non-null
            MicroplexException value at the same time.
            Params:
                memStatusSettings - the data retrieved from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getMemStatusSettingsReply(StatusSettings.MemStatusSettings memStatusSettings, MicroplexException exception);

        /**  This is called when an attempt is made to get the CamPorts
            status settings information.
            If the attempt was un-successful, an exception is passed.
            Note that the settings value can be null and a non-null
            MicroplexException value at the same time.
            Params:
                camPortsStatusSettings - the data retrieved from the command.
                exception - an exception that occured when trying to retrieve
                    the data from the command.  If this parameter is 'null',
                    then no error occured in creating the transmission on
                    the client side. */
        void getCamPortsStatusSettingsReply(String camPortsStatusSettings, MicroplexException exception);
    }

    /**  This class is used to hold the data from an 'Get About Device Settings'
        command. */
    public static class AboutDeviceSettings {

        /**
         * These strings start as null. A null field means the reply did not fill it in, which is
         * different from the device reporting an empty value.
         */
        public String description = null;
        public String location = null;
        public String contact = null;
        public String model = null;

        public String version = null;
        /**
         * The _LEN constants give the maximum character lengths for the matching fields in the
         * device reply.
         */
        public static final int VERSION_LEN = 29;

        public String compiledDate = null;
        public static final int COMPILEDDATE_LEN = 29;

        public String checksum = null;
        public static final int CHECKSUM_LEN = 4;

        public EthernetAddress hwAddress = null;

        /**  Creates an empty AboutDeviceSettings object; the fields are
            filled in by the caller. */
        public AboutDeviceSettings() {
        }
    }

    /**  This class is used to hold all the data returned from a
        'Get Status Settings' command. */
    public static class StatusSettings {

        /**
         * Each part stays null until the matching sub-request fills it. A partly built
         * StatusSettings is therefore possible if one sub-request fails.
         */
        public IOPortStatusSettings[] ioPortStatus = null;
        public NetworkStatusSettings networkStatus = null;
        public MemStatusSettings memStatus = null;
        public String[] camStatus = null;

        public StatusSettings() {
        }

        /**  This class is used to hold the data from an IO Port of the
            'Get IO Ports Status Settings' command. */
        public static class IOPortStatusSettings {

            public String status = null;
            public String portInterface = null;
            public String control = null;
            public String printerLCD = null;
            public String activeJob = null;
            /**
             * The list starts as an empty array and not null, so callers can iterate over it
             * without a null check when a port has no queued jobs.
             */
            public String[] queuedJobs = new String[0];

            public IOPortStatusSettings() {
            }
        }

        public static class NetworkStatusSettings {

            public String nif = null;
            public TCPIPStatusSettings tcpipStatus = null;
            public NovellStatusSettings novellStatus = null;

            /**  This class is used to hold the data from the TCPIP part
                of the 'Get Network Status Settings' command. */
            public static class TCPIPStatusSettings {

                public String arp = null;
                public String dhcp = null;
                public String tcp = null;
                public String ip = null;
                public String ftpd = null;

                public TCPIPStatusSettings() {
                }
            }

            /**  This class is used to hold the data from the Novell part of
                the 'Get Network Status Settings' command. */
            public static class NovellStatusSettings {

                public String pserver = null;
                public String fserver = null;
                public String sap = null;
                public String logs = null;
                public String rprinter = null;
                public String lsl = null;
                public String odi = null;
                public String ipx = null;

                public NovellStatusSettings() {
                }
            }

            public NetworkStatusSettings() {
            }
        }

        public static class MemStatusSettings {

            public String mem = null;
            public String eeprom = null;

            public MemStatusSettings() {
            }
        }
    }

    public static class ConfigurationSettings {

        public static class AdministrationConfigurationSettings {

            public String name = null;
            public String description = null;
            public String location = null;
            public String contact = null;
            /**
             * This flag marks that the current values differ from the stored ones, with the same
             * meaning as settingsModified in getConfigurationSettingsReply.
             */
            public boolean settingsModified = false;

            public static final int NAME_LEN = 15;
            public static final int DESCRIPTION_LEN = 29;
            public static final int LOCATION_LEN = 29;
            public static final int CONTACT_LEN = 29;

            public AdministrationConfigurationSettings() {
            }
        }

        public static class CameraConfigurationSettings {

            /**
             * This flag is package-private, unlike the public one on
             * AdministrationConfigurationSettings, so only code in this package can read or set
             * it.
             */
            boolean settingsModified = false;

            public CameraConfigurationSettings() {
            }
        }

        public static class HTTPConfigurationSettings {

            boolean settingsModified = false;

            public HTTPConfigurationSettings() {
            }
        }

        public static class IOPortConfigurationSettings {

            public ComSettings[] comSettingsList = null;
            public PrnSettings[] prnSettingsList = null;

            public IOPortConfigurationSettings() {
            }

            public static class ComSettings {

                /**
                 * The parity, stopBits and flowControl fields take the constants defined below. A
                 * newly created ComSettings has baud 0 and parity 0, and parity 0 is PARITY_ODD.
                 */
                public long baud = 0;
                public int cs = 0;
                public int parity = 0;
                public int stopBits = 0;
                // no flow control unless set
                public int flowControl = FLOWCONTROL_NONE;
                public boolean ignBrk = false;
                public boolean ignDCD = false;
                boolean settingsModified = false;

                public static final int PARITY_ODD = 0;
                public static final int PARITY_EVEN = 1;
                public static final int PARITY_NONE = 2;
                public static final int FLOWCONTROL_SOFTWARE = 0;
                public static final int FLOWCONTROL_HARDWARE = 1;
                public static final int FLOWCONTROL_NONE = 2;

                public ComSettings() {
                }
            }

            public static class PrnSettings {

                /**
                 * The mode takes the MODE_ constants below. The default of 0 is MODE_SLOW.
                 */
                public int mode = 0;
                boolean settingsModified = false;

                public static final int MODE_SLOW = 0;
                public static final int MODE_CENTRONICS = 1;
                public static final int MODE_PC = 2;
                public static final int MODE_FAST = 3;
                public static final int MODE_BITBUCKET = 4;

                public PrnSettings() {
                }
            }
        }

        public static class PrintPathConfigurationSettings {

            public String name = null;
            boolean settingsModified = false;

            /**
             * Only name has a field here. MODEL_LEN and LOGPATH_LEN limit values that this class
             * does not hold.
             */
            public static final int NAME_LEN = 9;
            public static final int MODEL_LEN = 9;
            public static final int LOGPATH_LEN = 9;

            public PrintPathConfigurationSettings() {
            }
        }

        public static class NetworkConfigurationSettings {

            public TCPIPNetworkConfigurationSettings tcpipConfiguration = null;
            public NetbiosNetworkConfigurationSettings netbiosConfiguration = null;
            public NovellNetworkConfigurationSettings novellConfiguration = null;
            public AppleNetworkConfigurationSettings appleConfiguration = null;

            public NetworkConfigurationSettings() {
            }

            public static class TCPIPNetworkConfigurationSettings {

                public IPAddress ipAddress = null;
                public IPAddress subnetMask = null;
                public IPAddress defaultGateway = null;
                /**
                 * Each supports flag reports whether the device offers the method, and the enable
                 * flag beside it reports whether that method is switched on.
                 */
                public boolean supportsRARP = false;
                public boolean enableRARP = false;
                public boolean supportsBOOTP = false;
                public boolean enableBOOTP = false;
                public boolean supportsDHCP = false;
                public boolean enableDHCP = false;
                /**
                 * gateways and currentGateways are kept as two lists, apparently to separate
                 * gateway information that is set from gateway information currently in use.
                 */
                public SubnetInfoList gateways = null;
                public SubnetInfoList currentGateways = null;
                public boolean settingsModified = false;

                public TCPIPNetworkConfigurationSettings() {
                }
            }

            public static class NetbiosNetworkConfigurationSettings {

                public boolean isEnabled = false;
                public String workgroup = null;
                public boolean settingsModified = false;
                public static final int WORKGROUP_LEN = 14;

                public NetbiosNetworkConfigurationSettings() {
                }
            }

            public static class NovellNetworkConfigurationSettings {

                /**
                 * The frameType field takes the FRAMETYPE_ constants and defaults to automatic
                 * detection.
                 */
                public int frameType = FRAMETYPE_AUTO;
                public String[] fileServers = null;
                public String password = null;
                public NDSSettings ndsSettings = null;
                public AdditionalSettings additional = null;
                public boolean settingsModified = false;

                public static class NDSSettings {

                    public String context = null;
                    /**
                     * The mode field takes the MODE_ constants below and defaults to MODE_AUTO.
                     */
                    public int mode = MODE_AUTO;

                    public static final int MODE_NDS = 0;
                    public static final int MODE_BINDERY = 1;
                    public static final int MODE_AUTO = 2;
                    public static final int CONTEXT_LEN = 63;

                    public NDSSettings() {
                    }
                }

                /**
                 * No field on NovellNetworkConfigurationSettings refers to this class.
                 */
                public static class RPrinterSettings {

                    public String dest = null;
                    public String pserver = null;
                    public int printerNumber = 0;

                    public static final int PSERVER_LEN = 47;

                    public RPrinterSettings() {
                    }
                }

                public static class AdditionalSettings {

                    public boolean spxkeepalive = false;
                    public int polltime = 0;

                    public AdditionalSettings() {
                    }
                }

                public static final int FSERVER_LEN = 31;
                public static final int PASSWORD_LEN = 31;

                public static final int FRAMETYPE_ETHERNET_2 = 0;
                public static final int FRAMETYPE_ETHERNET_8022 = 1;
                public static final int FRAMETYPE_ETHERNET_8023 = 2;
                public static final int FRAMETYPE_ETHERNET_SNAP = 3;
                public static final int FRAMETYPE_AUTO = 4;

                public NovellNetworkConfigurationSettings() {
                }
            }

            public static class AppleNetworkConfigurationSettings {

                boolean settingsModified = false;

                public AppleNetworkConfigurationSettings() {
                }
            }
        }

        public NetworkConfigurationSettings networkConfiguration = null;
        public PrintPathConfigurationSettings printPathConfiguration = null;
        public IOPortConfigurationSettings ioPortConfiguration = null;
        public HTTPConfigurationSettings httpConfiguration = null;
        public CameraConfigurationSettings cameraConfiguration = null;
        public AdministrationConfigurationSettings administrationConfiguration = null;

        public ConfigurationSettings() {
        }
    }
}
