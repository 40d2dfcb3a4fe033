// Stand-in for the Helpshift SDK X (com.helpshift:android-helpshift-aar), which the Maven registry does not serve.
package com.helpshift;

import java.util.Map;

public interface HelpshiftEventsListener {
    void onEventOccurred(String eventName, Map<String, Object> data);

    void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason reason);
}
