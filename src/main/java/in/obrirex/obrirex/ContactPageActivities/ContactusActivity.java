/*
 * Reuses ProductActivity's WebView page: the constructor only sets the address and title that
 * ProductActivity.onCreate reads, so a non-empty "url" extra would still replace the contact page.
 * The options menu is inflated from a resource and dispatched by item id, each choice starting
 * another activity or an outside app, and unknown ids go to the superclass.
 */
package in.obrirex.obrirex.ContactPageActivities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import in.obrirex.obrirex.ProductActivity;
import in.obrirex.obrirex.R;
import in.obrirex.obrirex.SettingPageActivities.SettingsPrefActivity;

/**
 * The contact page. Its options menu reports a bug, shares the app, opens the settings and checks
 * for updates.
 */
public class ContactusActivity extends ProductActivity {

    /**
     * These fields must be set here, before onCreate runs, because ProductActivity reads them
     * during onCreate.
     */
    public ContactusActivity() {
        productUrl = "https://www.shop.example/contact-us/";
        title = "Contact Us";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionsmenu_contactus, menu);
        // send_feedback opens this very page, so it is hidden here.
        menu.findItem(R.id.send_feedback).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bug_found:
                startActivity(new Intent(this, BugReportForm.class));
                return true;

            case R.id.action_share1:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the store listing built from this app's own package name, so
                // it follows whatever package is installed.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                return true;

            case R.id.action_settings:
                // CLEAR_TOP reuses a settings screen already in the task and closes anything above
                // it, instead of stacking another copy.
                Intent settingPrefIntent = new Intent(this, SettingsPrefActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingPrefIntent);
                return true;

            case R.id.action_check_for_updates:
                try {
                    // The market: scheme needs a store app; without one startActivity throws
                    // ActivityNotFoundException and the web listing is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
