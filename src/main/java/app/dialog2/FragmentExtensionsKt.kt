/*
 * Extension helpers that dispatch enter and exit animations by fragment type and find fragments in
 * the head and body containers. Others read a back-stack entry from arguments, and store or
 * restore a BackStack in a Bundle under the "backstack" key. getSharedElements reads a class's
 * shared element ids by reflection.
 */
package app.dialog2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sellerex.id.R
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import kotlinx.coroutines.Deferred

// Navigation fragments animate with shared elements; plain transition fragments have no result to wait for
internal fun Fragment.animateIn(transition: TransitionFragment.EnterAnimation, animated: Boolean, options: TransitionFragment.StartTransitionProvider, sharedElements: Set<Int>): Deferred<Boolean>? {
    var result: Deferred<Boolean>? = null
    // BaseTransitionFragment is tested first, so a fragment that is both takes the navigation
    // path. Only that path yields a Deferred; the plain TransitionFragment path leaves the result
    // null.
    if (this is BaseTransitionFragment) {
        result = animateInNavigation(transition, animated, sharedElements, options)
    } else if (this is TransitionFragment) {
        animateIn(transition, animated, options)
    }
    return result
}

internal fun Fragment.animateOut(transition: TransitionFragment.ExitAnimation, animated: Boolean, options: TransitionFragment.StartTransitionProvider, sharedElements: Set<Int>): Deferred<Boolean>? {
    // Unlike animateIn, the TransitionFragment branch here returns its own result; any other
    // fragment gets null.
    return if (this is BaseTransitionFragment) animateOutNavigation(transition, animated, sharedElements, options)
    else if (this is TransitionFragment) animateOut(transition, animated, options)
    else null
}

inline fun <reified T: BackStack.Entry> TransitionFragment.backStackEntry(): T? {
    return arguments?.getParcelable("backStackEntry")
}

inline fun <reified T: TransitionFragment> TransitionFragment.bodyFragment(): T? {
    // Filters the manager's fragments by container id R.id.body and returns the first of type T,
    // or null when there is no manager or no match.
    return fragmentManager?.fragments?.filter { it.id == R.id.body }?.filterIsInstance<T>()?.firstOrNull()
}

fun Bundle.getBackStack(mainActivity: MainActivity, supportFragmentManager: FragmentManager, animateChangeCallback: () -> Unit): BackStack? {
    // Yields null when the "backstack" list is absent, or when reading it or constructing the
    // BackStack throws any exception.
    return try { getParcelableArrayList<BackStack.Entry>("backstack")?.let { BackStack(mainActivity, supportFragmentManager, animateChangeCallback, *it.toTypedArray()) } }
    catch (e: Exception) { null }
}

fun Class<out TransitionFragment>.getSharedElements(): Set<Int> {
    // get(null) reads a static field. A missing field, an access failure, or a null or non-Set
    // value all give an empty set, and the cast does not check element types.
    return try {
        (getDeclaredField("sharedElements").apply { isAccessible = true }.get(null) as? Set<Int>) ?: emptySet()
    } catch (e: ReflectiveOperationException) {
        emptySet()
    }
}

inline fun <reified T: TransitionFragment> TransitionFragment.headFragment(): T? {
    return fragmentManager?.fragments?.filter { it.id == R.id.head }?.filterIsInstance<T>()?.firstOrNull()
}

fun Bundle.putBackStack(backStack: BackStack) {
    // Writes the same key that getBackStack reads.
    putParcelableArrayList("backstack", backStack.entries)
}
