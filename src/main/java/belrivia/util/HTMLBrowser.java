/*
 * Stores the path of an external web browser and starts it on a page. If starting fails, it lets
 * the user pick the executable in a file dialog and tries again. launch builds the command from
 * the stored path and the page; on failure it asks through a YesNoDialog, calls findBrowser, and
 * retries. findBrowser uses this object's accept as its filename filter. saveBrowser and
 * loadBrowser keep the path and the external flag in a gzip-compressed serialized file.
 */
package belrivia.util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import belrivia.awt.WindowSettings;
import belrivia.awt.YesNoDialog;

/**
 * <b>DESCRIPTION</b><br>
 * This class is primarily used to find and load an HTML browser to view a web page.
 * Provides the ability to save and load the browser selection.
 * If the browser fails to launch, the user is offered to search for a browser
 * with the <i>findBrowser</i> method.
 */
public class HTMLBrowser implements Serializable, FilenameFilter
{
    /**
     * This is a relative name, so it resolves against the process's working directory.
     */
    private static final String SERIALIZED_FILENAME = "browser.ser";
    private static final String LAUNCH_BROWSER_FAIL = "Failure to launch browser. Would you like to search for a browser?";

    public String browser = null;
    private boolean useExternalBrowser = true;

    public HTMLBrowser() {}
    public void setExternalBrowser( boolean external ) { useExternalBrowser = external; }
    public boolean isBrowserExternal() { return useExternalBrowser; }

    public boolean launch( WindowSettings settings, String page )
    {
        if( useExternalBrowser )
        {
            try
            {
                String cmd[];
    
                // A missing path or page is sent to the same handler as a failed exec, so the user
                // is still offered a search.
                if( browser == null || page == null ) throw new IOException();
    
                cmd = new String[2];
                cmd[0] = browser;
                if( page.indexOf( "://" ) == -1 ) cmd[1] = "file://" + System.getProperty( "user.dir" ).replace( '\\', '/' ) + "/" + page;
                else cmd[1] = page;
                Runtime.getRuntime().exec( cmd );
            }
            catch( IOException exception )
            {
                if( settings.parent != null )
                {
                    YesNoDialog dialog = new YesNoDialog( settings, true, "Error!!", LAUNCH_BROWSER_FAIL );
                    dialog.setVisible( true );
                    if( dialog.yesPressed() )
                    {
                        findBrowser( settings.parent );
                        // Retries with the newly chosen path. If the dialog was cancelled the path
                        // is unchanged, so the same failure prompt can appear again. This method
                        // still returns true afterwards.
                        launch( settings, page );
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    // Without a parent frame no dialog can be shown, so the error is only printed
                    // and true is returned.
                    exception.printStackTrace();
                }
            }
        }
        // This is also reached when useExternalBrowser is false, in which case nothing is started.
        return true;
    }

    public void findBrowser( Frame parent )
    {
        FileDialog fd;
        String dir = null;
        String file = null;

        fd = new FileDialog( parent, "Find HTML Browser...", FileDialog.LOAD );
        if( browser != null )
        {
            // first get the directory
            int pos = browser.lastIndexOf( "\\" );
            // The last backslash is preferred, with the last slash as fallback. For example,
            // C:\Prog\b.exe presets directory C:\Prog\ and file b.exe.
            if( pos == -1 ) pos = browser.lastIndexOf( "/" );
            if( pos != -1 )
            {
                // we have a directory .. let's chop the directory off
                String f = browser.substring( pos + 1 );
                fd.setDirectory( browser.substring( 0, pos + 1 ) );
                fd.setFile( f );
            }
            else fd.setFile( browser );
        }
        fd.setFilenameFilter( this );
        fd.setVisible( true );
        dir = fd.getDirectory();
        file = fd.getFile();
        // Either value is null when the dialog is cancelled, which keeps the previous path.
        if( dir != null && file != null )
            browser = dir + file;
    }

    public boolean accept( File directory, String file )
    {
        // Accepts any name containing .exe, such as b.exe. The match is case-sensitive, so B.EXE
        // is rejected.
        if( file.indexOf( ".exe" ) != -1 )
        {
            return true;
        }
        return false;
    }

    public void saveBrowser()
    {
        try( FileOutputStream fos = new FileOutputStream( SERIALIZED_FILENAME );
             GZIPOutputStream gzos = new GZIPOutputStream( fos );
             ObjectOutputStream out = new ObjectOutputStream( gzos ) )
        {
            
            // Writes the whole object, so both browser and useExternalBrowser are stored. An
            // IOException is swallowed, and the caller gets no sign of failure.
            out.writeObject( this );
            out.flush();
            out.close();
        }
        catch( IOException exception )
        {
            // ignore..
        }
    }

    public void loadBrowser()
    {
        // A missing, corrupt or incompatible file ends in the catch. That clears browser but keeps
        // the current useExternalBrowser value.
        try( FileInputStream fis = new FileInputStream( SERIALIZED_FILENAME );
             GZIPInputStream gzis = new GZIPInputStream( fis );
             ObjectInputStream in = new ObjectInputStream( gzis ) )
        {
            HTMLBrowser loadedBrowser = ( HTMLBrowser )in.readObject();

            if( loadedBrowser != null )
            {
                // The fields are copied into this instance rather than replacing it, so existing
                // references see the loaded values.
                this.browser = loadedBrowser.browser;
                this.useExternalBrowser = loadedBrowser.useExternalBrowser;
            }
            in.close();
        }
        catch( Exception exception )
        {
            // failed to load
            browser = null;
        }
    }
}
