/*
 * Drives a device's NPSH command set over a telnet session, acting as a CommandSet.Implementor.
 * startSession stores the caller's listeners and opens a TelnetClient with this object as its
 * status handler. Each supported request records a session state, builds its commands with the
 * NPSHCommandInterpreter and hands them to the client. The client answers through
 * telnetCmdsComplete, which uses the recorded state to pick the parser and the listener to notify.
 * Because the state is a single field, only one request may be outstanding at a time, and after
 * endSession, startSession must run again before any further request.
 */
package belrivia.net.tcpip;

import belrivia.devices.CommandSet;
import belrivia.devices.DeviceInfo;
import belrivia.devices.NPSHCommandInterpreter;
import belrivia.error.MicroplexException;

public class NPSHTelnetSocket implements CommandSet.Implementor, TelnetClient.TelnetStatusHandler
{

  /**
   * Records which request is awaiting its reply, and telnetCmdsComplete reads it to route that
   * reply. It is not reset when a reply arrives, so it keeps the last request's value until the
   * next request or endSession.
   */
  private int sessionState=IDLE_SESSIONSTATE;

  private String target = null;

  /**
   * Builds the request commands and parses the replies. startSession replaces it and endSession
   * nulls it.
   */
  private CommandSet.Interpreter commandInterpreter = new NPSHCommandInterpreter();


  /**
   * These are the listeners given to startSession, and endSession clears them. Each one is called
   * only for replies to its own kind of request.
   */
  private CommandSet.AboutSettingsEventListener aboutListener = null;
  private CommandSet.StatusEventListener statusListener = null;
  private CommandSet.PasswordEventListener passwordListener = null;
  private CommandSet.ConfigurationEventListener configurationListener = null;

  /**
   * startSession creates it and endSession nulls it, so every request method needs an open session
   * first.
   */
  private TelnetClient telnetClient = null;



  /**
   * The TelnetClient calls this when the commands of the current request have finished. A
   * transport error in except is rethrown, so it and any MicroplexException thrown while parsing
   * take the same catch path. The listener then gets either a parsed result with a null error, or
   * null with the error.
   */
  public void telnetCmdsComplete(byte [] [] cmds, int numCmds, MicroplexException except)
  {
    try
    {
      if (except != null)
      {
        throw except;
      }

      switch (sessionState)
      {
        // IDLE covers both the case of no request and a session already ended by endSession, so a
        // late reply is dropped here.
        case IDLE_SESSIONSTATE:break;
        // Each success branch parses the commands with the matching interpreter method and passes
        // the result with a null error.
        case GETABOUTSETTINGS_SESSIONSTATE:aboutListener.getAboutDeviceSettingsReply(commandInterpreter.parseGetAboutDeviceSettingsReply(cmds,numCmds),null);
               break;
        case GETSTATUS_SESSIONSTATE:statusListener.getStatusSettingsReply(commandInterpreter.parseGetStatusSettingsReply(cmds,numCmds),null);
               break;
        case GETIOPORTSTATUS_SESSIONSTATE:statusListener.getIOPortsStatusSettingsReply(commandInterpreter.parseGetIOPortsStatusSettingsReply(cmds,numCmds),null);
               break;
        // The leading true marks success, and the catch branch passes false.
        case GETCONFIGURATION_SESSIONSTATE:configurationListener.getConfigurationSettingsReply(true,
                                                                   commandInterpreter.parseGetConfigurationSettingsReply(cmds,numCmds),
                                                                   null);
               break;
        // The parse result is discarded. Only a MicroplexException from parsing changes the
        // outcome; otherwise the listener gets a null error, meaning success.
        case SETCONFIGURATION_SESSIONSTATE:commandInterpreter.parseSetConfigurationSettingsReply(cmds,numCmds);
               configurationListener.setConfigurationSettingsReply(null);
               break;
        case DOCURRENTANDSTOREDDIFFER_SESSIONSTATE:configurationListener.doCurrentAndStoredDifferReply(commandInterpreter.parseDoCurrentAndStoredDifferReply(cmds,numCmds),null);
               break;
        case SETPASSWORD_SESSIONSTATE:commandInterpreter.parseSetPasswordReply(cmds,numCmds);
               passwordListener.setPasswordReply(null);
               break;
        // Nothing is parsed for a password check. Reaching this point without an exception is
        // reported as a valid password.
        case VALIDATEPASSWORD_SESSIONSTATE:passwordListener.validatePasswordReply(null);
               break;
        default:break;
      }
    }
    catch (MicroplexException e)
    {
      // The same state selects the listener on failure. The matching _FAIL text is prepended to
      // the error's details, so the listener can tell which request failed.
      switch (sessionState)
      {
        case IDLE_SESSIONSTATE:break;
        case GETABOUTSETTINGS_SESSIONSTATE:e.prependMoreDetails(GETABOUTSETTINGS_FAIL);
               aboutListener.getAboutDeviceSettingsReply(null,e);
               break;
        case GETSTATUS_SESSIONSTATE:e.prependMoreDetails(GETSTATUS_FAIL);
               statusListener.getStatusSettingsReply(null,e);
               break;
        case GETIOPORTSTATUS_SESSIONSTATE:e.prependMoreDetails(GETIOPORTSTATUS_FAIL);
               statusListener.getIOPortsStatusSettingsReply(null,e);
               break;
        case GETCONFIGURATION_SESSIONSTATE:e.prependMoreDetails(GETCONFIGURATION_FAIL);
               configurationListener.getConfigurationSettingsReply(false,null,e);
               break;
        case SETCONFIGURATION_SESSIONSTATE:e.prependMoreDetails(SETCONFIGURATION_FAIL);
               configurationListener.setConfigurationSettingsReply(e);
               break;
        case DOCURRENTANDSTOREDDIFFER_SESSIONSTATE:e.prependMoreDetails(DOCURRENTANDSTOREDDIFFER_FAIL);
               // A failed check reports false together with the error.
               configurationListener.doCurrentAndStoredDifferReply(false,e);
               break;
        case SETPASSWORD_SESSIONSTATE:e.prependMoreDetails(SETPASSWORD_FAIL);
               passwordListener.setPasswordReply(e);
               break;
        case VALIDATEPASSWORD_SESSIONSTATE:e.prependMoreDetails(VALIDATEPASSWORD_FAIL);
               passwordListener.validatePasswordReply(e);
               break;
        default:break;
      }
    }

  }


