/*
 * Holds a six-byte hardware address, built from a byte array at an offset or parsed from
 * colon-separated hex text. It prints the address back as lowercase two-digit hex pairs. It also
 * derives a decimal serial from the last two bytes and checks the first three bytes against a
 * fixed prefix. getBytes returns the internal array itself, so writes through it change this
 * object.
 */
package belrivia.net;

import java.io.Serializable;
import java.util.StringTokenizer;

import belrivia.error.MicroplexException;

public class EthernetAddress implements Serializable {

	public static final int ADDR_SIZE = 6;
	private static final int MAX_HEX_STR_LEN = 2;
	/**
	 * Six two-digit pairs plus five colons: 12 + 5 = 17 characters.
	 */
	public static final int ADDR_STR_SIZE = ( 3 * 5 ) + 2;
	
	private static final String INVALID_MAC_FORMAT = "Ethernet Address being used is invalid.";
	private static final int MPLX_ETHER_PREFIX_SIZE = 3;
	private static final byte[] MPLX_ETHER_PREFIX = { 0, (byte) 0x80, 0x72 };
	private static final String[] HEX = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private byte[] etherAddr = new byte[ADDR_SIZE];

	  /**
	   *  Constructor for the EthernetAddress object
	   */
	public EthernetAddress(byte[] nums) {

		this( nums, 0 );

	}

	/**
	 * Copies nums[offset] to nums[offset+5]; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public EthernetAddress(byte[] nums, int offset) {

		for (int index = 0; index <  ADDR_SIZE; index++)
			etherAddr[index] = nums[index+offset];

	}


	/**
	 *  Constructor for the EthernetAddress object, parsing a colon-separated hex address.
	 */
	public EthernetAddress(String str) throws MicroplexException {

		StringTokenizer tok = new StringTokenizer(str, ":");

		int sum = 0;

		// StringTokenizer skips empty tokens, so "aa::bb:cc:dd:ee" yields five tokens and is
		// rejected.
		if ( tok.countTokens() == ADDR_SIZE ) {

			for (int i = 0; i < ADDR_SIZE; i++) {
	
				String nextToken = tok.nextToken();
	
				// One or two digits are accepted, so "a" gives 10 and "0a" also gives 10.
				if ( nextToken.length() > MAX_HEX_STR_LEN ) throw new MicroplexException(INVALID_MAC_FORMAT);
	
				sum = 0;
	
				// Digits are folded left to right: "3f" gives 3 * 16 + 15 = 63.
				// A digit that is not hex is an invalid format as well.
				try {
					for (int codePos = 0; codePos < nextToken.length(); codePos++)
						sum = (sum * 16) + Integer.parseInt(nextToken.substring(codePos, codePos + 1), 16);
				} catch (NumberFormatException e) {
					throw new MicroplexException(INVALID_MAC_FORMAT);
				}
	
				// sum is at most 255; the cast wraps values above 127, so "ff" is stored as -1.
				etherAddr[i] = (byte) sum;
	
			}

		} else {

			throw new MicroplexException(INVALID_MAC_FORMAT);

		}

	}


	//
	// Methods
	//


	// The serial number is built from the last two address bytes.
	public String getSerial() {

		// Masking undoes the sign; bytes 0x12 and 0x34 give 0x1234, returned as "4660".
		int first = etherAddr[4] & 0xff;
		int second = etherAddr[5] & 0xff;

		return String.valueOf( (first << 8) | second );

	}

	public byte[] getBytes() {
		return etherAddr;
	}

	  /**
	   *  Gets the broadcastAddr attribute of the EthernetAddress object
	   *
	   * @return    The broadcastAddr value
	   */
	public static byte[] getBroadcastAddr() {
		// A new array on each call, so callers may modify it; its first three bytes equal the
		// prefix.
		return new byte[]{(byte) 0, (byte) 0x80, (byte) 0x72,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF
				};
	}

	public boolean isMicroplexUnit() {

		boolean retVal = true;

		// Stops at the first mismatching byte.
		for (int index = 0; index < MPLX_ETHER_PREFIX_SIZE && retVal; index++)
			if ( etherAddr[index] != MPLX_ETHER_PREFIX[index] ) retVal = false;

		return retVal;

	}

	public boolean equals(EthernetAddress addr) {

		byte[] nums = addr.getBytes();

		boolean retVal = true;

		for (int index = 0; index < ADDR_SIZE && retVal; index++)
			if ( etherAddr[index] != nums[index] ) retVal = false;

		return retVal;

	}

	public String toString() {

		int first = etherAddr[0] & 0xff;

		// The first byte is printed before the loop so colons fall only between pairs; 10 gives
		// HEX[0] + HEX[10] = "0a".
		String hex = HEX[first / 16] + HEX[first % 16];

		for (int index = 1; index <  ADDR_SIZE; index++) {

			int nextVal = etherAddr[index] & 0xff;

			hex = new StringBuffer().append(hex)
				.append(":")
				.append(HEX[nextVal/16])
				.append(HEX[nextVal%16])
				.toString();

		}

		return hex;

	}

}
