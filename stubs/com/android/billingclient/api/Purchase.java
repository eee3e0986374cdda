// Stands in for Google Play Billing: a purchase of one product. Only a test's own call
// (BillingClient.recordPurchaseForTest) ever makes one.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    /**
     * Always PURCHASED here; the library reads the state from the purchase data, so it can also be
     * PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
