/*
 * Shows a page of product-category cards. Tapping a card opens ProductActivity with that
 * category's shop address in the "url" extra, and the floating button opens ShoppingCart the same
 * way. onCreate applies window settings from the default shared preferences: keep screen on
 * defaults to true, full screen defaults to false. It also builds a swipe listener that
 * dispatchTouchEvent feeds with every touch, so swiping right to left opens ContactusActivity and
 * left to right opens MainActivity. The options menu routes to the drawer pages and to the store's
 * rating page.
 */
package in.obrirex.obrirex.DrawerActivities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.obrirex.obrirex.ContactPageActivities.ContactusActivity;
import in.obrirex.obrirex.MainActivity;
import in.obrirex.obrirex.OnSwipeTouchListener;
import in.obrirex.obrirex.ProductActivity;
import in.obrirex.obrirex.R;
import in.obrirex.obrirex.SettingPageActivities.SettingsPrefActivity;

/**
 * Activity holding ten clickable category cards. All setup happens in onCreate, and the remaining
 * overrides handle touch routing and the toolbar menu.
 */
public class ProductCategories extends AppCompatActivity {
    public Context context;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Toolbar toolbar;
    /**
     * Assigned in onCreate and dereferenced by dispatchTouchEvent for every touch, so it must
     * exist before any touch arrives.
     */
    OnSwipeTouchListener onSwipeTouchListener;
    /**
     * Each card is bound to the layout view with the same id in onCreate and given its own click
     * handler.
     */
    CardView arduino_boards,diy_projects,led_displays,solar_products,relay_module,
            led_lighting,sensor_kits,integrated_circuits,micro_controllers,mobile_accessories;
    private String productUrl = "https://www.shop.example/";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_categories);
        // Runs after setContentView. It only changes anything below Lollipop, where the system
        // bars are tinted through the library.
        statusBarColor();

/*-------------------------------Hide NavigationBar in Android SDK 21 and above--------------------------------------------*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decor = getWindow().getDecorView();
            // Hides the navigation bar while keeping the layout stable. With immersive sticky, an
            // edge swipe shows the bar briefly and it hides again on its own.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decor.setSystemUiVisibility(uiOptions);
        }

/*---------------Keep Screen On Settings--------------------*/
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // Defaults to true when the key was never saved, so the screen stays awake unless the user
        // turned the setting off.
        boolean keepONPref = pref.getBoolean("keepScreenOn", true);
        if (keepONPref == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SharedPreferences.Editor editor = pref.edit();
            editor.apply();
        }
