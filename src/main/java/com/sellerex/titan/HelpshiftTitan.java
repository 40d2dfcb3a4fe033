/*
 * Static wrapper over the Helpshift SDK for game code. Callers set static fields such as tags,
 * custom metadata, issue fields, contact-us mode and privacy. Each show method snapshots those
 * fields with buildConfig on the calling thread, then posts the SDK call through
 * GameApp.runOnView. start installs the SDK on the UI thread once and registers
 * HelpshiftEventListener, which writes helpshiftIsShowingOnScreen and currentNotificationCount
 * back here. SDK calls run inside try blocks, so their exceptions do not reach callers. Count
 * requests are skipped until start has set started.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.HashMap;

import com.helpshift.Helpshift;

public class HelpshiftTitan {

    /**
     * Maps the short type codes given to setCustomIssueField to SDK type names. It is filled only
     * by start, so a field set before start gets a null type.
     */
    public static final HashMap<String, String> issueFieldTypes = new HashMap<String, String>();
    /**
     * Volatile so a count written by HelpshiftEventListener is visible to a reader of
     * getNotificationCount on another thread.
     */
    public static volatile int currentNotificationCount = 0;
    /**
     * Set by the posted runnable of every show method. onResume resets it and requests a fresh
     * unread count.
     */
    public static boolean conversationOpen = false;
    /**
     * Set before the UI-thread install runs, so a second start returns early even if that install
     * throws.
     */
    public static boolean started = false;
    public static String initialUserMessage = null;
    /**
     * Copied as the base of every config. setMetadata writes to customMetadata, not to this map.
     */
    public static final HashMap<String, Object> metadata = new HashMap<String, Object>();
    public static final HashMap<String, Object> customMetadata = new HashMap<String, Object>();
    public static String[] tags = new String[0];
    public static String[] withTagsMatching = new String[0];
    public static final HashMap customIssueFields = new HashMap();
    // 0 = always, 1 = never, 2 = after FAQ, 3 = after marking answer unhelpful
    public static int contactUsMode = 2;
    public static boolean fullPrivacy = false;
    public static boolean helpshiftIsShowingOnScreen = false;

    public static void handlePushNotification(String notificationId)
    {

    }

    /**
     * Starts from a copy of metadata and adds each optional key only when it has content, so empty
     * settings leave the key absent. customMetadata and customIssueFields go in as copies, tags
     * as a reference.
     */
    public static HashMap<String, Object> buildConfig()
    {
        // A new map per call, so a config already captured by a posted runnable is not changed by
        // later puts here.
        HashMap<String, Object> config = new HashMap<String, Object>(metadata);

        if (fullPrivacy) config.put("fullPrivacy", true);
        if (customMetadata.size() > 0) config.put("customMetadata", new HashMap<String, Object>(customMetadata));
        // The tags array goes in by reference. setMetadataTags assigns a new array instead of
        // changing the old one, so an earlier config keeps its tags.
        if (tags.length > 0) config.put("tags", tags);
        if (customIssueFields.size() > 0) config.put("customIssueFields", new HashMap(customIssueFields));
        if (initialUserMessage != null) config.put("initialUserMessage", initialUserMessage);

        // A mode outside 0 to 3 adds no enableContactUs key at all.
        switch (contactUsMode) {
            case 0: config.put("enableContactUs", "ALWAYS"); break;
            case 1: config.put("enableContactUs", "NEVER"); break;
            case 2: config.put("enableContactUs", "AFTER_VIEWING_FAQS"); break;
            case 3: config.put("enableContactUs", "AFTER_MARKING_ANSWER_UNHELPFUL"); break;
        }

        // The FAQ screens show only the FAQs with any of these tags.
        int withTagsCount = withTagsMatching.length;
        if (withTagsCount > 0) {
            HashMap<String, Object> faqTagFilter = new HashMap<String, Object>();
            faqTagFilter.put("operator", "or");
            faqTagFilter.put("tags", withTagsMatching);
            config.put("faqTagFilter", faqTagFilter);
        }
        return config;
    }

    public static boolean isVisible()
    {
        return helpshiftIsShowingOnScreen;
    }

    public static void setContactUsMode(int mode)
    {
        // Stored unchecked and mapped only when buildConfig runs, for example 3 becomes
        // AFTER_MARKING_ANSWER_UNHELPFUL.
        contactUsMode = mode;
    }

    public static void setInitialUserMessage(String message)
    {
        initialUserMessage = message;
    }

    public static void setMetadata(String key, String value)
    {
        // Entries end up nested under the "customMetadata" key of the config, not at its top
        // level.
        customMetadata.put(key, value);
    }

    public static void clearMetadata()
    {
        // Resets all per-issue settings, but contactUsMode and fullPrivacy keep their values.
        metadata.clear();
        customMetadata.clear();
        tags = new String[0];
        withTagsMatching = new String[0];
        customIssueFields.clear();
        initialUserMessage = null;
    }

    public static void setEnableFullPrivacy(boolean enable)
    {
        fullPrivacy = enable;
    }

    public static void setSDKLanguage(final String languageCode)
    {
        // Posted to the UI thread, and any SDK exception is dropped.
        GameApp.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Helpshift.setLanguage(languageCode);
                } catch (Exception ignored) {}
            }
        });
    }

    public static void setCustomIssueField(String key, String type, String value)
    {
        HashMap customField = new HashMap();
        // The code is translated through issueFieldTypes, so "dd" becomes "dropdown" and an
        // unknown code gives null. A repeated key replaces the earlier field.
        customField.put(new String("type"), issueFieldTypes.get(type));
        customField.put(new String("value"), value);
        customIssueFields.put(key, customField);
    }

    public static void setMetadataCallback()
    {

    }

    public static void setMetadataTags(String newTags)
    {
        // Splits on commas without trimming, so "a, b" gives "a" and " b", and "a,b," gives just
        // "a" and "b".
        tags = newTags.split(",");
        if (tags.length > 0) {
            String firstTag = tags[0];
        }
    }

    public static void setWithTagsMatching(String newTags)
    {
        // An empty string splits to one empty element, so buildConfig still adds a faqTagFilter,
        // with a single empty tag.
        withTagsMatching = newTags.split(",");
        if (withTagsMatching.length > 0) {
            String firstContainedTag = withTagsMatching[0];
        }
    }

    public static void enableChat()
    {
    }

    public static void login(final String id, final String nick, final String email, final String authToken)
    {
        GameApp.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each argument goes into the user map unchanged, including any null.
                    HashMap<String, String> userConfig = new HashMap<String, String>();
                    userConfig.put("userName", nick);
                    userConfig.put("userId", id);
                    userConfig.put("userEmail", email);
                    userConfig.put("userAuthToken", authToken);
                    Helpshift.login(userConfig);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public static void setPushNotificationToken(final String token)
    {
        GameApp.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Helpshift.registerPushToken(token);
                } catch (Exception ignored) {}
            }
        });
    }

    public static void leaveBreadcrumb(final String crumb)
    {
        GameApp.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Helpshift.leaveBreadCrumb(crumb);
                } catch (Exception ignored) {}
            }
        });
    }

    public static void start(final String apiKey, final String domain, final String appId)
    {
        // The type table is rebuilt on every call, before both early returns.
        issueFieldTypes.clear();
        issueFieldTypes.put("sl", "singleline");
        issueFieldTypes.put("ml", "multiline");
        issueFieldTypes.put("n", "number");
        issueFieldTypes.put("dd", "dropdown");
        issueFieldTypes.put("dt", "date");
        issueFieldTypes.put("b", "checkbox");

        // With no GameApp instance, started stays false, so a later start call can still install.
        if (GameApp.getInstance() == null) {
            return;
        }

        // the SDK is installed only once
        if (started)
        {
            return;
        }

        started = true;

        GameApp.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> config = new HashMap<String, Object>();
                    try {
                        // Looks up the drawable "ic_notification" by name. getIdentifier returns 0
                        // when it is missing, and then no notificationIcon key is sent.
                        int notificationDrawableID = com.sellerex.titan.GameApp.getInstance().getResources().getIdentifier("ic_notification",  "drawable", com.sellerex.titan.GameApp.getInstance().getPackageName());
                        if (notificationDrawableID != 0)
                            config.put("notificationIcon", notificationDrawableID);
                    }
                    catch (Resources.NotFoundException e) {
                    }
                    config.put("enableInAppNotification", true);

                    config.put("enableLogging", true);

                    Helpshift.install(GameApp.getInstance().getApplication(), appId, domain, config);
                    // Registered after install, so session and unread-count events update the
                    // static fields from then on.
                    Helpshift.setHelpshiftEventsListener(new HelpshiftEventListener());

                } catch (Exception e) {
                    com.sellerex.titan.GameApp.debuggerException(e);
                }
            }
        });
    }

    public static void onResume()
    {
        // Runs only once after a show method set the flag, which avoids a count request on every
        // resume.
        if (conversationOpen) {
            conversationOpen = false;
            requestNotificationCount();
        }
    }

    public static void requestNotificationCount()
    {
        // Before start, count requests are dropped. getNotificationCount keeps returning the last
        // stored value, 0 at first.
        if (!started) {
            return;
        }

        GameApp.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Helpshift.requestUnreadMessageCount(true);
                } catch (Exception e) {
                }
            }
        });
    }

    public static int getNotificationCount()
    {
        return currentNotificationCount;
    }

    public static void handlePushInternal(Context context, Intent intent)
    {
        try {
            HashMap<String, String> data = new HashMap<String, String>();
            // Only the "alert" extra is forwarded. An exception, such as from missing extras, is
            // dropped, and then no count request follows.
            data.put("alert", intent.getExtras().getString("alert"));
            Helpshift.handlePush(data);
            requestNotificationCount();
        }
        catch (Exception ignored) {}
    }

    public static void showConversation()
    {
        // The config is built before posting, so settings changed after this call do not affect
        // the screen that opens.
        final java.util.Map<String, Object> config = buildConfig();

        GameApp.getInstance().runOnView(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the SDK call, so onResume still requests a count even if
                    // showConversation throws.
                    conversationOpen = true;
                    Helpshift.showConversation(GameApp.getInstance(), config);
                } catch (Exception e) {}
            }
        });
    }

    public static void showSingleFAQ(final String faqId)
    {
        // Same pattern as showConversation: the config is captured now and the SDK call is posted
        // with a single FAQ id.
        final java.util.Map<String, Object> config = buildConfig();

        GameApp.getInstance().runOnView(new Runnable() {
            @Override
            public void run() {
                try {
                    conversationOpen = true;
                    Helpshift.showSingleFAQ(GameApp.getInstance(), faqId, config);
                } catch (Exception e) {}
            }
        });
    }

    public static void showFAQSection(final String sectionId)
    {
        final java.util.Map<String, Object> config = buildConfig();

        GameApp.getInstance().runOnView(new Runnable() {
            @Override
            public void run() {
                try {
                    conversationOpen = true;
                    Helpshift.showFAQSection(GameApp.getInstance(), sectionId, config);
                } catch (Exception e) {}
            }
        });
    }

    public static void showFAQ()
    {
        final java.util.Map<String, Object> config = buildConfig();

        GameApp.getInstance().runOnView(new Runnable() {
            @Override
            public void run() {
                try {
                    conversationOpen = true;
                    Helpshift.showFAQs(GameApp.getInstance(), config);
                } catch (Exception e) {}
            }
        });
    }
}
