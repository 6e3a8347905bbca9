/*
 * Fixes only the address and title that ProductActivity shows; everything else is inherited
 * unchanged.
 */
package in.obrirex.obrirex.DrawerActivities;

import in.obrirex.obrirex.ProductActivity;

/**
 * The hot coupons page.
 */
public class OffersActivity extends ProductActivity {

    public OffersActivity() {
        productUrl = "https://www.shop.example/offers/";
        title = "Hot Coupons";
    }
}
