/*
 * Takes a one-time snapshot of host traits in the constructor and packs ten file and text checks
 * into flags. The traits are the core count, the machine field of the system libc ELF header, the
 * os.arch property, total memory and CPU vendor text from /proc, and the GLES version from
 * ActivityManager. Every helper catches its own failure and yields an empty string, zero, null or
 * false, so a missing or unreadable path changes a value instead of throwing. Results are read
 * only through the public final fields, and nothing is shared between instances except the logger.
 */
package com.milalor.mobile.sdk.output;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.os.Environment;
import android.os.SystemClock;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

import unnamed.BiometricUtils;

public class MilalorEmulationDetection {
    public transient static MilalorLogger.TagLogger LOG = MilalorLogger.createCallerLogger();

    public final String cpu_vendor;
    public final String gles_version;
    public final String total_memory;
    public final int elf_machine;
    public final int num_cores;
    public final String jre_bitness;
    public final long duration_millis;
    public final long flags;

    /**
     * Order matters for duration_millis: the timer stops right after the GLES lookup, so it covers
     * the hardware reads but not the ten checks that feed flags.
     */
    public MilalorEmulationDetection(Context context) {
        long start_timestamp = SystemClock.uptimeMillis();
        num_cores = getNumberOfCores();
        elf_machine = readElfMachine();
        jre_bitness = getJreBitness();
        total_memory = getTotalMemory();
        cpu_vendor = getCPUVendor();
        String gles_ver;
        try {
            // Any failure here, including a null context, is logged and leaves gles_version null;
            // the null service and null configuration branches also end in null.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
                if (configurationInfo != null) {
                    gles_ver = configurationInfo.getGlEsVersion();
                } else {
                    gles_ver = null;
                }
            } else {
                gles_ver = null;
            }
        } catch (Exception e) {
            LOG.logException("MilalorEmulationDetection", e);
            gles_ver = null;
        }
        gles_version = gles_ver;
        long finish_timestamp = SystemClock.uptimeMillis();
        duration_millis = finish_timestamp - start_timestamp;
        // The ten check results go to BiometricUtils.bitsToLong in this order, so reordering or
        // inserting arguments changes the packed value.
        flags = BiometricUtils.bitsToLong(
                containsBlueStacksApps(),
                containsBlueStacksSharedFolder(),
                isVirtualBox(),
                isBliss(),
                isYouWave(),
                containsAndyFile(),
                containsNoxFile(),
                containsNoxProp(),
                containsMemuFile(),
                containsMemuProp()
                );
    }

    /**
     * Returns the text after the colon on the first /proc/meminfo line that mentions memtotal in
     * any letter case, unit included: "MemTotal:  3882184 kB" yields "3882184 kB". It is empty if
     * the file cannot be read or has no such line.
     */
    private String getTotalMemory() {
        String memory_kb = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase().contains("memtotal")) {
                    memory_kb = extractInfoValue(line);
                    break;
                }
            }
        } catch (Exception ignored) {} finally {
            if (reader != null) {try {reader.close();} catch (Exception ignored) {}}
        }
        return memory_kb;
    }

    /**
     * Reads /proc/cpuinfo through a child cat process and returns the value of the first line
     * whose lowercase form contains vendor or hardware, so whichever of the two comes first wins.
     * It is empty on failure or no match.
     */
    private String getCPUVendor() {
        String result = "";
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("/system/bin/cat /proc/cpuinfo");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                String lowered_line = line.toLowerCase();
                if (lowered_line.contains("vendor") || lowered_line.contains("hardware")) {
                    result = extractInfoValue(line);
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            // The finally block runs after the break or an exception, so the stream is closed and
            // the child process destroyed on every path.
            if (reader != null) {
                try {reader.close();} catch (Exception ignored) {}
            }
            if (process != null) {
                try {process.destroy();} catch (Exception ignored) {}
            }
        }
        return result;
    }

    /**
     * Keeps everything after the first colon, trimmed; with no colon indexOf gives -1, so the
     * whole trimmed line comes back, e.g. " abc " becomes "abc".
     */
    private String extractInfoValue(
            String line) throws StringIndexOutOfBoundsException {
        return line.substring(line.indexOf(":") + 1).trim();
    }

    /**
     * Reads the two bytes at offset 0x12 of the system libc, where the ELF header keeps its
     * e_machine field, and returns 0 if the file is missing, too short or unreadable, since even
     * Throwable is caught.
     */
    private int readElfMachine() {
        int shortMachineValue = 0;
        RandomAccessFile raf = null;
        try {
            File file = new File(Environment.getRootDirectory(), "lib/libc.so");
            raf = new RandomAccessFile(file, "r");
            raf.seek(0x12);
            byte[] machineNumber = new byte[2];
            raf.readFully(machineNumber);

            // Treats the bytes as little-endian, low byte first: bytes 0x3E and 0x01 give 0x013E,
            // which is 318.
            shortMachineValue = (machineNumber[0] & 0xFF) | ((machineNumber[1] & 0xFF) << 8);
        } catch (Throwable ignored) {} finally {
            if (raf != null) {try {raf.close();} catch (Exception ignored) {}}
        }
        return shortMachineValue;
    }

    /**
     * True if any of three app data directories exist under external storage; an exception while
     * building the paths reports false.
     */
    private boolean containsBlueStacksApps() {
        try {
            File bstHome = new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "Android" + File.separatorChar + "data" + File.separatorChar + "com.bluestacks.home");
            File bstGame = new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "Android" + File.separatorChar + "data" + File.separatorChar + "com.bluestacks.gamepophome");
            File bstSettings = new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "Android" + File.separatorChar + "data" + File.separatorChar + "com.bluestacks.settings");
            return bstHome.exists() || bstGame.exists() || bstSettings.exists();
        } catch (Exception e) {
            return false;
        }
    }

    private boolean containsBlueStacksSharedFolder() {
        try {
            return new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder").exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses isDirectory, so a plain file at this path does not count.
     */
    private boolean containsNoxFile() {
        try {
            return new File("/data/data/com.bignox.appcenter").isDirectory();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Matches case-sensitively inside /lib/arm/check.xml; a missing file gives false.
     */
    private boolean containsNoxProp() {
        return isNameExists("/lib/arm/", "check.xml", "noxgroup");
    }

    /**
     * Same line scan as isNameExists with the path written inline; returning from inside the try
     * still runs the finally that closes the reader.
     */
    private boolean containsMemuProp() {
        String path = "/system/bin/flash-archive.sh";
        String contains = "microvirt";

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(contains)) {
                    return true;
                }
            }
        } catch (Exception ignored) {} finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    /**
     * Returns true at the first path that exists; an exception on one path is skipped and the
     * later paths are still checked, unlike in containsAndyFile. An empty array gives false.
     */
    private boolean containsFiles(String[] files_list) {
        for (String file : files_list) {
            try {
                if (new File(file).exists()) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private boolean containsAndyFile() {
        String[] list_of_files = new String[]{
                "/fstab.andy",
                "/init.andy.rc",
                "/ueventd.andy.rc",
        };

        // Stops checking at the first lookup that fails
        for (String file : list_of_files) {
            try {
                if (new File(file).exists()) {
                    return true;
                }
            } catch (Exception e) {
                break;
            }
        }
        return false;
    }

    private boolean isBliss() {
        String[] bliss_files = new String[]{
                "/bin/50-bliss.sh"
        };

        return containsFiles(bliss_files);
    }

    /**
     * Either DMI attribute alone is enough, and missing sysfs entries count as no match because
     * both reads go through isNameExists.
     */
    private boolean isVirtualBox() {
        return isNameExists("/sys/devices/virtual/dmi/id/", "product_name", "VirtualBox") || isNameExists("/sys/devices/virtual/dmi/id/", "sys_vendor", "innotek");
    }

    private boolean isYouWave() {
        return isNameExists("/sys/devices/virtual/dmi/id/", "bios_version", "Youwave") || isNameExists("/sys/devices/virtual/dmi/id/", "product_name", "Youwave");
    }

    private boolean containsMemuFile() {
        String[] memuFiles = new String[]{"/system/bin/microvirtd", "/system/etc/init.microvirt.sh",
                "/system/bin/memud", "/system/lib/memuguest.ko"};
        return containsFiles(memuFiles);
    }

    /**
     * Builds the path by plain concatenation, so filepath needs its trailing slash. Returns true
     * at the first line containing name, compared case-sensitively, and false when the file cannot
     * be opened.
     */
    private boolean isNameExists(String filepath, String filename,
                                 String name) {
        boolean isContains = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filepath + filename));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(name)) {
                    isContains = true;
                    break;
                }
            }
        } catch (Exception ignored) {} finally {
            if (reader != null) {
                try {reader.close();} catch (Exception ignored) {}
            }
        }
        return isContains;
    }

    /**
     * Returns the JVM's processor count and falls back to 1 only if that call throws.
     */
    private int getNumberOfCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]+", pathname.getName());
            }
        }
        try {
            return Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns the os.arch system property, which is null if the property is unset; the empty
     * string appears only on an exception.
     */
    private String getJreBitness() {
        try {
            return System.getProperty("os.arch");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the GLES version from the system feature entry that has no name, and every feature
     * is first written to the error log. It stays "1.0" when the array is null or empty, no
     * unnamed entry exists, or that entry's reqGlEsVersion is undefined. If several entries
     * qualify, the last one wins.
     */
    private static String getVersionFromPackageManager(Context context) {
        FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
        final String defaultOpenGlVersion = "1.0";
        String openGlVersion = defaultOpenGlVersion;

        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                LOG.error("MilalorEmulationDetection", featureInfo.toString());
                // Null feature name means this feature is the open gl es version feature ;)
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        openGlVersion = featureInfo.getGlEsVersion();
                    }
                }
            }
        }
        return openGlVersion;
    }
}
