/*
 * Checks Validators' shape tests for a mobile, a six-digit code, an ID card and an email, the
 * pay-password rules and two length bounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorsTest {

    @Test
    public void phoneCodeIdCardAndEmailShapes() {
        assertTrue(Validators.isPhoneNumber("13800138000"));
        // A leading 2 is refused, and so are ten digits.
        assertFalse(Validators.isPhoneNumber("23800138000"));
        assertFalse(Validators.isPhoneNumber("1380013800"));
        assertTrue(Validators.isSixDigitCode("012345"));
        assertFalse(Validators.isSixDigitCode("12345a"));
        // Eighteen characters ending in X pass; sixteen do not.
        assertTrue(Validators.isIdCard("11010519491231002X"));
        assertFalse(Validators.isIdCard("1101051949123100"));
        assertTrue(Validators.isEmail("a.b-c@mail.example.com"));
        assertFalse(Validators.isEmail("a@b"));
    }

    @Test
    public void payPasswordRules() {
        String badShape = "密码只能是8-16位字母、数字和字符，请检查并重新输入";
        // A password that passes returns the string true; any other result is the message to show.
        assertEquals("true", Validators.checkPayPassword("abc12345"));
        assertEquals("请填写支付密码", Validators.checkPayPassword(""));
        assertEquals(badShape, Validators.checkPayPassword("abc1234"));
        assertEquals(badShape, Validators.checkPayPassword("abcdefgh123456789"));
        assertEquals(badShape, Validators.checkPayPassword("abc1234密"));
        assertEquals("为了您的账户安全，支付密码请勿设置相同字符", Validators.checkPayPassword("aaaaaaaa"));
        assertEquals("为了您的账户安全，支付密码请勿设置连续的数字", Validators.checkPayPassword("12345678"));
        assertEquals("为了您的账户安全，支付密码请勿设置连续的数字", Validators.checkPayPassword("87654321"));
        // The run 1234 inside 12343210 is allowed; the refusals above are for passwords that are
        // one run from end to end, up or down.
        assertEquals("true", Validators.checkPayPassword("12343210"));
    }

    @Test
    public void nameLengthBounds() {
        assertFalse(Validators.isAtLeastTwoChars("王"));
        assertTrue(Validators.isAtLeastTwoChars("王五"));
        // The range reaches 31 characters; 32 is refused.
        assertTrue(Validators.isLengthInRange("x".repeat(14)));
        assertTrue(Validators.isLengthInRange("x".repeat(31)));
        assertFalse(Validators.isLengthInRange("x".repeat(32)));
    }
}
