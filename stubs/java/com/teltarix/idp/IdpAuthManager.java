// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (IdpAuthManager).
package com.teltarix.idp;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's IdpAuthManager (com.teltarix.idp.IdpAuthManager): the table
 * of login handler class names per IdP code.
 */
public final class IdpAuthManager {
    private IdpAuthManager() {}

    public static final class Settings {
        private static final Map<String, String> authHandlers = new HashMap<>();

        public static synchronized void addAuthHandler(String idpCode, String className) {
            authHandlers.put(idpCode, className);
        }

        /** The handler class name registered for the code, or null. */
        public static synchronized String getAuthHandler(String idpCode) {
            return authHandlers.get(idpCode);
        }
    }
}
