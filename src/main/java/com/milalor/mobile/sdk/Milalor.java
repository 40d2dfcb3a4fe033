package com.milalor.mobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.lang.ref.WeakReference;

import unnamed.MilalorManager2;
import unnamed.WindowCallbackWrapper;

/**
 * API entry point.
 */
public class Milalor
{
    /**
     * All state is static, so there is one SDK per process. Every public method except initialize
     * only logs a warning and returns until milalorManager reports it is initialized.
     * lifecycleCallbacks is kept so a later initialize can unregister the previous instance.
     */
    public static LifecycleCallbacks lifecycleCallbacks;
    public static MilalorLogger.TagLogger LOG;
    public static final MilalorManager2 milalorManager;
    public static WeakReference<Activity> currActivityRef;
    
    static
    {
        LOG = MilalorLogger.createCallerLogger();
        
        milalorManager = new MilalorManager2();
        // Starts as a reference to null so currActivityRef.get() gives null, not a
        // NullPointerException, before any activity is recorded.
        currActivityRef = new WeakReference<>(null);
    }
    
    public static void beginSegment(String screenName)
    {
        if ( !milalorManager.isInitialized() )
        {
            LOG.warn("beginSegment", "[!] Warning: method called before SDK initialized!");
            return;
        }
        
        milalorManager.setScreenName(screenName);
    }
    
    public static void endSegment()
    {
        if ( !milalorManager.isInitialized() )
        {
            LOG.warn("endSegment", "[!] Warning: method called before SDK initialized!");
            return;
        }
    
        milalorManager.endSegment();
    }
    
    public static void initialize(Activity activity, MilalorSettings.Builder settingsBuilder)
    {
        // A null builder throws NullPointerException here rather than being logged like a null
        // settings object.
        initialize(activity, settingsBuilder.build());
    }
    
    public static void initialize(Activity activity, MilalorSettings settings)
    {
        // Once initialized, further calls return without a log, so settings passed later never
        // take effect.
        if ( milalorManager.isInitialized() )
        {
            return;
        }
        
        if ( activity == null )
        {
            LOG.error("initialize", "activity is null.");
            return;
        }
    
        if ( settings == null )
        {
            LOG.error("initialize", "settings is null.");
            return;
        }
        
        // The public MilalorSettings constructor does not check the token, so settings made without
        // the Builder are checked here.
        if ( settings.getAppToken() == null || settings.getAppToken().isEmpty() )
        {
            LOG.error("initialize", "AppToken is either null or empty.");
            return;
        }

        if ( milalorManager.isInitialized() )
        {
            LOG.warn("initialize", "A call to init() was made after SDK initialisation.");
            return;
        }

        Application application = activity.getApplication();
        if ( application == null )
        {
            LOG.error("initialize", "Application instance can't be obtained.");
            return;
        }
    
        // Held weakly so the SDK does not keep a finished Activity from being garbage collected.
        currActivityRef = new WeakReference<>(activity);
        
        // Removes the earlier instance so each pause, resume and stop is forwarded once, not once
        // per registered instance.
        if ( lifecycleCallbacks != null )
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        
        // create a new instance of lifecycle callbacks
        lifecycleCallbacks = new LifecycleCallbacks(settings);
    
        // attach the window callback immediately
        lifecycleCallbacks.attachWindowCallback(activity);
    
        // register the new instance with the application
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    
        // update logger properties
        MilalorLogger.setLevel(settings.logLevel);
        // Level and logger are set before milalorManager.initialize, so any logging during it
        // already uses them.
        MilalorLogger.setLogger(settings.loggerCallback);
    
        milalorManager.initialize(activity, application, settings);
        
    }
    
    public static void onPause()
    {
        if ( !milalorManager.isInitialized() )
        {
            LOG.warn("onPause", "method called before SDK initialized!");
            return;
        }
        
        milalorManager.onPause();
    }
    
    public static void onResume()
    {
        if ( !milalorManager.isInitialized() )
        {
            LOG.warn("onResume", "method called before SDK initialized!");
            return;
        }
    
        // Null when no activity was recorded or the recorded one has been collected.
        milalorManager.onResume(currActivityRef.get());
    }
    
    public static void onStop()
    {
        if ( !milalorManager.isInitialized() )
        {
            LOG.warn("onStop", "method called before SDK initialized!");
            return;
        }
        
        milalorManager.onStop();
    }
    
    public static void setAdditionalId(String value)
    {
        if ( !milalorManager.isInitialized() )
        {
            LOG.warn("setAdditionalId", "[!] Warning: method called before SDK initialized!");
            return;
        }
        
        milalorManager.setAdditionalId(value);
    }
    
    public static void setKeyValues(String key, String value)
    {
        if ( !milalorManager.isInitialized() )
        {
            LOG.warn("setKeyValues", "[!] Warning: method called before SDK initialized!");
            return;
        }
    
        milalorManager.setKeyValue(key, value);
    }
    
    public static void setUserId(String userId)
    {
        if ( !milalorManager.isInitialized() )
        {
            LOG.warn("setUserId", "[!] Warning: method called before SDK initialized!");
            return;
        }
        
        milalorManager.setUserId(userId);
    }
    
