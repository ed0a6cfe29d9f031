package unnamed;

/**
 * A base64 encoder and decoder.
 */

public final class Base64Codec {

    /** Byte table used to decode base64 characters. */
    private final static byte[] DECODE_TABLE;

    /** Char table used to encode base64 characters. */
    private final static char[] ENCODE_TABLE;

    // static initializer for the code arrays
    static {
        // Covers ASCII only; -1 marks characters outside the alphabet, and isBase64Char checks <
        // 128 before indexing.
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];

        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        // 'A'..'Z' map to 0..25, e.g. 'C' -> 2; lowercase follows at 26..51 ('c' -> 28), digits at
        // 52..61 ('0' -> 52).
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Inverse of DECODE_TABLE: index 0..63 gives the alphabet character.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 0, j = 26; i <= 25; i++, j++) {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }

        for (int i = 0, j = 52; i <= 9; i++, j++) {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Returns whether or not the <code>character</code> is
     * whitespace or not.
     *
     * @param character  The byte to examine.
     * @return  Returns true if the byte is whitespace, false
     *          otherwise.
     */
    private static boolean isWhitespace(char character) {
        return (character == ' ' || character == '\r'
                || character == '\n' || character == '\t');
    }

    /**
     * Returns true if the byte specified is a padding
     * byte.  Padding bytes are the '=' char.
     *
     * @param character  The byte to examine.
     * @return  Returns true if the byte is a padding
     *          byte, false otherwise.
     */
    private static boolean isPadding(char character) {
        return (character == '=');
    }

    /**
     * Returns true if the byte specified is a base64
     * code character.
     *
     * @param character   The byte to examine.
     * @return  Returns true if the byte is a base64
     *          code byte.
     */
    private static boolean isBase64Char(char character) {
        return (character < 128 && DECODE_TABLE[character] != -1);
    }

    /**
     * Returns base64 encoded characters of the supplied <code>bytes</code>.
     *
     * @param bytes  The array of bytes to encode.
     * @return  Returns the string containing the encoded
     *          characters of the <code>bytes</code>.  The
     *          length of the string returned will be a multiple
     *          of four.
     */
    public static String encode(byte[] bytes) {

        // null gives null and empty gives "". Output is 4 chars per started 3-byte group, e.g. 4
        // bytes -> 32 bits, 1 whole group plus 8 bits -> 8 chars.
        if (bytes == null) {
            return null;
        }

		/* Determine the number of bits in total. */
        int bitLength = bytes.length * 8;

		/* Return empty string if there are no bits to encode. */
        if (bitLength == 0) {
            return "";
        }

        /* Bits left over after the whole 24 bit groups: 0, 8 or 16. */
        int remainder = bitLength % 24;

        /* Number of whole 24 bit (3 byte) groups. */
        int wholeSequences = bitLength / 24;

        /* Length of the string needed to hold all encoded characters. */
        char[] returnChars = new char[(remainder != 0
                ? (wholeSequences + 1)
                : wholeSequences)
                * 4];

		/* Offsets into the output characters and the input bytes. */
        int rix = 0, bix = 0;

		/* Encode all the whole sequences. */
        for (int i = 0; i < wholeSequences; i++) {
            // Three bytes become four 6-bit indices, e.g. "Man" (77, 97, 110) -> 19, 22, 5, 46 ->
            // "TWFu".
            byte u0 = bytes[bix++];
            byte u1 = bytes[bix++];
            byte u2 = bytes[bix++];

            byte u1Low4 = (byte) (u1 & 0xF);
            byte u0Low2 = (byte) (u0 & 0x3);
			/* Shift as unsigned: clear the sign-extended high bits. */
            byte s0 = (u0 & (~0x7F)) == 0
                    ? (byte) (u0 >> 2)
                    : (byte) ((u0 >> 2) ^ 0xC0);
            // Java's >> sign-extends negative bytes; the XOR clears the copied sign bits, e.g.
            // 0xF0 (-16) >> 4 = 0xFF, ^ 0xF0 = 15.
            byte s1 = (u1 & (~0x7F)) == 0
                    ? (byte) (u1 >> 4)
                    : (byte) ((u1 >> 4) ^ 0xF0);
            byte s2 = (u2 & (~0x7F)) == 0
                    ? (byte) (u2 >> 6)
                    : (byte) ((u2 >> 6) ^ 0xFC);

            returnChars[rix++] = ENCODE_TABLE[s0];
            // s1 is at most 15 and u0Low2 << 4 at most 48, so the index stays below 64.
            returnChars[rix++] = ENCODE_TABLE[s1 | (u0Low2 << 4)];
            returnChars[rix++] = ENCODE_TABLE[s2 | (u1Low4 << 2)];
            returnChars[rix++] = ENCODE_TABLE[u2 & 0x3F];
        }

		/* Encode the remaining 8 or 16 bits with padding. */
        switch (remainder) {
            // One leftover byte gives two chars plus "==", e.g. "M" -> "TQ==".
            case 8: { /* 8 bits at the end. */
                byte u0 = bytes[bix];
                byte u0Low2 = (byte) (u0 & 0x3);
                byte s0 = (u0 & (~0x7F)) == 0
                        ? (byte) (u0 >> 2)
                        : (byte) ((u0 >> 2) ^ 0xC0);

                returnChars[rix++] = ENCODE_TABLE[s0];
                returnChars[rix++] = ENCODE_TABLE[u0Low2 << 4];
                returnChars[rix++] = '=';
                returnChars[rix++] = '=';
                break;
            }
            // Two leftover bytes give three chars plus "=", e.g. "Ma" -> "TWE=".
            case 16: { /* 16 bits at the end. */
                byte u0 = bytes[bix];
                byte u1 = bytes[bix + 1];

                byte u1Low4 = (byte) (u1 & 0xF);
                byte u0Low2 = (byte) (u0 & 0x3);
                byte s0 = (u0 & (~0x7F)) == 0
                        ? (byte) (u0 >> 2)
                        : (byte) ((u0 >> 2) ^ 0xC0);
                byte s1 = (u1 & (~0x7F)) == 0
                        ? (byte) (u1 >> 4)
                        : (byte) ((u1 >> 4) ^ 0xF0);

                returnChars[rix++] = ENCODE_TABLE[s0];
                returnChars[rix++] = ENCODE_TABLE[s1 | (u0Low2 << 4)];
                returnChars[rix++] = ENCODE_TABLE[u1Low4 << 2];
                returnChars[rix++] = '=';
                break;
            }
        }

		/* Return constructed encoded byte string. */
        return new String(returnChars);
    }

    /**
     * Decodes the base64 string supplied.  If the supplied string is null
     * null is returned.  If the supplied string is empty, a byte array
     * of length zero is returned.  Invalid input gives null.
     *
     * @param string   The string to decoded.
     * @return  Returns the decoded bytes represented by the <code>string</code>
     *          specified.
     */
    public static byte[] decode(String string) {
        // Whitespace anywhere is ignored, e.g. "TWFu TQ==" counts as 8 characters. toCharArray
        // works on a copy, so the caller's string is untouched. A count that is not a multiple of
        // 4 gives null.
        if (string != null) {
            char[] characters = string.toCharArray();
            int length = Base64Codec.stripWhitespace(characters);

            if ((length % 4) != 0) {
                return null;
            }

            // From here length counts 4-char groups, not characters.
            length = length / 4;

            if (length == 0) {
                return new byte[0];
            }

            // Sized for full groups; a padded final group is copied into a shorter array below.
            byte[] decodedByteArray = new byte[length * 3];
            int byte0;
            int byte1;
            int byte2;
            int byte3;
            int index = 0;
            int dataIndex = 0;

            // Every group but the last must be four alphabet characters; padding or any other
            // character here gives null.
            for (int i = 0; i < length - 1; i++) {
                if (Base64Codec.isBase64Char(characters[index++])
                        && Base64Codec.isBase64Char(characters[index++])
                        && Base64Codec.isBase64Char(characters[index++])
                        && Base64Codec.isBase64Char(characters[index++])) {
                    byte0 = Base64Codec.DECODE_TABLE[characters[index - 4]];
                    byte1 = Base64Codec.DECODE_TABLE[characters[index - 3]];
                    byte2 = Base64Codec.DECODE_TABLE[characters[index - 2]];
                    byte3 = Base64Codec.DECODE_TABLE[characters[index - 1]];
                    // The (byte) cast drops bits shifted past 8, e.g. 19, 22, 5, 46 -> 77, 97, (5
                    // << 6 | 46) & 0xFF = 110, which is "Man".
                    decodedByteArray[dataIndex++] =
                            (byte) ((byte0 << 2) | (byte1 >> 4));
                    decodedByteArray[dataIndex++] =
                            (byte) (((byte1 & 0xF) << 4) | (byte2 >> 2 & 0xF));
                    decodedByteArray[dataIndex++] =
                            (byte) ((byte2 << 6) | byte3);
                } else {
                    return null;
                }
            }

            /* Bytes decoded before the last group. */
            int decodedLength = (length - 1) * 3;

            // The last group needs two alphabet characters first. Any other shape, such as "xx=x",
            // falls through to null.
            if (Base64Codec.isBase64Char(characters[index])
                    && Base64Codec.isBase64Char(characters[index + 1])) {
                byte0 = Base64Codec.DECODE_TABLE[characters[index]];
                byte1 = Base64Codec.DECODE_TABLE[characters[index + 1]];
                char char2 = characters[index + 2];
                char char3 = characters[index + 3];

                if (Base64Codec.isBase64Char(char2)
                        && Base64Codec.isBase64Char(char3)) {
                    byte2 = Base64Codec.DECODE_TABLE[char2];
                    byte3 = Base64Codec.DECODE_TABLE[char3];
                    decodedByteArray[dataIndex++] =
                            (byte) ((byte0 << 2) | (byte1 >> 4));
                    decodedByteArray[dataIndex++] =
                            (byte) (((byte1 & 0xF) << 4) | (byte2 >> 2 & 0xF));
                    decodedByteArray[dataIndex++] =
                            (byte) ((byte2 << 6) | byte3);
                    return decodedByteArray;
                } else if (Base64Codec.isPadding(char2)
                        && Base64Codec.isPadding(char3)) {
                    // In "xx==" the low 4 bits of the second character carry no data and must be
                    // zero, e.g. "TQ==" (Q = 16) passes and "TR==" gives null.
                    if ((byte1 & 0xF) != 0) {
                        return null;
                    }

                    byte[] tmp = new byte[decodedLength + 1];
                    System.arraycopy(decodedByteArray, 0, tmp, 0,
                            decodedLength);
                    tmp[dataIndex] = (byte) ((byte0 << 2) | (byte1 >> 4));
                    return tmp;
                } else if (!Base64Codec.isPadding(char2)
                        && Base64Codec.isPadding(char3)) {
                    byte2 = Base64Codec.DECODE_TABLE[char2];

                    // In "xxx=" the low 2 bits of the third character must be zero, e.g. "TWE=" (E
                    // = 4) passes.
                    if ((byte2 & 3) != 0) {
                        return null;
                    }

                    byte[] tmp = new byte[decodedLength + 2];
                    System.arraycopy(decodedByteArray, 0, tmp, 0,
                            decodedLength);
                    tmp[dataIndex++] = (byte) ((byte0 << 2) | (byte1 >> 4));
                    tmp[dataIndex] = (byte) (((byte1 & 0xF) << 4)
                            | (byte2 >> 2 & 0xF));
                    return tmp;
                }
            }
        }

        return null;
    }

    /**
     * Strips all whitespace from the <code>characters</code> specified.
     *
     * @param characters  The characters to strip whitespace from.
     * @return  The number of characters left.
     */
    private static int stripWhitespace(char[] characters) {
        // Compacts non-whitespace characters to the front in place; entries at or past the
        // returned count are stale.
        int length = 0;

        if (characters != null) {
            for (int i = 0; i < characters.length; i++) {
                if (!Base64Codec.isWhitespace(characters[i])) {
                    characters[length++] = characters[i];
                }
            }
        }

        return length;
    }
}
