package com.valnolor.wcf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.account.record.TransactionDetails;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;
import com.valnolor.wcf.finances.risk.RiskAssessmentResultActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.my.AboutWcfActivity;
import com.valnolor.wcf.my.CreditScoreActivity;
import com.valnolor.wcf.my.DiscoverActivity;
import com.valnolor.wcf.my.FeedbackActivity;
import com.valnolor.wcf.my.MyCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The account page, the transaction records with their detail, and the "my" page's screens, for a signed-in member. */
public class AccountJobsTest extends StandInTest {
    @Before
    public void prepare() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
    }

    static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        T screen = AppLauncher.open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
        AppLauncher.settle(screen);
        return screen;
    }

    static String shown(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** Runs the main looper while the network works, until the screen shows what it waits for. */
    static void waitFor(BooleanSupplier shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static View clickableWithText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.isClickable()) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = clickableWithText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void transactionRecordsListTheOrdersAndOpenTheirDetail() throws Exception {
        TransactionRecordsActivity records = open(TransactionRecordsActivity.class);
        records.getViewPager().setCurrentItem(4, false);
        waitFor(() -> shown(records).contains("申购稳健债券"));
        assertTrue(shown(records), shown(records).contains("1050.00|成功"));

        clickableWithText(records.getWindow().getDecorView(), "申购稳健债券").performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(TransactionDetails.class.getName(), next.getComponent().getClassName());
        TransactionDetails detail = AppLauncher.open(TransactionDetails.class, next);
        waitFor(() -> shown(detail).contains("F20261201100000001"));
        String text = shown(detail);
        assertTrue(text, text.contains("申购稳健债券") && text.contains("1050.00") && text.contains("成功"));
    }

    @Test
    public void accountPageShowsTheMembersBindings() throws Exception {
        String text = shown(open(MyAccountActivity.class));
        assertTrue(text, text.contains("已绑定|绑定手机|已实名|实名认证"));
    }

    @Test
    public void myPageScreensShowTheServersInfo() throws Exception {
        AboutWcfActivity about = open(AboutWcfActivity.class);
        about.findViewById(R.id.check_version_layout).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        String coupons = shown(open(MyCouponActivity.class));
        assertTrue(coupons, coupons.contains("新手红包"));
    }

    /** The screen that the tap on the view with this id starts. */
    private static Intent tap(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theMyPageOpensTheCreditScoreDiscoverRiskAndFeedbackScreens() throws Exception {
        NavigationActivity home = AppLauncher.open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        home.findViewById(R.id.button_state3).performClick();
        waitFor(() -> home.findViewById(R.id.riskAssessmentLayout).hasOnClickListeners() && shown(home).contains("张三"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opened on its own
        }
        Intent credit = tap(home, R.id.creditScoreLayout);
        assertEquals(CreditScoreActivity.class.getName(), credit.getComponent().getClassName());
        assertTrue(credit.getStringExtra("URL"), credit.getStringExtra("URL").endsWith("/credit/M10001"));
        DiscoverActivity discover = AppLauncher.open(DiscoverActivity.class, tap(home, R.id.discoverLayout));
        waitFor(() -> shown(discover).contains("理财课堂"));
        assertTrue(shown(discover), shown(discover).contains("理财课堂|三分钟读懂基金定投|邀请好友"));
        Intent risk = tap(home, R.id.riskAssessmentLayout);
        assertEquals(RiskAssessmentResultActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals("平衡型", risk.getStringExtra("riskLevel"));
        Intent feedback = tap(AppLauncher.open(AboutWcfActivity.class, tap(home, R.id.aboutLayout)), R.id.feedback_layout);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    }

    @Test
    public void theWealthTabShowsTheMembersAssetsAndOpensThem() throws Exception {
        NavigationActivity home = AppLauncher.open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        home.findViewById(R.id.button_state2).performClick();
        TextView total = (TextView) home.findViewById(R.id.account_worth);
        waitFor(() -> !total.getText().toString().matches("0\\.00|\\*+|"));
        assertTrue(total.getText().toString(), total.getText().toString().matches("[1-9][0-9]*\\.[0-9]{2}"));
        ListView list = (ListView) home.findViewById(R.id.wealthList);
        View pot = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            pot = Screens.texts(list.getChildAt(i)).startsWith("存钱罐") ? list.getChildAt(i) : pot;
        }
        assertTrue(Screens.texts(pot), Screens.texts(pot).contains("2000.00"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opened on its own
        }
        list.performItemClick(pot, list.getPositionForView(pot), 0);
        assertEquals(WealthSavePotDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
