// Stands in for Google Play Billing: the details of one product as the Play store lists it.
// With no store here, any product asked for is listed from a small in-memory catalog shaped like
// the one the app expects: a subscription has a base plan "<period>-base-plan" (yearly when its
// id names a year, weekly for a week, else monthly) billed at one recurring price, and a
// "3-days-trial" offer on that base plan (3 free days, then the same price); a one-time (inapp)
// product has one price.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's class, this one has no getProductType, getName or getTitle, and is built
 * from the catalog below rather than from store data.
 */
public final class ProductDetails {
    private final String productId;
    final String productType;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    private ProductDetails(String productId, String productType, List<SubscriptionOfferDetails> subscriptionOfferDetails,
            OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    /** The catalog entry for a product; null for an unknown product type. */
    static ProductDetails of(String productId, String productType) {
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            return new ProductDetails(productId, productType, null, new OneTimePurchaseOfferDetails("$49.99"));
        }
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        String id = productId.toLowerCase();
        String period;
        String price;
        if (id.contains("year") || id.contains("annual")) {
            period = "yearly";
            price = "$29.99";
        } else if (id.contains("week")) {
            period = "weekly";
            price = "$1.99";
        } else {
            period = "monthly";
            price = "$4.99";
        }
        String basePlanId = period + "-base-plan";
        PricingPhase recurring = new PricingPhase(price, PricingPhase.INFINITE_RECURRING);
        List<SubscriptionOfferDetails> offers = new ArrayList<>();
        offers.add(new SubscriptionOfferDetails(productId, basePlanId, null, Collections.singletonList(recurring)));
        List<PricingPhase> trial = new ArrayList<>();
        // This phase has no billing period or cycle count, unlike the library's PricingPhase; the
        // three days appear only in the offer id.
        trial.add(new PricingPhase("Free", PricingPhase.FINITE_RECURRING));
        trial.add(recurring);
        offers.add(new SubscriptionOfferDetails(productId, basePlanId, "3-days-trial", trial));
        return new ProductDetails(productId, productType, Collections.unmodifiableList(offers), null);
    }

    public String getProductId() {
        return productId;
    }

    /** The offers of a subscription; null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    /** The price of a one-time product; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String productId, String basePlanId, String offerId, List<PricingPhase> phases) {
            this.basePlanId = basePlanId;
            this.offerId = offerId;
            // Store offer tokens are opaque; here the token is built from the ids, e.g.
            // "pro_week:weekly-base-plan:base" for a base plan's own offer.
            this.offerToken = productId + ":" + basePlanId + ":" + (offerId == null ? "base" : offerId);
            this.pricingPhases = new PricingPhases(Collections.unmodifiableList(new ArrayList<>(phases)));
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        /** Null for the base plan's own offer. */
        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        static final int INFINITE_RECURRING = 1;
        static final int FINITE_RECURRING = 2;

        private final String formattedPrice;
        private final int recurrenceMode;

        PricingPhase(String formattedPrice, int recurrenceMode) {
            this.formattedPrice = formattedPrice;
            this.recurrenceMode = recurrenceMode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        /** 1: recurs until cancelled; 2: recurs a set number of cycles (e.g. a free trial). */
        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
