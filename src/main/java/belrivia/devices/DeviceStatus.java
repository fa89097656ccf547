/*
 * Maps a device's model kind and numeric status to the icon shown for its row in a device list.
 * The constructor loads twelve images once and keeps them in fields: six for print servers and six
 * for frame servers. After that, getImage only selects one of them using the row's model flags and
 * status code. Status codes 0 through 5 each have one image per kind. An unknown status, or a
 * model flagged as both kinds or as neither, yields null.
 */
package belrivia.devices;

import java.awt.Frame;
import java.awt.Image;

import belrivia.awt.ListRow;
import belrivia.awt.images.ImageHandler;
import belrivia.awt.images.ImageHolder;

/**
 * This is a container for the status constants for devices and supplies the
 * image that represents the current status of a device
 *
 */
public class DeviceStatus implements ImageHolder
{
	/**
	 * Lies outside the 0 to 5 range that getImage maps, so a device in this state gets no image.
	 */
	public static final int STATUS_UNKNOWN_STATE = -1;
	/**
	 * Equals the count of status codes, 0 through 5, that getImage maps to images.
	 */
	public static final int MAX_STATES = 6;

	//these are the common states for each device:
	public static final int UNCONFIGURED_STATE = 0;
	public static final int CONFIGURED_NET_UNKNOWN_STATE = 1;
	public static final int CONFIGURED_NET_OK_STATE = 2;
	public static final int CONFIGURED_NET_ERROR_STATE = 3;

	//these are device specific states:
	public static final int CONFIGURED_PORT_OK_STATE = 4;
	/**
	 * The meaning of codes 4 and 5 depends on the device kind: getImage shows printer images for
	 * print servers and camera images for frame servers.
	 */
	public static final int CONFIGURED_PORT_ERROR_STATE = 5;
	
	/**
	 * Resource paths handed to ImageHandler.getImage in the constructor, once per constructed
	 * DeviceStatus.
	 */
	private static final String PRINTSERVER_UNCONFIGURED_IMAGE_URL = "belrivia/awt/images/psunconfig.gif";
	private static final String PRINTSERVER_CONFIGURED_NET_UNKNOWN_IMAGE_URL = "belrivia/awt/images/psconfignetunknown.gif";
	private static final String PRINTSERVER_CONFIGURED_NET_OK_IMAGE_URL = "belrivia/awt/images/psconfignetok.gif";
	private static final String PRINTSERVER_CONFIGURED_NET_ERROR_IMAGE_URL = "belrivia/awt/images/psconfigneterr.gif";
	private static final String PRINTSERVER_CONFIGURED_PRINTER_OK_IMAGE_URL = "belrivia/awt/images/psconfigprnok.gif";
	private static final String PRINTSERVER_CONFIGURED_PRINTER_ERROR_IMAGE_URL = "belrivia/awt/images/psconfigprnerr.gif";
	
	private static final String FRAMESERVER_UNCONFIGURED_IMAGE_URL = "belrivia/awt/images/fsunconfig.gif";
	private static final String FRAMESERVER_CONFIGURED_NET_OK_IMAGE_URL = "belrivia/awt/images/fsconfignetok.gif";
	private static final String FRAMESERVER_CONFIGURED_NET_UNKNOWN_IMAGE_URL = "belrivia/awt/images/fsconfignetunknown.gif";
	private static final String FRAMESERVER_CONFIGURED_NET_ERROR_IMAGE_URL = "belrivia/awt/images/fsconfigneterr.gif";
	private static final String FRAMESERVER_CONFIGURED_CAMERA_OK_IMAGE_URL = "belrivia/awt/images/fsconfigcamok.gif";
	private static final String FRAMESERVER_CONFIGURED_CAMERA_ERROR_IMAGE_URL = "belrivia/awt/images/fsconfigcamerr.gif";
	
	private Image unconfiguredPSImage = null;
	private Image configuredNetOkPSImage = null;
	private Image configuredNetUnknownPSImage = null;
	private Image configuredNetErrorPSImage = null;
	private Image configuredPrinterOkPSImage = null;
	private Image configuredPrinterErrorPSImage = null;

	private Image unconfiguredFSImage = null;
	private Image configuredNetOkFSImage = null;
	private Image configuredNetUnknownFSImage = null;
	private Image configuredNetErrorFSImage = null;
	private Image configuredCameraOkFSImage = null;
	private Image configuredCameraErrorFSImage = null;

