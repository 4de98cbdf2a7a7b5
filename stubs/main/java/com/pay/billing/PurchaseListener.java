// Stand-in for the billing library's purchase callback (com.pay.billing), which is not available here.
package com.pay.billing;

public interface PurchaseListener {
    void onPurchased();
}
