/*
 * Tests the account page, the transaction records with their detail, and the screens reached from
 * the 我 tab, each with the member signed in first. Its static helpers are also used by
 * AccountFlowsTest. open starts a screen and settles it. waitFor idles the main looper every 20 ms
 * until a condition holds or 20 seconds pass. shown flattens a window's texts, clickableWithText
 * finds the tappable view behind a label, and tap returns the intent that a click started. myTab
 * brings up the home on its 我 tab and drains what it started by itself, so a later started intent
 * can only come from the test's own tap.
 */
package com.valnolor.wcf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.account.record.TransactionDetails;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;
import com.valnolor.wcf.finances.model.MyWealthRes;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.finances.risk.RiskAssessmentResultActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.login.PassPortApp;
import com.valnolor.wcf.my.AboutWcfActivity;
import com.valnolor.wcf.my.CreditScoreActivity;
import com.valnolor.wcf.my.DiscoverActivity;
import com.valnolor.wcf.my.FeedbackActivity;
import com.valnolor.wcf.my.MyCouponActivity;
import com.valnolor.wcf.widget.SlipButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The account page, the transaction records with their detail, and the "my" page's screens, for a signed-in member. */
public class AccountJobsTest extends StandInTest {
    @Before
    public void prepare() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
    }

    /**
     * Package-level static, so AccountFlowsTest can open and settle screens the same way.
     */
    static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        T screen = AppLauncher.open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
        AppLauncher.settle(screen);
        return screen;
    }

    /**
     * The assertions match runs of labels joined by '|', in the form Screens.texts returns them.
     */
    static String shown(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** Runs the main looper while the network works, until the screen shows what it waits for. */
    static void waitFor(BooleanSupplier shown) throws InterruptedException {
        // A 20-second wall-clock deadline. When it passes, the loop simply ends without failing,
        // so callers check the condition again to report a timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs the main-thread work queued so far, such as callbacks for network
            // replies; the sleep gives background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; it then climbs to
     * the nearest clickable ancestor. Returns null when no TextView matches.
     */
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

    /** The home with its 我 tab shown once the member's info has loaded, and nothing started yet. */
    public static NavigationActivity myTab() throws InterruptedException {
        NavigationActivity home = AppLauncher.open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        // button_state3 switches the home to its 我 tab.
        home.findViewById(R.id.button_state3).performClick();
        // A click listener on the risk row and the member's name on screen together show that the
        // member's info has loaded.
        waitFor(() -> home.findViewById(R.id.riskAssessmentLayout).hasOnClickListeners() && shown(home).contains("张三"));
        // The empty body is intended: each call removes one queued intent, until none remain.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opened on its own
        }
        return home;
    }

    @Test
    public void transactionRecordsListEachProductsOrdersAndOpenTheirDetail() throws Exception {
        TransactionRecordsActivity records = AppLauncher.open(TransactionRecordsActivity.class, tap(myTab(), R.id.tradeRecordLayout));
        // each tab but 猫基金 (which opens its own screen), the fund's last
        int[] tabs = {0, 1, 3, 5, 6, 7, 4};
        // orders[i] is the order that must appear on page tabs[i].
        String[] orders = {"转入存钱罐", "购买稳盈90天", "买入积存金", "购买安享年金保险", "购买综合意外保险", "购买券商稳享1号", "申购稳健债券"};
        for (int i = 0; i < tabs.length; i++) {
            records.getViewPager().setCurrentItem(tabs[i], false);
            // Copied into a local so the lambda below can capture it.
            String order = orders[i];
            waitFor(() -> shown(records).contains(order));
            assertTrue(order + ": " + shown(records), shown(records).contains(order));
        }
        // The fund row shows its amount and status as neighbouring texts.
        assertTrue(shown(records), shown(records).contains("1050.00|成功"));

        // Tapping the fund order starts the detail screen for that order.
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
        // A single contiguous run, so the order of the labels matters as well.
        assertTrue(text, text.contains("已绑定|绑定手机|已实名|实名认证"));
    }

    @Test
    public void aDeniedCameraIsNotAskedForAgainAtOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A denied camera, so the photograph choice has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MyAccountActivity account = open(MyAccountActivity.class);
        account.findViewById(R.id.accountHeadImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photographLayout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(account).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Feeding the denial back must not trigger a new request: the last request stays the very
        // same object.
        account.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(account).getLastRequestedPermission());
    }

    @Test
    public void thePassPortIsTurnedOnWithThePayPasswordAndItsAppsSignature() throws Exception {
        // PassPortApp is installed before the page loads.
        PassPortApp.install();
        MyAccountActivity account = open(MyAccountActivity.class);
        SlipButton passPort = (SlipButton) account.findViewById(R.id.sb_pass_port);
        long t = SystemClock.uptimeMillis();
        // A tap is a down and an up at point (1, 1) with the same timestamp.
        passPort.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        passPort.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CEditText) dialog.findViewById(R.id.c_et_input_pwd)).getEditText().setText("135790");
        dialog.findViewById(R.id.btn_ok).performClick();
        // After the pay password, the page starts an activity for a result, and PassPortApp.allow
        // answers it.
        waitFor(() -> shadowOf(account).peekNextStartedActivityForResult() != null);
        PassPortApp.allow(account);
        waitFor(() -> account.getString(R.string.open_wxt_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(passPort.isChecked());
        // The server's first member record now holds the address that PassPortApp returned.
        assertEquals(PassPortApp.ADDRESS, server.state.getAsJsonArray("members").get(0).getAsJsonObject().get("wtxAddress").getAsString());
    }

    @Test
    public void myPageScreensShowTheServersInfo() throws Exception {
        NavigationActivity home = myTab();
        AboutWcfActivity about = AppLauncher.open(AboutWcfActivity.class, tap(home, R.id.aboutLayout));
        about.findViewById(R.id.check_version_layout).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        MyCouponActivity coupons = AppLauncher.open(MyCouponActivity.class, tap(home, R.id.couponLayout));
        waitFor(() -> shown(coupons).contains("新手红包"));
        assertTrue(shown(coupons), shown(coupons).contains("新手红包"));
        // every row of the screen that offers 已使用 switches to the used coupons
        ArrayList<View> labelled = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, regardless of
        // case, so the exact check below filters for the 已使用 label itself.
        coupons.getWindow().getDecorView().findViewsWithText(labelled, "已使用", View.FIND_VIEWS_WITH_TEXT);
        for (View label : labelled) {
            if ("已使用".equals(((TextView) label).getText().toString())) {
                clickableWithText(label, "已使用").performClick();
            }
        }
        // Page 1 of the coupon pager is the used coupons.
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.viewPager)).getCurrentItem());
        waitFor(() -> shown(coupons).contains("基金申购红包"));
        assertTrue(shown(coupons), shown(coupons).contains("基金申购红包"));
    }

    /** The screen that the tap on the view with this id starts. */
    public static Intent tap(Activity screen, int id) throws InterruptedException {
        // Some clicks start their screen only after a server reply, so the wait runs until an
        // intent is queued.
        screen.findViewById(id).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theMyPageOpensTheCreditScoreDiscoverRiskAndFeedbackScreens() throws Exception {
        NavigationActivity home = myTab();
        Intent credit = tap(home, R.id.creditScoreLayout);
        assertEquals(CreditScoreActivity.class.getName(), credit.getComponent().getClassName());
        // The credit screen's URL ends in the member's ID.
        assertTrue(credit.getStringExtra("URL"), credit.getStringExtra("URL").endsWith("/credit/M10001"));
        DiscoverActivity discover = AppLauncher.open(DiscoverActivity.class, tap(home, R.id.discoverLayout));
        waitFor(() -> shown(discover).contains("理财课堂"));
        assertTrue(shown(discover), shown(discover).contains("理财课堂|三分钟读懂基金定投|邀请好友"));
        Intent risk = tap(home, R.id.riskAssessmentLayout);
        assertEquals(RiskAssessmentResultActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals("平衡型", risk.getStringExtra("riskLevel"));
        // The feedback screen is reached from the about screen, not from the 我 tab.
        Intent feedback = tap(AppLauncher.open(AboutWcfActivity.class, tap(home, R.id.aboutLayout)), R.id.feedback_layout);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    }

    /** The assets that the wealth list holds, each as its name and value. */
    private static String rows(ListView list) {
        // Only MyWealthRes.Asset items are counted; anything else the adapter holds is skipped.
        // Each asset becomes name|value|.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MyWealthRes.Asset) {
                MyWealthRes.Asset asset = (MyWealthRes.Asset) list.getAdapter().getItem(i);
                sb.append(asset.screenName).append('|').append(asset.asset).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void theWealthTabShowsTheMembersAssetsAndOpensThem() throws Exception {
        NavigationActivity home = AppLauncher.open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        home.findViewById(R.id.button_state2).performClick();
        TextView total = (TextView) home.findViewById(R.id.account_worth);
        // Waits until the total is no longer a placeholder: 0.00, a run of asterisks, or empty
        // text.
        waitFor(() -> !total.getText().toString().matches("0\\.00|\\*+|"));
        assertTrue(total.getText().toString(), total.getText().toString().matches("[1-9][0-9]*\\.[0-9]{2}"));
        ListView list = (ListView) home.findViewById(R.id.wealthList);
        // the rows of the three replies (overview, gold, portfolios) add up to the total
        waitFor(() -> rows(list).contains("积存金") && rows(list).contains("基金组合") && rows(list).contains("券商资管"));
        assertTrue(rows(list), rows(list).contains("基金组合|") && rows(list).contains("券商资管|"));
        // split drops the trailing empty cell, so the values sit at the odd indices. For
        // a|1.50|b|2.25|, the cells are [a, 1.50, b, 2.25], and the sum 3.75 must equal the
        // total's text exactly, scale included.
        String[] cells = rows(list).split("\\|");
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 1; i < cells.length; i += 2) {
            sum = sum.add(new BigDecimal(cells[i]));
        }
        assertEquals(sum.toPlainString(), total.getText().toString());
        View pot = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last laid-out row whose texts start with 存钱罐; rows that are not currently
            // laid out are not searched.
            pot = Screens.texts(list.getChildAt(i)).startsWith("存钱罐") ? list.getChildAt(i) : pot;
        }
        assertTrue(Screens.texts(pot), Screens.texts(pot).contains("2000.00"));
        // Drains what the home started by itself, so the next intent checked is the row's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opened on its own
        }
        // performItemClick runs the list's item listener for the row, as a tap on it would.
        list.performItemClick(pot, list.getPositionForView(pot), 0);
        assertEquals(WealthSavePotDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
