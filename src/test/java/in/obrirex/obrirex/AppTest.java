/*
 * Robolectric tests that drive whole screens on a simulated device. Each test builds activities
 * with start and acts on views or menus. It then checks the address the WebView last loaded and
 * the intents the app asked to start, read one at a time from the shadow application's queue.
 * Together they cover the launcher entry, the home drawer, the category cards, the fixed-address
 * pages, Up navigation and the two settings switches.
 */
package in.obrirex.obrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.obrirex.obrirex.ContactPageActivities.ContactusActivity;
import in.obrirex.obrirex.DrawerActivities.BrowsingHistory;
import in.obrirex.obrirex.DrawerActivities.MyAccountActivity;
import in.obrirex.obrirex.DrawerActivities.MyOrdersActivity;
import in.obrirex.obrirex.DrawerActivities.MyWishlistActivity;
import in.obrirex.obrirex.DrawerActivities.OffersActivity;
import in.obrirex.obrirex.DrawerActivities.ProductCategories;
import in.obrirex.obrirex.DrawerActivities.ShoppingCart;
import in.obrirex.obrirex.DrawerActivities.TrackMyOrder;
import in.obrirex.obrirex.SettingPageActivities.SettingsPrefActivity;

/** Start, home drawer, categories, the single-page screens, Up and the settings. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the full startup sequence, so the screen's onCreate has already loaded its page
     * when the test looks.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the address the shadow WebView recorded; no network request is made.
     */
    private static String loaded(Activity screen, int webViewId) {
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    /**
     * Each call removes the oldest started intent, so calls must follow the order in which the app
     * started them; null means none is left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Compares class names, so the started intent must name its component explicitly.
     */
    private void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    @Test
    public void launcherShowsHomeWhoseDrawerOpensEveryScreen() {
        // Resolving a launcher intent for this package checks that the manifest marks MainActivity
        // as the launcher screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        MainActivity main = start(MainActivity.class, launcher);
        assertEquals("https://www.shop.example/", loaded(main, R.id.webViewMain));

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbarMain);
        // The drawer toggle's button is an ImageButton child of the toolbar, so clicking every
        // such child opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides open as the window is drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // The drawer's slide advances only as frames are drawn, so the looper is advanced 50 ms
        // and the window redrawn twenty times, one second in all.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Class<?>[] screens = {ProductCategories.class, MyOrdersActivity.class, TrackMyOrder.class,
                MyWishlistActivity.class, BrowsingHistory.class, ContactusActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Items are fired in menu order, so the array must follow the drawer menu's order; the
            // last one reaches MainActivity's default case.
            drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            assertStarted(screens[i]);
        }
    }

    @Test
    public void categoryCardsOpenTheirProductsAndTheCartButtonTheCart() {
        ProductCategories categories = start(ProductCategories.class, null);
        // Cards and category names are paired by index; each click must start ProductActivity with
        // the category address as its "url" extra.
        int[] cards = {R.id.arduino_boards, R.id.diy_projects, R.id.led_displays, R.id.solar_products,
                R.id.relay_module, R.id.led_lighting, R.id.sensor_kits, R.id.integrated_circuits,
                R.id.micro_controllers, R.id.mobile_accessories};
        String[] categoryPages = {"arduino", "diy-projects", "led-displays", "solar", "relay", "led-lights",
                "sensors", "integrated-circuitsic", "microcontroller", "mobile-accessories"};
        for (int i = 0; i < cards.length; i++) {
            categories.findViewById(cards[i]).performClick();
            Intent product = next();
            assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
            assertEquals("https://www.shop.example/product-category/" + categoryPages[i] + "/", product.getStringExtra("url"));
            // The started intent is then launched to check that ProductActivity loads exactly that
            // extra.
            assertEquals(product.getStringExtra("url"), loaded(start(ProductActivity.class, product), R.id.webViewDrawerPages));
        }

        categories.findViewById(R.id.fab_shoppingcart).performClick();
        Intent cart = next();
        assertEquals(ShoppingCart.class.getName(), cart.getComponent().getClassName());
        // ShoppingCart is started with the intent the button sent, and the cart address is what
        // must load.
        assertEquals("https://www.shop.example/cart/", loaded(start(ShoppingCart.class, cart), R.id.webViewDrawerPages));

        Menu menu = ((Toolbar) categories.findViewById(R.id.toolbarDrawerPages)).getMenu();
        // On the categories screen the refresh item must stay hidden.
        assertFalse(menu.findItem(R.id.action_refresh).isVisible());
    }

    @Test
    public void cartAccountAndOffersShowTheirOwnPages() {
        // The three arrays are read by the same index, so they must stay in the same order.
        Class<?>[] screens = {ShoppingCart.class, MyAccountActivity.class, OffersActivity.class};
        String[] pages = {"cart", "my-account", "offers"};
        String[] titles = {"Shopping Cart", "My Account", "Hot Coupons"};
        for (int i = 0; i < screens.length; i++) {
            // A null intent means no "url" extra, so each screen's constructor address is what
            // loads.
            AppCompatActivity screen = (AppCompatActivity) start(screens[i].asSubclass(Activity.class), null);
            assertEquals("https://www.shop.example/" + pages[i] + "/", loaded(screen, R.id.webViewDrawerPages));
            assertEquals(titles[i], screen.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void upGoesHome() {
        // AppCompat takes Up through the manifest's parent; the host's task stack does the rest
        BrowsingHistory history = start(BrowsingHistory.class, null);
        // This half checks only that Up is handled and that the parent resolves to MainActivity.
        assertTrue(shadowOf(history).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), history.getSupportParentActivityIntent().getComponent().getClassName());

        MyOrdersActivity orders = start(MyOrdersActivity.class, null);
        // Up from this screen must start the parent and finish itself.
        shadowOf(orders).clickMenuItem(android.R.id.home);
        assertStarted(MainActivity.class);
        assertTrue(orders.isFinishing());
    }

    @Test
    public void settingsSwitchesApplyToEveryPage() {
        Class<?>[] pages = {MyOrdersActivity.class, MyWishlistActivity.class, TrackMyOrder.class,
                BrowsingHistory.class, ProductCategories.class};
        for (Class<?> page : pages) {
            Activity activity = start(page.asSubclass(Activity.class), null);
            // Before any setting changes, every page keeps the screen on and leaves full-screen
            // off.
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        ListView settings = start(SettingsPrefActivity.class, null).getListView();
        // Two rows means exactly the two switches; one click on each row flips its stored value.
        assertEquals(2, settings.getCount());
        settings.performItemClick(null, 0, 0);
        settings.performItemClick(null, 1, 0);

        for (Class<?> page : pages) {
            Activity activity = start(page.asSubclass(Activity.class), null);
            assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // After both flips keep-screen-on is cleared, and all three full-screen system UI
            // flags must be set.
            int fullScreen = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            assertEquals(fullScreen, activity.getWindow().getDecorView().getSystemUiVisibility() & fullScreen);
        }
    }
}
