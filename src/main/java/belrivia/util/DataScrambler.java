/*
 * Scrambles or unscrambles a range of a byte array in place by replacing each byte with an entry
 * from a fixed lookup table: scrambleData uses encodeTable and unscrambleData uses decodeTable.
 * Both methods are static and share no mutable state, so no instance is needed.
 */
package belrivia.util;

/**
 * <b>DESCRIPTION</b><br>
 * Basic data encoding by character substitution.
 */
public class DataScrambler
{
    /**
     * Lookup table for scrambleData, indexed by the unsigned value of an input byte; each entry is
     * the replacement value.
     */
    private static final int encodeTable[] = { 30, 166, 9, 106, 2, 220, 18, 133, 174, 201, 212, 160, 120,
       82, 98, 22, 54, 27, 250, 151, 29, 226, 114, 195, 175, 238, 215,
       137, 121, 62, 235, 124, 75, 23, 197, 245, 236, 47, 211, 45, 49,
       16, 67, 247, 4, 41, 173, 241, 101, 165, 46, 96, 225, 176, 119,
       180, 87, 19, 168, 57, 77, 95, 178, 148, 210, 233, 8, 187, 10,
       32, 107, 255, 85, 116, 147, 136, 58, 36, 228, 70, 21, 6, 125,
       253, 81, 231, 145, 11, 76, 203, 239, 93, 39, 223, 31, 43, 108,
       202, 129, 40, 79, 181, 12, 94, 83, 68, 179, 156, 86, 71, 88, 61,
       213, 134, 1, 155, 249, 42, 60, 91, 17, 37, 188, 206, 139, 194,
       53, 0, 50, 34, 138, 158, 15, 126, 44, 7, 182, 192, 196, 122, 143,
       113, 26, 78, 3, 38, 159, 20, 24, 104, 208, 110, 230, 102, 170,
       207, 204, 232, 48, 190, 66, 131, 184, 105, 28, 142, 163, 97,
       198, 14, 157, 112, 205, 221, 169, 69, 229, 248, 161, 140, 153, 185,
       186, 217, 132, 115, 218, 154, 152, 117, 13, 103, 65, 141, 200, 130,
       127, 59, 172, 246, 244, 92, 73, 56, 146, 51, 243, 242, 222, 193, 
       191, 219, 90, 224, 167, 35, 84, 254, 74, 171, 100, 25, 111, 214,
       162, 72, 128, 89, 55, 216, 164, 251, 227, 64, 237, 183, 252, 33,
       144, 52, 99, 80, 149, 209, 199, 109, 118, 135, 189, 123, 5,
       234, 240, 177, 150, 63 };

    /**
     * Lookup table for unscrambleData, indexed the same way as encodeTable.
     */
    private static final int decodeTable[] = { 127, 114, 4, 144, 44,
       250, 81, 135, 66, 2, 68, 87, 102, 190, 169, 132, 41, 120, 6, 57,
       147, 80, 15, 33, 148, 221, 142, 17, 164, 20, 0, 94, 69, 237, 129,
       215, 77, 121, 145, 92, 99, 45, 117, 95, 134, 39, 50, 37, 158, 40,
       128, 205, 239, 126, 16, 228, 203, 59, 76, 197, 118, 111, 29, 255,
       233, 192, 160, 42, 105, 175, 79, 109, 225, 202, 218, 32, 88, 60,
       143, 100, 241, 84, 13, 104, 216, 72, 108, 56, 110, 227, 212, 119,
       201, 91, 103, 61, 51, 167, 14, 240, 220, 48, 153, 191, 149, 163,
       3, 70, 96, 245, 151, 222, 171, 141, 22, 185, 73, 189, 246, 54,
       12, 28, 139, 249, 31, 82, 133, 196, 226, 98, 195, 161, 184, 7,
       113, 247, 75, 27, 130, 124, 179, 193, 165, 140, 238, 86, 204,
       74, 63, 242, 254, 19, 188, 180, 187, 115, 107, 170, 131, 146, 11,
       178, 224, 166, 230, 49, 1, 214, 58, 174, 154, 219, 198, 46, 8,
       24, 53, 253, 62, 106, 55, 101, 136, 235, 162, 181, 182, 67, 122,
       248, 159, 210, 137, 209, 125, 23, 138, 34, 168, 244, 194, 9, 97,
       89, 156, 172, 123, 155, 150, 243, 64, 38, 10, 112, 223, 26, 229,
       183, 186, 211, 5, 173, 208, 93, 213, 52, 21, 232, 78, 176, 152, 85,
       157, 65, 251, 30, 36, 234, 25, 90, 252, 47, 207, 206, 200, 35,
       199, 43, 177, 116, 18, 231, 236, 83, 217, 71 };

    public DataScrambler() {}

    /**
     * Overwrites data[start] through data[start + length - 1]. A length of zero or less changes
     * nothing. A range past the array end throws ArrayIndexOutOfBoundsException, and the bytes
     * before that point are already replaced by then.
     */
    public static void scrambleData( byte[] data, int start, int length )
    {
        for( int i = 0; i < length; i++ )
        {
            // Java bytes are signed, so this value lies between -128 and 127 and must be shifted
            // before it can index the table.
            int j = data[ i + start ];

            if( j < 0 )
            {
                // For example, byte -1 becomes index 255 and -128 becomes 128; non-negative bytes
                // keep their value.
                j += 256;
            }
            // The cast keeps the low eight bits, so an entry above 127 is stored as a negative
            // byte; for example, 200 becomes -56.
            data[ i + start ] = ( byte )encodeTable[ j ];
        }
    }

    /**
     * Same in-place loop, range rules and unsigned conversion as scrambleData, but each byte is
     * looked up in decodeTable.
     */
    public static void unscrambleData( byte[] data, int start, int length )
    {
        for( int i = 0; i < length; i++ )
        {
            int j = data[ i + start ];

            if( j < 0 )
            {
                j += 256;
            }
            data[ i + start ] = ( byte )decodeTable[ j ];
        }
    }
}
