/*
 * Exercises PurchaseManagerGoogle against a BillingClient whose static catalogue holds one
 * product, gems_80. openStore generates a fresh 2048-bit RSA key pair for each test and hands its
 * Base64 public key to EngineStandIn.startPurchases. As a result, purchases signed with storeKey's
 * private key verify, and a purchase signed with any other key is rejected. The tests query
 * products and start a purchase, feed foreign-signed and store-signed purchases to the purchase
 * listener, and send a failed product query to a StandInServer that logs crash reports once a
 * sentry.dsn property is set.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.sellerex.titan.PurchaseManager;
import com.sellerex.titan.PurchaseManagerGoogle;

import io.sentry.Sentry;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubserver.StandInServer;
import stubserver.areas.CrashReportArea;

/** Purchases through Play Billing (its stand-in: a store that is never paid); a store error is a crash report. */
public class PurchasesTest extends EngineTestBase {
    /**
     * Product JSON handed to the ProductDetails constructor; its formattedPrice and
     * priceCurrencyCode are what the first test expects back as localizedPrice and currencyCode.
     */
    private static final String GEMS = "{\"productId\":\"gems_80\",\"type\":\"inapp\",\"title\":\"80 Gems (Game)\",\"name\":\"80 Gems\","
            + "\"description\":\"A pile of gems\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"1,99 €\",\"priceCurrencyCode\":\"EUR\"}}";
    private KeyPair storeKey;
    private PurchaseManagerGoogle manager;

    @Before
    public void openStore() throws Exception {
        // The catalogue is static, so closeStore clears it after each test; otherwise its entries
        // would carry over into later tests.
        BillingClient.catalogue.add(new ProductDetails(GEMS));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        storeKey = generator.generateKeyPair();
        // The public key is encoded as Base64 with NO_WRAP, the same encoding sign() uses for
        // signatures, and gems_80 is the product id the manager is started with.
        manager = EngineStandIn.startPurchases(app, Base64.encodeToString(storeKey.getPublic().getEncoded(), Base64.NO_WRAP), "gems_80");
        idle();
    }

    @After
    public void closeStore() {
        BillingClient.catalogue.clear();
    }

    @Test
    public void productIsListedAndItsPurchaseEndsUnpaid() {
        assertTrue(manager.isServiceAvailable());
        manager.queryProducts();
        idle();
        PurchaseManager.ProductInfo info = manager.getProductDetails("gems_80");
        assertEquals("1,99 €", info.localizedPrice);
        assertEquals("EUR", info.currencyCode);
        assertEquals(1, manager.availableProducts.size());

        // Starting a purchase counts it as pending right away; its outcome arrives only after idle
        // runs queued work, when it is reported as cancelled and the count drops back to 0.
        manager.purchaseProduct("gems_80");
        assertEquals(1, manager.pendingPurchaseCount);
        idle();
        assertEquals(Collections.singletonList("gems_80"), manager.cancelledProductIds);
        assertEquals(0, manager.pendingPurchaseCount);
        assertTrue(manager.completedPurchases.isEmpty());
    }

    @Test
    public void onlyStoreSignedPurchaseCompletesAndIsConsumed() throws Exception {
        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"gems_80\",\"purchaseToken\":\"tok\",\"purchaseState\":0}";
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Signs the same purchase JSON with a key from a second, unrelated pair, so the signature
        // is well formed but does not verify against storeKey's public key.
        Signature otherKey = Signature.getInstance("SHA1withRSA");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        otherKey.initSign(generator.generateKeyPair().getPrivate());
        otherKey.update(json.getBytes(StandardCharsets.UTF_8));
        manager.purchaseListener.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(json, Base64.encodeToString(otherKey.sign(), Base64.NO_WRAP))));
        // The foreign signature leaves no completed purchase.
        assertTrue(manager.completedPurchases.isEmpty());

        // The same JSON, now signed with storeKey, passes verification and becomes a completed
        // purchase.
        manager.purchaseListener.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(json, sign(json))));
        PurchaseManager.PurchaseInfo purchase = manager.popCompletedPurchase();
        assertEquals("gems_80", purchase.productID);
        assertEquals("tok", purchase.purchaseToken);
        // The purchase is consumed by its order id GPA.1, not by its token, and after idle it no
        // longer counts as consumable.
        manager.consumePurchase("GPA.1");
        idle();
        assertTrue(manager.consumablePurchases.isEmpty());
    }

    @Test
    public void failedProductQueryReachesCrashReportsOnlyWithDsnSetting() throws Exception {
        // Port 0 lets the system choose a free port.
        StandInServer server = new StandInServer().start(0);
        server.trustInThisProcess();
        BillingResult failed = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE).build();
        try {
            // The first failure comes while no sentry.dsn is set; the single log entry asserted
            // below shows that it produced no crash report.
            manager.new ProductDetailsHandler().onProductDetailsResponse(failed, Collections.emptyList());
            // The DSN points crash reports at this server, and the game is ended and started again
            // so that the second failure is handled by a freshly started game.
            System.setProperty("sentry.dsn", CrashReportArea.Companion.dsn(server));
            endGame();
            startGame();
            manager.new ProductDetailsHandler().onProductDetailsResponse(failed, Collections.emptyList());
            await(() -> server.getLog().stream().anyMatch(line -> line.startsWith("crash report:")));
            // responseCode 2 is Play Billing's numeric value for SERVICE_UNAVAILABLE, the code of
            // the failed result passed in.
            assertEquals(Collections.singletonList("crash report: WARNING: Google BillingClient queryProductDetailsAsync failed with responseCode:2 message: (level warning)"),
                    server.getLog().stream().filter(line -> line.startsWith("crash report:")).collect(Collectors.toList()));
        } finally {
            // Runs even when an assertion fails: the property and the open Sentry client would
            // otherwise reach later tests, and the server would keep its port.
            System.clearProperty("sentry.dsn");
            Sentry.close();
            server.shutdown();
        }
    }

    /**
     * SHA1withRSA over the UTF-8 JSON with the store's private key, encoded as Base64 with
     * NO_WRAP, which is the form passed to Purchase as its signature.
     */
    private String sign(String json) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(storeKey.getPrivate());
        signature.update(json.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
