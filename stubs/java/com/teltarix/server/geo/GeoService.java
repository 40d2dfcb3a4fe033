package com.teltarix.server.geo;

/**
 * Stand-in for the Kakao Games SDK's GeoService (com.teltarix.server.geo.GeoService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class GeoService {
    private GeoService() {}

    public static final class Settings {
        public static String getGeoIpCountryUri = "geo://getGeoIpCountry";
    }
}
