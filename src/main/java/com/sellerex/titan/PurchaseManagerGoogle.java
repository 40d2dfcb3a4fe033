/*
 * Implements Google Play Billing for the game's PurchaseManager. The constructor builds a
 * BillingClient around purchaseListener, sets billingResult to BILLING_UNAVAILABLE and starts the
 * connection, so every method that checks billingResult stays inactive until that field holds OK.
 * queryProducts() requests product or SKU details, and the handler classes fill productInfos, the
 * two details maps and availableProducts, which purchaseProduct() needs before it can launch a
 * flow. purchaseListener then sorts each result into the inherited completed, failed or cancelled
 * lists, using pendingProductId and pendingPurchaseCount set at launch, and consumePurchase()
 * later consumes a completed item by its token.
 */
package com.sellerex.titan;

import app.bridge.BillingListener;
import app.bridge.MultiCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PurchaseManagerGoogle extends PurchaseManager {
    public static final int PURCHASE_REQUEST_CODE = 10000004;
    public final PurchasesUpdatedListener purchaseListener;
    public BillingClient billingClient;
    /**
     * Maps product id to ProductInfo; both details handlers write it and
     * getProductDetailsImplementation() reads it, and a later response for the same id replaces
     * the entry.
     */
    public final HashMap productInfos = new HashMap<>();
    /**
     * Maps product id to ProductDetails from the newer query path; purchaseProduct() checks this
     * map before skuDetailsById.
     */
    public final HashMap productDetailsById = new HashMap<>();
    /**
     * Maps product id to SkuDetails from the older query path, used only when no ProductDetails
     * exist for the id.
     */
    public final HashMap skuDetailsById = new HashMap<>();
    /**
     * Id of the last product whose flow was launched; the listener tags cancelled and failed
     * results with it and resets it to the empty string. Only one id is held, so a second launch
     * before a result arrives overwrites the first.
     */
    public String pendingProductId = "";
    public boolean billingConnected = false;
    /**
     * True between onResume() and onPause(); queryPurchases() does nothing while it is false.
     */
    public boolean resumed = false;
    public String accountId;
    /**
     * Last known connection result; it starts as BILLING_UNAVAILABLE from the constructor and
     * gates querying, buying and consuming.
     */
    public BillingResult billingResult;
    /**
     * Base64 X.509 RSA public key that purchase signatures are checked against.
     */
    private final String googlePlayApplicationKey;

    /**
     * Returns true only when the signature verifies as SHA1withRSA over the UTF-8 bytes of
     * signedData, using the decoded public key. A null or empty key or signature, a null
     * signedData, bad Base64, a malformed key or any other exception all return false rather than
     * throwing.
     */
    private static boolean verifyPurchaseSignature(String publicKeyBase64, String signedData, String signatureBase64) {
        if (publicKeyBase64 == null || publicKeyBase64.isEmpty() || signedData == null || signatureBase64 == null || signatureBase64.isEmpty()) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signatureBase64, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean isServiceAvailable() {
        // Reports only the stored billingResult, not the client's live readiness that
        // isBillingAvailable() checks.
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    @Override
    public final void purchaseProduct(String productId) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        ProductDetails productDetails = (ProductDetails) productDetailsById.get(productId);
        SkuDetails skuDetails = null;
        if (productDetails == null){
            skuDetails = (SkuDetails) skuDetailsById.get(productId);
            if (skuDetails == null) {
                return;
            }
        }
        BillingResult responseCode;

        // SKU path, taken only when the id came from the older details query.
        if (productDetails == null){
            pendingProductId = skuDetails.getSku();
            // Counted before launch so that the listener's decrement on cancel, failure or success
            // has a matching increment.
            synchronized (this) {
                ++pendingPurchaseCount;
            }

            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetails);

            // The account id is attached only when non-empty; the constructor starts it as the
            // empty string.
            if (this.accountId != null && !this.accountId.isEmpty()) {
                builder.setObfuscatedAccountId(this.accountId);
            }

            BillingFlowParams billingFlowParams = builder.build();
            // Launches the purchase UI on the GameApp activity; the outcome arrives later in
            // purchaseListener.
            responseCode = billingClient.launchBillingFlow(GameApp.getInstance(), billingFlowParams);
            if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                BillingProductFailed failed = new BillingProductFailed();
                failed.productID = skuDetails.getSku();
                int errorCode = responseCode.getResponseCode();
                failed.errorCode = errorCode;
            }

        }
        else {
            // Product-details path, using a single-item params list built from the cached
            // ProductDetails.
            pendingProductId = productDetails.getProductId();
            synchronized (this) {
                ++pendingPurchaseCount;
            }

            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            BillingFlowParams.ProductDetailsParams pro = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
            builder.setProductDetailsParamsList(Collections.singletonList(pro));

            if (this.accountId != null && !this.accountId.isEmpty()) {
                builder.setObfuscatedAccountId(this.accountId);
            }

            BillingFlowParams billingFlowParams = builder.build();
                responseCode = billingClient.launchBillingFlow(GameApp.getInstance(), billingFlowParams);
                if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    BillingProductFailed failed = new BillingProductFailed();
                    failed.productID = productDetails.getProductId();
                    int errorCode = responseCode.getResponseCode();
                    failed.errorCode = errorCode;
                }
            }
        }

    @Override
    public final void consumePurchase(String transactionId) {
        // Scans consumablePurchases for the first entry with this transaction id, so transactionId
        // must not be null. The entry is removed before the connection check, which means that
        // when billing is not OK it leaves the list without being consumed. Only the first match
        // is handled before returning, and an unknown id changes nothing.
        for (int i = 0; i < consumablePurchases.size(); ++i) {
            PurchaseInfo info = (PurchaseInfo) consumablePurchases.get(i);
            if (transactionId.equals(info.transactionId)) {
                consumablePurchases.remove(i);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                   ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(info.purchaseToken).build();
                    // Consumption runs asynchronously by purchase token, with its result going to
                    // MultiCallback(0).
                    billingClient.consumeAsync(consumeParams, new MultiCallback(0));

                }

                return;
            }
        }

    }

    @Override
    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void doSignInAfterGoogleLogin() {
    }

    @Override
    public final void queryProducts() {
        // Without an OK connection, the known products are cleared and an error is set instead of
        // querying.
        if (this.billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            this.billingResult.getResponseCode();
            availableProducts.clear();
            errorMessage = "No Billing service available";
            // SERVICE_UNAVAILABLE and SERVICE_TIMEOUT give -101, and every other non-OK code gives
            // -100; for example, the initial BILLING_UNAVAILABLE gives -100.
            if (this.billingResult.getResponseCode() != BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE && this.billingResult.getResponseCode() != BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                errorCode = -100;
            } else {
                errorCode = -101;
            }
        } else {

            // A supported result picks the product-details query covering in-app and subscription
            // products; otherwise the SKU query covers in-app products only.
            if (this.billingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Collection productListCollection = products.values();
                Integer.toString(productListCollection.size());
                List supportedProductTypes = Arrays.asList(new ProductType[]{ProductType.IN_APP, ProductType.SUBSCRIPTION});
                ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList(productListCollection.size());
                Iterator iterator = productListCollection.iterator();

                while(iterator.hasNext()) {
                    Product data = (Product)iterator.next();
                    // Products of other types are left out of the request, and the type's name
                    // field becomes the product type string.
                    if (supportedProductTypes.contains(data.type)) {
                        QueryProductDetailsParams.Product queryProduct = QueryProductDetailsParams.Product.newBuilder().setProductId(data.id).setProductType(data.type.name).build();
                        productList.add(queryProduct);
                    }
                }

                QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                // The list is set only when non-empty, so with no matching products the params are
                // built without one.
                if (!productList.isEmpty()) {
                    paramsBuilder.setProductList(productList);
                }

                // The response is handled asynchronously by ProductDetailsHandler, which fills the
                // maps that purchaseProduct() reads.
                ProductDetailsResponseListener listener = new ProductDetailsHandler();
                QueryProductDetailsParams paramsd = paramsBuilder.build();
                this.billingClient.queryProductDetailsAsync(paramsd, listener);
            } else {
                Collection productListCollection = products.values();
                Integer.toString(productListCollection.size());
                List supportedProductTypes = Collections.singletonList(ProductType.IN_APP);
                ArrayList<String> productList = new ArrayList();
                Iterator iterator = productListCollection.iterator();

                while(iterator.hasNext()) {
                    Product data = (Product)iterator.next();
                    if (supportedProductTypes.contains(data.type)) {
                        String id = data.id;
                        productList.add(id);
                    }
                }

                SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                if (!productList.isEmpty()) {
                    // Both the SKU list and the inapp type are set only when at least one id was
                    // collected.
                    paramsBuilder.setSkusList(productList).setType("inapp");
                }

                SkuDetailsResponseListener skuListener = new SkuDetailsHandler();
                SkuDetailsParams skuDetailsParams = paramsBuilder.build();
                this.billingClient.querySkuDetailsAsync(skuDetailsParams, skuListener);
            }

        }
    }

    public final void queryPurchases() {
        // Needs a connection, a resumed activity and an OK billingResult. onResume() calls this,
        // but it does nothing while billingResult is still the constructor's BILLING_UNAVAILABLE.
        if (this.billingConnected && this.resumed && this.billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only in-app purchases are queried here, not subscriptions.
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            BillingClient client = this.billingClient;
            PurchasesUpdatedListener listener = this.purchaseListener;
            // Owned purchases are reported through the same handler as new purchases
            client.queryPurchasesAsync(params, listener::onPurchasesUpdated);
        }
    }

    @Override
    public ProductInfo getProductDetailsImplementation(String productId) {
        // Returns null until a details response has stored this id, and for any id that was never
        // returned.
        ProductInfo result = (ProductInfo)this.productInfos.get(productId);
        Objects.toString(result);
        return result;
    }

    public boolean isBillingAvailable() {
        // Asks the client directly whether it is ready, unlike isServiceAvailable().
        return this.billingClient.isReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops queryPurchases() from running while the activity is paused.
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // Owned purchases are re-read each time the activity resumes.
        this.queryPurchases();
    }

    public PurchaseManagerGoogle(GameApp gameApp, String googlePlayApplicationKey) {
        this.googlePlayApplicationKey = googlePlayApplicationKey;
        // The listener must exist before the client is built, because the client is given it as
        // its purchase listener.
        this.purchaseListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                billingResult.getResponseCode();
                billingResult.getDebugMessage();
                if (purchases != null) {
                    Iterator iterator = purchases.iterator();

                    while (iterator.hasNext()) {
                        Purchase purchase = (Purchase) iterator.next();
                        purchase.getOrderId();
                        Iterable skus = purchase.getProducts();
                        StringBuilder sb = new StringBuilder();
                        Iterator it = skus.iterator();
                        if (it.hasNext()) {
                            while (true) {
                                Object element = it.next();
                                sb.append((CharSequence) element);
                                if (!it.hasNext()) {
                                    break;
                                }

                                sb.append((CharSequence) ",");
                            }
                        }

                        purchase.getPurchaseToken();
                        purchase.getPurchaseState();
                    }
                }

                // A cancel records the pending product in cancelledProductIds and returns without
                // looking at the purchase list.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    PurchaseManagerGoogle.this.cancelledProductIds.add(PurchaseManagerGoogle.this.pendingProductId);
                    PurchaseManagerGoogle.this.pendingProductId = "";
                    synchronized (this) {
                        // The count never drops below zero; for example, a result arriving with 0
                        // pending, such as one delivered through queryPurchases() with no flow
                        // launched, leaves 0.
                        pendingPurchaseCount = Math.max(pendingPurchaseCount - 1, 0);
                        return;
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    BillingProductFailed err = new BillingProductFailed();
                    err.errorCode = billingResult.getResponseCode();
                    err.localizedDescription = billingResult.getDebugMessage();
                    err.productID = PurchaseManagerGoogle.this.pendingProductId;
                    PurchaseManagerGoogle.this.failedPurchases.add(err);
                    PurchaseManagerGoogle.this.pendingProductId = "";
                    synchronized (this) {
                        pendingPurchaseCount = Math.max(pendingPurchaseCount - 1, 0);
                    }
                } else {
                    // On OK, each purchase needs original JSON, a signature, a non-empty token and
                    // at least one product, and only its first product id is used.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        Iterator purchaseIterator = purchases.iterator();

                        while (purchaseIterator.hasNext()) {
                            Purchase purchase = (Purchase) purchaseIterator.next();
                            if (purchase.getOriginalJson() != null) {
                                String originalJson = purchase.getOriginalJson();

                                try {
                                    String signature = purchase.getSignature();
                                    if (signature != null) {
                                        String purchaseToken = purchase.getPurchaseToken();
                                        List purchadeProducts = purchase.getProducts();
                                        if (!purchadeProducts.isEmpty() && !purchaseToken.isEmpty()) {
                                            String productId = (String) purchadeProducts.get(0);
                                            PurchaseInfo retu = new PurchaseInfo();
                                            retu.transactionId = purchase.getOrderId();
                                            retu.productID = productId;
                                            retu.receipt = purchase.getOriginalJson();
                                            retu.signature = purchase.getSignature();
                                            retu.purchaseToken = purchaseToken;
                                            // Only accept signed purchases of products that are configured, or of any product when none are
                                            boolean verified = productId != null && !productId.isEmpty()
                                                    && (PurchaseManagerGoogle.this.products.isEmpty() || PurchaseManagerGoogle.this.products.containsKey(productId))
                                                    && PurchaseManagerGoogle.verifyPurchaseSignature(PurchaseManagerGoogle.this.googlePlayApplicationKey, originalJson, signature);
                                            if (verified) {
                                                int purchaseState = purchase.getPurchaseState();
                                                // Only state 1, Play Billing's PURCHASED value, adds
                                                // the purchase to completedPurchases and decrements
                                                // the count; other states, such as pending, are
                                                // skipped.
                                                if (purchaseState != 0) {
                                                    if (purchaseState == 1) {
                                                        PurchaseManagerGoogle.this.completedPurchases.add(retu);
                                                        synchronized (this) {
                                                            PurchaseManagerGoogle.this.pendingPurchaseCount = Math.max(PurchaseManagerGoogle.this.pendingPurchaseCount - 1, 0);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception is reported and the loop moves on to the next
                                    // purchase.
                                    GameApp.debuggerException(e);
                                }
                            }
                        }
                    }

                    // ERROR and BILLING_UNAVAILABLE become failed purchases; any other code
                    // reaching here leaves pendingProductId and the count unchanged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR || billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        BillingProductFailed err = new BillingProductFailed();
                        err.errorCode = billingResult.getResponseCode();
                        err.localizedDescription = billingResult.getDebugMessage();
                        err.productID = PurchaseManagerGoogle.this.pendingProductId;
                        PurchaseManagerGoogle.this.failedPurchases.add(err);
                        PurchaseManagerGoogle.this.pendingProductId = "";
                        synchronized (this) {
                            pendingPurchaseCount = Math.max(pendingPurchaseCount - 1, 0);
                        }
                    }
                }
            }
        };
        // Pending purchases are enabled on the client; such purchases reach the listener with a
        // state that it skips.
        this.billingClient = BillingClient.newBuilder(GameApp.getInstance()).setListener(this.purchaseListener).enablePendingPurchases().build();
        this.accountId = "";
        // Until something replaces this result, every check for OK fails, so products cannot be
        // queried or bought right after construction.
        this.billingResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).setDebugMessage("onBillingServiceDisconnected").build();
        // The connection outcome is handled by BillingListener, which receives this manager.
        this.billingClient.startConnection(new BillingListener(this));
    }

    /**
     * Turns a product-details response into ProductInfo entries and caches each ProductDetails for
     * purchaseProduct().
     */
    public final class ProductDetailsHandler implements ProductDetailsResponseListener {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> details) {

            ArrayList productList = new ArrayList();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Iterator iterator = details.iterator();

                while (iterator.hasNext()) {
                    ProductDetails productDetails = (ProductDetails) iterator.next();
                    String description = productDetails.getDescription();
                    String name = productDetails.getName();
                    String productID = productDetails.getProductId();
                    String productType = productDetails.getProductType();
                    String title = productDetails.getTitle();
                    // Price and currency come from the one-time offer, so each returned product
                    // must have one.
                    String localizedPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    String currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                    ProductInfo v = new ProductInfo(description, name, productID, productType, title, localizedPrice, currencyCode);
                    PurchaseManagerGoogle.this.productInfos.put(productDetails.getProductId(), v);
                    PurchaseManagerGoogle.this.productDetailsById.put(productDetails.getProductId(), productDetails);
                    productList.add(v);
                }
            } else {
                // On failure the message is stored and sent as a warning; nothing is cached, and
                // an empty list is appended below.
                PurchaseManagerGoogle.this.errorMessage = "Google BillingClient queryProductDetailsAsync failed with responseCode:" + billingResult.getResponseCode() + " message:" + billingResult.getDebugMessage();
                SentryTitan.captureWarning(PurchaseManagerGoogle.this.errorMessage);
            }

            // Appends under a lock on availableProducts while keeping earlier entries; the list is
            // cleared only by queryProducts() when billing is not OK.
            synchronized (PurchaseManagerGoogle.this.availableProducts) {
                PurchaseManagerGoogle.this.availableProducts.addAll(productList);
            }

            PurchaseManagerGoogle.this.availableProducts.toString();
        }
    }

    /**
     * Follows the same flow as ProductDetailsHandler for the older SKU response, caching
     * SkuDetails instead.
     */
    public final class SkuDetailsHandler implements SkuDetailsResponseListener {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> details) {
            ArrayList productList = new ArrayList();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Iterator iterator = details.iterator();

                while (iterator.hasNext()) {
                    SkuDetails skuDetails = (SkuDetails) iterator.next();
                    // The name is the title cut before its last '(', so 'Gem Pack (Game)' gives
                    // 'Gem Pack ' with a trailing space; a title with no '(' throws
                    // StringIndexOutOfBoundsException.
                    String name = skuDetails.getTitle().substring(0, skuDetails.getTitle().lastIndexOf("("));
                    String v = skuDetails.getDescription();
                    String skuName = skuDetails.getSku();
                    String productType = skuDetails.getType();
                    String productTitle = skuDetails.getTitle();
                    String localizedPrice = skuDetails.getPrice();
                    String currencyCode = skuDetails.getPriceCurrencyCode();
                    PurchaseManager.ProductInfo p = new PurchaseManager.ProductInfo(v, name, skuName, productType, productTitle, localizedPrice, currencyCode);
                    PurchaseManagerGoogle.this.productInfos.put(skuDetails.getSku(), p);
                    PurchaseManagerGoogle.this.skuDetailsById.put(skuDetails.getSku(), skuDetails);
                    productList.add(p);
                }
            } else {
                PurchaseManagerGoogle.this.errorMessage = "Google BillingClient querySkuDetailsAsync failed with responseCode:" + billingResult.getResponseCode() + " message:" + billingResult.getDebugMessage();
                SentryTitan.captureWarning(PurchaseManagerGoogle.this.errorMessage);
            }

            synchronized (PurchaseManagerGoogle.this.availableProducts) {
                PurchaseManagerGoogle.this.availableProducts.addAll(productList);
            }

            PurchaseManagerGoogle.this.availableProducts.toString();
        }
    }

}
