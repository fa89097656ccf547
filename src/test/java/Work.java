import java.io.File;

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
}