    /**
     * Forwards pause, resume and stop of every activity in the application to the static Milalor
     * methods; create, destroy and save-state are ignored.
     */
    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks
    {
        public final MilalorSettings settings;
        
        public LifecycleCallbacks(MilalorSettings settings)
        {
            this.settings = settings;
        }
    
        /**
         * Wraps the window's current callback at most once. initialize calls this for an activity
         * that may already be past onStart, and onActivityStarted covers every activity after
         * that. A null activity or window does nothing.
         */
        public final void attachWindowCallback(Activity activity)
        {
            if ( activity == null )
                return;
        
            Window window = activity.getWindow();
            if ( window == null )
                return;
        
            Window.Callback currentCallback = window.getCallback();
            // Every wrapper below extends WindowCallbackWrapper, so a wrapped window is not
            // wrapped again.
            if ( currentCallback instanceof WindowCallbackWrapper)
                return;
        
            // wrap the original Window.Callback instance, and assign it to obtained Window
            if ( settings.isManualMotionDispatcherEnabled() )
            {
                // Manual touch and manual keys: nothing automatic. Manual touch only: keys
                // automatic.
                if ( settings.isManualKeysDispatcherEnabled() )
                    window.setCallback(new ManualWindowCallback(currentCallback));
                else
                    window.setCallback(new AutoKeysWindowCallback(currentCallback));
            }
            else
            {
                // Manual keys only: touches automatic. Neither: both automatic.
                if ( settings.isManualKeysDispatcherEnabled() )
                    window.setCallback(new AutoTouchWindowCallback(currentCallback));
                else
                    window.setCallback(new AutoDispatchWindowCallback(currentCallback));
            }
        }
    
        @Override
        final public void onActivityCreated(Activity activity, Bundle bundle)
        {

        }
    
        @Override
        final public void onActivityDestroyed(Activity activity)
        {

        }
    
        @Override
        final public void onActivityPaused(Activity activity)
        {
            Milalor.onPause();
        }
    
        @Override
        final public void onActivityResumed(Activity activity)
        {
            // Recorded before onResume so milalorManager receives the activity now being resumed.
            Milalor.currActivityRef = new WeakReference<>(activity);
        
            Milalor.onResume();
        }
    
        @Override
        final public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
        {

        }
    
        @Override
        final public void onActivityStarted(Activity activity)
        {
            attachWindowCallback(activity);
        }
    
        @Override
        final public void onActivityStopped(Activity activity)
        {
            Milalor.onStop();
        }
    }
    
    /**
     * In this case, all relevant events will be automatically dispatched.
     */
    public static class AutoDispatchWindowCallback extends WindowCallbackWrapper
    {
        public AutoDispatchWindowCallback(Window.Callback delegate)
        {
            super(delegate);
        }
     
        @Override
        public boolean dispatchKeyEvent(KeyEvent event)
        {
            // Recorded before the delegate runs, so the event is seen whether or not the delegate
            // consumes it. Without a delegate the event is reported as not handled.
            milalorManager.onKeyEvent(event);
    
            return delegate == null ? false : delegate.dispatchKeyEvent(event);
        }
     
        @Override
        public boolean dispatchTouchEvent(MotionEvent event)
        {
            // forward touches to us first
            milalorManager.onMotionEvent(event);
    
            // then forward touches to the next in chain
            return delegate == null ? false : delegate.dispatchTouchEvent(event);
        }
    }
    
    /**
     * IMPORTANT: Meant for manual dispatch of touch events.
     * Only key events are forwarded to Milalor automatically.
     */
    public static final class AutoKeysWindowCallback extends AutoDispatchWindowCallback
    {
        public AutoKeysWindowCallback(Window.Callback delegate)
        {
            super(delegate);
        }
    
        @Override
        final public boolean dispatchTouchEvent(MotionEvent event)
        {
            // Skips milalorManager; the host app must pass touch events itself.
            return delegate == null ? false : delegate.dispatchTouchEvent(event);
        }
    }
    
    /**
     * IMPORTANT: Meant for manual dispatch of key events.
     * Only touch events are forwarded to Milalor automatically.
     */
    public static final class AutoTouchWindowCallback extends AutoDispatchWindowCallback
    {
        public AutoTouchWindowCallback(Window.Callback delegate)
        {
            super(delegate);
        }
    
        @Override
        final public boolean dispatchKeyEvent(KeyEvent event)
        {
            // Skips milalorManager; the host app must pass key events itself.
            return delegate == null ? false : delegate.dispatchKeyEvent(event);
        }
    }
    
    /**
     * IMPORTANT: No events will be automatically forwarded.
     */
    public static final class ManualWindowCallback extends WindowCallbackWrapper
    {
        /**
         * Overrides nothing here, yet as a WindowCallbackWrapper it still stops
         * attachWindowCallback from wrapping the window again.
         */
        public ManualWindowCallback(Window.Callback delegate)
        {
            super(delegate);
        }
    }
}
