/*
 * Checks, under Robolectric, that NetworkInfo.getSimCountryIso reads the SIM country from the
 * telephony service, upper-cases it, and yields an empty string when none is set.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {
    @Test
    public void simCountryIsUpperCaseOrEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("fi");
        assertEquals("FI", NetworkInfo.getSimCountryIso(context));
        // A null SIM country must come back as an empty string, not as null.
        shadowOf(tm).setSimCountryIso(null);
        assertEquals("", NetworkInfo.getSimCountryIso(context));
    }
}
