import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;

import belrivia.awt.Gui;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfoList;
import belrivia.util.HTMLBrowser;

/**
 * The working directory the program reads and writes its stores in.
 */
class Work
{
 /**
  * Every store clean() deletes; a store left by an earlier test would change what the program
  * starts with.
  */
 static final String[] STORES = { "subnets.ser", "models.ser", "devices.ser", "filters.ser", "tftp.ser", "browser.ser" };

 static void clean()
 {
  // A missing file only makes delete return false, so cleaning a fresh directory does no harm.
  for ( String store : STORES )
    new File( store ).delete();
  new File( "browser.log" ).delete();
 }

 /** The stand-in browser, which writes each address it is started with to browser.log. */
 static String browserPath() throws IOException
 {
  // Resolved against the working directory; the canonical path removes the "..", so the saved
  // browser path is absolute.
  return new File( "../../stubs/browser.sh" ).getCanonicalPath();
 }

 static void chooseStandInBrowser() throws IOException
 {
  HTMLBrowser browser = new HTMLBrowser();
  browser.browser = browserPath();
  browser.saveBrowser();
 }

 /** Waits for the stand-in browser to have been started with the address. */
 static void waitBrowserOpened( String address )
 {
  Gui.waitFor( "browser opening " + address, () -> {
   try
    {
     // The exists check comes first because readAllLines throws on a missing file. Any IOException
     // counts as "not yet", so the wait polls again. The address must match a whole line.
     return new File( "browser.log" ).exists() && Files.readAllLines( new File( "browser.log" ).toPath() ).contains( address );
    } catch ( IOException e )
    {
     return false;
    }
  } );
 }

 /** A fresh start that knows the loopback subnet 127.0.0.0 / 255.0.0.0, gateway 127.0.0.1. */
 static void cleanWithLoopbackSubnet() throws Exception
 {
  clean();
  SubnetInfoList subnets = new SubnetInfoList();
  subnets.addSubnet( new IPAddress( "127.0.0.0" ), new IPAddress( "255.0.0.0" ), new IPAddress( "127.0.0.1" ) );
  subnets.save();
 }

 /** Runs an action that ends the program, stopping the exit itself so the test goes on. */
 static void exitThrough( Runnable exitAction )
 {
  // The earlier manager is restored in finally, so later tests run as before even when this one
  // fails.
  SecurityManager previous = System.getSecurityManager();
  System.setSecurityManager( new SecurityManager()
   {
    // Allows every other permission, so only the exit is stopped.
    public void checkPermission( Permission permission )
     {
     }

    public void checkExit( int status )
     {
      throw new SecurityException( "exit " + status );
     }
   } );
  try
   {
    exitAction.run();
    // fail throws an assertion error, not a SecurityException, so the catch below does not swallow
    // it.
    fail( "the program did not exit" );
   } catch ( SecurityException exited )
   {
   } finally
   {
    System.setSecurityManager( previous );
   }
 }
}
