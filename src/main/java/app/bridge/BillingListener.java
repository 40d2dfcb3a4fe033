/*
 * Forwards billing client connection events into a PurchaseManagerGoogle's shared fields: a
 * finished setup stores its result, marks the manager connected and triggers queryPurchases. A
 * disconnect only replaces the stored result with a built one carrying code 3.
 */
package app.bridge;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.sellerex.titan.PurchaseManagerGoogle;

public final class BillingListener implements BillingClientStateListener {
    public final PurchaseManagerGoogle manager;

    public BillingListener(PurchaseManagerGoogle purchaseManagerGoogle) {
        this.manager = purchaseManagerGoogle;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // billingConnected is left as it was here; only the stored result reflects the disconnect.
        this.manager.billingResult = BillingResult.newBuilder().setResponseCode(3).setDebugMessage("onBillingServiceDisconnected").build();
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != 0) {
            result.getResponseCode();
            result.getDebugMessage();
        }
        // Connected is set even when the response code is non-zero, so queryPurchases also runs
        // after a failed setup and billingResult is the only sign of the failure.
        this.manager.billingConnected = true;
        this.manager.billingResult = result;
        this.manager.queryPurchases();
    }
}
