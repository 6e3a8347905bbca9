/*
 * Shows a web page in a WebView as a history screen. The page is a default address, replaced by an
 * incoming "productUrl" extra only when that extra is a non-empty http or https address. onCreate
 * applies window preferences, sets up the toolbar, installs the WebViewClient through initWebView
 * and requests the page through renderPost. Only when a network is connected does it then
 * configure WebView settings, downloads and progress reporting. Tapped links never load in place:
 * each one starts another activity chosen by Utils.isDifferentUrl. A missing connection or a load
 * error shows an error page whose controls restart this activity with its own intent.
 */
package in.obrirex.obrirex.DrawerActivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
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

public class BrowsingHistory extends AppCompatActivity {
    FloatingActionButton floatingActionButton;
    private float m_downX;
    private WebView webViewBrowsingHistory;

    /**
     * Address loaded by renderPost. onCreate may replace it with the checked extra before the
     * first load, and shouldOverrideUrlLoading compares every tapped link against it.
     */
    private String productUrl = "https://www.shop.example/mobile-browsing-history/";
    /**
     * Created at the end of onCreate and read by dispatchTouchEvent for every touch event.
     */
    OnSwipeTouchListener onSwipeTouchListener;
    Toolbar toolbar;
    private ProgressBar progressBar;
    TextView textView;
    Button error_button;
    ImageView error_image;
    TextView error_text;
    public Context context;

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, because those views only exist once this
        // layout is inflated.
        setContentView(R.layout.browsing_history);

        // Covers versions before Lollipop only. The block below covers Lollipop and later, so
        // exactly one of the two colours the status bar.
        statusBarColor();

