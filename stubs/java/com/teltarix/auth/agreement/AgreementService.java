package com.teltarix.auth.agreement;

/**
 * Stand-in for the Kakao Games SDK's AgreementService (com.teltarix.auth.agreement.AgreementService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class AgreementService {
    private AgreementService() {}

    public static final class Settings {
        public static String getAgreementUri = "agreement://getAgreement";
        public static String setAgreementUri = "agreement://setAgreement";
        public static String setPrivatePropertiesUri = "agreement://setPrivateProperties";
    }
}
