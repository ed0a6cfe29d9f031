package com.valnolor.wcf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.Screens;

import org.junit.Test;

import unnamed.UserPrefs;

public class SignInTest extends StandInTest {
    @Test
    public void wrongPasswordIsRefusedThenTheRightOneSignsIn() throws Exception {
        RegisterAndLoginActivity screen = Screens.openSignIn("13800138000");

        Screens.submitPassword(screen, "Wrong2026pay");
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("手机号或密码错误"));
        assertFalse(screen.isFinishing());

        Screens.submitPassword(screen, "Wcf2026pay");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertTrue(UserPrefs.getInstance(screen).getMobile().contains("13800138000"));
    }
}
