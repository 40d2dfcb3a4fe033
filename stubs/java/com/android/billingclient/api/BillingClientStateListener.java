// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which the Maven registry does not serve.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
