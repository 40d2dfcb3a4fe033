/*
 * Implements hooks for Play Billing, Play services tasks, Sentry, OkHttp and TabLayoutMediator.
 * The registration token task's outcome becomes a GameApp.queuePushNotificationValueUpdate call,
 * and tab setup is delegated to TabsSetup.configureTab. OkHttp authentication and DNS fall through
 * to the library defaults. The Sentry hooks configure options, act on hint objects or filter stack
 * frames, depending on kind.
 */
package app.bridge;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sellerex.titan.GameApp;

import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.hints.Resettable;
import io.sentry.hints.Retryable;
import io.sentry.hints.SubmissionResult;
import io.sentry.protocol.SentryStackFrame;
import io.sentry.util.CollectionUtils;
import io.sentry.util.HintUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import ui.TabsSetup;

// One class serves many small callbacks; kind picks the behaviour where several share a method.
public final class MultiCallback implements ConsumeResponseListener, OnCompleteListener, HintUtils.SentryConsumer, Sentry.OptionsConfiguration<SentryOptions>, Scope.IWithPropagationContext, CollectionUtils.Predicate, HintUtils.SentryHintFallback, TabLayoutMediator.TabConfigurationStrategy, Authenticator, Dns {
    /**
     * Set once at construction; only accept(Object), configure and test read it.
     */
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object hint, Class type) {
    }

    public final Object nextValue() {
        return null;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 3, 9, 10, 11 and 12 each cast the hint to the type they expect, so a hint of
        // another type throws ClassCastException; all other kinds do nothing.
        switch (this.kind) {
            case 3:
                Resettable resettable = (Resettable) obj;
                resettable.reset();
                return;
            case 9:
                ((SubmissionResult) obj).setResult(false);
                return;
            case 10:
                ((Retryable) obj).setRetry(true);
                return;
            case 11:
                ((Retryable) obj).setRetry(true);
                return;
            case 12:
                ((SubmissionResult) obj).setResult(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        TabsSetup.configureTab(tab, position);
    }

    @Override
    public final void accept(PropagationContext item) {
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        billingResult.getResponseCode();
    }

    @Override
    public final Request authenticate(Route route, Response response) throws IOException {
        // Authenticator.NONE supplies no credentials, so a challenged request is not retried.
        return Authenticator.NONE.authenticate(route, response);
    }

    @Override
    public final void onComplete(Task task) {
        // A successful task's result is cast to String and sent as the token with status 0; a
        // failed task sends -1, an empty token and a fixed message.
        if (task.isSuccessful()) {
            GameApp.queuePushNotificationValueUpdate(0, (String) task.getResult(), "");
        } else {
            GameApp.queuePushNotificationValueUpdate(-1, "", "Fetching registration token failed");
        }
    }

    @Override
    public final List lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }

    @Override
    public final void configure(SentryOptions options) {
        switch (this.kind) {
            // Only kind 4 changes an option, turning on external configuration; other kinds cast
            // to SentryAndroidOptions and change nothing.
            case 4:
                options.setEnableExternalConfiguration(true);
                return;
            default:
                SentryAndroidOptions androidOptions = (SentryAndroidOptions) options;
                return;
        }
    }

    @Override
    public final boolean test(Object obj) {
        // Kind 6 keeps only frames whose isInApp is exactly TRUE, with null counted as false;
        // other kinds keep a frame unless its module has a platform prefix.
        switch (this.kind) {
            case 6:
                SentryStackFrame frame = (SentryStackFrame) obj;
                return Boolean.TRUE.equals(frame.isInApp());
            default:
                String module = ((SentryStackFrame) obj).getModule();
                // Example: module "java.util.HashMap" is rejected, "app.bridge.Foo" is kept, and a
                // frame with no module is kept.
                return !(module != null && (module.startsWith("sun.") || module.startsWith("java.") || module.startsWith("android.") || module.startsWith("com.android.")));
        }
    }
}
