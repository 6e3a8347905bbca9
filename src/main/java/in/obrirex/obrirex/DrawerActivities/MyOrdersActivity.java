package in.obrirex.obrirex.DrawerActivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.obrirex.obrirex.ContactPageActivities.ContactusActivity;
import in.obrirex.obrirex.DetectConnection;
import in.obrirex.obrirex.MainActivity;
import in.obrirex.obrirex.OnSwipeTouchListener;
import in.obrirex.obrirex.ProductActivity;
import in.obrirex.obrirex.R;
import in.obrirex.obrirex.SettingPageActivities.SettingsPrefActivity;
import in.obrirex.obrirex.Utils;

/**
Shows the "My Orders" page in a WebView.
Step 1: Swipe gesture handling
Step 2: Keep screen on and full screen preferences
Step 3: Changing status bar for below lollipop
Step 4: No network page
Step 5: Overriding methods for webclients
Step 6: Handling back button

Step : 5 . WebView clients are set here for this class . The following are listed below
a) WebChromeClient : Used for showing the loading progress in the progress bar
b) Consider onRecievedError() in WebViewClient used to detect network errors  

 **/

public class MyOrdersActivity extends AppCompatActivity {

    /*
    Declare the variables
     */
    private WebView webViewDrawerPages;
    Toolbar toolbar;
    OnSwipeTouchListener onSwipeTouchListener;
    TextView textView;
    private ProgressBar progressBar;
    ImageView error_image;
    TextView error_text;
    Button error_button;
    public Context context;
    //Here the product url you're going to load
    private String productUrl = "https://www.shop.example/my-account/orders/";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawerpages);

        // Below Lollipop the bar is tinted through SystemBarTintManager. From Lollipop on, the
        // window colours it in the block below.
        statusBarColor();

        // Colour the status bar on Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        //Binding SharePreferences 1 for first time layout (KeepScreenOn)
        //Step 2. Keeping the screen on
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // The default is true, so the screen stays on unless the preference was switched off. Full
        // screen, by contrast, defaults to off.
        if (sharedPreferences.getBoolean("keepScreenOn", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.apply();
        }

        //Binding SharePreferences 2 for first time layout (FullScreenMode)
        //Step 2. Setting app to Full Screen Mode
        SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(getApplication());
        if (sharedPreferences1.getBoolean("fullScreenMode", false)) {
            // These immersive flags are applied only from API 19. On older versions the preference
            // has no effect here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            SharedPreferences.Editor editor = sharedPreferences1.edit();
            editor.apply();
        }

        webViewDrawerPages = (WebView) findViewById(R.id.webViewDrawerPages);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDrawerPages);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Orders");
        // A missing or empty "productUrl" extra keeps the default orders address.
        // TextUtils.isEmpty treats null as empty, so there is no null check before the assignment.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("productUrl"))) {
            productUrl = getIntent().getStringExtra("productUrl");
        }
        // initWebView must run before renderPost so the client that intercepts links is in place
        // when the first load starts.
        initWebView();
        renderPost();
        // onPageFinished and onProgressChanged use textView and progressBar, which are assigned
        // after the load has been requested. This works because those callbacks reach the main
        // thread only after onCreate returns.
        textView = (TextView) findViewById(R.id.textViewDrawerPages);
        progressBar = (ProgressBar) findViewById(R.id.progressBarDrawerPages);
        // The bar starts at 25 so it shows some progress before the first onProgressChanged call
        // arrives.
        progressBar.setProgress(25);

        //Checks for the network and views if no connectivity
        if (!DetectConnection.checkInternetConnection(this)) {
            networkErrorPage();
        } else {
            // With a connection, the error overlay in the layout is removed so the WebView shows.
            findViewById(R.id.error_page).setVisibility(View.GONE); // GONE ensures that the view is gone
        }

        // When the activity is recreated, the saved WebView history from onSaveInstanceState is
        // restored. The settings and progress client below are applied either way.
        if (savedInstanceState != null) {
            webViewDrawerPages.restoreState(savedInstanceState);
        }
        {
            webViewDrawerPages.getSettings().setJavaScriptEnabled(true);
            webViewDrawerPages.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webViewDrawerPages.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webViewDrawerPages.getSettings().setDomStorageEnabled(true);
            webViewDrawerPages.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webViewDrawerPages.getSettings().setUseWideViewPort(true);
            webViewDrawerPages.getSettings().setSaveFormData(true);
            webViewDrawerPages.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webViewDrawerPages.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webViewDrawerPages.setScrollbarFadingEnabled(true);
            webViewDrawerPages.getSettings().setDisplayZoomControls(false);
            webViewDrawerPages.getSettings().setAllowFileAccess(true);
            webViewDrawerPages.getSettings().setLoadsImagesAutomatically(true);
            webViewDrawerPages.getSettings().setSupportMultipleWindows(false);
            webViewDrawerPages.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webViewDrawerPages.getSettings().setSupportZoom(false);
            webViewDrawerPages.getSettings().setBuiltInZoomControls(false);
            webViewDrawerPages.getSettings().setLoadWithOverviewMode(true);
            webViewDrawerPages.setBackgroundColor(Color.WHITE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // Hardware layers are used from API 19, and software layers below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webViewDrawerPages.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webViewDrawerPages.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            /**
             * Downloads are handed over to another app through an ACTION_VIEW intent
             */

            webViewDrawerPages.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // The download address is passed on as is. The other values the listener
                    // receives are not used.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No app opens this address. The page stays as it is.
                        e.printStackTrace();
                    }
                }
            });

            // This replaces the MyWebChromeClient set in initWebView, because a WebView keeps only
            // one chrome client.
            webViewDrawerPages.setWebChromeClient(new WebChromeClient() {

                /**
                 * In onProgressChanged here newProgress represents the total number of progress done
                 * So we can nest the percentage programmatically as newProgress % to the textView
                 * and this textView allocated space inside progressbar on the right corner
                 */
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    textView.setText(newProgress + "% ");
                    progressBar.setProgress(newProgress);
                    //setting progress bar to visible while loading
                    if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                    }
                }
            });

        }

        /**
         * Step 1. Gesture Listener to identify right-to-left swipe gestures
         * A right-to-left swipe on the app screen opens the contact page
         */
        onSwipeTouchListener = new OnSwipeTouchListener(this) {

            @Override
            public void onSwipeRightToLeft() {
                // A right-to-left swipe opens the contact page with CLEAR_TOP. If that page is
                // already in the task, the activities above it are closed.
                Intent intent = new Intent(MyOrdersActivity.this, ContactusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
    }

    /**
     * Step 1. Dispatching the touches to the swipe gesture detector
     * The event is still passed on to the super call so the views keep receiving it
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every touch first, but its result is ignored. The event always
        // continues to the views, so scrolling and taps in the WebView still work.
        onSwipeTouchListener.getGestureDetector().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Step 3. This is used to tint the status bar below Lollipop only
     */

    private void statusBarColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int myColor = Color.parseColor("#333E48");
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(myColor);
            tintManager.setNavigationBarTintEnabled(true);
        }

    }

    /*
    Step 4. No Network Page/Dialog
     */

    private void noNetworkAlertDialog() {
        // Here we create AlertDialog and setting the Alert Dialog with the
        // following method.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Setting Alert Title
        alertDialog.setTitle("Error..! Unable to Connect");
        // Setting Icon
        alertDialog.setIcon(R.drawable.ic_nonetwork);
        // Setting Alert Message
        alertDialog.setMessage("Check your WiFi or Mobile network and Try again.");
        // Setting Refresh Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "REFRESH", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                webViewDrawerPages.reload();
                startActivity(getIntent());
                startActivity(new Intent(MyOrdersActivity.this, MyOrdersActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // For Close App
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CLOSE APP",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        int pid = android.os.Process.myPid();
                        android.os.Process.killProcess(pid);
                    }
                });
        // Showing Alert Message
        alertDialog.show();
    }

    private void networkErrorPage() {

        //Setting click listener here to reload when you click the imageView and textView
        error_image = (ImageView) findViewById(R.id.error_image);
        error_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webViewDrawerPages.reload();
                // Each retry finishes this activity and starts the same intent again, so any
                // productUrl extra is kept. The transition override must follow startActivity to
                // replace the default animation.
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
            }
        });

        error_text = (TextView) findViewById(R.id.error_text);
        error_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
            }
        });

        error_button = (Button) findViewById(R.id.error_button);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation exists only from Lollipop, so older versions draw the button flat.
            error_button.setElevation(2.0f);
        }

        error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
            }
        });

    }

    /**
     * Step 5. WebViewClient has methods like shouldOverrideURLloading(), onPageFinshed(), onRecievedError()
     * These methods are called at prior to WebPageStart load, when page is loaded and when error occurs on page
     */

    private void initWebView() {
        webViewDrawerPages.setWebChromeClient(new MyWebChromeClient(this));
        webViewDrawerPages.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page tries to open is intercepted here. When Utils.isDifferentUrl
                // reports a difference from productUrl, the link opens in ProductActivity, or in
                // ShoppingCart for a cart link.
                // Otherwise a new MyOrdersActivity is started with the link as its productUrl.
                if (Utils.isDifferentUrl(productUrl, url)) {
                    Intent intent = new Intent(MyOrdersActivity.this, ProductActivity.class);
                    intent.putExtra("url", url);
                    // A cart link starts ShoppingCart in place of ProductActivity, with the link
                    // as its page.
                    if (url.contains("https://www.shop.example/cart/")) {
                        Intent cartIntent = new Intent(MyOrdersActivity.this, ShoppingCart.class);
                        cartIntent.putExtra("url", url);
                        startActivity(cartIntent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(MyOrdersActivity.this, MyOrdersActivity.class);
                    intent.putExtra("productUrl", url);
                    startActivity(intent);
                }
                // Returning true in both branches means this WebView never follows a clicked link
                // itself. Navigation always happens through a new activity.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    // Loading is stopped before the error page is shown. The two steps are wrapped
                    // separately so that a failure in one does not skip the other.
                    webViewDrawerPages.stopLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    findViewById(R.id.error_page).setVisibility(View.VISIBLE); // VISIBLE
                    // The click listeners are bound again on every error. setOnClickListener keeps
                    // only the last listener, so repeated errors do not stack handlers.
                    networkErrorPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When there is history, the WebView steps back and a fresh MyOrdersActivity is
                // started with CLEAR_TOP. Without history, only the error page stays visible.
                if (webViewDrawerPages.canGoBack()) {
                    webViewDrawerPages.goBack();
                    startActivity(new Intent(MyOrdersActivity.this, MyOrdersActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }

            }
        });
    }

    private void renderPost() {
        // This loads productUrl, which onCreate may already have replaced with the intent extra.
        webViewDrawerPages.loadUrl(productUrl);
    }

    /**
     * Chrome client that only keeps a reference to the context
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    /**
     * Step 6. Handling the back key press in this
     * Check for the webView must go back is true or false
     * for true : goback in browser
     * for false : Inflate the MainActivity.class
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press, the WebView goes back through its own history first. Only when it
        // has none is MainActivity brought up with CLEAR_TOP. Back is always consumed; other keys
        // go to the default handling.
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webViewDrawerPages.canGoBack()) {
                        webViewDrawerPages.goBack();
                    } else {
                        Intent intent = new Intent(MyOrdersActivity.this, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Cookie acceptance is switched on before returning to MainActivity.
                        CookieManager.getInstance().setAcceptCookie(true);
                        startActivity(intent);
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the given link in ProductActivity
     */

    private void openInAppBrowser(String url) {
        Intent intent = new Intent(MyOrdersActivity.this, ProductActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saved state is what restoreState reads in onCreate after recreation.
        webViewDrawerPages.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is paused and resumed together with the activity, so page activity stops
        // while the activity is in the background.
        webViewDrawerPages.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewDrawerPages.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigationdrawer_pagesmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up returns to MainActivity with CLEAR_TOP and also finishes this activity, so it
                // is not left in the back stack.
                Intent intent = new Intent(MyOrdersActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            case R.id.action_hot_coupons:
                Intent intentCoupons = new Intent(MyOrdersActivity.this, OffersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentCoupons);
                return true;

            case R.id.action_mywishlist:
                Intent intentPosts = new Intent(MyOrdersActivity.this, MyWishlistActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentPosts);
                return true;

            case R.id.action_myaccount:
                Intent intentLogin = new Intent(MyOrdersActivity.this, MyAccountActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentLogin);
                return true;

            case R.id.action_history:
                Intent intentHistory = new Intent(MyOrdersActivity.this, BrowsingHistory.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHistory);
                return true;

            case R.id.action_settings:
                Intent intentSettings = new Intent(MyOrdersActivity.this, SettingsPrefActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSettings);
                return true;

            case R.id.action_refresh:
                // Refresh restarts the activity with its original intent, so the same productUrl
                // is loaded again.
                webViewDrawerPages.reload();
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
                return true;

            case R.id.action_rate_us:
                // The code point is turned into a one-character string and placed twice on each
                // side of the toast text.
                final int unicodeOne = 0x2B07;
                String arrowOne = new String(Character.toChars(unicodeOne));
                Toast.makeText(this, arrowOne + arrowOne + " Scroll Down to Rate Us " + arrowOne + arrowOne, Toast.LENGTH_LONG).show();
                Uri uri = null;
                Intent goToMarket = null;
                //get the package for the specific project
                try {
                    // The store app's scheme is tried first. If no app handles it,
                    // ActivityNotFoundException falls back to the web address of the same listing.
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    goToMarket = new Intent(Intent.ACTION_VIEW,
                            uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id="
                            + getPackageName());
                    goToMarket = new Intent(Intent.ACTION_VIEW,
                            uri);
                    startActivity(goToMarket);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
