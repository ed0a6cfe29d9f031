/*
 * Tests the message centre reached from the home's 消息中心 entry once signed in. Its list must order
 * the news and open a row's detail in WebViewH5Activity. The read state must be kept across
 * visits, checked through MyInfoAdapter. When signed out, MessageEntry must send the user to
 * LoginEntryActivity first and open the messages after a RESULT_OK. The page bridge may start the
 * app's screens only from the app's own service_platform pages, which callApp checks by calling
 * the bridge as the page's script would.
 */
package com.valnolor.wcf.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.finances.regular.RegularFinancialActivity;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.navigation.NavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import unnamed.UserPrefs;

public class MessageJobsTest extends StandInTest {
    @Test
    public void theMessageCentreListsTheMembersNewsAndOpensOne() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        MyInfoActivity screen = AppLauncher.open(MyInfoActivity.class, Screens.homeEntry("消息中心", false));
        AppLauncher.settle(screen);
        ListView list = (ListView) screen.findViewById(R.id.listview);
        String texts = Screens.texts(list);
        // The first title must be present and come before the second; if the second were missing,
        // its indexOf of -1 would fail the comparison as well.
        assertTrue(texts, texts.indexOf("元旦假期交易安排") >= 0 && texts.indexOf("元旦假期交易安排") < texts.indexOf("基金定投功能上线"));

        // getChildAt at the header count skips the header rows to the first news row.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.info_content).performClick();
        Intent detail = AppLauncher.settle(screen);
        assertEquals(WebViewH5Activity.class.getName(), detail.getComponent().getClassName());
        WebViewH5Activity page = AppLauncher.open(WebViewH5Activity.class, detail);
        String url = shadowOf((WebView) page.findViewById(R.id.detail_webview)).getLastLoadedUrl();
        // The first row is news 102, so its page is that news item's URL.
        assertTrue(url, url.endsWith("/news/102"));
    }

    @Test
    public void theMessageCentreKeepsWhatWasReadForTheNextVisit() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        MyInfoActivity first = AppLauncher.open(MyInfoActivity.class, Screens.homeEntry("消息中心", false));
        AppLauncher.settle(first);
        ListView list = (ListView) first.findViewById(R.id.listview);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.info_content).performClick();
        first.finish();
        Thread.sleep(500);

        // no news past the last one held: the next visit shows the kept list, the opened one read
        server.state.getAsJsonArray("news").get(0).getAsJsonObject().addProperty("title", "changed on the server");
        MyInfoActivity next = AppLauncher.open(MyInfoActivity.class, Screens.homeEntry("消息中心", false));
        AppLauncher.settle(next);
        ListView again = (ListView) next.findViewById(R.id.listview);
        String texts = Screens.texts(again);
        assertTrue(texts, texts.contains("元旦假期交易安排") && texts.contains("基金定投功能上线"));
        // The ListView wraps its adapter for the headers, so it is unwrapped to reach
        // MyInfoAdapter.
        MyInfoAdapter adapter = (MyInfoAdapter) ((HeaderViewListAdapter) again.getAdapter()).getWrappedAdapter();
        // State "1" marks the row opened on the first visit; the second row, never opened, keeps
        // "0".
        assertEquals("1", adapter.getList().get(0).state);
        assertEquals("0", adapter.getList().get(1).state);
    }

    @Test
    public void theMessagesAskedForBeforeSigningInOpenOnceSignedIn() throws Exception {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setCurrent(""); // signed out
        // Committed so the signed-out state is stored before the home is created.
        prefs.commit();
        // the older home, created but not shown
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)).create().get();
        // Asked while signed out, the entry starts the sign-in instead of the messages.
        new MessageEntry().entry(home, new Bundle());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginEntryActivity.class.getName(), login.getComponent().getClassName());

        Screens.signIn("13800138000", "Wcf2026pay");
        // Empties the queue so the check after the result sees only what the result makes the home
        // start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the sign-in opened on its way
        }
        // The sign-in answers the home with RESULT_OK and no data, which must open MyInfoActivity.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(MyInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheAppsOwnPagesOpenItsScreensFromTheMessagePage() throws Exception {
        // The call a page's script sends to open a FIXED_TIME_PRODUCT screen with categoryId 3.
        String product = "{\"type\":\"FIXED_TIME_PRODUCT\",\"params\":{\"categoryId\":\"3\"}}";
        WebViewH5Activity other = AppLauncher.open(WebViewH5Activity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewH5Activity.class)
                .putExtra("URL", GetH5Url.instance().financeSina()));
        callApp(other, product);
        // A page loaded from the financeSina() address is not the app's own, so the same call
        // starts nothing.
        assertNull(shadowOf(other).getNextStartedActivity());

        WebViewH5Activity own = AppLauncher.open(WebViewH5Activity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewH5Activity.class)
                .putExtra("URL", RuntimeEnvironment.getApplication().getString(R.string.service_platform) + "news/102"));
        callApp(own, product);
        assertEquals(RegularFinancialActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the page's script calls on the page's bridge. */
    private static void callApp(WebViewH5Activity page, String json) throws Exception {
        // "android" is the name the bridge was registered under on the page's WebView.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.detail_webview)).getJavascriptInterface("android");
        Method call = bridge.getClass().getMethod("invokeNativeGotoInterface", String.class);
        // getMethod finds only public methods, but the bridge's class need not be public, and
        // invoking through a non-public class from another package needs setAccessible.
        call.setAccessible(true);
        call.invoke(bridge, json);
    }
}
