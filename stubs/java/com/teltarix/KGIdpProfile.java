package com.teltarix;

/**
 * Stand-in for the Kakao Games SDK's KGIdpProfile (com.teltarix.KGIdpProfile): the identity
 * provider profile of a player. Provider-specific profiles (KGKakaoProfile) extend it.
 */
public class KGIdpProfile {
    public enum KGIdpCode {
        Kakao("kakao"), Facebook("facebook"), Google("google"), SigninWithApple("siwa"),
        Gamania("gamania"), Twitter("twitter"), Guest("guest");

        private final String code;

        KGIdpCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /** The constant whose code equals the given one (ignoring case), or null. */
        public static KGIdpCode fromCode(String code) {
            for (KGIdpCode value : values()) {
                if (value.code.equalsIgnoreCase(code)) {
                    return value;
                }
            }
            return null;
        }
    }

    private final KGIdpCode idpCode;

    protected KGIdpProfile(KGIdpCode idpCode) {
        this.idpCode = idpCode;
    }

    public static KGIdpProfile create(KGIdpCode idpCode) {
        return new KGIdpProfile(idpCode);
    }

    public KGIdpCode getIdpCode() {
        return idpCode;
    }
}
