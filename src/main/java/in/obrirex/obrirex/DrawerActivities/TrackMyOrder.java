/*
 * Shows a web page, by default the site's order-tracking page, in a WebView inside an activity
 * with a toolbar, a progress bar and an error page. onCreate sets window and preference flags and
 * picks the start address: the default, or a "productUrl" extra that isSiteUrl accepts. It then
 * installs the page client through initWebView, starts the load through renderPost, and configures
 * settings, downloads and progress reporting. Links reported through shouldOverrideUrlLoading are
 * never loaded in place; each one opens a new activity. Load errors and a missing connection
 * reveal the error page, whose views restart the activity with its own intent.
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

public class TrackMyOrder extends AppCompatActivity {

    Button error_button;
    ImageView error_image;
    TextView error_text;
    /**
     * Built at the end of onCreate. dispatchTouchEvent feeds it every touch, so a right-to-left
     * swipe anywhere on the screen opens ContactusActivity.
     */
    OnSwipeTouchListener onSwipeTouchListener;
    private ProgressBar progressBar;
    TextView textView;
    Toolbar toolbar;
    private WebView webViewDrawerPages;
    /**
     * Default start page. onCreate replaces it only with an accepted "productUrl" extra. isSiteUrl
     * and shouldOverrideUrlLoading compare links against its current value.
     */
    private String productUrl = "https://www.shop.example/order-tracking/";
    public Context context;
    private float m_downX;

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawerpages);

        statusBarColor();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // The default is true, so with no stored choice the screen stays on while this page is
        // shown.
        if (mPrefs.getBoolean("keepScreenOn", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.apply();
        }

        SharedPreferences mPrefs_fullScreen = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // Immersive sticky mode hides the status and navigation bars. A swipe brings them back for
        // a moment, then they hide again.
        if (mPrefs_fullScreen.getBoolean("fullScreenMode", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            SharedPreferences.Editor editor = mPrefs_fullScreen.edit();
            editor.apply();
        }

        // The field must be assigned before initWebView and renderPost run, because both use it.
        webViewDrawerPages = (WebView) findViewById(R.id.webViewDrawerPages);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDrawerPages);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Track My Order");

        // shouldOverrideUrlLoading sets this extra for same-site links. A null, empty or rejected
        // value keeps the default address.
        String requestedUrl = getIntent().getStringExtra("productUrl");
        if (!TextUtils.isEmpty(requestedUrl) && isSiteUrl(requestedUrl)) {
            productUrl = requestedUrl;
        }

        // The client is installed before the first load starts, so link taps and errors on the
        // first page go through it.
        initWebView();
        renderPost();

        textView = (TextView) findViewById(R.id.textViewDrawerPages);
        progressBar = (ProgressBar) findViewById(R.id.progressBarDrawerPages);
        // Shows a partly filled bar until the first progress callback sets the real value.
        progressBar.setProgress(25);

        // The load started by renderPost goes ahead in both cases. When there is no connection,
        // this only wires the error views; otherwise the error layout is hidden.
        if (!DetectConnection.checkInternetConnection(this)) {
            networkErrorPage();
        } else {
            findViewById(R.id.error_page).setVisibility(View.GONE);
        }


        // On restore, the saved WebView state is applied first. The settings, download listener
        // and progress client below are set on a fresh start and after a restore alike.
        if (savedInstanceState != null) {
            // restoreState brings back the page history that onSaveInstanceState stored with
            // saveState.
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
            // KitKat and later render the WebView on a hardware layer. Older versions fall back to
            // a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webViewDrawerPages.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webViewDrawerPages.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // Downloads are not handled here. The address goes to whichever app takes ACTION_VIEW
            // for it, and the user agent, disposition, MIME type and length are not used.
            webViewDrawerPages.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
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

            webViewDrawerPages.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // For example, a progress of 40 shows "40% " and makes a hidden bar and label
                    // visible again. At 100 both are hidden.
                    textView.setText(progress + "% ");
                    progressBar.setProgress(progress);
                    if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);

                    }
                }
            });

        }


        onSwipeTouchListener = new OnSwipeTouchListener(this) {
            public void onSwipeRightToLeft() {
                Intent intent_swipe = new Intent(TrackMyOrder.this, ContactusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_swipe);
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees each event first, and normal dispatch then goes ahead, so
        // swipe detection does not take touches away from the WebView or the toolbar.
        onSwipeTouchListener.getGestureDetector().onTouchEvent(ev);
        return super.dispatchTouchEvent( ev );
    }

    private void statusBarColor() {
        // Below Lollipop the tint library colours the status bar. Lollipop and later are coloured
        // directly in onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final int myColor = Color.parseColor("#333E48");
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(myColor);
            tintManager.setNavigationBarTintEnabled(true);
        }
    }

    @SuppressWarnings("deprecation")
    private void noNetworkAlertDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(TrackMyOrder.this).create();

        // Setting Dialog Title
        alertDialog.setTitle("Error..! Unable to Connect");

        // Setting Dialog Icon
        alertDialog.setIcon(R.drawable.ic_nonetwork);

        // Setting Dialog Message
        alertDialog.setMessage("Check your WiFi or Mobile network and Try again.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "REFRESH", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                webViewDrawerPages.reload();
                startActivity(getIntent());
                startActivity(new Intent(TrackMyOrder.this, TrackMyOrder.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // The home screen is brought to the front first. Killing the process then ends every
        // activity of the app.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CLOSE APP", new DialogInterface.OnClickListener() {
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

    /**
     * Wires three error views. The image also reloads the WebView; each view then finishes and
     * restarts this activity with its own intent, so any "productUrl" extra is kept, and plays a
     * fade animation.
     */
    private void networkErrorPage() {
        error_image = (ImageView) findViewById(R.id.error_image);
        error_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webViewDrawerPages.reload();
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
     * Adds no overrides, so it acts as a plain WebChromeClient that holds the context it was
     * given.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    private void initWebView() {
        webViewDrawerPages.setWebChromeClient(new MyWebChromeClient(this));
        webViewDrawerPages.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Trace: when Utils.isDifferentUrl reports false for productUrl and the link, the
                // link opens a new TrackMyOrder with it as its "productUrl" extra, where isSiteUrl
                // checks it again. Any other link goes to ProductActivity, or to ShoppingCart when
                // it contains the cart path.
                if (!Utils.isDifferentUrl(productUrl, url)) {
                    Intent intent = new Intent(TrackMyOrder.this, TrackMyOrder.class);
                    intent.putExtra("productUrl", url);
                    startActivity(intent);
                } else {
                    // The intent is built before the cart check, but it is started only when the
                    // link is not a cart link.
                    Intent intent = new Intent(TrackMyOrder.this, ProductActivity.class);
                    intent.putExtra("url", url);
                    // A cart link starts ShoppingCart in place of ProductActivity, with the link
                    // as its page.
                    if (url.contains("https://www.shop.example/cart/")) {
                        Intent shoppingCartIntent = new Intent(TrackMyOrder.this, ShoppingCart.class);
                        shoppingCartIntent.putExtra("url", url);
                        startActivity(shoppingCartIntent);
                    } else {
                        startActivity(intent);
                    }
                }
                // Returning true tells the WebView not to load the link itself, so this page keeps
                // its current content.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the bar is hidden here. The percentage label is hidden by the progress
                // client when progress reaches 100.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
                // Each step sits in its own try block, so a failure while stopping the load does
                // not stop the error page from being shown and wired.
                try {
                    webViewDrawerPages.stopLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    findViewById(R.id.error_page).setVisibility(View.VISIBLE);
                    networkErrorPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With history, the WebView steps back and TrackMyOrder is started with CLEAR_TOP.
                // With no history, the error page stays on screen.
                if (webViewDrawerPages.canGoBack()) {
                    webViewDrawerPages.goBack();
                    startActivity(new Intent(TrackMyOrder.this, TrackMyOrder.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
    }

    private void renderPost() {
        webViewDrawerPages.loadUrl(productUrl);
    }

    private boolean isSiteUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        return !Utils.isDifferentUrl(productUrl, url);
    }

    /**
     * Uses the same "url" key that ProductActivity receives from shouldOverrideUrlLoading.
     */
    private void openInAppBrowser(String url) {
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled. Every other action falls through to the default
        // behaviour.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first walks the WebView history. When the history is empty, cookies are
                // accepted and MainActivity is started with CLEAR_TOP. Returning true stops the
                // default back handling.
                if (webViewDrawerPages.canGoBack()) {
                    webViewDrawerPages.goBack();
                    return true;
                }
                Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CookieManager.getInstance().setAcceptCookie(true);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView history in the same bundle that onCreate passes to restoreState.
        webViewDrawerPages.saveState(outState);
    }

    public void onResume() {
        super.onResume();
        // Resumes the WebView together with the activity, matching the pause in onPause.
        webViewDrawerPages.onResume();
    }

    public void onPause() {
        super.onPause();
        webViewDrawerPages.onPause();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigationdrawer_pagesmenu, menu);
        return true;
    }

    @SuppressWarnings("deprecation")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for each item handled here. Unknown items take the value from the superclass.
        boolean returnVal = true;
        switch (item.getItemId()) {
            // The up arrow returns to MainActivity, clearing activities above it, and finishes
            // this one.
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.action_hot_coupons:
                Intent offersIntent = new Intent(this, OffersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(offersIntent);
                break;
            case R.id.action_history:
                Intent historyIntent = new Intent(this, BrowsingHistory.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(historyIntent);
                break;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(this, SettingsPrefActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingsIntent);
                break;
            case R.id.action_myaccount:
                startActivity(new Intent(this, MyAccountActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.action_mywishlist:
                startActivity(new Intent(this, MyWishlistActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.action_refresh:
                // Restarting with getIntent keeps any "productUrl" extra, so the same page loads
                // again.
                webViewDrawerPages.reload();
                finish();
                startActivity(getIntent());
                overridePendingTransition(R.anim.fadein_errorpage, R.anim.fadeout_errorpage);
                break;
            case R.id.action_rate_us:
                // The code point is turned into a string and placed twice on each side of the
                // toast text.
                int unicode = 0x2B07;
                String textIcon = new String(Character.toChars(unicode));
                Toast.makeText(this, textIcon + textIcon + " Scroll Down to Rate Us " + textIcon + textIcon, Toast.LENGTH_LONG).show();
                try {
                    // The market scheme targets an installed store app. If no app handles it, the
                    // catch opens the same listing as a web page instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    break;
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    break;
                }
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

}
