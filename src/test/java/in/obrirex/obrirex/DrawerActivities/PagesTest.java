/*
 * Robolectric tests for the four web-page screens the drawer opens. Helpers start a screen with an
 * optional "productUrl" extra, find its WebView under either of two ids, and read started intents
 * in order. The tests cover which addresses each screen accepts and how links are routed. They
 * also check WebView settings after recreation, the error page and restart, and swipe gestures
 * from synthetic touch events. The rest cover the Back key, option menus, the rate-us fallback and
 * downloads.
 */
package in.obrirex.obrirex.DrawerActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.obrirex.obrirex.ContactPageActivities.BugReportForm;
import in.obrirex.obrirex.ContactPageActivities.ContactusActivity;
import in.obrirex.obrirex.MainActivity;
import in.obrirex.obrirex.ProductActivity;
import in.obrirex.obrirex.R;
import in.obrirex.obrirex.SettingPageActivities.SettingsPrefActivity;

/** The four web pages of the drawer: addresses, links, offline page, swipes, keys and menus. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Each constant is the address the matching screen loads with no extra; CART also serves as a
     * link target and as a failing address.
     */
    private static final String ORDERS = "https://www.shop.example/my-account/orders/";
    private static final String WISHLIST = "https://www.shop.example/mobile-wishlist/";
    private static final String TRACKING = "https://www.shop.example/order-tracking/";
    private static final String HISTORY = "https://www.shop.example/mobile-browsing-history/";
    private static final String CART = "https://www.shop.example/cart/";

    /**
     * Most tests loop over these four screens and apply the same checks to each.
     */
    private static final Class<?>[] PAGES =
            {MyOrdersActivity.class, MyWishlistActivity.class, TrackMyOrder.class, BrowsingHistory.class};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These screens read "productUrl", unlike ProductActivity's "url"; null leaves the extra out
     * entirely.
     */
    private Activity start(Class<?> page, String productUrl) {
        Intent intent = new Intent(app, page);
        if (productUrl != null) {
            intent.putExtra("productUrl", productUrl);
        }
        return Robolectric.buildActivity(page.asSubclass(Activity.class), intent).setup().get();
    }

    private static WebView webView(Activity page) {
        View webView = page.findViewById(R.id.webViewDrawerPages);
        // BrowsingHistory uses its own WebView id, so the helper falls back to it.
        return (WebView) (webView != null ? webView : page.findViewById(R.id.webViewBrowsingHistory));
    }

    private String loaded(Class<?> page, String productUrl) {
        return shadowOf(webView(start(page, productUrl))).getLastLoadedUrl();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    @Test
    public void myOrdersLoadsItsPageOrAnyGivenOne() {
        assertEquals(ORDERS, loaded(MyOrdersActivity.class, null));
        // An empty extra is treated like a missing one.
        assertEquals(ORDERS, loaded(MyOrdersActivity.class, ""));
        assertEquals(ORDERS + "42/", loaded(MyOrdersActivity.class, ORDERS + "42/"));
    }

    @Test
    public void myWishlistTakesOnlyWebAddresses() {
        assertEquals(WISHLIST, loaded(MyWishlistActivity.class, null));
        assertEquals("http://www.shop.example/mobile-wishlist/?p=2",
                loaded(MyWishlistActivity.class, "http://www.shop.example/mobile-wishlist/?p=2"));
        // A javascript: address is refused, and the screen's own address loads instead.
        assertEquals(WISHLIST, loaded(MyWishlistActivity.class, "javascript:alert(1)"));
    }

    @Test
    public void trackMyOrderTakesOnlyItsOwnPages() {
        assertEquals(TRACKING, loaded(TrackMyOrder.class, null));
        assertEquals(TRACKING + "?order=7", loaded(TrackMyOrder.class, TRACKING + "?order=7"));
        // TrackMyOrder refuses a same-site address that is not under its own page, and any non-web
        // scheme.
        assertEquals(TRACKING, loaded(TrackMyOrder.class, CART));
        assertEquals(TRACKING, loaded(TrackMyOrder.class, "ftp://www.shop.example/order-tracking/"));
    }

    @Test
    public void browsingHistoryTakesOnlyWebAddresses() {
        assertEquals(HISTORY, loaded(BrowsingHistory.class, null));
        assertEquals(HISTORY + "?p=3", loaded(BrowsingHistory.class, HISTORY + "?p=3"));
        // file: addresses are refused.
        assertEquals(HISTORY, loaded(BrowsingHistory.class, "file:///sdcard/history.html"));
    }

    @Test
    public void linksReopenTheSamePageOrOpenProductOrCart() {
        for (Class<?> page : PAGES) {
            WebView webView = webView(start(page, null));
            WebViewClient client = shadowOf(webView).getWebViewClient();
            // A query on the loaded address still counts as the same page.
            String samePage = shadowOf(webView).getLastLoadedUrl() + "?p=2";

            // Returning true means the WebView does not load the link itself; the screen instead
            // restarts with the link as its page.
            assertTrue(client.shouldOverrideUrlLoading(webView, samePage));
            Intent same = next();
            assertEquals(page.getName(), same.getComponent().getClassName());
            assertEquals(samePage, same.getStringExtra("productUrl"));
            // The reopened screen takes the link as its page
            Activity reopened = Robolectric.buildActivity(page.asSubclass(Activity.class), same).setup().get();
            assertEquals(samePage, shadowOf(webView(reopened)).getLastLoadedUrl());

            client.shouldOverrideUrlLoading(webView, "https://www.shop.example/product/led-strip/");
            Intent product = next();
            assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
            assertEquals("https://www.shop.example/product/led-strip/", product.getStringExtra("url"));
            // Exactly one intent per link: nothing else may be started.
            assertNull(next());

            // A cart link opens ShoppingCart alone, with the link as its page
            client.shouldOverrideUrlLoading(webView, CART);
            Intent cart = next();
            assertEquals(ShoppingCart.class.getName(), cart.getComponent().getClassName());
            assertEquals(CART, cart.getStringExtra("url"));
            assertNull(next());
        }
    }

    @Test
    public void aRecreatedPageKeepsItsWebViewSettingsAndDownloads() {
        for (Class<?> page : PAGES) {
            WebView webView = webView(Robolectric.buildActivity(page.asSubclass(Activity.class),
                    new Intent(app, page)).setup().recreate().get());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertTrue(webView.getSettings().getDomStorageEnabled());
            assertNotNull(shadowOf(webView).getDownloadListener());
        }
    }

    @Test
    public void errorPageShowsOnErrorsAndRestartsTheScreen() {
        for (Class<?> page : PAGES) {
            Activity online = start(page, null);
            assertEquals(View.GONE, online.findViewById(R.id.error_page).getVisibility());
            WebView webView = webView(online);
            // Any error reported to the client must make the error page visible.
            shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", CART);
            assertEquals(View.VISIBLE, online.findViewById(R.id.error_page).getVisibility());
        }

        // With no active network, each screen must start with its error page already visible.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<?> page : PAGES) {
            Activity offline = start(page, null);
            assertEquals(View.VISIBLE, offline.findViewById(R.id.error_page).getVisibility());
            for (int id : new int[]{R.id.error_image, R.id.error_text, R.id.error_button}) {
                // Each of the three error views restarts the screen: it finishes and starts an
                // intent equal to its own, compared by filterEquals, which ignores extras.
                offline.findViewById(id).performClick();
                assertTrue(offline.isFinishing());
                assertTrue(offline.getIntent().filterEquals(next()));
            }
        }
    }

    private static void fling(Activity activity, float fromX, float fromY, float toX, float toY) {
        // Sends a down event, three moves and an up over 40 ms, with positions interpolated
        // linearly; 500 px in 40 ms is about 12500 px/s, well past the swipe threshold.
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * step,
                    step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, 0));
        }
    }

    @Test
    public void swipesOpenTheirScreens() {
        for (Class<?> page : new Class<?>[]{MyOrdersActivity.class, MyWishlistActivity.class,
                TrackMyOrder.class, BrowsingHistory.class, ProductCategories.class}) {
            Activity activity = start(page, null);
            // A 500 px leftward move with 20 px drift is a right-to-left swipe and must open the
            // contact page; the mostly vertical fling that follows must start nothing.
            fling(activity, 600, 400, 100, 420);
            assertStarted(ContactusActivity.class);
            fling(activity, 300, 100, 320, 700);
            assertNull(next());
        }
        // A left-to-right swipe on the categories screen goes home.
        fling(start(ProductCategories.class, null), 100, 400, 600, 400);
        assertStarted(MainActivity.class);

        Activity bugReport = start(BugReportForm.class, null);
        // The bug form maps swipes differently: right-to-left opens the settings.
        fling(bugReport, 600, 400, 100, 400);
        assertStarted(SettingsPrefActivity.class);
        fling(bugReport, 100, 400, 600, 400);
        assertStarted(MainActivity.class);
    }

    @Test
    public void backWalksTheWebHistoryThenGoesHome() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (Class<?> page : PAGES) {
            Activity activity = start(page, null);
            // While the WebView can go back, Back steps through its history and starts nothing;
            // once it can't, Back starts MainActivity.
            shadowOf(webView(activity)).setCanGoBack(true);
            activity.dispatchKeyEvent(back);
            assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
            assertNull(next());

            shadowOf(webView(activity)).setCanGoBack(false);
            activity.dispatchKeyEvent(back);
            assertStarted(MainActivity.class);
        }
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        int[] items = {R.id.action_hot_coupons, R.id.action_myaccount, R.id.action_mywishlist,
                R.id.action_history, R.id.action_settings};
        Class<?>[] screens = {OffersActivity.class, MyAccountActivity.class, MyWishlistActivity.class,
                BrowsingHistory.class, SettingsPrefActivity.class};
        for (Class<?> page : PAGES) {
            Activity activity = start(page, null);
            for (int i = 0; i < items.length; i++) {
                // A page hides its own item
                if (screens[i] != page) {
                    shadowOf(activity).clickMenuItem(items[i]);
                    assertStarted(screens[i]);
                }
            }
            // Refresh restarts the screen the same way the error page does.
            shadowOf(activity).clickMenuItem(R.id.action_refresh);
            assertTrue(activity.isFinishing());
            assertTrue(activity.getIntent().filterEquals(next()));
        }
    }

    @Test
    public void rateUsOpensTheStoreWebPageWhenNoStoreAppIsThere() {
        Uri storePage = Uri.parse("https://play.google.com/store/apps/details?id=in.obrirex.obrirex");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Only the https store page resolves, and checkActivities(true) makes unresolvable starts
        // throw, so the market: intent fails and the web listing must open instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, storePage), browser);
        shadowOf(app).checkActivities(true);

        for (Class<?> page : new Class<?>[]{MyOrdersActivity.class, MyWishlistActivity.class,
                TrackMyOrder.class, BrowsingHistory.class, ProductCategories.class}) {
            shadowOf(start(page, null)).clickMenuItem(R.id.action_rate_us);
            assertEquals(storePage, next().getData());
            // A toast must also tell the user where on the store page to rate.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Scroll Down to Rate Us"));
        }
    }

    @Test
    public void downloadsAreHandedToAViewer() {
        for (Class<?> page : PAGES) {
            // The download listener must hand the file's address to a viewer through ACTION_VIEW.
            shadowOf(webView(start(page, null))).getDownloadListener().onDownloadStart(
                    "https://www.shop.example/manual.pdf", "agent", "attachment", "application/pdf", 1024);
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse("https://www.shop.example/manual.pdf"), view.getData());
        }
    }
}
