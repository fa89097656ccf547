package belrivia.devices;

import java.io.Serializable;

import belrivia.util.DynamicList;

/**
 * This class allows the program to contain information about different device
 * models.  Since different device models will contain different numbers of
 * parallel and serial ports, this info can be looked up at runtime by
 * model name instead of relying on static information.
 *
 */
public class ModelInfo extends DynamicList.DynamicListElement
{
	/**
	 * The type values are bit flags, so a model may be both a print and a frame server by OR-ing
	 * them, as 0x03.
	 */
	public static final byte UNKNOWN_SERVER_FLAG = 0x00;
	public static final byte PRINT_SERVER_FLAG = 0x01;
	public static final byte FRAME_SERVER_FLAG = 0x02;
	
	private byte deviceType = UNKNOWN_SERVER_FLAG;
    
    public PrintServerProperties printServerProperties = null;
    public FrameServerProperties frameServerProperties = null;
    public String modelName;
    
	public ModelInfo(String modelName, byte deviceType)
	{
		super();
        this.modelName = modelName;
		this.deviceType = deviceType;
		// Property objects exist only for the flags set; the other stays null and callers must
		// check the type first.
		if((this.deviceType & PRINT_SERVER_FLAG) == PRINT_SERVER_FLAG)
		{
			printServerProperties = new PrintServerProperties();
		}
		if((this.deviceType & FRAME_SERVER_FLAG) == FRAME_SERVER_FLAG)
		{
			frameServerProperties = new FrameServerProperties();
		}
	}
    
	/**
	 * Overridden method to return a a string representation of what
	 * this object represents.  This method can be used to show an item in
	 * a Combo Box.
	 * @return Returns the string used to represent this object in any gui.
	 */
	public String toString()
	{
		return modelName;
	}
	/**
	 * Returns true if the key passed in matches this item.
	 * This is used for example, when searching a list for an item that
	 * matches the key passed in.
	 * @param key The key to be used to compare this object
	 * @return Returns true if this objects key matches the one passed in, and false otherwise
	 */
	public boolean matchesKey(Object key)
	{
		// The key must be a String or this throws ClassCastException; comparison is exact and case
		// sensitive.
		if(((String)key).compareTo(modelName) == 0)
			return true;
		else
			return false;
	}
	/**
	 * Returns the key of this object.  This is used so that when items
	 * are searched in a dynamic list, we can check to see if the key
	 * matches up.
	 * @return Returns the key of this object to be used for searches into list.
	 */
	public Object getKey()
	{
		return modelName;
	}
	
	public boolean isPrintServer()
	{
		// Tests one bit, so a combined type of 0x03 reports true for both kinds.
		if((deviceType & PRINT_SERVER_FLAG) == PRINT_SERVER_FLAG) return true;
		else return false;
	}
	public static boolean isPrintServer(byte deviceType)
	{
		if((deviceType & PRINT_SERVER_FLAG) == PRINT_SERVER_FLAG) return true;
		else return false;
	}
	
	public boolean isFrameServer()
	{
		if((deviceType & FRAME_SERVER_FLAG) == FRAME_SERVER_FLAG) return true;
		else return false;
	}
	
	public static boolean isFrameServer(byte deviceType)
	{
		if((deviceType & FRAME_SERVER_FLAG) == FRAME_SERVER_FLAG) return true;
		else return false;
	}
	
	public String getModelName()
	{
		return modelName;
	}
    
    /**
     * defines a frame server device's properties.
     */
    public static class FrameServerProperties implements Serializable
	{
		/**
		 * Defaults to zero until filled in for a known model.
		 */
		public long numCameraInputPorts = 0;
	}

    /**
     * defines a print server device's properties.
     */
    public static class PrintServerProperties implements Serializable
	{
        public long numDests = 0;
        public long maxPServerEntries = 0;
        public long maxRPrinterEntries = 0;
        public long numPrnPorts = 0;
        public long numComPorts = 0;
	}
}
