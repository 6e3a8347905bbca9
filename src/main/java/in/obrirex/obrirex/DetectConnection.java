/*
 * One stateless static check: it asks the system ConnectivityManager for the active network and
 * reports whether it is connected, and any Context can supply the service.
 */
package in.obrirex.obrirex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the pages whether the device is online, so they can show their error page when it is not.
 */
public class DetectConnection {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, for example in airplane mode, gives null and counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