  /**
   * This form connects to the device's IP address in its text form. A null deviceInfo is rejected
   * before any field of it is read.
   */
  public void startSession(DeviceInfo deviceInfo,
                           CommandSet.AboutSettingsEventListener aboutListener,
                           CommandSet.StatusEventListener statusListener,
                           CommandSet.ConfigurationEventListener configurationListener,
                           CommandSet.PasswordEventListener passwordListener
                          )
                           throws MicroplexException
  {
    if (deviceInfo == null)
      throw new MicroplexException("Programming error");

    startSession(deviceInfo.ipAddress.toString(),
                 aboutListener,
                 statusListener,
                 configurationListener,
                 passwordListener);
  }
  /**
   * Each call replaces the listeners, resets the state to idle, and creates a new interpreter and
   * a new TelnetClient. Because of this it also reopens an object that endSession has cleared.
   */
  public void startSession(String target,
                           CommandSet.AboutSettingsEventListener aboutListener,
                           CommandSet.StatusEventListener statusListener,
                           CommandSet.ConfigurationEventListener configurationListener,
                           CommandSet.PasswordEventListener passwordListener
                          )
                           throws MicroplexException
  {
    if (target == null)
      throw new MicroplexException("Programming error");

    this.target = target;
    this.aboutListener = aboutListener;
    this.statusListener = statusListener;
    this.configurationListener = configurationListener;
    this.passwordListener = passwordListener;

    sessionState = IDLE_SESSIONSTATE;
    commandInterpreter = new NPSHCommandInterpreter();
    telnetClient = new TelnetClient();

    // This object is passed as the status handler, which is how replies reach telnetCmdsComplete.
    telnetClient.startSession(this,this.target);
  }




  /**
   * maintenanceFunction: 0 logs off, 1 reboots, 2 reboots with defaults,
   * 3 upgrades; any other value only ends the session.
  */
  public void endSession(String username, String password, int maintenanceFunction)
                         throws MicroplexException
  {
    // State and listeners are cleared before any command is sent. A reply that still arrives
    // therefore lands in the idle case and reaches no listener.
    sessionState = IDLE_SESSIONSTATE;
    aboutListener = null;
    statusListener = null;
    configurationListener = null;
    passwordListener = null;
    target = null;

    switch (maintenanceFunction)
    {
      case NORMAL_END:
           telnetClient.endSession();
           break;


      case RESET_END:
           // The reboot, reboot-with-defaults and upgrade requests are sent without setting a
           // session state, so their replies are dropped. The client is then closed below.
           telnetClient.execCmds(commandInterpreter.createRebootRequest(),0);
           break;

      case RESETWITHDEFAULTS_END:
           telnetClient.execCmds(commandInterpreter.createRebootWithDefaultsRequest(),0);
           break;

      case UPGRADE_END:
           telnetClient.execCmds(commandInterpreter.createUpgradeRequest(),0);
           break;

      default:
    }

    // NORMAL_END has already ended the session. For the other values, errors while closing are
    // ignored because the device may drop the link itself, for example when it reboots.
    if (maintenanceFunction != NORMAL_END)
      try
      {
        telnetClient.endSession();
      }
      catch (MicroplexException e)
      {
      }

    // Both are nulled, so this object cannot be used again until startSession is called, which
    // makes both again.
    commandInterpreter = null;
    telnetClient = null;
  }


