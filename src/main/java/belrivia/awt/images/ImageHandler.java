package belrivia.awt.images;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class ImageHandler 
{
	/**
	 * Paths are resolved by Class.getResource, so without a leading slash they are taken relative
	 * to the caller's package; these start with one, so they are found from any caller.
	 */
	public final static String PRINTSERVER_IMAGE="/belrivia/awt/images/pserver.gif";
	public final static String FRAMESERVER_IMAGE="/belrivia/awt/images/fserver.gif";	
	public final static String PRINTANDFRAMESERVER_IMAGE="/belrivia/awt/images/pfserver.gif";
	
	// loads an image resource relative to the class of the given object
	public static Image getImage(Object who, String which)
	{
		Toolkit defaultToolkit=Toolkit.getDefaultToolkit();
		Class associatedClass=who.getClass();
		// Null when the resource is not found, and so is the image.
		URL u=associatedClass.getResource(which);
		if(u == null)
			return null;

		return(defaultToolkit.getImage(u));
	}
	
}