        //Set status bar color in android version Lollipop or above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws its own system bar
            // backgrounds and the translucent status flag is cleared, so both flag changes come
            // first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.toolbarBackgroundColor1));
        }

        // If Wake Lock is enable
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // A missing key reads as true, so the screen stays on unless the user has explicitly
        // turned "keepScreenOn" off.
        boolean wakelockEnable = prefs.getBoolean("keepScreenOn", true);
        if(wakelockEnable){
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SharedPreferences.Editor editor = prefs.edit();
            editor.apply();
        }

        // Full Screen
        SharedPreferences fullscreenPreference = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // Unlike the wake lock, a missing key reads as false, so full screen is off by default.
        boolean fullscreenEnable = fullscreenPreference.getBoolean("fullScreenMode", false);
        if(fullscreenEnable){
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                // With IMMERSIVE_STICKY, the hidden status and navigation bars show briefly after
                // an edge swipe and then hide again. The flag needs KitKat, hence the version
                // check.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                Window w = getWindow();
                w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            SharedPreferences.Editor editor = fullscreenPreference.edit();
            editor.apply();
        }

        //Initialise WebView
        webViewBrowsingHistory = (WebView) findViewById(R.id.webViewBrowsingHistory);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarBrowsingHistory);
        setSupportActionBar(toolbar);
        // enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after setSupportActionBar, since getSupportActionBar returns the toolbar only once
        // it has been set.
        getSupportActionBar().setTitle("History");

        String extraUrl = getIntent().getStringExtra("productUrl");
        if(!TextUtils.isEmpty(extraUrl) && isWebUrl(extraUrl)){
            productUrl = extraUrl;
        }

        // Set WebViewClient to handle loading of other Web Pages
        initWebView();
        // Load the URL
        renderPost();

        // Webview Progressbar
        textView = (TextView)findViewById(R.id.textViewBrowsingHistory);
        progressBar = (ProgressBar)findViewById(R.id.progressBarBrowsingHistory);
        // Shows 25 before the first onProgressChanged call reports real progress.
        progressBar.setProgress(25);

        // Show Error Page When App Can't Connect
        if(!DetectConnection.checkInternetConnection(this)) {
            networkErrorPage();
        } else {
            findViewById(R.id.error_page).setVisibility(View.GONE);
        }

        // Without a connected network, none of the settings or clients below are applied. The page
        // requested by renderPost then runs with WebView defaults and the client from initWebView.
        if (isNetworkAvailable()) {
            // Brings back the back/forward list that onSaveInstanceState stored through saveState.
            if (savedInstanceState != null)
                webViewBrowsingHistory.restoreState(savedInstanceState);
            // A restored WebView is new too, so it takes the same settings and clients.
            {
                webViewBrowsingHistory.getSettings().setJavaScriptEnabled(true);
                webViewBrowsingHistory.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                webViewBrowsingHistory.getSettings().setDomStorageEnabled(true);
                webViewBrowsingHistory.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webViewBrowsingHistory.getSettings().setUseWideViewPort(true);

                // Save form data
                webViewBrowsingHistory.getSettings().setSaveFormData(true);
                // This call replaces the NARROW_COLUMNS value set a few lines above, so
                // SINGLE_COLUMN is the algorithm in effect.
                webViewBrowsingHistory.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                webViewBrowsingHistory.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                webViewBrowsingHistory.setScrollbarFadingEnabled(true);

                // Disable Zoom and Pinch to Zoom
                webViewBrowsingHistory.getSettings().setDisplayZoomControls(false);
                // Pages cannot read file URLs from the device.
                webViewBrowsingHistory.getSettings().setAllowFileAccess(false);
                webViewBrowsingHistory.getSettings().setLoadsImagesAutomatically(true);
                webViewBrowsingHistory.getSettings().setSupportMultipleWindows(false);
                webViewBrowsingHistory.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webViewBrowsingHistory.getSettings().setSupportZoom(false);
                webViewBrowsingHistory.getSettings().setBuiltInZoomControls(false);
                webViewBrowsingHistory.getSettings().setLoadWithOverviewMode(true);

                webViewBrowsingHistory.setBackgroundColor(Color.WHITE);
                // Hardware acceleration is requested for the whole window. The layer type below
                // then chooses per version how the WebView itself is drawn.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    webViewBrowsingHistory.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webViewBrowsingHistory.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // Open downloads in an external app
                webViewBrowsingHistory.setDownloadListener(new DownloadListener() {
                    // The download address is handed to whatever app handles ACTION_VIEW for it,
                    // and nothing is saved by this activity.
                    public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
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

                // Replaces the MyWebChromeClient installed by initWebView, so progress is only
                // reported when the network was available at creation.
                webViewBrowsingHistory.setWebChromeClient(new WebChromeClient(){
                    public void onProgressChanged(WebView view, int progress)
                    {
                        // For example, progress 40 shows "40% " and makes a hidden bar and label
                        // visible again; progress 100 hides both.
                        textView.setText(progress+"% ");
                        progressBar.setProgress(progress);
                        if(progress < 100 && progressBar.getVisibility() == View.GONE)
                        {
                            progressBar.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.VISIBLE);
                        }
                        if(progress == 100)
                        {
                            progressBar.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // Right To Left SwipeLister
        onSwipeTouchListener = new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRightToLeft() {
                Intent intent = new Intent(BrowsingHistory.this, ContactusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
    }

    // Right To Left SwipeLister
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Every event goes to the gesture detector first and is then dispatched as usual, so
        // swipes are seen even over the WebView, which still receives the touch. The detector's
        // result is ignored.
        onSwipeTouchListener.getGestureDetector().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void statusBarColor()
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            // Before Lollipop there is no setStatusBarColor, so SystemBarTintManager paints a
            // black tint behind the status bar and also enables a navigation bar tint.
            int myColor = Color.parseColor("#000000");
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(myColor);
            tintManager.setNavigationBarTintEnabled(true);
        }
    }
    /**
     * Builds a two-button dialog: REFRESH starts this screen again, and CLOSE APP leaves the app.
     */
    private void noNetworkAlertDialog(){
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("Error..! Unable to Connect");
        ad.setIcon(R.drawable.ic_nonetwork);
        ad.setMessage("Check your WiFi or Mobile network and Try again.");
        ad.setButton(DialogInterface.BUTTON_POSITIVE, "REFRESH", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                webViewBrowsingHistory.reload();
                startActivity(getIntent());
                startActivity(new Intent(BrowsingHistory.this, BrowsingHistory.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, "CLOSE APP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int close) {
                // The home intent brings the launcher to the front before the process kills
                // itself, so the user lands on the home screen.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
        });
        ad.show();
    }

    /**
     * Wires the error image, text and button on the error page. Each one finishes this instance
     * and starts a new one with the same intent, so the new onCreate checks the connection again.
     * The fade animations replace the default transition.
     */
    private void networkErrorPage(){
        error_image = (ImageView)findViewById(R.id.error_image);
        error_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webViewBrowsingHistory.reload();
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
            }
        });
        error_text = (TextView)findViewById(R.id.error_text);
        error_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
            }
        });
        error_button = (Button)findViewById(R.id.error_button);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from Lollipop on, so older versions keep the button flat.
            error_button.setElevation(2f);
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
     * Installs the clients needed before the first load. Link routing and error handling live
     * here, so they apply whether or not the network check in onCreate passes.
     */
    private void initWebView() {
        // The initial client overrides nothing. It is replaced later in onCreate when the network
        // is available.
        webViewBrowsingHistory.setWebChromeClient(new MyWebChromeClient(this));
        webViewBrowsingHistory.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When Utils.isDifferentUrl reports true, the link opens in ProductActivity, or in
                // ShoppingCart for a cart link. Otherwise a new BrowsingHistory is started with the
                // link as its productUrl extra.
                if (Utils.isDifferentUrl(productUrl, url)) {
                    Intent intent = new Intent(BrowsingHistory.this, ProductActivity.class);
                    intent.putExtra("url", url);
                    // A cart link starts ShoppingCart in place of ProductActivity, with the link
                    // as its page.
                    if (url.contains("https://www.shop.example/cart/")) {
                        Intent cartIntent = new Intent (BrowsingHistory.this, ShoppingCart.class);
                        cartIntent.putExtra("url", url);
                        startActivity(cartIntent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // For example, a link that Utils.isDifferentUrl does not report as different
                    // opens a fresh BrowsingHistory. Its onCreate checks the extra with isWebUrl
                    // before loading it.
                    Intent intent = new Intent(BrowsingHistory.this, BrowsingHistory.class);
                    intent.putExtra("productUrl", url);
                    startActivity(intent);
                }
                // Returning true stops the WebView from loading the link itself, so the current
                // page stays shown under the new activity.
                return true;
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the bar is hidden here. The percentage label is hidden by onProgressChanged
                // when it reaches 100.
                progressBar.setVisibility(View.GONE);
            }

            // Show custom error page when a load error occurs
            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                // Each step has its own try, so a failure in stopping the load does not keep the
                // error page from appearing.
                try{
                    webViewBrowsingHistory.stopLoading();
                }catch(Exception e) {
                    e.printStackTrace();
                }

                try{
                    findViewById(R.id.error_page).setVisibility(View.VISIBLE);
                    // The click listeners are set again on every error. Setting a listener
                    // replaces the previous one, so the result is the same.
                    networkErrorPage();
                }catch(Exception e){
                    e.printStackTrace();
                }

                // If there is history, the WebView steps back from the failed page and this
                // activity is started again with NEW_TASK and CLEAR_TOP.
                if(webViewBrowsingHistory.canGoBack()){
                    webViewBrowsingHistory.goBack();
                    startActivity(new Intent(BrowsingHistory.this, BrowsingHistory.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as unavailable, as
     * does a network that exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Overrides no callbacks, so it behaves like a plain WebChromeClient. It keeps the context
     * passed in by initWebView.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context c){
            context = c;
        }

    }


    private void renderPost() {
        // Loads whatever productUrl holds at call time, so onCreate must check the extra before
        // calling this.
        webViewBrowsingHistory.loadUrl(productUrl);
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }


    /**
     * Starts ProductActivity with the given address as its "url" extra, the same extra
     * shouldOverrideUrlLoading uses.
     */
    private void openInAppBrowser(String url) {
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode)
            {
                // Back is always consumed. It steps back through WebView history first, and only
                // from the first page does it go to MainActivity, which CLEAR_TOP reuses if it is
                // already in the task.
                case KeyEvent.KEYCODE_BACK:
                    if(webViewBrowsingHistory.canGoBack()){
                        webViewBrowsingHistory.goBack();
                    } else {
                        Intent intent = new Intent (BrowsingHistory.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Cookies are switched on before leaving for MainActivity.
                        CookieManager.getInstance().setAcceptCookie(true);
                        startActivity(intent);
                    }
                    return true;
            }

        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView history in the same bundle that onCreate later passes to
        // restoreState.
        webViewBrowsingHistory.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the lifecycle lets the WebView resume its paused work together with the
        // activity.
        webViewBrowsingHistory.onResume();
    }

    public void onPause(){
        super.onPause();
        // Pauses the WebView's work while the activity is not in the foreground.
        webViewBrowsingHistory.onPause();
    }

    /**
     * Creating menu item in ActionBar
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigationdrawer_pagesmenu, menu);
        MenuItem historyItem = menu.findItem(R.id.action_history);
        // The shared menu includes a history entry, which is hidden here because this screen is
        // the history page.
        historyItem.setVisible(false);
        return true;
    }

    /**
     * Handle ActionBar items click
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                // The navigation entries all use NEW_TASK and CLEAR_TOP, so an existing instance
                // of the target is brought forward and the activities above it are cleared.
                Intent settingsIntent = new Intent(BrowsingHistory.this, SettingsPrefActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingsIntent);
                return true;
            case R.id.action_myaccount:
                Intent accountIntent = new Intent(BrowsingHistory.this, MyAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(accountIntent);
                return true;
            case R.id.action_mywishlist:
                Intent wishlistIntent = new Intent(BrowsingHistory.this, MyWishlistActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(wishlistIntent);
                return true;
            case R.id.action_hot_coupons:
                Intent intent = new Intent (BrowsingHistory.this, OffersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity (intent);
                return true;
            case R.id.action_refresh:
                // Refresh restarts the activity with its own intent, as the error page controls
                // do, so connection checks and settings run again.
                webViewBrowsingHistory.reload();
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
                return true;
            case R.id.action_rate_us:
                int unicode = 0x2B07;
                String textIcon = new String(Character.toChars(unicode));
                // The toast shows the same symbol twice on each side of the message.
                Toast.makeText(BrowsingHistory.this, textIcon+textIcon+" Scroll Down to Rate Us "+textIcon+textIcon, Toast.LENGTH_LONG).show();
                try {
                    // The market address opens the store app directly. When no app can handle it,
                    // ActivityNotFoundException switches to the store's web address.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e){
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(goToMarket);
                }
                return true;
            default:
                // Other items, including the toolbar's up button, fall back to the default
                // handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