/*---------------FullScreen Settings--------------------*/
        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // Defaults to false, so full screen is applied only after the user turns it on.
        boolean fullscrnPref = pref1.getBoolean("fullScreenMode", false);
        if (fullscrnPref == true) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final View decor = getWindow().getDecorView();
                // setSystemUiVisibility replaces the whole flag set rather than adding to it. On
                // Lollipop and above, these flags therefore overwrite the ones set just before and
                // also hide the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decor.setSystemUiVisibility(uiOptions);
                Window w = getWindow();
                // Lets the window draw past the screen's normal bounds, under where the system
                // bars would sit.
                w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            SharedPreferences.Editor editor = pref1.edit();
            editor.apply();
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDrawerPages);
        // The toolbar has to become the support action bar before onCreateOptionsMenu runs, or the
        // menu has nowhere to appear.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; its click reaches onOptionsItemSelected with android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Product Categories");
        }

        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab_shoppingcart);
        int fab_color = Color.parseColor("#ff7700");
        floatingActionButton.setBackgroundColor(fab_color);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/cart/";
                // Sends the cart address under the "url" extra key, the same key every category
                // card below uses.
                Intent i = new Intent(ProductCategories.this, ShoppingCart.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                // Called straight after startActivity so the fade animations replace the default
                // transition for this launch.
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        // Gestures reach this detector through dispatchTouchEvent rather than through a view's
        // touch listener, so a swipe is caught anywhere on the page, including over the cards.
        onSwipeTouchListener = new OnSwipeTouchListener(ProductCategories.this) {
            @Override
            public void onSwipeRightToLeft() {

                // With CLEAR_TOP, an existing ContactusActivity in the task is reused and
                // everything above it is closed. This activity is not finished here.
                Intent contactIntent = new Intent(ProductCategories.this, ContactusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(contactIntent);
            }
            @Override
            public void onSwipeLeftToRight() {
                // Same flags as the contact swipe, returning home without finishing this page.
                Intent homeIntent = new Intent(ProductCategories.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        };

        // Every card repeats one pattern, and only the URL differs. If the layout lacks a card id,
        // findViewById returns null and the setOnClickListener call throws. To add a category, add
        // a layout card, a field and a copy of this block.
        arduino_boards = (CardView) findViewById(R.id.arduino_boards);
        arduino_boards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                // Category addresses all end in a slash and share the shop's product-category
                // path.
                productUrl = "https://www.shop.example/product-category/arduino/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        diy_projects = (CardView) findViewById(R.id.diy_projects);
        diy_projects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/diy-projects/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        led_lighting = (CardView) findViewById(R.id.led_lighting);
        led_lighting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/led-lights/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        sensor_kits = (CardView) findViewById(R.id.sensor_kits);
        sensor_kits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/sensors/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        relay_module = (CardView) findViewById(R.id.relay_module);
        relay_module.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/relay/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        solar_products = (CardView) findViewById(R.id.solar_products);
        solar_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/solar/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        // Same launch flags and animation as every other card, so each category opens
        // ProductActivity in the same way.
        integrated_circuits = (CardView) findViewById(R.id.integrated_circuits);
        integrated_circuits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/integrated-circuitsic/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        micro_controllers = (CardView) findViewById(R.id.micro_controllers);
        micro_controllers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/microcontroller/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        mobile_accessories = (CardView) findViewById(R.id.mobile_accessories);
        mobile_accessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/mobile-accessories/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
        // Last of the ten cards. Binding order differs from the field declaration order, which has
        // no effect.
        led_displays = (CardView) findViewById(R.id.led_displays);
        led_displays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productUrl;
                productUrl = "https://www.shop.example/product-category/led-displays/";
                Intent i = new Intent(ProductCategories.this, ProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("url", productUrl);
                startActivity(i);
                overridePendingTransition(R.anim.fadein_activity, R.anim.fadeout_activity);
            }
        });
    }

    /*Feed every touch to the swipe detector before normal dispatch*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored and super always runs, so a swipe also still
        // travels the normal dispatch path to the views under the finger.
        onSwipeTouchListener.getGestureDetector().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void statusBarColor()
    {
        // Only pre-Lollipop devices are tinted here, through the library. On newer versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int myColor = Color.parseColor("#333E48");
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(myColor);
            // Navigation bar tinting is switched on without a color of its own, so it uses the
            // library's default tint.
            tintManager.setNavigationBarTintEnabled(true);
            }
    }
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Lifecycle overrides that only call through to the base class; the behavior is entirely the
     * superclass's.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

/*---------------Creating menu for variation of menu in this page -------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigationdrawer_pagesmenu, menu);
        // The shared drawer-pages menu includes refresh, which this page hides. findItem returns
        // null if the inflated menu lacks the id, and setVisible would then throw.
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        refresh.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Relaunches MainActivity with CLEAR_TOP, then finishes this page so it leaves the
            // back stack even when MainActivity was not below it.
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                finish();
                return true;
            // These cases break to the shared return true at the end. Unlike home, they leave this
            // activity open underneath the new page.
            case R.id.action_settings:
                Intent settintsactivityintent = new Intent(ProductCategories.this, SettingsPrefActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settintsactivityintent);
                break;
            case R.id.action_myaccount:
                Intent myaccountactivityintent = new Intent(ProductCategories.this, MyAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myaccountactivityintent);
                break;
            case R.id.action_mywishlist:
                Intent mywishlistactivityintent = new Intent(ProductCategories.this, MyWishlistActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mywishlistactivityintent);
                break;
            case R.id.action_history:
                Intent browsingintent = new Intent(ProductCategories.this, BrowsingHistory.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(browsingintent);
                break;
            case R.id.action_hot_coupons:
                Intent offersactivityintent = new Intent(ProductCategories.this, OffersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(offersactivityintent);
                break;
            case R.id.action_rate_us:
                // Builds a one-character string from a code point with Character.toChars and
                // places two copies on each side of the message.
                int arrowUnicode = 0x2B07;
                String arrowUnicodeString = new String(Character.toChars(arrowUnicode));
                String finalString= arrowUnicodeString+arrowUnicodeString+" Scroll Down to Rate Us "+arrowUnicodeString+arrowUnicodeString;
                // The toast is shown before the store launch, so it stays visible over the page
                // that opens.
                Toast.makeText(this, finalString, Toast.LENGTH_LONG).show();
                try {
                    // The market scheme needs an app that handles it. If none is installed,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // details page over https instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
                break;
            default:
                // Ids not handled here go to the base class, which keeps its normal handling of
                // any other item.
                return super.onOptionsItemSelected(item);
        }
        // Reached only through the break cases, reporting that the item was handled.
        return true;
    }
}
