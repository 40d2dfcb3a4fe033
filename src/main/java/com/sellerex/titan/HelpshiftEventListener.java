/*
 * Turns Helpshift SDK events into the static state HelpshiftTitan reads. Session start and end set
 * the flag isVisible returns, and the unread-count event stores the value getNotificationCount
 * returns. Any other event name is ignored.
 */
package com.sellerex.titan;

import java.util.Map;

import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.HelpshiftEventsListener;

public final class HelpshiftEventListener implements HelpshiftEventsListener
{
    @Override
    public void onEventOccurred(String event, Map<String, Object> data)
    {
        switch (event) {
            case "helpshiftSessionStarted":
                HelpshiftTitan.helpshiftIsShowingOnScreen = true;
                break;

            case "helpshiftSessionEnded":
                HelpshiftTitan.helpshiftIsShowingOnScreen = false;
                break;

            case "receivedUnreadMessageCount":
                // Expects an Integer under "count"; the value replaces the previous count rather
                // than adding to it.
                HelpshiftTitan.currentNotificationCount = ((Integer) data.get("count")).intValue();
                break;
        }
    }

    @Override
    public void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason authFailureType)
    {
        authFailureType.name();
    }
}
