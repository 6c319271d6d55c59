/*
 * Stand-in for Google Play Billing's client (com.android.billingclient:billing), which is not
 * served here: a billing service is not rebuilt. It answers unpaid. The store's catalogue is empty
 * and a billing flow buys nothing, unless a test's own call adds a product or approves its
 * purchase. Every answer reaches its listener on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, String> catalogue = new LinkedHashMap<>();
    private static final Set<String> approved = new HashSet<>();
    private static final Map<String, Purchase> unconsumed = new LinkedHashMap<>();
    private static int purchases;

    /** Test hook: the store sells this product at this price. */
    public static void addProductForTest(String productId, String formattedPrice) {
        catalogue.put(productId, formattedPrice);
    }

    /** Test hook: the next billing flow for this product completes as a payment. */
    public static void approvePurchaseForTest(String productId) {
        approved.add(productId);
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored and no Google Play service is bound, unlike the real builder, which
     * needs the context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without the real checks, which throw when no purchases listener is set or pending
         * purchases are not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always reports OK and never calls onBillingServiceDisconnected, whereas the real client
        // can fail to set up or lose its connection to Google Play.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (catalogue.containsKey(product.productId)) {
                found.add(new ProductDetails(product.productId, catalogue.get(product.productId)));
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.productId;
        if (!approved.remove(productId)) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.USER_CANCELED);
        }
        Purchase purchase = new Purchase("token-" + (++purchases));
        unconsumed.put(purchase.getPurchaseToken(), purchase);
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(unconsumed.values());
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = unconsumed.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }
}
