// Stand-in for the Helpshift SDK X (com.helpshift:android-helpshift-aar), which the Maven registry does not serve.
package com.helpshift;

public enum HelpshiftAuthenticationFailureReason {
    REASON_AUTH_TOKEN_NOT_PROVIDED,
    REASON_INVALID_AUTH_TOKEN,
    UNKNOWN
}
