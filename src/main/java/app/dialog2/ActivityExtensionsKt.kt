/*
 * Small helpers shared by the screens in this package: reading the system animation scales,
 * classifying the screen from its configuration and boolean resources, checking window flags,
 * hiding the soft keyboard, opening links and reaching the hosting MainActivity from a fragment.
 * Each helper reads state at call time and stores nothing. The JvmName annotations and
 * FragmentUtils give other call forms for the same logic, and each of those forms delegates to one
 * Kotlin extension.
 */
@file:JvmName("ActivityExtensionsKt")

package app.dialog2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.provider.Browser
import android.provider.Settings
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity

/**
 * Returns false when either the animator duration scale or the transition animation scale is
 * exactly 0. A setting that cannot be read counts as 1, so in that case animations are treated as
 * enabled.
 */
internal fun Context.getAreSystemAnimationsEnabled(): Boolean {
    val animatorDurationScale = Settings.Global.getFloat(contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    val transitionAnimationScale = Settings.Global.getFloat(contentResolver,
            Settings.Global.TRANSITION_ANIMATION_SCALE, 1f)
    return !(animatorDurationScale == 0f || transitionAnimationScale == 0f)
}

/**
 * True for the five presentation kinds listed. InviteToPlay, Chat and PublicProfile are matched by
 * type with is, while AddFriends and FriendRequests are compared with ==.
 */
internal val MainActivity.ingameForcedView: Boolean
    get() = presentationInfo is PresentationInfo.InviteToPlay ||
            presentationInfo == PresentationInfo.AddFriends ||
            presentationInfo == PresentationInfo.FriendRequests ||
            presentationInfo is PresentationInfo.Chat ||
            presentationInfo is PresentationInfo.PublicProfile

internal fun Resources.isLandscape(): Boolean {
    return this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

internal fun Resources.isSortOfATablet(): Boolean {
    return getBoolean(R.bool.isSortOfATablet)
}

internal fun Resources.isSmallScreen(): Boolean {
    return getBoolean(R.bool.isSmallScreen)
}

/**
 * True for landscape orientation on a device whose isSortOfATablet resource is false, so a tablet
 * in landscape gives false.
 */
internal fun Resources.isMobileLandscape(): Boolean {
    return isLandscape() && !isSortOfATablet()
}

/**
 * Combining the flags with FLAG_FULLSCREEN leaves them unchanged only when that bit is already
 * set, so this is true exactly when the window has FLAG_FULLSCREEN.
 */
internal val Activity.isFullscreen: Boolean
    get() = window.attributes.flags.let { it or WindowManager.LayoutParams.FLAG_FULLSCREEN == it }

internal fun Activity.hideKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
}

/**
 * Links that SupercellId.consumeLink accepts are handled inside the app and close the SupercellId
 * UI. Any other URL goes to an external ACTION_VIEW handler.
 */
internal fun Activity.openUrl(url: String) {
    if (SupercellId.consumeLink(url)) {
        SupercellId.dismiss()
    } else {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // EXTRA_APPLICATION_ID tells the browser which app sent the link, so a browser can reuse
        // one window for this app's links.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName)

        // When no installed app can handle the URI, the exception is caught and nothing else
        // happens.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}

internal val Fragment.mainActivity: MainActivity?
    get() = activity as? MainActivity

/** The call forms callers use besides [mainActivity]: `fragment.getMainActivity()` and `getMainActivity(fragment)`. */
@JvmName("mainActivityOf")
internal fun Fragment.getMainActivity(): MainActivity? = mainActivity

/**
 * The extension above and this function would both compile to a static getMainActivity(Fragment),
 * as would the mainActivity getter. The distinct JvmNames keep the three signatures from clashing.
 */
@JvmName("mainActivityOfFragment")
internal fun getMainActivity(fragment: Fragment): MainActivity? = fragment.mainActivity

/** Static forms of the extensions above, for callers that use them as `FragmentUtils.x(receiver)`. */
internal object FragmentUtils {
    @JvmStatic
    fun getMainActivity(fragment: Fragment): MainActivity? = fragment.mainActivity
    fun isLandscape(resources: Resources): Boolean = resources.isLandscape()
    fun isMobileLandscape(resources: Resources): Boolean = resources.isMobileLandscape()
    fun isSortOfATablet(resources: Resources): Boolean = resources.isSortOfATablet()
    fun getAreSystemAnimationsEnabled(context: Context): Boolean = context.getAreSystemAnimationsEnabled()
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
}

/** Property forms of [isMobileLandscape] and [isSmallScreen] for callers that write `resources.isMobileLandscape`. */
internal val Resources.isMobileLandscape: Boolean
    /**
     * The functions isMobileLandscape() and isSmallScreen() already compile to
     * isMobileLandscape(Resources) and isSmallScreen(Resources). These getters would get the same
     * names, so they are renamed.
     */
    @JvmName("isMobileLandscapeProperty") get() = isMobileLandscape()

internal val Resources.isSmallScreen: Boolean
    @JvmName("isSmallScreenProperty") get() = isSmallScreen()
