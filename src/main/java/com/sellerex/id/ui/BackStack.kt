/*
 * Keeps a stack of entries, each naming a navigation, head and body fragment, and shows the top
 * entry's fragments in the navigation, head and body containers. push, pop, replace and resetTo
 * reassign the entry list and pass the old and new stacks to applyTransition. In one transaction,
 * applyTransition removes fragments of dropped entries, detaches those of entries still stacked,
 * and attaches or creates the target's three fragments. When animating, a TransitionHandle links
 * the steps: its startTransition holds the enter animations until the views are laid out, and the
 * enter and exit completions make up transitionDone, after which hidePreviousFragments clears the
 * departing entry. Only one transition is stored at a time and a new one cancels it; initialize
 * removes orphan fragments and shows the top entry without animation.
 */
package com.sellerex.id.ui

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.dialog2.BaseTransitionFragment
import app.dialog2.animateIn
import app.dialog2.animateOut
import app.dialog2.getSharedElements
import app.ui.addArgument
import app.ui.always
import app.ui.dp
import app.ui.dropLast
import app.ui.plus
import app.ui.subscribeUiWith
import app.ui.success
import app.ui.successUiWith
import com.sellerex.id.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

class BackStack(
  val mainActivity: MainActivity,
  private val supportFragmentManager: FragmentManager,
  val animateChangeCallback: () -> Unit,
  vararg entries: Entry
) {

  /**
   * The last element is the top entry; operations reassign this field and hand the previous list
   * to applyTransition for diffing.
   */
  internal var entries = ArrayList<Entry>(entries.toList())

  /**
   * Set only by an animated applyTransition and cancelled before the next one starts, so at most
   * one transition is tracked.
   */
  private var transition: TransitionHandle? = null

  /**
   * False when no animated transition was stored; for DefaultTransitionHandle it stays true until
   * both the enter and exit halves finish or it is cancelled.
   */
  val transitionInProgress get() = transition?.inProgress ?: false

  /**
   * The navigation tag is always the class name, and the head and body tags are too unless
   * overridden, so entries sharing a class share one tag and therefore one fragment; the set
   * subtractions in applyTransition rely on this to keep shared fragments in place.
   */
  private fun Entry.fragmentTags() = setOf(
    navigationFragmentTag(mainActivity),
    headFragmentTag(mainActivity),
    bodyFragmentTag
  )

  /**
   * Replays the enter animation of the top entry's fragments; fragments that are not
   * TransitionFragment are dropped, and nothing happens on an empty stack.
   */
  fun animateEnter() {
    peek()
      ?.let { entry ->
        listOfNotNull<Fragment>(
          supportFragmentManager.findFragmentByTag(entry.navigationFragmentTag(mainActivity)),
          supportFragmentManager.findFragmentByTag(entry.headFragmentTag(mainActivity)),
          supportFragmentManager.findFragmentByTag(entry.bodyFragmentTag)
        ).mapNotNullTo(ArrayList<TransitionFragment>()) { it as? TransitionFragment }
      }
      ?.let { fragments ->
        FragmentsStartTransition(fragments)
          .also { startTransition ->
            fragments.forEach {
              // All share one FragmentsStartTransition, so each waits until every one of these
              // fragments has laid out its view.
              it.animateIn(TransitionFragment.EnterAnimation.ENTER, true, startTransition)
            }
          }
      }
  }

  /**
   * A CompletedStartTransition is already complete, so the exit animations start without waiting
   * on layout.
   */
  fun animateExit() {
    peek()
      ?.let { entry ->
        listOfNotNull<Fragment>(
          supportFragmentManager.findFragmentByTag(entry.navigationFragmentTag(mainActivity)),
          supportFragmentManager.findFragmentByTag(entry.headFragmentTag(mainActivity)),
          supportFragmentManager.findFragmentByTag(entry.bodyFragmentTag)
        )
      }
      ?.let { fragments ->
        val startTransition = CompletedStartTransition()
        // BaseTransitionFragment is matched first and gets the navigation-style exit; fragments of
        // neither type are skipped.
        fragments.forEach { fragment ->
          when (fragment) {
            is BaseTransitionFragment -> fragment.animateOutNavigation(
              TransitionFragment.ExitAnimation.EXIT,
              false,
              setOf(),
              startTransition
            )

            is TransitionFragment -> fragment.animateOut(
              TransitionFragment.ExitAnimation.EXIT,
              false,
              startTransition
            )
          }
        }
      }
  }

  private fun applyTransition(
    fromEntries: List<Entry>,
    newEntries: ArrayList<Entry>,
    isForward: Boolean,
    shouldAnimate: Boolean,
    transitionHandle: TransitionHandle = DefaultTransitionHandle()
  ) {
    // Null when starting from an empty list, as initialize does.
    val fromEntry = fromEntries.lastOrNull()
    // newEntries must not be empty, otherwise last() throws NoSuchElementException.
    val toEntry = newEntries.last()
    if (fromEntry == toEntry) {
      // Nothing changes
      return
    }

    // Going back to the previous entry before the running transition has started
    val isQuickTransition =
      !isForward && fromEntries.takeLast(2).firstOrNull() == toEntry && transition?.startTransition?.isActive == true

    // isQuickTransition has to be computed before this call, because cancel completes the old
    // startTransition exceptionally and it is then no longer active.
    transition?.cancel()
    transition = null

    // Example: push C over [A, B], then pop before C's views are laid out: fromEntries is [A, B,
    // C], takeLast(2).first is B, which equals toEntry, so nothing animates and C's fragments are
    // removed in the transaction below.
    val transitionFrom =
      if (shouldAnimate && !isQuickTransition) {
        fromEntry
      } else null

    // Going back reuses the slide setting of the entry being left, but only when the stack being
    // left had more than one entry.
    val slideOnEnter = if (isForward) {
      toEntry.slideOnEnter
    } else {
      transitionFrom?.slideOnEnter == true && fromEntries.size > 1
    }
    // Also true whenever transitionFrom is null, so an unanimated change always uses FADE_IN for
    // the head.
    val isHeadNew = toEntry.headFragmentTag(mainActivity) != transitionFrom?.headFragmentTag(mainActivity)
    val isNavigationNew =
      toEntry.navigationFragmentTag(mainActivity) != transitionFrom?.navigationFragmentTag(mainActivity)

    // Only shared elements declared by both the old and new class are passed on; when there is no
    // source entry, the sets are empty.
    val toNavigationHeadSharedElements =
      toEntry.navigationFragmentClass(mainActivity).getSharedElements()
    val fromNavigationHeadSharedElements =
      transitionFrom?.navigationFragmentClass(mainActivity)?.getSharedElements() ?: setOf()
    val navigationSharedElements =
      toNavigationHeadSharedElements intersect fromNavigationHeadSharedElements

    val toHeadSharedElements = toEntry.headFragmentClass(mainActivity).getSharedElements()
    val fromHeadSharedElements =
      transitionFrom?.headFragmentClass(mainActivity)?.getSharedElements() ?: emptySet()
    val headSharedElements = toHeadSharedElements intersect fromHeadSharedElements

    // The first step removes fragments of entries that left the stack, except tags the target or
    // the departing entry still uses; those stay for the exit animation and are handled later by
    // hidePreviousFragments.
    supportFragmentManager
      .beginTransaction()
      .disallowAddToBackStack()
      .also { transaction ->
        fromEntries.subtract(newEntries).flatMap { it.fragmentTags() }.subtract(toEntry.fragmentTags())
          .subtract(transitionFrom?.fragmentTags() ?: setOf())
          .mapNotNull(supportFragmentManager::findFragmentByTag)
          .forEach(transaction::remove)
        // Fragments of entries still on the stack are detached instead of removed, so they can be
        // reattached later instead of recreated.
        newEntries.flatMap { it.fragmentTags() }.subtract(toEntry.fragmentTags())
          .subtract(transitionFrom?.fragmentTags() ?: setOf())
          .mapNotNull(supportFragmentManager::findFragmentByTag)
          .forEach { if (!it.isDetached) transaction.detach(it) }
        // An existing fragment with the tag is reused, and attached if it was detached; otherwise
        // a new one gets toEntry as an argument under BACK_STACK_ENTRY.
        val newNavigationFragment =
          (supportFragmentManager.findFragmentByTag(toEntry.navigationFragmentTag(mainActivity))?.also {
            if (it.isDetached) transaction.attach(it)
          } ?: run {
            toEntry.newNavigationFragment(mainActivity)
              .addArgument(Entry.BACK_STACK_ENTRY, toEntry)
              .apply {
                transaction.add(R.id.navigation, this, toEntry.navigationFragmentTag(mainActivity))
              }
          })
        // Same reuse-or-create rule as for navigation, in the head container.
        val newHeadFragment = (supportFragmentManager.findFragmentByTag(toEntry.headFragmentTag(mainActivity))
          ?.also {
            if (it.isDetached) transaction.attach(it)
          } ?: run {
          toEntry.newHeadFragment(mainActivity)
            .addArgument(Entry.BACK_STACK_ENTRY, toEntry)
            .apply {
              transaction.add(R.id.head, this, toEntry.headFragmentTag(mainActivity))
            }
        })
        // Same rule for the body, keyed by bodyFragmentTag.
        val newBodyFragment = (supportFragmentManager.findFragmentByTag(toEntry.bodyFragmentTag)
          ?.also {
            if (it.isDetached) transaction.attach(it)
          } ?: run {
          toEntry.newBodyFragment(mainActivity)
            .addArgument(Entry.BACK_STACK_ENTRY, toEntry)
            .apply {
              transaction.add(R.id.body, this, toEntry.bodyFragmentTag)
            }
        })
        // onCreate runs before the animations so that startTransition waits for the new fragments'
        // views.
        if (shouldAnimate && !isQuickTransition) {
          // Adding, animating in
          transitionHandle.onCreate(
            listOf(newNavigationFragment, newHeadFragment, newBodyFragment).mapNotNull { it as? TransitionFragment }
          )
          // Only an animated transition is stored, which is what cancel and transitionInProgress
          // look at.
          transition = transitionHandle
          // Once every collected animation has finished, onAnimateInDone marks the enter half
          // complete.
          listOfNotNull<Deferred<*>>(
            newNavigationFragment.animateIn(
              if (isNavigationNew) TransitionFragment.EnterAnimation.FADE_IN else TransitionFragment.EnterAnimation.PAGE_CHANGED,
              isForward,
              transitionHandle,
              navigationSharedElements
            ),
            newHeadFragment.animateIn(
              if (isHeadNew) TransitionFragment.EnterAnimation.FADE_IN else TransitionFragment.EnterAnimation.PAGE_CHANGED,
              isForward,
              transitionHandle,
              headSharedElements
            ),
            when (newBodyFragment) {
              is BaseTransitionFragment -> newBodyFragment.animateInNavigation(
                if (slideOnEnter) TransitionFragment.EnterAnimation.SLIDE_IN else TransitionFragment.EnterAnimation.FADE_IN,
                isForward,
                setOf(),
                transitionHandle
              )

              is TransitionFragment -> {
                newBodyFragment.animateIn(
                  if (slideOnEnter) TransitionFragment.EnterAnimation.SLIDE_IN else TransitionFragment.EnterAnimation.FADE_IN,
                  isForward,
                  transitionHandle
                )
                // null goes into the list here, so onAnimateInDone does not wait for this body
                // animation.
                null
              }

              else -> null
            }
          )
            .let { animations -> GlobalScope.async { animations.map { it.await() } } }
            .always { transitionHandle.onAnimateInDone() }
        } else {
          // Without animation the enter half is complete at once.
          transitionHandle.onAnimateInDone()
        }
      }.commitNow()

    // Navigation and head animate out only when they change, since otherwise the same fragment
    // stays; the body always animates out.
    if (transitionFrom != null) {
      // Leaving, animating out
      listOfNotNull<Deferred<*>>(
        (if (isNavigationNew) supportFragmentManager.findFragmentByTag(
          transitionFrom.navigationFragmentTag(
            mainActivity
          )
        ) else null)?.animateOut(
          TransitionFragment.ExitAnimation.FADE_OUT,
          isForward,
          transitionHandle,
          navigationSharedElements
        ),
        (if (isHeadNew) supportFragmentManager.findFragmentByTag(transitionFrom.headFragmentTag(mainActivity)) else null)
          ?.animateOut(
            TransitionFragment.ExitAnimation.FADE_OUT,
            isForward,
            transitionHandle,
            headSharedElements
          ),
        when (val bodyFragment = supportFragmentManager.findFragmentByTag(transitionFrom.bodyFragmentTag)) {
          is BaseTransitionFragment -> bodyFragment.animateOutNavigation(
            if (slideOnEnter) TransitionFragment.ExitAnimation.SLIDE_OUT else TransitionFragment.ExitAnimation.FADE_OUT,
            isForward,
            setOf(),
            transitionHandle
          )

          is TransitionFragment -> bodyFragment.animateOut(
            if (slideOnEnter) TransitionFragment.ExitAnimation.SLIDE_OUT else TransitionFragment.ExitAnimation.FADE_OUT,
            isForward,
            transitionHandle
          )

          else -> null
        }
      )
        .let { animations -> GlobalScope.async { animations.map { it.await() } } }
        .always { transitionHandle.onAnimateOutDone() }

      // Both handlers run the same clean-up, so the old entry is hidden whatever way
      // transitionDone settles.
      transitionHandle.transitionDone
        .subscribeUiWith(
          this,
          { backStack, _ ->
            backStack.hidePreviousFragments(
              newEntries,
              transitionFrom,
              isNavigationNew,
              isHeadNew
            )
          },
          { backStack, _ ->
            backStack.hidePreviousFragments(
              newEntries,
              transitionFrom,
              isNavigationNew,
              isHeadNew
            )
          }
        )
    } else {
      // With no source entry, the old fragments were already removed or detached in the
      // transaction, so only the exit half needs marking done.
      transitionHandle.onAnimateOutDone()
    }

    // In a quick transition onCreate is never called, so a DefaultTransitionHandle's
    // startTransition stays pending and this callback does not run.
    if (shouldAnimate) {
      // Animating
      transitionHandle.startTransition.successUiWith(this) { backStack, _ -> backStack.animateChangeCallback() }
    }
  }

  /**
   * Body fragment is always hidden. Navigation and head only when they changed, since otherwise
   * the same fragment serves the new entry. The commit allows state loss because it runs after the
   * animation and may come after the state was saved. It may also come after a newer transition
   * (one that cancelled this one, or began before this one's clean-up ran) has shown the top entry
   * again, so the fragments the top entry shows now are left alone.
   */
  internal fun hidePreviousFragments(
    newEntries: List<Entry>,
    entry: Entry,
    hideNavigation: Boolean,
    hideHead: Boolean
  ) {
    // Empty when the stack is empty, so nothing is protected.
    val shown = peek()?.fragmentTags().orEmpty()
    supportFragmentManager
      .beginTransaction()
      .disallowAddToBackStack()
      .also { transaction ->
        // Fragments of entries still in the stack are only detached, the others are removed
        if (newEntries.contains(entry)) {
          if (hideNavigation) {
            val fragment = supportFragmentManager.findFragmentByTag(entry.navigationFragmentTag(mainActivity))
            if (fragment != null && !fragment.isDetached && fragment.tag !in shown) transaction.detach(fragment)
          }
          if (hideHead) {
            val fragment = supportFragmentManager.findFragmentByTag(entry.headFragmentTag(mainActivity))
            if (fragment != null && !fragment.isDetached && fragment.tag !in shown) transaction.detach(fragment)
          }
          val fragment = supportFragmentManager.findFragmentByTag(entry.bodyFragmentTag)
          if (fragment != null && !fragment.isDetached && fragment.tag !in shown) transaction.detach(fragment)
        } else {
          // Unlike the detach branch, this one does not check isDetached, so already-detached
          // fragments of dropped entries are removed as well.
          if (hideNavigation) {
            supportFragmentManager.findFragmentByTag(entry.navigationFragmentTag(mainActivity))
              ?.takeIf { it.tag !in shown }?.let { transaction.remove(it) }
          }
          if (hideHead) {
            supportFragmentManager.findFragmentByTag(entry.headFragmentTag(mainActivity))
              ?.takeIf { it.tag !in shown }?.let { transaction.remove(it) }
          }
          supportFragmentManager.findFragmentByTag(entry.bodyFragmentTag)
            ?.takeIf { it.tag !in shown }?.let { transaction.remove(it) }
        }
      }
      .commitNowAllowingStateLoss()
  }

  /**
   * Fragments in the three containers whose tags no entry uses are removed first, such as
   * fragments the manager still holds from saved state.
   */
  fun initialize() {
    val allFragmentIds = setOf(
      R.id.navigation, R.id.head, R.id.body
    )
    val allFragmentTags = entries.flatMap { it.fragmentTags() }.toSet()
    supportFragmentManager.fragments
      .filter { fragment -> fragment.id in allFragmentIds && fragment.tag !in allFragmentTags }
      .let { orphanFragments ->
        if (orphanFragments.isNotEmpty()) {
          supportFragmentManager
            .beginTransaction()
            .disallowAddToBackStack()
            .also {
              orphanFragments.forEach { fragment ->
                it.remove(fragment)
              }
            }
            .commitNow()
        }
      }

    // From an empty list nothing is removed, every other entry's fragments are detached, and the
    // top entry is shown without animation; entries must not be empty.
    applyTransition(
      listOf(),
      entries,
      isForward = true,
      shouldAnimate = false
    )
  }

  fun peek(): Entry? = entries.lastOrNull()

  /**
   * Returns false when at most one entry remains, so the caller can handle back itself; while the
   * state is saved it returns true without changing anything.
   */
  fun pop(): Boolean =
    if (entries.size > 1) run {
      if (supportFragmentManager.isStateSaved) {
        // Ignored while the state is saved
        return@run true
      }
      val oldEntries = entries
      // The departing top entry is passed to applyTransition through oldEntries.
      entries = entries.dropLast(1)
      applyTransition(
        oldEntries,
        entries,
        isForward = false,
        shouldAnimate = true
      )
      true
    } else {
      false
    }

  /**
   * A caller can pass its own TransitionHandle; otherwise a DefaultTransitionHandle is used.
   */
  fun push(entry: Entry, transitionHandle: TransitionHandle? = null) {
    if (supportFragmentManager.isStateSaved) {
      // Ignored while the state is saved
      return
    }
    val oldEntries = entries
    entries = entries + entry
    applyTransition(
      oldEntries,
      entries,
      isForward = true,
      shouldAnimate = true,
      transitionHandle ?: DefaultTransitionHandle()
    )
  }

  /**
   * Returns false on an empty stack or while the state is saved. Example: [A, B] replaced with C
   * becomes [A, C], and B's fragments are removed unless C shares their tags.
   */
  fun replace(entry: Entry): Boolean =
    if (entries.size > 0 && !supportFragmentManager.isStateSaved) {
      val oldEntries = entries
      entries = entries.dropLast(1) + entry
      applyTransition(
        oldEntries,
        entries,
        isForward = true,
        shouldAnimate = true
      )
      true
    } else {
      false
    }

  /**
   * Runs as a backward transition, so the slide setting comes from the entry being left.
   */
  fun resetTo(vararg stack: Entry) {
    if (supportFragmentManager.isStateSaved) {
      // Ignored while the state is saved
      return
    }
    val oldEntries = entries
    // Passing no entries leaves an empty list, which fails at newEntries.last() in
    // applyTransition.
    entries = ArrayList(stack.toList())
    applyTransition(
      oldEntries,
      entries,
      isForward = false,
      shouldAnimate = true
    )
  }

  override fun toString(): String = entries.joinToString(", ")

  /**
   * Each entry is passed to its fragments as an argument under BACK_STACK_ENTRY.
   */
  abstract class Entry : Parcelable {

    abstract val bodyFragmentClass: Class<out TransitionFragment>

    // Two entries with the same body class share one tag and so one body fragment; override the
    // tag to keep them separate.
    open val bodyFragmentTag: String get() = bodyFragmentClass.name

    open val shouldDelayBodyAnimation: Boolean get() = false

    abstract val slideOnEnter: Boolean

    open fun headBackgroundImageSrcKey(mainActivity: MainActivity): String? = null

    abstract fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment>

    // Open, unlike navigationFragmentTag, which is always the class name.
    open fun headFragmentTag(mainActivity: MainActivity): String = headFragmentClass(mainActivity).name

    abstract fun headHeight(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int): Int

    open fun headWidth(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int): Int =
      defaultHeadWidth(width, edgeLeft, edgeRight)

    open val isFullWidthOnTablet: Boolean get() = false

    open val isShownOnMaintenanceMode: Boolean get() = false

    open fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> =
      NavigationFragment::class.java

    fun navigationFragmentTag(mainActivity: MainActivity): String = navigationFragmentClass(mainActivity).name

    // Instantiates by class name and casts to the declared type.
    open fun newBodyFragment(mainActivity: MainActivity): TransitionFragment =
      Fragment.instantiate(mainActivity, bodyFragmentClass.name) as TransitionFragment

    open fun newHeadFragment(mainActivity: MainActivity): TransitionFragment =
      Fragment.instantiate(mainActivity, headFragmentClass(mainActivity).name) as TransitionFragment

    fun newNavigationFragment(mainActivity: MainActivity): BaseTransitionFragment =
      Fragment.instantiate(mainActivity, navigationFragmentClass(mainActivity).name) as BaseTransitionFragment

    open fun panelLeftMargin(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int): Int = 0

    open fun panelTopMargin(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int): Int = 0

    open fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean = true

    open fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = false

    companion object {

      const val BACK_STACK_ENTRY = "backStackEntry"

      /**
       * Example: width 1080 with edges 40 and 40 gives 1000 available and a preferred width of
       * 450; at a density where 180.dp is 360 and 300.dp is 600, the maximum is 400, so the result
       * is 400 + 40 = 440.
       */
      fun defaultHeadWidth(width: Int, edgeLeft: Int, edgeRight: Int): Int {
        val availableWidth = (width - edgeLeft - edgeRight).toFloat()
        val preferredWidth = 0.45f * availableWidth
        val minWidth = 180.dp
        // Can be negative on narrow widths, in which case the minimum applies.
        val maxWidth = availableWidth - 300.dp
        // The minimum wins over the maximum when they overlap
        val headWidth = when {
          preferredWidth < minWidth -> minWidth
          preferredWidth > maxWidth -> maxWidth
          else -> preferredWidth
        }
        // edgeLeft is added, so the value is measured from the left edge of the full width.
        return headWidth.roundToInt() + edgeLeft
      }
    }
  }

  /**
   * Coordinates one transition: start signal, enter and exit completion, and cancellation.
   */
  interface TransitionHandle : TransitionFragment.StartTransitionProvider {

    fun onAnimateInDone()
    fun onAnimateOutDone()

    fun onCreate(newFragments: List<TransitionFragment>)

    fun cancel()

    override val startTransition: Deferred<*>
    val transitionDone: Deferred<*>
    val inProgress: Boolean
  }

  class DefaultTransitionHandle : TransitionHandle {

    private val animateInDone = CompletableDeferred<Unit>()
    private val animateOutDone = CompletableDeferred<Unit>()

    /**
     * Completes only after both halves are done, and fails if either half is completed
     * exceptionally.
     */
    override val transitionDone =
      GlobalScope.async { animateInDone.await() to animateOutDone.await() }

    override val startTransition = CompletableDeferred<Unit>()

    override fun onAnimateInDone() {
      animateInDone.complete(Unit)
    }

    override fun onAnimateOutDone() {
      animateOutDone.complete(Unit)
    }

    override fun onCreate(newFragments: List<TransitionFragment>) {
      // startTransition completes once every new fragment's viewLaidOut has completed; with an
      // empty list it completes at once.
      newFragments.map { it.viewLaidOut }
        .let { viewsLaidOut -> GlobalScope.async { viewsLaidOut.map { it.await() } } }
        .success { startTransition.complete(Unit) }
    }

    /**
     * completeExceptionally has no effect on a deferred that has already completed, so halves that
     * finished stay finished.
     */
    override fun cancel() {
      startTransition.completeExceptionally(CancellationException())
      animateInDone.completeExceptionally(CancellationException())
      animateOutDone.completeExceptionally(CancellationException())
    }

    /**
     * Active until both halves finish or cancel is called.
     */
    override val inProgress: Boolean get() = transitionDone.isActive
  }

  companion object {

    const val KEY = "backstack"
  }
}
