// Stand-in for the billing library (com.pay.billing): it answers unpaid. pay() never completes on
// its own; only a test's own call to completePurchase() reports a purchase to the listener.
package com.pay.billing;

public final class Billing {
    public static int selectedItem;
    public static String lastSku;
    private static PurchaseListener listener;

    public static void init() {
    }

    public static void pay(String sku) {
        lastSku = sku;
    }

    public static void setListener(PurchaseListener l) {
        listener = l;
    }

    /** Test only: the store reports the pending purchase as paid. */
    public static void completePurchase() {
        if (listener != null) {
            listener.onPurchased();
        }
    }
}
