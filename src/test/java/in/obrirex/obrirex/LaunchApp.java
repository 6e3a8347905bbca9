/*
 * Resolves the app's launcher activity through the package manager, runs it through Robolectric's
 * lifecycle, then reads the title and the WebView's last loaded URL.
 */
package in.obrirex.obrirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command: starts the manifest's MAIN/LAUNCHER activity as Android would, and prints
 * which screen shows, its title and the page it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Returns null when no activity declares MAIN/LAUNCHER, so the next line then throws
        // NullPointerException.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(context, info.activityInfo.name);
        // setup() drives create, start and resume, so any URL loaded during startup is already
        // recorded.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webViewMain);
        System.out.println("Showing:  " + activity.getClass().getName());
        System.out.println("Title:    " + activity.getTitle());
        // Prints null when the WebView was never given a URL through loadUrl.
        System.out.println("Loads:    " + shadowOf(webView).getLastLoadedUrl());
    }
}
