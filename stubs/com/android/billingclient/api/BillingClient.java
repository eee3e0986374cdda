// Stands in for Google Play Billing's client. There is no Play store here: startConnection
// connects at once (OK); queries made while not connected answer SERVICE_DISCONNECTED.
// queryProductDetailsAsync lists each product asked for (see ProductDetails for the catalog);
// queryPurchasesAsync finds no purchase; launchBillingFlow starts (OK) and the flow then ends
// unpaid: the PurchasesUpdatedListener hears USER_CANCELED with no purchases, on the main looper.
// Listeners of the queries are answered directly, on the calling thread.
// Test hooks (nothing in the app calls them): recordPurchaseForTest(productId, productType)
// makes queryPurchasesAsync of that type return a purchased Purchase of the product;
// clearPurchasesForTest() forgets them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingClient {
    private static final Map<String, Set<String>> purchasedByType = new HashMap<>();

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int CLOSED = 2;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile int state = DISCONNECTED;

    /**
     * The context is only checked for null in build and is not kept, unlike Play Billing, whose
     * client uses it to reach the billing service.
     */
    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (state == CLOSED) {
            listener.onBillingSetupFinished(result(BillingResponseCode.SERVICE_DISCONNECTED,
                    "Client was already closed and can't be reused. Please create another instance."));
            return;
        }
        // The connection never drops in this stub, so onBillingServiceDisconnected is never
        // called, unlike Play Billing, which calls it when the service connection is lost.
        state = CONNECTED;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        state = CLOSED;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails entry = ProductDetails.of(product.productId, product.productType);
            if (entry != null) {
                details.add(entry);
            }
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!isReady()) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (purchasedByType) {
            Set<String> ids = purchasedByType.get(params.productType);
            if (ids != null) {
                for (String id : ids) {
                    purchases.add(new Purchase(id));
                }
            }
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        // A subscription without an offer token gets a DEVELOPER_ERROR result here at launch; in
        // Play Billing, building such ProductDetailsParams already throws.
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            if (ProductType.SUBS.equals(item.productDetails.productType) && item.offerToken == null) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow."), null));
        return result(BillingResponseCode.OK, "");
    }

    /** Test hook: from now on queryPurchasesAsync of productType returns a purchased Purchase of productId. */
    public static void recordPurchaseForTest(String productId, String productType) {
        synchronized (purchasedByType) {
            Set<String> ids = purchasedByType.get(productType);
            if (ids == null) {
                ids = new LinkedHashSet<>();
                purchasedByType.put(productType, ids);
            }
            ids.add(productId);
        }
    }

    /** Test hook: forgets every purchase recorded with recordPurchaseForTest. */
    public static void clearPurchasesForTest() {
        synchronized (purchasedByType) {
            purchasedByType.clear();
        }
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(context, listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /**
     * Only four of Play Billing's response codes exist in this stub, with the same values; codes
     * such as ITEM_ALREADY_OWNED are absent.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }
}
