/*
 * Captures a snapshot of the android.os.Build device and OS values into final fields when it is
 * constructed. Each value is read in its own try/catch. A read that throws an Exception is logged
 * with the tag Build and leaves only that field null, or 0 for time, while the remaining reads
 * still run. toString prints every field, quoting strings and formatting arrays with
 * Arrays.toString.
 */
package com.milalor.mobile.sdk.output;

import android.os.Build;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.util.Arrays;

public class MilalorBuild
{
    /**
     * Static, so one logger is shared by all instances, and every catch block in the constructor
     * reports through it.
     */
    public static transient MilalorLogger.TagLogger LOG = MilalorLogger.createCallerLogger();
    
    /**
     * Every field is final and assigned exactly once in the constructor, so an instance never
     * changes after creation. A null field, or a time of 0, means that read failed or returned
     * nothing.
     */
    public final String board;
    public final String bootloader;
    public final String brand;
    public final String cpu_abi;
    public final String cpu_abi2;
    public final String device;
    public final String display;
    public final String fingerprint;
    public final String hardware;
    public final String host;
    public final String id;
    public final String manufacturer;
    public final String model;
    public final String product;
    public final String radio;
    public final String tags;
    public final String type;
    public final String user;
    public final String[] supported_32_bit_abis;
    public final String[] supported_64_bit_abis;
    public final String[] supported_abis;
    public final long time;
    
    public MilalorBuild()
    {
        // Each value is read into a local first and assigned to the final field once, after the
        // try. Assigning the final field inside the try and again in the catch would break Java's
        // definite-assignment rule for final fields.
        String _board = null;
        try
        {
            _board = Build.BOARD;
        }
        catch ( Exception ex )
        {
            // The exception is logged and swallowed so construction continues with the next read,
            // and this field keeps the null the local started with.
            LOG.logException("Build", ex);
        }
        this.board = _board;
        
        String _bootloader = null;
        try
        {
            _bootloader = Build.BOOTLOADER;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.bootloader = _bootloader;
        
        
        String _brand = null;
        try
        {
            _brand = Build.BRAND;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.brand = _brand;
        
        String _cpu_abi = null;
        try
        {
            _cpu_abi = Build.CPU_ABI;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.cpu_abi = _cpu_abi;
        
        String _cpu_abi_2 = null;
        try
        {
            _cpu_abi_2 = Build.CPU_ABI2;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.cpu_abi2 = _cpu_abi_2;
        
        String _device = null;
        try
        {
            _device = Build.DEVICE;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.device = _device;
        
        
        String _display = null;
        try
        {
            _display = Build.DISPLAY;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.display = _display;
        
        String _fingerprint = null;
        try
        {
            _fingerprint = Build.FINGERPRINT;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.fingerprint = _fingerprint;
        
        String _hardware = null;
        try
        {
            _hardware = Build.HARDWARE;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.hardware = _hardware;
        
        
        String _host = null;
        try
        {
            _host = Build.HOST;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.host = _host;
        
        String _id = null;
        try
        {
            _id = Build.ID;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.id = _id;
        
        
        String _manufacturer = null;
        try
        {
            _manufacturer = Build.MANUFACTURER;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.manufacturer = _manufacturer;
        
        
        String _model = null;
        try
        {
            _model = Build.MODEL;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.model = _model;
        
        
        String _product = null;
        try
        {
            _product = Build.PRODUCT;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.product = _product;
        
        String _radio = null;
        try
        {
            // Unlike the other reads, this is a method call. Android documents that it may return
            // null, for instance when the radio is off, so a null radio does not always mean an
            // exception was logged.
            _radio = Build.getRadioVersion();
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.radio = _radio;
        
        String[] _supported_32_bit_abis = null;
        try
        {
            // The array reference from Build is stored as is, so this field and
            // Build.SUPPORTED_32_BIT_ABIS are the same array object.
            _supported_32_bit_abis = Build.SUPPORTED_32_BIT_ABIS;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.supported_32_bit_abis = _supported_32_bit_abis;
        
        String[] _supported_64_bit_abis = null;
        try
        {
            _supported_64_bit_abis = Build.SUPPORTED_64_BIT_ABIS;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.supported_64_bit_abis = _supported_64_bit_abis;
        
        String[] _supported_abis = null;
        try
        {
            // Android orders this array by preference, with the most preferred ABI first.
            _supported_abis = Build.SUPPORTED_ABIS;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.supported_abis = _supported_abis;
        
        String _tags = null;
        try
        {
            _tags = Build.TAGS;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.tags = _tags;
        
        // Starts at 0 rather than null because time is a primitive long, so a 0 in the output
        // means the read failed.
        long _time = 0;
        try
        {
            // Build.TIME is in milliseconds since the Unix epoch.
            _time = Build.TIME;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.time = _time;
        
        
        String _type = null;
        try
        {
            _type = Build.TYPE;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.type = _type;
        
        String _user = null;
        try
        {
            _user = Build.USER;
        }
        catch ( Exception ex )
        {
            LOG.logException("Build", ex);
        }
        this.user = _user;
    }
    
    @Override
    public String toString()
    {
        // Strings are wrapped in single quotes, so a null field prints as 'null'. Arrays go
        // through Arrays.toString, which prints null for a null array and e.g. [arm64-v8a,
        // armeabi-v7a] otherwise. The array fields and time come last, not in constructor order.
        StringBuilder sb = new StringBuilder("MilalorBuild{");
        sb.append("board='").append(board).append('\'');
        sb.append(", bootloader='").append(bootloader).append('\'');
        sb.append(", brand='").append(brand).append('\'');
        sb.append(", cpu_abi='").append(cpu_abi).append('\'');
        sb.append(", cpu_abi2='").append(cpu_abi2).append('\'');
        sb.append(", device='").append(device).append('\'');
        sb.append(", display='").append(display).append('\'');
        sb.append(", fingerprint='").append(fingerprint).append('\'');
        sb.append(", hardware='").append(hardware).append('\'');
        sb.append(", host='").append(host).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", manufacturer='").append(manufacturer).append('\'');
        sb.append(", model='").append(model).append('\'');
        sb.append(", product='").append(product).append('\'');
        sb.append(", radio='").append(radio).append('\'');
        sb.append(", tags='").append(tags).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", user='").append(user).append('\'');
        
        sb.append(", supported_32_bit_abis=").append(Arrays.toString(supported_32_bit_abis));
        sb.append(", supported_64_bit_abis=").append(Arrays.toString(supported_64_bit_abis));
        sb.append(", supported_abis=").append(Arrays.toString(supported_abis));
        sb.append(", time=").append(time);
        sb.append('}');
        return sb.toString();
    }
}
