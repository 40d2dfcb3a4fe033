// Stand-in for the Helpshift SDK X (com.helpshift:android-helpshift-aar), which the Maven registry does not serve.
// Only the members the tree calls. There is no Helpshift server behind it: it keeps the user, language and
// breadcrumbs it is given, counts the support replies that arrive as pushes as unread, opens its screen
// (HSMainActivity) for each show call, and reports sessions and unread counts to the events listener with the SDK's
// event names.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.helpshift.activities.HSMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Helpshift {
    public static final String SDK_SESSION_STARTED = "helpshiftSessionStarted";
    public static final String SDK_SESSION_ENDED = "helpshiftSessionEnded";
    public static final String RECEIVED_UNREAD_MESSAGE_COUNT = "receivedUnreadMessageCount";

    public static boolean installed;
    public static String platformId;
    public static String domain;
    public static String language;
    public static Map<String, String> user;
    public static String pushToken;
    public static final List<String> breadcrumbs = new ArrayList<String>();
    public static int unreadCount;
    private static HelpshiftEventsListener listener;

    private Helpshift() {
    }

    public static void install(Application application, String platformId, String domain, Map<String, Object> config) {
        Helpshift.platformId = platformId;
        Helpshift.domain = domain;
        installed = true;
    }

    public static void setLanguage(String language) {
        Helpshift.language = language;
    }

    public static void login(Map<String, String> userData) {
        user = new HashMap<String, String>(userData);
    }

    public static void registerPushToken(String token) {
        pushToken = token;
    }

    public static void leaveBreadCrumb(String breadCrumb) {
        breadcrumbs.add(breadCrumb);
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener eventsListener) {
        listener = eventsListener;
    }

    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("count", unreadCount);
        data.put("fromCache", !shouldFetchFromServer);
        event(RECEIVED_UNREAD_MESSAGE_COUNT, data);
    }

    /** A push from Helpshift carries a support reply: it counts as unread until a support session is shown. */
    public static void handlePush(Map<String, String> data) {
        if (installed) {
            unreadCount++;
        }
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show(activity, true);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show(activity, false);
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
        show(activity, false);
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map<String, Object> config) {
        show(activity, false);
    }

    /** Opens the help desk screen: the web chat for a conversation, else the help centre. */
    private static void show(Activity activity, boolean conversation) {
        if (installed) {
            activity.startActivity(new Intent(activity, HSMainActivity.class).putExtra(HSMainActivity.WEBCHAT, conversation));
        }
    }

    /** The help desk screen shows (the user then has seen the replies) or closes. */
    public static void session(boolean started) {
        if (started) {
            unreadCount = 0;
        }
        event(started ? SDK_SESSION_STARTED : SDK_SESSION_ENDED, new HashMap<String, Object>());
    }

    private static void event(String name, Map<String, Object> data) {
        if (listener != null) {
            listener.onEventOccurred(name, data);
        }
    }
}
