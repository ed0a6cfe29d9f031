package com.valnolor.wcf.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.FundCardsActivity;
import com.valnolor.wcf.finances.regular.RegularFinancingDetailActivity;
import com.valnolor.wcf.index.widget.AdBannerWindow;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeJobsTest extends StandInTest {
    private NavigationActivity home;

    @Before
    public void openHome() throws Exception {
        home = AppLauncher.open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        AppLauncher.settle(home);
    }

    @Test
    public void theTabButtonsSwitchThePages() throws Exception {
        home.findViewById(R.id.button_state2).performClick();
        assertEquals(1, home.getSelectedIndex());
        assertTrue(home.findViewById(R.id.tab_text2).isSelected());
        home.findViewById(R.id.button_state3).performClick();
        assertEquals(2, home.getSelectedIndex());
        assertTrue(home.findViewById(R.id.tab_text3).isSelected() && !home.findViewById(R.id.tab_text2).isSelected());
        home.findViewById(R.id.button_state1).performClick();
        assertEquals(0, home.getSelectedIndex());
        assertTrue(home.findViewById(R.id.tab_text1).isSelected());
    }

    @Test
    public void theNoticeBoardOpensTheNoticeAsAnH5Page() throws Exception {
        TextView board = (TextView) home.findViewById(R.id.notice_board);
        assertEquals("系统升级公告：12月20日凌晨暂停服务两小时", board.getText().toString());
        home.findViewById(R.id.notice_board_layout).performClick();
        Intent page = AppLauncher.settle(home);
        assertEquals(WebViewH5Activity.class.getName(), page.getComponent().getClassName());

        WebViewH5Activity h5 = AppLauncher.open(WebViewH5Activity.class, page);
        String url = shadowOf((WebView) h5.findViewById(R.id.detail_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://") && url.endsWith("/notice/1"));
    }

    @Test
    public void aProductAndABannerTapOpenTheirScreens() throws Exception {
        ListView list = (ListView) home.findViewById(R.id.earnMoneyList);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent product = AppLauncher.settle(home);
        assertEquals(RegularFinancingDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P001", product.getStringExtra("productId"));

        ViewPager banners = (ViewPager) find(find(home.getWindow().getDecorView(), AdBannerWindow.class), ViewPager.class);
        banners.getChildAt(1).performClick();
        Intent banner = AppLauncher.settle(home);
        assertEquals(FundCardsActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("110022", banner.getStringExtra("fundCode"));
    }

    @Test
    public void anH5PageCallsTheAppToOpenItsScreens() throws Exception {
        Intent intent = new Intent(home, WebViewH5Activity.class).putExtra("URL", home.getString(R.string.service_platform) + "notice/2");
        WebViewH5Activity h5 = AppLauncher.open(WebViewH5Activity.class, intent);
        Object bridge = shadowOf((WebView) h5.findViewById(R.id.detail_webview)).getJavascriptInterface("android");
        Method call = bridge.getClass().getMethod("invokeNativeGotoInterface", String.class);
        call.setAccessible(true);

        call.invoke(bridge, "{\"type\":\"FIXED_TIME_PRODUCT\",\"params\":{\"productId\":\"P001\",\"categoryId\":\"3\"}}");
        Intent product = shadowOf(h5).getNextStartedActivity();
        assertEquals(RegularFinancingDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P001", product.getStringExtra("productId"));

        // back to the home, on the tab the page names
        call.invoke(bridge, "{\"type\":\"HOME\",\"params\":{\"selectedIndex\":\"1\"}}");
        Intent back = shadowOf(h5).getNextStartedActivity();
        NavigationActivity again = AppLauncher.open(NavigationActivity.class, back);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(again.findViewById(R.id.tab_text2).isSelected() && !again.findViewById(R.id.tab_text1).isSelected());
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
