package belrivia.net.tcpip;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import belrivia.error.MicroplexException;

public class TFTPSettings implements Serializable
{

  /**
   * The exception text is appended to this message.
   */
  private static final String UNABLE_TO_SAVE="I/O error occured while saving current tftp settings: ";

  private static final String SERIALIZED_FILENAME="tftp.ser";


  /**
   * 69 is the standard TFTP port. The timeout unit is not fixed by this class.
   */
  public static final int DEF_SERVER_PORT = 69;
  public static final int DEF_SERVER_TIMEOUT = 10;
  /**
   * The default is a Windows drive path.
   */
  public static final String DEF_OUTDIRECTORY = "C:\\";


  public int serverPort;
  public int serverTimeout;
  public String outDirectory;


  public void saveSettings() throws MicroplexException
  {
    // The file is written to the working directory, where loadSettings reads it back; the streams
    // are closed even when writing fails.
    try (FileOutputStream fos = new FileOutputStream(SERIALIZED_FILENAME);
         GZIPOutputStream gos = new GZIPOutputStream(fos);
         ObjectOutputStream output = new ObjectOutputStream(gos))
    {
      output.writeObject(this);
      output.flush();
      output.close();
    }
    catch (java.io.IOException e)
    {
      throw new MicroplexException(UNABLE_TO_SAVE+e);
    }
  }



  public static TFTPSettings getDefaultSettings()
  {
    TFTPSettings tftpSettings = new TFTPSettings();

    tftpSettings.serverPort = DEF_SERVER_PORT;
    tftpSettings.serverTimeout = DEF_SERVER_TIMEOUT;
    tftpSettings.outDirectory = DEF_OUTDIRECTORY;

    return tftpSettings;
  }


/**
 * @param mainClass is the program's main class; the settings are read from
 *        the working directory, where saveSettings writes them.
 *
 * @return the serialized copy of the previously saved tftp settings
 *         or the default settings if the former is impossible to retrieve.
*/
  public static TFTPSettings loadSettings(Class mainClass)
  {
    // A missing file, like any other failure, falls through to the defaults.
    try (InputStream fis = new FileInputStream(SERIALIZED_FILENAME);
         GZIPInputStream gis = new GZIPInputStream(fis);
         ObjectInputStream input = new ObjectInputStream(gis))
    {
      TFTPSettings tftpSettings = (TFTPSettings)input.readObject();
      input.close();

      return tftpSettings;
    }
    catch (Exception e)
    {
      return getDefaultSettings();
    }
  }

}
