/*
 * Checks DecimalUtils' half-up rounding, its formatting and its comparison of numbers given as
 * text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DecimalUtilsTest {

    @Test
    public void roundsHalfUpAndFormats() {
        assertEquals("2.35", DecimalUtils.formatTwoDecimals("2.345"));
        // Rounding does not pad, so 2.3 stays at one decimal.
        assertEquals("2.3", DecimalUtils.formatTwoDecimals("2.3"));
        assertEquals("12.35%", DecimalUtils.formatPercent("0.12345"));
        assertEquals("3", DecimalUtils.formatInteger(2.5f));
        assertTrue(DecimalUtils.isGreater("10.5", "9.99"));
        // Compared as numbers, 1 and 1.0 are equal, so neither is greater.
        assertFalse(DecimalUtils.isGreater("1", "1.0"));
    }
}
