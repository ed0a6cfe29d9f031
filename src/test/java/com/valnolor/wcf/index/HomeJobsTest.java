/*
 * Robolectric tests of the home screen: tab switching, the notice board, the product list, the
 * banner, the entries into each part of the app, the card and menu contents, and the JavaScript
 * bridge through which an H5 page asks the app to open screens. Before each test `openHome`
 * launches `NavigationActivity` and lets it settle. `AppLauncher.settle` then returns the intent a
 * tap started, and the tests compare its target class and extras. `callApp` invokes the bridge
 * method by reflection, the way a page's script would. `find` searches a view tree for the first
 * view of a given class.
 */
package com.valnolor.wcf.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.appointment.MakeAppointmentActivity;
import com.valnolor.wcf.finances.fund.FundCardsActivity;
import com.valnolor.wcf.finances.fundmao.launcher.FundMaoDailyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.ProductDetailActivity;
import com.valnolor.wcf.finances.insurance.FundmaoSimpleView;
import com.valnolor.wcf.finances.insurance.InsuranceIndexActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.InsuranceListActivity;
import com.valnolor.wcf.finances.regular.RegularFinancingDetailActivity;
import com.valnolor.wcf.finances.regular.RegularIndexActivity;
import com.valnolor.wcf.finances.security.SecurityProductActivity;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.index.widget.MenuRecyclerView;
import com.valnolor.wcf.message.MyInfoActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeJobsTest extends StandInTest {
    /**
     * Opened fresh by `openHome` before each test, so no tab or scroll position carries over
     * between tests.
     */
    private NavigationActivity home;

    @Before
    public void openHome() throws Exception {
        home = AppLauncher.open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        // Lets the home's loads finish, so the lists and cards hold server data before any test
        // taps them.
        AppLauncher.settle(home);
    }

    @Test
    public void theTabButtonsSwitchThePages() throws Exception {
        // The buttons and tab texts are numbered from 1, while `getSelectedIndex` counts from 0:
        // button 2 selects index 1. Only the chosen tab's text is selected.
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
        ListView list = (ListView) home.findViewById(R.id.earnMoneyList);
        // Scrolls before looking up the notice board, which lives inside one of the list's rows
        // rather than in the activity's fixed layout.
        Screens.scrollTo(list, 2);
        TextView board = (TextView) home.findViewById(R.id.notice_board);
        assertEquals("系统升级公告：12月20日凌晨暂停服务两小时", board.getText().toString());
        home.findViewById(R.id.notice_board_layout).performClick();
        Intent page = AppLauncher.settle(home);
        assertEquals(WebViewH5Activity.class.getName(), page.getComponent().getClassName());

        WebViewH5Activity h5 = AppLauncher.open(WebViewH5Activity.class, page);
        String url = shadowOf((WebView) h5.findViewById(R.id.detail_webview)).getLastLoadedUrl();
        // Only the scheme and the path end are checked, so the host is whatever the app's
        // configuration supplies.
        assertTrue(url, url.startsWith("http://") && url.endsWith("/notice/1"));
    }

    @Test
    public void aProductAndABannerTapOpenTheirScreens() throws Exception {
        ListView list = (ListView) home.findViewById(R.id.earnMoneyList);
        // Adapter positions count header views, so the first product row sits at
        // `getHeaderViewsCount()`. A fresh view is built for that position and passed with the
        // click.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent product = AppLauncher.settle(home);
        assertEquals(RegularFinancingDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product id that the detail screen receives comes from the seeded first product.
        assertEquals("P001", product.getStringExtra("productId"));

        // The banner's pages are inside the `ViewPager` held by the `AdBannerWindow`, which is
        // found by searching from the window's decor view.
        ViewPager banners = (ViewPager) find(find(home.getWindow().getDecorView(), AdBannerWindow.class), ViewPager.class);
        // Taps the pager's second child. Its banner carries the fund code checked below.
        banners.getChildAt(1).performClick();
        Intent banner = AppLauncher.settle(home);
        assertEquals(FundCardsActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("110022", banner.getStringExtra("fundCode"));
    }

    @Test
    public void everyPartOpensFromTheHomesEntries() throws Exception {
        // Unlike the other tests here, this one signs in before tapping the entries.
        Screens.signIn("13800138000", "Wcf2026pay");
        View list = home.findViewById(R.id.earnMoneyList);
        // `parts` and `entries` are parallel: tapping `entries[i]` must start `parts[i]`. The loop
        // runs over `entries.length`, so both arrays must stay the same length.
        Class<?>[] parts = {RegularIndexActivity.class, InsuranceIndexActivity.class, InsuranceListActivity.class, SecurityProductActivity.class,
                MakeAppointmentActivity.class, FundMaoDailyActivity.class, MyInfoActivity.class};
        String[] entries = {"定期理财", "保险", "保险理财", "券商资管", "预约理财", "组合日报", "消息中心"};
        for (int i = 0; i < entries.length; i++) {
            // `Screens.tap` returns false when no view with that text is found. The entry text is
            // used as the failure message.
            assertTrue(entries[i], Screens.tap(list, entries[i]));
            assertEquals(entries[i], parts[i].getName(), AppLauncher.settle(home).getComponent().getClassName());
        }

        // the fund-portfolio card: the seeded portfolios, each opening its product
        Screens.scrollTo((ListView) list, 3);
        FundmaoSimpleView portfolios = (FundmaoSimpleView) find(list, FundmaoSimpleView.class);
        // The card's text must contain the rate range, its label, and the first seeded portfolio's
        // name and description, in that order.
        assertTrue(Screens.texts(portfolios), Screens.texts(portfolios).contains("4.5%~6.8%|预期年化收益|稳健配置组合|债券为主，稳中求进|"));
        ((ViewGroup) portfolios.findViewById(R.id.crv)).getChildAt(0).performClick();
        Intent product = AppLauncher.settle(home);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("ZH001", product.getStringExtra("poCode"));
    }

    @Test
    public void theCardsShowTheirPartsFiguresAndTheMenuItsIcons() throws Exception {
        ListView list = (ListView) home.findViewById(R.id.earnMoneyList);
        StringBuilder cards = new StringBuilder();
        // Visits only adapter rows, from after the header views up to before the footer views,
        // building each row with no recycled view.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            cards.append(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        String shown = cards.toString();
        assertTrue(shown, shown.contains("稳盈30天|4.20%|预期年化收益率|") && shown.contains("存钱罐|") && shown.contains("|七日年化收益率|"));
        assertTrue(shown, shown.contains("成长混合基金|") && shown.contains("|近一年收益率|") && shown.contains("黄金|") && shown.contains("|实时金价(元/克)|"));
        // No piece of any card's text may be exactly "1".
        assertTrue(shown, !shown.contains("|1|"));
        ViewGroup menu = (ViewGroup) find(list, MenuRecyclerView.class);
        // The first menu item's first child must be an image with a drawable set.
        assertNotNull(((ImageView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0)).getDrawable());
    }

    @Test
    public void anH5PageCallsTheAppToOpenItsScreens() throws Exception {
        // The page is on the app's own service platform URL, the origin whose bridge calls the
        // screen acts on.
        WebViewH5Activity h5 = AppLauncher.open(WebViewH5Activity.class, new Intent(home, WebViewH5Activity.class)
                .putExtra("URL", home.getString(R.string.service_platform) + "notice/2"));

        // The bridge takes a JSON string with a `type` and an optional `params` object. A
        // fixed-term product call starts its detail screen with `productId` passed on.
        callApp(h5, "{\"type\":\"FIXED_TIME_PRODUCT\",\"params\":{\"productId\":\"P001\",\"categoryId\":\"3\"}}");
        Intent product = shadowOf(h5).getNextStartedActivity();
        assertEquals(RegularFinancingDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P001", product.getStringExtra("productId"));

        // back to the home, on the tab the page names
        callApp(h5, "{\"type\":\"HOME\",\"params\":{\"selectedIndex\":\"1\"}}");
        Intent back = shadowOf(h5).getNextStartedActivity();
        NavigationActivity again = AppLauncher.open(NavigationActivity.class, back);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(again.findViewById(R.id.tab_text2).isSelected() && !again.findViewById(R.id.tab_text1).isSelected());
    }

    @Test
    public void theHomeOpenedOnATabShowsThatTabSelected() throws Exception {
        // `selectedIndex` is passed as the string "1", not an int, as the H5 call does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("selectedIndex", "1");
        NavigationActivity wealth = AppLauncher.open(NavigationActivity.class, intent);
        assertEquals(1, ((ViewPager) wealth.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(wealth.findViewById(R.id.tab_text2).isSelected() && !wealth.findViewById(R.id.tab_text1).isSelected());
    }

    @Test
    public void anH5PageCallingTheHomeWithoutParamsOpensTheHome() throws Exception {
        WebViewH5Activity h5 = AppLauncher.open(WebViewH5Activity.class, new Intent(home, WebViewH5Activity.class)
                .putExtra("URL", home.getString(R.string.service_platform) + "notice/2"));
        // With no `params`, a HOME call still starts the home screen.
        callApp(h5, "{\"type\":\"HOME\"}");
        assertEquals(NavigationActivity.class.getName(), shadowOf(h5).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageOfAnotherSiteOpensNoScreenOfTheApp() throws Exception {
        String product = "{\"type\":\"FIXED_TIME_PRODUCT\",\"params\":{\"productId\":\"P001\",\"categoryId\":\"3\"}}";
        // A page loaded from a different site's URL may call the bridge, but no screen starts.
        WebViewH5Activity news = AppLauncher.open(WebViewH5Activity.class, new Intent(home, WebViewH5Activity.class)
                .putExtra("URL", GetH5Url.instance().financeSina()));
        callApp(news, product);
        assertNull(shadowOf(news).getNextStartedActivity());

        // the app's own page, left for another site by a link
        WebViewH5Activity h5 = AppLauncher.open(WebViewH5Activity.class, new Intent(home, WebViewH5Activity.class)
                .putExtra("URL", home.getString(R.string.service_platform) + "notice/2"));
        WebView web = (WebView) h5.findViewById(R.id.detail_webview);
        // Tells the screen's `WebViewClient` that a page on the other site has started. A call
        // made after that is refused even though the screen was opened on the app's own URL, so
        // the check follows the page being shown.
        shadowOf(web).getWebViewClient().onPageStarted(web, GetH5Url.instance().financeSina(), null);
        callApp(h5, product);
        assertNull(shadowOf(h5).getNextStartedActivity());
    }

    /** What the page's script calls on the app's bridge. */
    private static void callApp(WebViewH5Activity h5, String json) throws Exception {
        // The page's script reaches the bridge under the name "android". Robolectric's shadow
        // returns the object registered under that name.
        Object bridge = shadowOf((WebView) h5.findViewById(R.id.detail_webview)).getJavascriptInterface("android");
        Method call = bridge.getClass().getMethod("invokeNativeGotoInterface", String.class);
        // `getMethod` finds only public methods. `setAccessible` lets the invocation go through
        // even when the bridge's class itself is not public.
        call.setAccessible(true);
        call.invoke(bridge, json);
    }

    /**
     * Depth-first, pre-order search: the view itself is tested first, then each child subtree in
     * child order. The first match wins, and `null` means no view of that class is in the tree.
     */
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
