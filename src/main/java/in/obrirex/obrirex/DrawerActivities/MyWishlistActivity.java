/*
 * Shows a shop page, the wishlist by default, in a WebView with a toolbar menu, a load progress
 * bar and an offline error page. onCreate picks the start address (an http or https intent extra,
 * or the default), installs the link-routing WebViewClient, starts the load, then applies
 * settings, the download handler and the progress client. The WebViewClient loads no tapped link
 * here: each one opens in a new activity. The back key walks the WebView history before leaving
 * for MainActivity. A right-to-left swipe, fed through dispatchTouchEvent, opens
 * ContactusActivity.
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

public class MyWishlistActivity extends AppCompatActivity {

    public Context context;
    /**
     * Assigned at the end of onCreate. dispatchTouchEvent dereferences it for every touch, so it
     * must be set before any touch is delivered.
     */
    OnSwipeTouchListener onSwipeTouchListener;
    private WebView webViewDrawerPages;
    Toolbar toolbar;
    ImageView error_image;
    Button error_button;
    TextView error_text;
    /**
     * Assigned in onCreate after renderPost has started the load. The WebView callbacks that use
     * it run later, once onCreate has returned.
     */
    private ProgressBar progressBar;
    TextView textView;
    /**
     * Start page. An intent extra replaces it only when the extra is non-empty and its scheme is
     * http or https. shouldOverrideUrlLoading also compares tapped links against it.
     */
    private String productUrl = "https://www.shop.example/mobile-wishlist/";
    private float mDownX;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every view id looked up below, including the WebView, toolbar,
        // progress views and error page.
        setContentView(R.layout.activity_drawerpages);

        // Android 4.4
        statusBarColor();

        //Status Bar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // On Lollipop and later the translucent-status flag must be cleared and the window
            // must draw the bar background, or setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        SharedPreferences keepScreenOnPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // The preference defaults to true, so the screen stays on unless the user has switched it
        // off.
        if (keepScreenOnPref.getBoolean("keepScreenOn", true))
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SharedPreferences.Editor editor = keepScreenOnPref.edit();
            editor.apply();
        }

        SharedPreferences fullScreenPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // Defaults to false, so full screen applies only after the user enables it.
        if (fullScreenPref.getBoolean("fullScreenMode", false))
        {
            // This work only for android 4.4+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Sticky immersive mode hides the status and navigation bars. An edge swipe shows
                // them briefly and they hide again. The layout flags keep content laid out as if
                // the bars were absent, so it does not jump when they appear.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                // Lets the window extend past the screen edges, under where the system bars would
                // be.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            SharedPreferences.Editor editor = fullScreenPref.edit();
            editor.apply();
        }

        //WebView
        webViewDrawerPages = (WebView) findViewById(R.id.webViewDrawerPages);

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDrawerPages);
        // setSupportActionBar must run before getSupportActionBar, which returns null until a
        // toolbar is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Wishlist");

        //Getting production link from intent
        String extraUrl = getIntent().getStringExtra("productUrl");
        if (!TextUtils.isEmpty(extraUrl) && isWebUrl(extraUrl)) {
            productUrl = extraUrl;
            //if same link of app product open it in the same webview or if different open in the new activity
        }

        // The WebViewClient is installed before renderPost starts loading, so links and errors on
        // the first page already go through it.
        initWebView();
        renderPost();

        //ProgressBar
        textView = (TextView) findViewById(R.id.textViewDrawerPages);
        progressBar = (ProgressBar) findViewById(R.id.progressBarDrawerPages);
        // Starts the bar at 25 so it shows progress before the first onProgressChanged call.
        progressBar.setProgress(25);

        //No Network
        if (!DetectConnection.checkInternetConnection(this)) {
            // Offline, the error page is left visible and its views get refresh listeners. The
            // load started by renderPost is not cancelled.
            networkErrorPage();
        } else {
            findViewById(R.id.error_page).setVisibility(View.GONE);
        }

        // A restored instance gets its saved history back. Both a fresh start and a restored one
        // take the settings, download handler and progress client below.
        if (savedInstanceState != null) {
            // Restores the WebView history and page saved by onSaveInstanceState.
            webViewDrawerPages.restoreState(savedInstanceState);
        }
        {

            //WebView Condition
            webViewDrawerPages.getSettings().setJavaScriptEnabled(true);
            webViewDrawerPages.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webViewDrawerPages.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            webViewDrawerPages.getSettings().setDomStorageEnabled(true);
            webViewDrawerPages.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webViewDrawerPages.getSettings().setUseWideViewPort(true);
            webViewDrawerPages.getSettings().setSaveFormData(true);
            // setLayoutAlgorithm is called twice. This later SINGLE_COLUMN value is the one in
            // effect.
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

            //Hardware Rendring - GPU
            webViewDrawerPages.setBackgroundColor(Color.WHITE);
            // Hardware acceleration is turned on for the whole window, which the hardware layer
            // below relies on.
            getWindow().setFlags(
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // KitKat and later render the WebView on a hardware layer. Older versions use a
            // software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                webViewDrawerPages.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            else
                webViewDrawerPages.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // Each download is handed to another app as an ACTION_VIEW intent for its URL. The
            // user agent, MIME type and size are ignored.
            webViewDrawerPages.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app opens this address. The page stays as it is.
                        e.printStackTrace();
                    }
                }
            });

            // setWebChromeClient keeps only the last client, so this one replaces the
            // MyWebChromeClient set in initWebView and supplies the progress updates.
            webViewDrawerPages.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Example: progress 40 sets the text to "40% " and the bar to 40. Progress 100
                    // hides both views.
                    textView.setText(progress + "% ");
                    progressBar.setProgress(progress);
                    // Shows the bar and text again when a later load starts after a finished one
                    // hid them.
                    if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                        progressBar.setVisibility(ProgressBar.VISIBLE);
                        textView.setVisibility(TextView.VISIBLE);
                    }
                    if (progress == 100) {
                        progressBar.setVisibility(ProgressBar.GONE);
                        textView.setVisibility(TextView.GONE);
                    }
                }
            });
        }

        //Manually Swipe View to Left to Open new Activity
        onSwipeTouchListener = new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRightToLeft() {
                // CLEAR_TOP means that if ContactusActivity is already in the task, the activities
                // above it are removed and that instance comes to the front.
                Intent intent = new Intent(MyWishlistActivity.this, ContactusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };

    }// end of on create

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch goes to the gesture detector first, and its result is ignored. The normal
        // dispatch still runs, so the WebView keeps its scrolling and taps.
        onSwipeTouchListener.getGestureDetector().onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private void statusBarColor() {
        // Only before Lollipop. Newer versions get their status bar color in onCreate through
        // setStatusBarColor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int myColor = Color.parseColor("#333E48");
            SystemBarTintManager mTintManager;
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintColor(myColor);
            mTintManager.setNavigationBarTintEnabled(true);
        }
    }

    private void noNetworkAlertDialog() {
        // Builds a two-button dialog: REFRESH reloads and starts this activity, and CLOSE APP
        // leaves the app.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Error..! Unable to Connect");
        alertDialog.setIcon(R.drawable.ic_nonetwork);
        alertDialog.setMessage("Check your WiFi or Mobile network and Try again.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "REFRESH", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                webViewDrawerPages.reload();
                startActivity(getIntent());
                startActivity(new Intent(MyWishlistActivity.this, MyWishlistActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CLOSE APP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // Brings the home screen forward first, then ends this app's process using its own
                // process id.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
        });
        alertDialog.show();
    }

    //Loading error page without internet connection
    private void networkErrorPage() {
        //Vector Image
        error_image = (ImageView) findViewById(R.id.error_image);
        // The image, text and button each restart the activity: finish, then start the same
        // intent, so the same productUrl extra is reused.
        error_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Refresh activity
                webViewDrawerPages.reload();
                finish();
                startActivity(getIntent());
                // Must follow finish and startActivity, because it sets the animation for the
                // transition those calls begin.
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
            }
        });

        //Error text Message
        error_text = (TextView) findViewById(R.id.error_text);
        error_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Refresh activity
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
            }
        });

        //Error button
        error_button = (Button) findViewById(R.id.error_button);
        //Elevation for button in android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from Lollipop, so older versions skip it.
            error_button.setElevation(2);
        }
        error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Refresh activity
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
            }
        });
    }

    private void initWebView() {
        webViewDrawerPages.setWebChromeClient(new MyWebChromeClient(this));
        // This client receives every navigation the page starts, along with load completion and
        // load errors.
        webViewDrawerPages.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links never load in this WebView, because the method always returns true. When
                // Utils.isDifferentUrl reports a different URL, the link opens in ProductActivity,
                // or in ShoppingCart for a cart link.
                // Otherwise a new MyWishlistActivity is started with the link as its productUrl
                // extra.
                if (Utils.isDifferentUrl(productUrl, url)) {
                    Intent intent = new Intent(MyWishlistActivity.this, ProductActivity.class);
                    intent.putExtra("url", url);

                    //Open Shopping Cart Activity, with the link as its page, in place of ProductActivity
                    if (url.contains("https://www.shop.example/cart/")) {
                        Intent cartIntent = new Intent(MyWishlistActivity.this, ShoppingCart.class);
                        cartIntent.putExtra("url", url);
                        startActivity(cartIntent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // Example: a link that isDifferentUrl does not flag opens a new instance with
                    // that link as its extra. If the link is not http or https, such as a mailto
                    // address, isWebUrl rejects it there and the new instance shows the default
                    // page.
                    Intent intent = new Intent(MyWishlistActivity.this, MyWishlistActivity.class);
                    intent.putExtra("productUrl", url);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides only the bar. The percentage text is hidden by the chrome client when
                // progress reaches 100.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //Force stop the webView buffering
                try {
                    // Each step sits in its own try block, so a failure while stopping the load
                    // does not skip showing the error page.
                    webViewDrawerPages.stopLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Handle the error
                try {
                    // The error page is made visible here because onCreate hides it whenever the
                    // device was online at start.
                    findViewById(R.id.error_page).setVisibility(View.VISIBLE);
                    networkErrorPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With history present, the WebView steps back and a new instance of this activity
                // is started with CLEAR_TOP.
                if (webViewDrawerPages.canGoBack()) {
                    webViewDrawerPages.goBack();
                    startActivity(new Intent(MyWishlistActivity.this, MyWishlistActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
    }

    private void renderPost() {
        // The load starts asynchronously. Progress, links and errors arrive later through the
        // clients.
        webViewDrawerPages.loadUrl(productUrl);
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    private void openInAppBrowser(String url) {
        // Passes the address under the "url" key, the same extra that shouldOverrideUrlLoading
        // gives ProductActivity.
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only on key-down. Returning true stops the default back action, so this
        // activity is never finished here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webViewDrawerPages.canGoBack()) {
                        webViewDrawerPages.goBack();
                    } else {
                        // With no WebView history left, MainActivity is brought forward with
                        // CLEAR_TOP instead of finishing this activity.
                        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CookieManager.getInstance().setAcceptCookie(true);
                        startActivity(intent);
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView history into the same bundle that onCreate passes to restoreState.
        webViewDrawerPages.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's resume on to the WebView so its paused work continues.
        webViewDrawerPages.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the activity's pause on to the WebView so its own work pauses with the activity.
        webViewDrawerPages.onPause();
    }

    /**
     * Keeps a context and overrides nothing, so it acts as a default WebChromeClient until
     * onCreate replaces it.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate toolbar
        getMenuInflater().inflate(R.menu.navigationdrawer_pagesmenu, menu);
        // Hides the menu entry that leads to the wishlist, since this activity already shows it.
        menu.findItem(R.id.action_mywishlist).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.action_refresh:
                // Restarts the activity with its own intent, so a productUrl extra, if present, is
                // loaded again. The transition uses the error-page fade animations.
                webViewDrawerPages.reload();
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
                return true;

            case R.id.action_hot_coupons:
                // Each menu destination uses NEW_TASK and CLEAR_TOP, which bring an existing
                // instance forward and remove the activities above it.
                Intent coupons = new Intent(MyWishlistActivity.this, OffersActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(coupons);
                return true;

            case R.id.action_history:
                Intent intent = new Intent(MyWishlistActivity.this, BrowsingHistory.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;

            case R.id.action_myaccount:
                startActivity(new Intent(MyWishlistActivity.this, MyAccountActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return true;

            case R.id.action_settings:
                Intent settingsIntent = new Intent(this, SettingsPrefActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingsIntent);
                return true;

            case R.id.action_rate_us: //Rate us by 5 Star
                // Builds a one-character string from the code point and places two copies at each
                // end of the toast message.
                int arrowCode = 0x2B07;
                String arrow = new String(Character.toChars(arrowCode));
                Toast.makeText(this, arrow+arrow + " Scroll Down to Rate Us " +arrow+arrow, Toast.LENGTH_LONG).show();

                //--------Can write review from play store
                try {
                    // The market: scheme needs a store app. Without one, startActivity throws
                    // ActivityNotFoundException and the web address below is opened instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
                return true;

            case android.R.id.home:
                // The toolbar up arrow goes to MainActivity and finishes this activity, unlike the
                // back key, which leaves it in place.
                Intent i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
