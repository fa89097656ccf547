package belrivia.util;

/**
 * <b>DESCRIPTION</b><br>
 * Converts between numbers and their unsigned, big-endian (network order) byte form.
 */
public class TypeConversionUtils
{
    /**
     * Returns the lowest numBytes bytes of value, most significant first.
     */
    public static byte[] intToBytes( int value, int numBytes )
    {
        byte[] bytes = new byte[ numBytes ];

        // Fills from the last byte backwards. intToBytes(0x1234, 3) gives 00 12 34. With numBytes
        // above 4, the extra leading bytes are 0, because >>> shifts in zeros even for negative
        // values.
        for( int i = numBytes - 1; i >= 0; i-- )
        {
            bytes[ i ] = ( byte )value;
            value >>>= 8;
        }
        return bytes;
    }

    public static int bytesToInt( byte[] data, int offset, int numBytes )
    {
        // Only the low 32 bits are kept, so four bytes whose first byte is 0x80 or higher come
        // back negative.
        return ( int )bytesToLong( data, offset, numBytes );
    }

    public static long bytesToLong( byte[] data, int offset, int numBytes )
    {
        long value = 0;

        for( int i = 0; i < numBytes; i++ )
            value = ( value << 8 ) | ( data[ offset + i ] & 0xFF );
        return value;
    }
}
