/*
 * onCreate builds the toolbar with Up and the title, and hides the error page and progress bar of
 * the shared layout. It then loads one address in a JavaScript-enabled WebView that keeps followed
 * links in the view. That address is productUrl unless the launching intent carries a non-empty
 * "url" extra, which wins.
 */
package in.obrirex.obrirex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra in a WebView. Screens that show a page of their own extend it
 * and set productUrl and title in their constructor. Up goes to the manifest's parent, MainActivity.
 */
public class ProductActivity extends AppCompatActivity {

    /**
     * Null unless a subclass constructor or the "url" extra supplies it.
     */
    protected String productUrl;
    /**
     * Default title for category pages opened with only a "url" extra; subclasses overwrite it in
     * their constructors.
     */
    protected String title = "Product";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawerpages);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDrawerPages);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        // The shared layout also has an error page and a progress bar; this class hides both from
        // the start and never shows them again.
        findViewById(R.id.error_page).setVisibility(View.GONE);
        findViewById(R.id.progressBarDrawerPages).setVisibility(View.GONE);

        // TextUtils.isEmpty treats both a missing extra and "" as absent, so either case keeps the
        // subclass's own address.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            productUrl = getIntent().getStringExtra("url");
        }
        WebView webViewDrawerPages = (WebView) findViewById(R.id.webViewDrawerPages);
        webViewDrawerPages.getSettings().setJavaScriptEnabled(true);
        webViewDrawerPages.setWebViewClient(new WebViewClient());
        webViewDrawerPages.loadUrl(productUrl);
    }
}
