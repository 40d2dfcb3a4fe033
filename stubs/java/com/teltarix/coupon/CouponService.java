package com.teltarix.coupon;

/**
 * Stand-in for the Kakao Games SDK's CouponService (com.teltarix.coupon.CouponService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class CouponService {
    private CouponService() {}

    public static final class Settings {
        public static String useForAppUri = "coupon://useForApp";
    }
}
