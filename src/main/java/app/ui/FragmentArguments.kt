/*
 * Each overload stores one value in the fragment's existing arguments Bundle, creating a Bundle if
 * none is set. It returns the same fragment, so calls can be chained after construction.
 */
package app.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

fun <T : Fragment> T.addArgument(key: String, value: Int): T = apply {
    arguments = (arguments ?: Bundle()).apply {
        putInt(key, value)
    }
}

fun <T : Fragment> T.addArgument(key: String, value: String): T = apply {
    arguments = (arguments ?: Bundle()).apply {
        putString(key, value)
    }
}

fun <T : Fragment> T.addArgument(key: String, value: Parcelable): T = apply {
    arguments = (arguments ?: Bundle()).apply {
        putParcelable(key, value)
    }
}
