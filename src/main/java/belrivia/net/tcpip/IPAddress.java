package belrivia.net.tcpip;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import belrivia.error.MicroplexException;

//-----------------------------------------------------------------------------
/**
*   The <code>IPAddress</code> implements an IP address.
*/
//-----------------------------------------------------------------------------
public class IPAddress
implements Serializable
{
//---------------------------- Constants --------------------------------------

    public final static int MAX_SIZE = 4;
    
    public final static String IP_INVALID_FORMAT = "IP Address being used is invalid";

    /** 0.0.0.0 */
	public final static String NULL_IPADDR = "0.0.0.0"; 
    
	public final static byte[] CLASSA_MASK = {(byte) 0xff,(byte) 0x00,(byte) 0x00,(byte) 0x00};
	public final static byte[] CLASSB_MASK = {(byte) 0xff,(byte) 0xff,(byte) 0x00,(byte) 0x00};
	public final static byte[] CLASSC_MASK = {(byte) 0xff,(byte) 0xff,(byte) 0xff,(byte) 0x00};

    public final static int CLASS_A_SUBNET_TYPE     = 0;
    public final static int CLASS_B_SUBNET_TYPE     = 1;
    public final static int CLASS_C_SUBNET_TYPE     = 2;
    public final static int CLASS_INVALID_SUBNET_TYPE   = 3;
    public final static int CLASS_UNCONFIG_SUBNET_TYPE  = 4;

	/** 255.255.255.255 */
	public final static IPAddress broadcastAddress = new IPAddress(new byte[] {(byte) 0xff,(byte) 0xff,(byte) 0xff,(byte) 0xff});
	/** 0.0.0.0 */
    public final static IPAddress zeroAddress = new IPAddress(new byte[] {(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00});

	//--------------------------------------------------------------------------
    /** The IP address is an array of bytes. */
    private byte[] ipAddr = new byte[MAX_SIZE];

//---------------------------- Constructors -----------------------------------

    //--------------------------------------------------------------------------
	/**
	*	Construct the IP address from a series of bytes.
	*
	*	@param	ipAddress	an array of bytes.
	*/
	//--------------------------------------------------------------------------
    public IPAddress(byte[] ipAddress)
	{
	    // Reads the first four bytes of the array.
	    this(ipAddress, 0);	
	}

    //--------------------------------------------------------------------------
	/**
	*	Construct the IP address from an offset into a series of bytes.
	*
	*	@param	ipAddress	an array of bytes.
	*	@param	offset	the offset into the array.
	*/
	//--------------------------------------------------------------------------
    public IPAddress(byte[] ipAddress, int offset)
	{
	    // Exactly four bytes are copied from offset, so the array needs at least offset+4 elements
	    // or an ArrayIndexOutOfBoundsException is thrown. Later writes to the caller's array do
	    // not reach this address.
	    for ( int i=0; i<MAX_SIZE; i++ )
	        this.ipAddr[i] = ipAddress[i+offset];	    
	}
	
    //--------------------------------------------------------------------------
	/**
	*	Construct the IP address from its dotted string form.
	*
	*	@param	addr	the IP address represented as a string.
	*
	* 	@exception	MicroplexException	if the address cannot be converted.
	*/
	//--------------------------------------------------------------------------
    public IPAddress(String addr)						
       	throws MicroplexException
	{
	    // Empty tokens are skipped, so "10..1" reads as 10.1.0.0. Tokens after the fourth are
	    // ignored. Fewer than four parts are padded with 0, so "10.1" gives 10.1.0.0.
	    StringTokenizer stok = new StringTokenizer(addr, ".");
	    
	    // convert the string into bytes; missing parts become 0.
	    for ( int i=0; i<MAX_SIZE; i++ )
	    {
	        if ( stok.hasMoreTokens() == true )
	        {
	            String token = stok.nextToken();
	            
                try
				{
        	        int nVal = Integer.parseInt(token);
	            
        	        if ( nVal >= 0 && nVal <= 255 )
        	        {
            	        // Values 128 to 255 are stored as negative bytes. Every reader must mask
            	        // with 0xFF to get the unsigned value back.
            	        ipAddr[i] = (byte)(nVal & 0xFF);
    	            }
    	            else
    	                throw new MicroplexException(IP_INVALID_FORMAT);

                }
                catch (NumberFormatException nfe)
				{
				    // A non-numeric token gets the same message as an out-of-range one, and the
				    // parse error is not kept.
				    throw new MicroplexException(IP_INVALID_FORMAT);
				}	            
	        }
	        else
	        {
	            ipAddr[i] = (byte)0;
	        }
	    }
	}
	
//--------------------------- Public Methods ----------------------------------
	
    //--------------------------------------------------------------------------
	/**
	*	Get the IP address as a sequence of bytes.
	*
	*	@return <code>byte[]</code> an array of bytes.
	*/
	//--------------------------------------------------------------------------
    public byte[] getBytes()
    {
        // This is the internal array, not a copy, so writes through it change this address.
        // getDirectedBroadcastAddress and setNetId depend on that when they get bytes from their
        // arguments.
        return this.ipAddr;
    }

    //--------------------------------------------------------------------------
	/**
	*	Get the IP address as a string.
	*
	*	@return <code>String</code> IP address as a string.
	*/
	//--------------------------------------------------------------------------
	public String toString()
	{
	    // Without the mask, a byte such as 0xC0 would sign-extend and print as -64 instead of 192.
	    int ubyte = ipAddr[0];
	    ubyte &= 0xFF; // convert ubyte to unsigned byte.

	    String ipString = String.valueOf(ubyte);
        
        for ( int i=1; i<MAX_SIZE; i++ )
        {
            ipString = ipString + ".";
            ubyte = ipAddr[i];
            ubyte &= 0xFF;

            ipString = ipString + String.valueOf(ubyte);
        }
        
        return ipString;   
	}

    //--------------------------------------------------------------------------
	/**
	*	Is the IP address a null address?.
	*
	*	@return <code>true</code> if null address; otherwise, <code>false</code>
	*/
	//--------------------------------------------------------------------------
    public boolean isNullAddr()
    {
        for ( int i=0; i<MAX_SIZE; i++ )
        {
            int ubyte = ipAddr[i];
            ubyte &= 0xFF; // convert ubyte to unsigned byte.

            if ( ubyte != 0 )
                return false;
        }
        
        return true;
    }	
    
    //--------------------------------------------------------------------------
	/**
	*	Get the directed broadcast address of specified net mask.
	*
	*	@param	mask	A NetMask
	*
	*	@return <code>InetAddress</code> An Internet address
	*/
	//--------------------------------------------------------------------------
	public InetAddress getDirectedBroadcastAddress(IPAddress mask)
		throws UnknownHostException
    {
        // Save off ip address so we can restore it.
        byte[] ipAddrSave = new byte[MAX_SIZE];
        
        // Get the mask in byte form.
        byte[] temp = mask.getBytes();

		// OR with negation of subnet mask
		for (int j = 0; j < MAX_SIZE; j++)
		{
           ipAddrSave[j] = ipAddr[j];
		   ipAddr[j] |= (byte) ~temp[j];
		}

        // Now set it to the internet address 
        InetAddress internetAddress = InetAddress.getByName(this.toString());

        // Now restore it 
		for (int j = 0; j < MAX_SIZE; j++)
		   ipAddr[j] = ipAddrSave[j];

	    return internetAddress;
    }
    
    //--------------------------------------------------------------------------
	/**
	*	Get the inet address.
	*
	*	@return <code>InetAddress</code> Internet address type
	*/
	//--------------------------------------------------------------------------
    public InetAddress getInetAddress()
        throws UnknownHostException
	{
        // A dotted literal is parsed by getByName without a name lookup.
        return InetAddress.getByName(this.toString());
    }

    //--------------------------------------------------------------------------
	/**
	*	Get the Net Id of the address based on the netMask.
	*
	*	@param	netMask 	mask used to obtain Net/ID value based on the address.
	*
	*	@return <code>IPAddress</code> an IPAddress.
	*/
	//--------------------------------------------------------------------------
	public IPAddress getNetId(IPAddress netMask)
	{
		// Get a byte array for the net id
		byte[] netId = new byte[MAX_SIZE];
        byte[] mask = netMask.getBytes();

        // AND mask with ipAddress to get netId
        for (int i = 0; i < MAX_SIZE; i++)
        {
            netId[i] = (byte) (ipAddr[i] & mask[i]);
        }

        // return the net id
        return new IPAddress(netId);

    }

    //--------------------------------------------------------------------------
	/**
	*	Set the Net Id of this address to the Net Id of the specified address under the specified net mask.
	*
	*   The bits of this address covered by the net mask are cleared and then set
	*   to the Net Id of the specified address.
   	*
	*	@param	ipAddr	    address whose Net Id is copied into this address.
	*	@param	netId       net mask used to obtain the Net Id.
	*/
	//--------------------------------------------------------------------------
	public void setNetId(IPAddress ipAddr, IPAddress netId)
	{
		// Get a byte array of the specified address's net ID
        byte[] netIdBytes = ipAddr.getNetId(netId).getBytes();
        byte[] mask  = netId.getBytes();
        
        // clear the masked bits and put in the netId
        for (int i = 0; i < MAX_SIZE; i++)
        {
            this.ipAddr[i] &= ~mask[i];
            this.ipAddr[i] |= netIdBytes[i];
        }            
	}

    //------------------------------------------------------------------------------- 
	/**
	 * Determine whether this is a valid ip address [netId] based on the class specified by
	 * the mask.
	 *
	 * @param netId address in which you are checking this ip with.
	 * @param ipNetMask mask used to get the Net Id of the specified address.
	 *
	 * @return true if ip valid; otherwise, false
 	 */
	//------------------------------------------------------------------------------- 
	public boolean isValidNetId(IPAddress netId, IPAddress ipNetMask)
	{
	    // just return true if broadcast address is specified for the netId.
	    if ( netId.toString().compareTo("255.255.255.255") == 0 )
	        return true;

		IPAddress idAddr  = netId.getNetId(ipNetMask);
		IPAddress ourAddr = getNetId(ipNetMask);

        byte[] idAddrBytes  = idAddr.getBytes();
        byte[] ourAddrBytes = ourAddr.getBytes();

        for ( int i = 0; i < MAX_SIZE; i++ )
        {
            if ( ourAddrBytes[i] != idAddrBytes[i] )
                return false;
        }
        
	    return true;
    }
    
    //------------------------------------------------------------------------------- 
	/**
	 * Get the default mask of this address.
	 *
	 * @return byte[] a mask - tells how many bits of the internet address represent
	 *                    Class A, B, C.
 	 */
	//------------------------------------------------------------------------------- 
	public byte[] getDefaultMask()
	{
		// Class A 0xxxxxxx
		if ((ipAddr[0] & 0x80) == 0x00)     // A = first bit is 0
			return CLASSA_MASK;

		// Class B 10xxxxxx
		if ((ipAddr[0] & 0xC0) == 0x80)     // B = first bit and second bit are 1,0
			return CLASSB_MASK;

		// Class C 110xxxxx
		if ((ipAddr[0] & 0xE0) == 0xC0)     // C = first three bits are 1,1,0
			return CLASSC_MASK;

		// Class D 1110xxxx
		// Class E 1111xxxx
        // For D and E just return full mask.  
		return new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
    }
    
	//------------------------------------------------------------------------------- 
	/**
	 * Checks that this mask covers the default mask of the given address's class.
	 *
	 * @param netMask address whose default class mask is checked against.
	 *
	 * @return boolean true if valid mask; otherwise, false
 	 */
	//------------------------------------------------------------------------------- 
	public boolean isValidNetMask(IPAddress netMask)
	{
	    // Get the default mask for the class of the given address
	    byte[] defaultMask = netMask.getDefaultMask();

		byte[] ipAddr = getBytes();
		byte[] maskAddr = new byte[ ipAddr.length ];

		for (int i = 0; i < maskAddr.length; i++)
		{
			maskAddr[i] = (byte) (ipAddr[i] & defaultMask[i]);

			if ( maskAddr[i] != defaultMask[i] )
                return false;
		}

        return true;
	}

    //--------------------------------------------------------------------------
    // Determine if ip addresses are equal.
    //--------------------------------------------------------------------------
    public boolean equals(IPAddress ipAddr)
    {
        // get bytes
        byte[] bb = ipAddr.getBytes();
        
        // test equality.
        for (int i = 0; i < MAX_SIZE; i++)
        {
            // This overloads Object.equals and does not override it, so equals(Object) and
            // hash-based collections still compare by identity. A null argument throws
            // NullPointerException.
            if (bb[i] != this.ipAddr[i])
                return false;
        }
        
        return true;
    }

} //--- END CLASS ---//
