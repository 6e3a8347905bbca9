/*
 * Gives ProductActivity the cart address and title; links that reach the cart open this screen
 * with the link passed as the "url" extra.
 */
package in.obrirex.obrirex.DrawerActivities;

import in.obrirex.obrirex.ProductActivity;

/**
 * The shopping cart page; a "url" extra, when given, takes its place.
 */
public class ShoppingCart extends ProductActivity {

    public ShoppingCart() {
        productUrl = "https://www.shop.example/cart/";
        title = "Shopping Cart";
    }
}
