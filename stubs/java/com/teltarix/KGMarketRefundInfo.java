package com.teltarix;

/**
 * Stand-in for the Kakao Games SDK's KGMarketRefundInfo (com.teltarix.KGMarketRefundInfo): only
 * the request URI of its list call, which ServerAPIManager maps to an OpenAPI path.
 */
public final class KGMarketRefundInfo {
    public static String getListUri = "marketRefund://getList";

    private KGMarketRefundInfo() {}
}