	/**
	 * Loads every image eagerly, so later getImage calls only return stored fields and never call
	 * ImageHandler again.
	 */
	public DeviceStatus(Frame parent)
	{
		//model specific:
		unconfiguredPSImage = ImageHandler.getImage(parent, PRINTSERVER_UNCONFIGURED_IMAGE_URL);
		configuredNetOkPSImage = ImageHandler.getImage(parent, PRINTSERVER_CONFIGURED_NET_OK_IMAGE_URL);
		configuredNetUnknownPSImage = ImageHandler.getImage(parent, PRINTSERVER_CONFIGURED_NET_UNKNOWN_IMAGE_URL);
		configuredNetErrorPSImage = ImageHandler.getImage(parent, PRINTSERVER_CONFIGURED_NET_ERROR_IMAGE_URL);
		configuredPrinterOkPSImage = ImageHandler.getImage(parent, PRINTSERVER_CONFIGURED_PRINTER_OK_IMAGE_URL);
		configuredPrinterErrorPSImage = ImageHandler.getImage(parent, PRINTSERVER_CONFIGURED_PRINTER_ERROR_IMAGE_URL);

		unconfiguredFSImage = ImageHandler.getImage(parent, FRAMESERVER_UNCONFIGURED_IMAGE_URL);
		configuredNetOkFSImage = ImageHandler.getImage(parent, FRAMESERVER_CONFIGURED_NET_OK_IMAGE_URL);
		configuredNetUnknownFSImage = ImageHandler.getImage(parent, FRAMESERVER_CONFIGURED_NET_UNKNOWN_IMAGE_URL);
		configuredNetErrorFSImage = ImageHandler.getImage(parent, FRAMESERVER_CONFIGURED_NET_ERROR_IMAGE_URL);
		configuredCameraOkFSImage = ImageHandler.getImage(parent, FRAMESERVER_CONFIGURED_CAMERA_OK_IMAGE_URL);
		configuredCameraErrorFSImage = ImageHandler.getImage(parent, FRAMESERVER_CONFIGURED_CAMERA_ERROR_IMAGE_URL);
	}
	
	public Image getImage(ListRow row)
	{
		// The row must be a DeviceInfo; any other ListRow makes this cast throw
		// ClassCastException.
		DeviceInfo info = (DeviceInfo)row;
		// A model type carrying both flags, such as 0x03, gets no image rather than one of the two
		// sets.
		if(info.modelInfo.isPrintServer() && info.modelInfo.isFrameServer())
		{
			return null;
		}else if(info.modelInfo.isPrintServer())
		{
			// For a print server with status 4 this returns the printer-ok image; a status outside
			// 0 to 5, such as -1, falls to default and returns null.
			switch(info.status)
			{
				case UNCONFIGURED_STATE:
					return unconfiguredPSImage;
				case CONFIGURED_NET_UNKNOWN_STATE:
					return configuredNetUnknownPSImage;
				case CONFIGURED_NET_OK_STATE:
					return configuredNetOkPSImage;
				case CONFIGURED_NET_ERROR_STATE:
					return configuredNetErrorPSImage;
				case CONFIGURED_PORT_OK_STATE:
					return configuredPrinterOkPSImage;
				case CONFIGURED_PORT_ERROR_STATE:
					return configuredPrinterErrorPSImage;
				default:
					return null;
			}
		}else if(info.modelInfo.isFrameServer())
		{
			switch(info.status)
			{
				case UNCONFIGURED_STATE:
					return unconfiguredFSImage;
				case CONFIGURED_NET_UNKNOWN_STATE:
					return configuredNetUnknownFSImage;
				case CONFIGURED_NET_OK_STATE:
					return configuredNetOkFSImage;
				case CONFIGURED_NET_ERROR_STATE:
					return configuredNetErrorFSImage;
				case CONFIGURED_PORT_OK_STATE:
					return configuredCameraOkFSImage;
				case CONFIGURED_PORT_ERROR_STATE:
					return configuredCameraErrorFSImage;
				default:
					return null;
			}
		}else
		{
			// Reached when the model type has neither flag, for example 0x00, the unknown-server
			// value.
			return null;
		}
	}
}