  public void getDeviceOptions()
  {
  }


  public void getAboutDeviceSettings()
  {
    // The state is set before the commands go out, so that telnetCmdsComplete parses the reply as
    // about settings.
    sessionState = GETABOUTSETTINGS_SESSIONSTATE;
    telnetClient.execCmds(commandInterpreter.createGetAboutDeviceSettingsRequest(),
                          0);
  }


  public void getStatusSettings()
  {
    sessionState = GETSTATUS_SESSIONSTATE;
    telnetClient.execCmds(commandInterpreter.createGetStatusSettingsRequest(),
                          0);
  }


  public void getIOPortsStatusSettings()
  {
    sessionState = GETIOPORTSTATUS_SESSIONSTATE;
    telnetClient.execCmds(commandInterpreter.createGetIOPortsStatusSettingsRequest(),
                          0);
  }


  public void getNetworkStatusSettings()
  {
  }


  public void getTCPIPNetworkStatusSettings()
  {
  }


  public void getNovellNetworkStatusSettings()
  {
  }


  public void getNIFNetworkStatusSettings()
  {
  }


  public void getMemStatusSettings()
  {
  }


  public void getCamPortsStatusSettings()
  {
  }


  public void getConfigurationSettings(String password, String groupName)
  {
    sessionState = GETCONFIGURATION_SESSIONSTATE;
    telnetClient.execCmds(commandInterpreter.createGetConfigurationSettingsRequest(),
                          0);
  }


  public void setConfigurationSettings(String password, String groupName,
                                       CommandSet.ConfigurationSettings cfgSettings
                                      )
  {
    // An empty command list means nothing needs to change. The listener is told of success at
    // once, with no telnet round trip and no change to sessionState.
    byte [] [] cmdsToExec = commandInterpreter.createSetConfigurationSettingsRequest(cfgSettings);
    if (cmdsToExec.length == 0)
      configurationListener.setConfigurationSettingsReply(null);
    else
    {
      sessionState = SETCONFIGURATION_SESSIONSTATE;
      telnetClient.execCmds(cmdsToExec,0);
    }
  }


  public void getNetworkConfigurationSettings(String password,String groupName)
  {
  }


  public void setNetworkConfigurationSettings(String password,String groupName,
                                              CommandSet.ConfigurationSettings.NetworkConfigurationSettings nwSettings
                                             )
  {
  }


  public void getPrintPathConfigurationSettings(String password,String groupName)
  {
  }


  public void setPrintPathConfigurationSettings(String password,String groupName,
                                                CommandSet.ConfigurationSettings.PrintPathConfigurationSettings pppSettings
                                               )
  {
  }


  public void getIOPortConfigurationSettings(String password,String groupName)
  {
  }


  public void setIOPortConfigurationSettings(String password,String groupName,
                                             CommandSet.ConfigurationSettings.IOPortConfigurationSettings ioPortSettings
                                            )
  {
  }


  public void getHTTPConfigurationSettings(String password,String groupName)
  {
  }


  public void setHTTPConfigurationSettings(String password,String groupName,
                                           CommandSet.ConfigurationSettings.HTTPConfigurationSettings httpSettings
                                          )
  {
  }


  public void getCameraConfigurationSettings(String password,String groupName)
  {
  }


  public void setCameraConfigurationSettings(String password,String groupName,
                                             CommandSet.ConfigurationSettings.CameraConfigurationSettings camSettings
                                            )
  {
  }


  public void getAdministrationConfigurationSettings(String password,String groupName)
  {
  }


  public void setAdministrationConfigurationSettings(String password,String groupName,
                                                     CommandSet.ConfigurationSettings.AdministrationConfigurationSettings admSettings
                                                    )
  {
  }


  /**
   * This goes through telnet login instead of execCmds. The reply still comes back through
   * telnetCmdsComplete in VALIDATEPASSWORD_SESSIONSTATE.
   */
  public void validatePassword(String username, String candidateForValidation)
  {
    sessionState = VALIDATEPASSWORD_SESSIONSTATE;
    telnetClient.login(username,candidateForValidation,true);
  }


  public void setPassword(String username, String newPassword,
                          String confirmNewPassword, String reasonForChangingPassword
                          )
  {
    byte [][] cmdsToExec = commandInterpreter.createSetPasswordRequest(confirmNewPassword,
                                                                       reasonForChangingPassword);
    sessionState = SETPASSWORD_SESSIONSTATE;
    telnetClient.execCmds(cmdsToExec,0);
  }


  public void doCurrentAndStoredDiffer(String password,String groupName)
  {
    sessionState = DOCURRENTANDSTOREDDIFFER_SESSIONSTATE;
    telnetClient.execCmds(commandInterpreter.createDoCurrentAndStoredDifferRequest(), 0);
  }


  public void save(String username, String password)
  {
  }

}
