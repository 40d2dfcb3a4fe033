package com.sellerex.titan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Store-independent side of purchases. The engine lists its products in products, and reads the
 * outcomes the store implementation (PurchaseManagerGoogle) leaves in the lists below; a completed
 * purchase it takes stays consumable until consumePurchase.
 */
public abstract class PurchaseManager {
    /** The manager GameApp forwards its pause, resume and destroy to. */
    public static PurchaseManager instance;

    public enum ProductType {
        IN_APP("inapp"), SUBSCRIPTION("subs");

        /** The store's name for the type. */
        public final String name;

        ProductType(String name) {
            this.name = name;
        }
    }

    public static class Product {
        public final String id;
        public final ProductType type;

        public Product(String id, ProductType type) {
            this.id = id;
            this.type = type;
        }
    }

    public static class ProductInfo {
        public final String description;
        public final String name;
        public final String productID;
        public final String productType;
        public final String title;
        public final String localizedPrice;
        public final String currencyCode;

        public ProductInfo(String description, String name, String productID, String productType, String title, String localizedPrice, String currencyCode) {
            this.description = description;
            this.name = name;
            this.productID = productID;
            this.productType = productType;
            this.title = title;
            this.localizedPrice = localizedPrice;
            this.currencyCode = currencyCode;
        }
    }

    public static class PurchaseInfo {
        public String transactionId;
        public String productID;
        public String receipt;
        public String signature;
        public String purchaseToken;
    }

    public static class BillingProductFailed {
        public String productID;
        public int errorCode;
        public String localizedDescription;
    }

    /** Product id to Product. */
    public final HashMap products = new HashMap();
    public final ArrayList availableProducts = new ArrayList();
    public final ArrayList completedPurchases = new ArrayList();
    public final ArrayList failedPurchases = new ArrayList();
    public final ArrayList cancelledProductIds = new ArrayList();
    public final ArrayList consumablePurchases = new ArrayList();
    /** Purchase flows launched and not yet answered. */
    public int pendingPurchaseCount;
    public String errorMessage = "";
    public int errorCode;

    protected PurchaseManager() {
        instance = this;
    }

    public void addProduct(String id, ProductType type) {
        products.put(id, new Product(id, type));
    }

    /** The oldest completed purchase, now waiting for consumePurchase; null when there is none. */
    public synchronized PurchaseInfo popCompletedPurchase() {
        if (completedPurchases.isEmpty()) {
            return null;
        }
        PurchaseInfo info = (PurchaseInfo) completedPurchases.remove(0);
        consumablePurchases.add(info);
        return info;
    }

    public ProductInfo getProductDetails(String productId) {
        return getProductDetailsImplementation(productId);
    }

    public abstract boolean isServiceAvailable();

    public abstract void purchaseProduct(String productId);

    public abstract void consumePurchase(String transactionId);

    public abstract void setAccountId(String accountId);

    public abstract void doSignInAfterGoogleLogin();

    public abstract void queryProducts();

    public abstract ProductInfo getProductDetailsImplementation(String productId);

    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
