package com.milalor.mobile.sdk;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings/properties object used to configure/customize the SDK
 */
public class MilalorSettings
{
    /**
     * Used by the Builder to report ignored null arguments.
     */
    public static MilalorLogger.TagLogger LOG = MilalorLogger.createCallerLogger();
    
    /**
     * the log level to be applied to Milalor Logger
     */
    public enum LogLevel
    {
        /**
         * Values match android.util.Log priorities; WARN (5) and ASSERT (7) have no constant, and
         * DISABLED uses 10, above every Log priority.
         */
        VERBOSE(android.util.Log.VERBOSE), // 2
        DEBUG(android.util.Log.DEBUG), // 3
        INFO(android.util.Log.INFO), // 4
        ERROR(android.util.Log.ERROR), // 6
        
        /**
         * Use this level to disable print-outs.
         */
        DISABLED(10);
        
        /**
         * Internal translator - mapping a numerical value inside log levels to an enum instance.
         */
        private static final Map<Integer, LogLevel> ENUMS_MAP;
        
        static
        {
            // static mapping
            HashMap<Integer, LogLevel> enumsMap = new HashMap<>();
            
            for ( LogLevel d : LogLevel.values() )
            {
                // Priorities must stay distinct, otherwise a later constant replaces an earlier
                // one in the map.
                enumsMap.put(d.priority, d);
            }
            
            ENUMS_MAP = Collections.unmodifiableMap(enumsMap);
        }
        
        /**
         * The internal value (same as in Android Log)
         */
        public final int priority;
        
        LogLevel(int priority)
        {
            this.priority = priority;
        }
        
        /**
         * The internal translator method
         *
         * @return the log level that matches the given priority
         */
        public static LogLevel getByPriority(int priority)
        {
            // Returns null for a priority with no constant, e.g. 5 or 7.
            return ENUMS_MAP.get(priority);
        }
    }
    
    /**
     * The numbers 0 to 3 identify a flavor; valueOf(int) looks them up and overloads the implicit
     * valueOf(String).
     */
    public enum MilalorFlavor
    {
        AUTHENTIC(0),
        
        UNAUTHENTIC(1),
        
        PRODUCTION(2),
        
        DEVELOPMENT(3);
        
        /**
         * The numeric value of the flavor
         */
        public final int value;
        
        /**
         * Looks up a flavor by its numeric value
         *
         * @param value numeric value of the flavor
         * @return the matching flavor, or null if there is none
         */
        public static MilalorFlavor valueOf(int value)
        {
            // Returns null for any number outside 0 to 3.
            return ENUMS_MAP.get(value);
        }
        
        /**
         * Constructor for this enum
         *
         * @param flavorId numeric value of the flavor
         */
        private MilalorFlavor(int flavorId)
        {
            // ENUMS_MAP is filled by the static block, which runs only after every constant is
            // constructed, so this constructor must not use it.
            this.value = flavorId;
        }
        
        private static final Map<Integer, MilalorFlavor> ENUMS_MAP;
        
        static
        {
            // static mapping
            HashMap<Integer, MilalorFlavor> input = new HashMap<>();
            
            for ( MilalorFlavor d : MilalorFlavor.values() )
            {
                input.put(d.value, d);
            }
            
            ENUMS_MAP = Collections.unmodifiableMap(input);
        }
    }
    
    /**
     * Callback receiving each finished segment as JSON.
     */
    public interface MilalorCallback
    {
        void onJsonSegment(String screenName, String jsonData);
    }
    
    /**
     * The app token.
     */
    public final String appToken;
    public boolean enableManualKeysDispatcher;
    public boolean enableManualMotionDispatcher;
    /**
     * The current flavor.
     */
    public MilalorFlavor flavor;
    public MilalorLogger.IMilalorLog loggerCallback;
    public MilalorCallback callback;
    /**
     * The maximum number of segments; -1 by default.
     */
    public int maxSegments;
    /**
     * The log level for Milalor Logger
     */
    public LogLevel logLevel;
    public String wrapperVersion;
    public int wrapper;
    
    /**
     * Does no validation; only the Builder rejects a null or empty token and a null flavor. Fields
     * not set here start as false, 0 or null.
     */
    public MilalorSettings(String appToken, MilalorFlavor flavor)
    {
        this.logLevel = LogLevel.INFO;
        this.wrapperVersion = "0";
        this.maxSegments = -1;
        
        this.appToken = appToken;
        this.flavor = flavor;
    }
    
    /**
     * Use this method to obtain an instance of MilalorSettings.Builder
     */
    public static Builder create(String appToken, MilalorFlavor flavor)
    {
        return new Builder(appToken, flavor);
    }
    
    public String getAppToken()
    {
        return this.appToken;
    }
    
    public MilalorCallback getCallback()
    {
        return this.callback;
    }
    
    public MilalorFlavor getFlavor()
    {
        return this.flavor;
    }
    
    public int getMaxSegments()
    {
        return this.maxSegments;
    }
    
    public int getWrapper()
    {
        return this.wrapper;
    }
    
    public String getWrapperVersion()
    {
        return this.wrapperVersion;
    }
    
    public boolean isManualKeysDispatcherEnabled()
    {
        return this.enableManualKeysDispatcher;
    }
    
    public boolean isManualMotionDispatcherEnabled()
    {
        return this.enableManualMotionDispatcher;
    }
    
    /**
     * Builder class.
     */
    public static class Builder
    {
        /**
         * build returns this same object every time, so Builder calls made after build change
         * settings already handed out.
         */
        public MilalorSettings settings;
        
        public Builder(String appToken, MilalorFlavor flavor)
        {
            if ( appToken == null || appToken.isEmpty() )
                throw new IllegalArgumentException("appToken can't be null or empty!");
            
            if ( flavor == null )
                throw new IllegalArgumentException("flavor can't be null!");
            
            this.settings = new MilalorSettings(appToken, flavor);
        }
        
        public MilalorSettings build()
        {
            return settings;
        }
        
        public Builder enableManualKeysDispatcher()
        {
            this.settings.enableManualKeysDispatcher = true;
            
            return this;
        }
        
        /**
         * Sets the flag read by isManualMotionDispatcherEnabled.
         */
        public Builder enableManualTouchDispatcher()
        {
            this.settings.enableManualMotionDispatcher = true;
            
            return this;
        }
        
        public Builder overrideLogger(MilalorLogger.IMilalorLog loggerCallback)
        {
            this.settings.loggerCallback = loggerCallback;
            
            return this;
        }
        
        /**
         * Null is ignored, so a callback set earlier cannot be cleared through the Builder.
         */
        public Builder setJsonCallback(MilalorCallback callback)
        {
            if ( callback == null )
            {
                LOG.error("setJsonCallback", "callback is null - ignoring");
                return this;
            }
            
            this.settings.callback = callback;
            
            return this;
        }
        
        public Builder setLogLevel(LogLevel logLevel)
        {
            // Null keeps the previous level, INFO by default.
            if ( logLevel == null )
            {
                LOG.error("setLogLevel", "logLevel is null - ignoring");
                return this;
            }
            
            this.settings.logLevel = logLevel;
            
            return this;
        }
        
        public Builder setMaxSegments(int maxSegments)
        {
            // No range check is made; -1 is the default.
            this.settings.maxSegments = maxSegments;
            
            return this;
        }
        
        public Builder setWrapperInfo(int wrapper, String wrapperVersion)
        {
            this.settings.wrapper = wrapper;
            this.settings.wrapperVersion = wrapperVersion;
            
            return this;
        }
    }
}
