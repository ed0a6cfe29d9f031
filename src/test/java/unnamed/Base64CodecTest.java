/*
 * Checks Base64Codec both ways: a UTF-8 round trip, padding, skipped spaces and a rejected input.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64CodecTest {

    @Test
    public void roundTripAndPadding() {
        byte[] text = "理财 Man".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, Base64Codec.decode(Base64Codec.encode(text)));
        assertEquals("TWFuTQ==", Base64Codec.encode("ManM".getBytes(StandardCharsets.US_ASCII)));
        // The space inside is skipped when decoding.
        assertArrayEquals("ManM".getBytes(StandardCharsets.US_ASCII), Base64Codec.decode("TWFu TQ=="));
        // Three characters, short of a whole four-character group, decode to null.
        assertNull(Base64Codec.decode("TWF"));
    }
}
