/*
 * Checks that TypeConversionUtils writes and reads numbers most significant byte first and treats
 * each byte as unsigned.
 */
package belrivia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TypeConversionUtilsTest
{
    @Test
    void numbersAreUnsignedAndBigEndian()
    {
        // 8417794 is 0x00807202 and 50000 is 0xC350; bytes FF FE read back as 65534, not negative.
        assertArrayEquals( new byte[] { 0x00, ( byte )0x80, 0x72, 0x02 }, TypeConversionUtils.intToBytes( 8417794, 4 ) );
        assertArrayEquals( new byte[] { ( byte )0xC3, 0x50 }, TypeConversionUtils.intToBytes( 50000, 2 ) );
        byte[] data = { 0x01, ( byte )0xFF, ( byte )0xFE, ( byte )0xFF, ( byte )0xFF };
        assertEquals( 65534, TypeConversionUtils.bytesToInt( data, 1, 2 ) );
        assertEquals( 0xFFFEFFFFL, TypeConversionUtils.bytesToLong( data, 1, 4 ) );
    }
}
