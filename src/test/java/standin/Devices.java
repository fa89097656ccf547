package standin;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * Starts the stand-in devices from settings written in the properties format.
 */
public class Devices
{
  public static StandInDevice start(String settings) throws IOException
  {
    Properties properties = new Properties();
    // Properties.load skips white space at the start of each line, so indented text blocks parse
    // as name.setting keys.
    properties.load(new StringReader(settings));
    return StandInDevice.start(properties);
  }
}
