/*
 * Holds one stateless helper that compares two addresses after parsing them with android.net.Uri;
 * nothing is fetched.
 */
package in.obrirex.obrirex;

import android.net.Uri;

/**
 * Link routing for the pages' WebViews.
 */
public class Utils {

    /**
     * Returns false when url is the page productUrl or a page below it: the same host (case
     * ignored) and a path that starts with productUrl's path, whatever its query or fragment.
     * Every other link, another page of the same site included, is different.
     */
    public static boolean isDifferentUrl(String productUrl, String url) {
        Uri page = Uri.parse(productUrl);
        Uri link = Uri.parse(url);
        String pagePath = page.getPath() == null ? "" : page.getPath();
        String linkPath = link.getPath() == null ? "" : link.getPath();
        return page.getHost() == null || !page.getHost().equalsIgnoreCase(link.getHost())
                || !linkPath.startsWith(pagePath);
    }
}
