/*
 * Holds one segment's output as public fields: device and app sizes, app identity, ids, timing,
 * mode and flavor, plus one List per recorded event stream. The nested Times and AndroidResolution
 * types are plain value holders filled through their constructors. toString builds a multi-line
 * debug dump in which scalar fields print their values, nested objects print through their own
 * toString, and each sequence list prints only its element count through toStringHelper.
 */
package com.milalor.mobile.sdk.output;

import com.milalor.mobile.sdk.MilalorSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the JSON structure of a segment.
 */
public class DataSegment
{
    public int screen_width;
    public int screen_height;
    public int app_width;
    public int app_height;
    public MilalorMetaInformation meta_android;
    public String app_package_name;
    public String app_version_name;
    public long app_version_code;
    public long active_sensors;
    public long supported_sensors;
    public AndroidResolution resolution_android;
    public String seg_name;
    public String seg_id;
    public String session_id;
    public String user_id;
    public String additional_id;
    // <key, value> pairs
    public ArrayList<String[]> key_values;
    public int wrapper;
    public String wrapper_version;
    public Times times;
    public int seg_count;
    public int mode;
    public int prompt;
    /**
     * Stored as the MilalorFlavor number; toString converts it back and prints null for a number
     * outside 0 to 3.
     */
    public int flavor;
    /**
     * Platform identifier; Android = 1.
     */
    public final int platform = 1;
    public String app_token;
    public String sdk_version_name;
    public List<Object> seq_life;
    public List<Object> seq_motion;
    public List<Object> seq_key;
    public List<Object> seq_acc;
    public List<Object> seq_mag;
    public List<Object> seq_gyro;
    public List<Object> seq_geomag;
    public List<Object> seq_prox;
    public List<Object> seq_light;
    public List<Object> seq_pressure;
    public List<Object> seq_temp;
    public List<Object> seq_step;
    public List<Object> seq_resolution;
    public List<Object> seq_battery;
    
    /**
     * The six values are set once through the constructor as ts and uptime pairs for start, end
     * and SDK init. The parameter order matches the field order, so swapping positional arguments
     * silently swaps values.
     */
    public static class Times
    {
        public long ts_start;
        public long ts_end;
        public long uptime_start;
        public long uptime_end;
        public long ts_sdk_init;
        public long uptime_sdk_init;
        
        public Times(long ts_start, long ts_end, long uptime_start, long uptime_end, long ts_sdk_init, long uptime_sdk_init)
        {
            this.ts_start = ts_start;
            this.ts_end = ts_end;
            this.uptime_start = uptime_start;
            this.uptime_end = uptime_end;
            this.ts_sdk_init = ts_sdk_init;
            this.uptime_sdk_init = uptime_sdk_init;
        }
    
        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder("Times{");
            sb.append("ts_start=").append(ts_start);
            sb.append(", ts_end=").append(ts_end);
            sb.append(", uptime_start=").append(uptime_start);
            sb.append(", uptime_end=").append(uptime_end);
            sb.append(", ts_sdk_init=").append(ts_sdk_init);
            sb.append(", uptime_sdk_init=").append(uptime_sdk_init);
            sb.append('}');
            return sb.toString();
        }
    }
    
    /**
     * Stores the xdpi and ydpi floats given to the constructor, and toString prints them in float
     * form, e.g. 420.0.
     */
    public static class AndroidResolution
    {
        public AndroidResolution(float xdpi, float ydpi)
        {
            this.xdpi = xdpi;
            this.ydpi = ydpi;
        }
    
        public float xdpi;
        public float ydpi;
    
        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder("AndroidResolution{");
            sb.append("xdpi=").append(xdpi);
            sb.append(", ydpi=").append(ydpi);
            sb.append('}');
            return sb.toString();
        }
    }
    
    @Override
    public String toString()
    {
        // Several fields are never printed here: the screen and app sizes, package and version
        // fields, supported_sensors, wrapper and wrapper_version, prompt, and sdk_version_name.
        final StringBuilder sb = new StringBuilder();
        
        // Some labels differ from the field names: additional_id prints as matchingId, seg_count
        // as index, active_sensors as indicator, seq_geomag as Gseq_geomagRV and seq_battery as
        // Battery. Log searches must use these labels.
        sb.append("name = ").append(seg_name).append("\n");
        sb.append("appToken = ").append(app_token).append("\n");
        sb.append("sessionId = ").append(session_id).append("\n");
        sb.append("userId = ").append(user_id).append("\n");
        sb.append("matchingId = ").append(additional_id).append("\n");
        sb.append("mapKeyValues = ").append(key_values).append("\n");
        sb.append("times = ").append(times).append("\n");
        sb.append("platform = ").append(platform).append("\n");
        sb.append("index = ").append(seg_count).append("\n");
        sb.append("mode = ").append(mode).append("\n");
        // The stored number is converted back through MilalorFlavor.valueOf, e.g. 2 prints
        // PRODUCTION.
        sb.append("flavor = ").append(MilalorSettings.MilalorFlavor.valueOf(flavor)).append("\n");
        sb.append("indicator = ").append(active_sensors).append("\n");
        
        sb.append("resolutionData = ").append(resolution_android).append("\n");
        sb.append("metaData = ").append(meta_android).append("\n");
        
        sb.append("seq_life = ");
        toStringHelper(sb, seq_life);
        
        sb.append("seq_motion = ");
        toStringHelper(sb, seq_motion);
        
        sb.append("seq_key = ");
        toStringHelper(sb, seq_key);
        
        sb.append("seq_acc = ");
        toStringHelper(sb, seq_acc);
        
        sb.append("seq_mag = ");
        toStringHelper(sb, seq_mag);
        
        sb.append("seq_gyro = ");
        toStringHelper(sb, seq_gyro);
        
        sb.append("Gseq_geomagRV = ");
        toStringHelper(sb, seq_geomag);
        
        sb.append("seq_prox = ");
        toStringHelper(sb, seq_prox);
        
        sb.append("seq_light = ");
        toStringHelper(sb, seq_light);
        
        sb.append("seq_pressure = ");
        toStringHelper(sb, seq_pressure);
        
        sb.append("seq_temp = ");
        toStringHelper(sb, seq_temp);
        
        sb.append("seq_step = ");
        toStringHelper(sb, seq_step);
        
        sb.append("seq_resolution = ");
        toStringHelper(sb, seq_resolution);
        
        sb.append("Battery = ");
        toStringHelper(sb, seq_battery);
    
        return sb.toString();
    }
    
    /**
     * Appends only the list size and a newline. A null list appends nothing, so its label runs
     * into the next one: seq_life null and seq_motion holding 3 items give "seq_life = seq_motion
     * = 3".
     */
    public void toStringHelper(StringBuilder sb, List<Object> list)
    {
        if ( list == null )
            return;
        
        sb.append(list.size()).append("\n");
    }
}
