import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.security.Permission;

import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfoList;

/**
 * The working directory the program reads and writes its stores in.
 */
class Work
{
 static final String[] STORES = { "subnets.ser", "models.ser", "devices.ser", "filters.ser", "tftp.ser", "browser.ser" };

 static void clean()
 {
  for ( String store : STORES )
    new File( store ).delete();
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
  SecurityManager previous = System.getSecurityManager();
  System.setSecurityManager( new SecurityManager()
   {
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
    fail( "the program did not exit" );
   } catch ( SecurityException exited )
   {
   } finally
   {
    System.setSecurityManager( previous );
   }
 }
}
