/*
 * Everything is set up in onCreate. The toolbar becomes the action bar, a drawer toggle ties the
 * toolbar's navigation button to the drawer, and this activity listens for drawer item picks. Each
 * pick is mapped to a screen class; the drawer is then closed and that screen started. The home
 * page is loaded into a JavaScript-enabled WebView whose plain WebViewClient keeps followed links
 * inside the view.
 */
package in.obrirex.obrirex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.obrirex.obrirex.ContactPageActivities.ContactusActivity;
import in.obrirex.obrirex.DrawerActivities.BrowsingHistory;
import in.obrirex.obrirex.DrawerActivities.MyOrdersActivity;
import in.obrirex.obrirex.DrawerActivities.MyWishlistActivity;
import in.obrirex.obrirex.DrawerActivities.ProductCategories;
import in.obrirex.obrirex.DrawerActivities.TrackMyOrder;

/**
 * Home screen: the shop's home page in a WebView, and a navigation drawer that opens the other
 * screens.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field because onNavigationItemSelected must close the drawer after a pick.
     */
    private DrawerLayout drawerLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon in the toolbar and opens or closes the drawer when
        // tapped; it is added as a drawer listener so the icon also follows drags.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Brings the icon in line with the drawer's current open or closed state, which matters
        // when the activity is recreated with the drawer open.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        WebView webViewMain = (WebView) findViewById(R.id.webViewMain);
        webViewMain.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, tapped links would leave the app for an outside browser; the
        // default client loads them in this view.
        webViewMain.setWebViewClient(new WebViewClient());
        webViewMain.loadUrl("https://www.shop.example/");
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.nav_product_categories:
                screen = ProductCategories.class;
                break;
            case R.id.nav_my_orders:
                screen = MyOrdersActivity.class;
                break;
            case R.id.nav_track_my_order:
                screen = TrackMyOrder.class;
                break;
            case R.id.nav_my_wishlist:
                screen = MyWishlistActivity.class;
                break;
            case R.id.nav_browsing_history:
                screen = BrowsingHistory.class;
                break;
            default:
                // Any id without its own case, including the contact item, opens the contact page,
                // so a new drawer item added without a case lands there too.
                screen = ContactusActivity.class;
                break;
        }
        // Closed before the next screen starts, so the drawer is shut when the user comes back.
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, screen));
        // Returning true marks the picked item as selected in the drawer.
        return true;
    }
}
