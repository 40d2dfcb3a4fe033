package app.dialog2

import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.settings.SettingsFragment

// Each reset keeps the current root entry when it already is the wanted screen, otherwise starts a fresh one.
fun resetToMessages(activity: MainActivity) {
    // On an empty back stack firstOrNull gives null and a new entry is built. A matching root is
    // reused as the same object.
    val entry = activity.backStackEntries.firstOrNull() as? MessagesFragment.BackStackEntry
        ?: MessagesFragment.BackStackEntry()
    activity.resetTo(entry)
}

fun resetToProfile(activity: MainActivity) {
    val entry = activity.backStackEntries.firstOrNull() as? ProfileFragment.BackStackEntry
        ?: ProfileFragment.BackStackEntry()
    activity.resetTo(entry)
}

/**
 * The same pattern applies to each screen: only the first entry is checked, never deeper ones.
 */
fun resetToSettings(activity: MainActivity) {
    val entry = activity.backStackEntries.firstOrNull() as? SettingsFragment.BackStackEntry
        ?: SettingsFragment.BackStackEntry()
    activity.resetTo(entry)
}
