// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which the Maven registry does not serve.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
