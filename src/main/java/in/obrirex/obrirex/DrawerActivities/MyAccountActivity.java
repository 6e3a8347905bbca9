/*
 * Supplies only the address and title that ProductActivity loads and shows, with no behaviour of
 * its own.
 */
package in.obrirex.obrirex.DrawerActivities;

import in.obrirex.obrirex.ProductActivity;

/**
 * The "My Account" page.
 */
public class MyAccountActivity extends ProductActivity {

    public MyAccountActivity() {
        productUrl = "https://www.shop.example/my-account/";
        title = "My Account";
    }
}
