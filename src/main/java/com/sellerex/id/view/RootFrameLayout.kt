package com.sellerex.id.view

import android.annotation.TargetApi
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Frame layout for the root level. Keeps track of window insets.
 */
class RootFrameLayout : FrameLayout {

	/**
	 * The listener interface for receiving onSystemWindowInsetsChanged events.
	 *
	 * The class that is interested in processing a onSystemWindowInsetsChanged
	 * event implements this interface, and the object created with that
	 * class is registered with a component using the component's
	 * addOnSystemWindowInsetsChangedListener method. When
	 * the onSystemWindowInsetsChanged event occurs, that object's appropriate
	 * method is invoked.
	 */
	interface OnSystemWindowInsetsChangedListener {
		/**
		 * On system window insets changed.
		 *
		 * @param insets the insets
		 */
		fun onSystemWindowInsetsChanged(insets : Rect)
	}

	/** The system window insets. */
	var systemWindowInsets = Rect()
		private set

	/** The insets listeners. */
	private val insetsListeners = ArrayList<OnSystemWindowInsetsChangedListener>()

	/** The layout change listener. */
	val layoutChangeListener : View.OnLayoutChangeListener

	/** Passes the current system window insets to all insets listeners. */
	@JvmField val propagateSystemWindowInsets : Runnable = Runnable {
		// A listener must not add or remove listeners from inside its callback; the ArrayList
		// iterator would throw ConcurrentModificationException.
		val it = insetsListeners.iterator()

		while(it.hasNext()) {
			val listener = it.next()
			listener.onSystemWindowInsetsChanged(systemWindowInsets)
		}
	}

	/**
	 * Instantiates a new root frame layout.
	 *
	 * @param context the context
	 */
	@JvmOverloads constructor(context : android.content.Context) : super(context) {
		// The listener property has no initializer, so every constructor must assign it exactly
		// once.
		layoutChangeListener = RootLayoutChangeListener(this, 0)
	}

	/**
	 * Instantiates a new root frame layout.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	@JvmOverloads constructor(context : android.content.Context, attrs : android.util.AttributeSet) : super(context, attrs) {
		layoutChangeListener = RootLayoutChangeListener(this, 0)
	}

	/**
	 * Instantiates a new root frame layout.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyleAttr the def style attr
	 */
	@JvmOverloads constructor(context : android.content.Context, attrs : android.util.AttributeSet,
							  defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
		layoutChangeListener = RootLayoutChangeListener(this, 0)
	}

	/**
	 * Instantiates a new root frame layout.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyleAttr the def style attr
	 * @param defStyleRes the def style res
	 */
	@TargetApi(21)
	@JvmOverloads constructor(context : android.content.Context, attrs : android.util.AttributeSet,
							  defStyleAttr : Int, defStyleRes : Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		layoutChangeListener = RootLayoutChangeListener(this, 0)
	}

	/**
	 * Adds the on system window insets changed listener.
	 *
	 * @param listener the listener
	 */
	fun addOnSystemWindowInsetsChangedListener(listener : OnSystemWindowInsetsChangedListener) {
		insetsListeners.add(listener)
		// A new listener gets the current insets at once instead of waiting for the next change.
		// Before any insets arrive this is an empty Rect.
		listener.onSystemWindowInsetsChanged(systemWindowInsets)
	}

	/**
	 * Stores the framework's Rect itself, not a copy, and hands that same instance to every
	 * listener.
	 */
	override fun fitSystemWindows(insets : Rect) : Boolean {
		systemWindowInsets = insets

		val it = insetsListeners.iterator()

		while(it.hasNext()) {
			val listener = it.next()
			listener.onSystemWindowInsetsChanged(systemWindowInsets)
		}
		// Returning false leaves the insets unconsumed, so the framework keeps passing them on.
		return false
	}

	override fun onAttachedToWindow() {
		// Registered before super and removed after super on detach, so the listener is attached
		// exactly while the view is in a window.
		addOnLayoutChangeListener(layoutChangeListener)
		super.onAttachedToWindow()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		removeOnLayoutChangeListener(layoutChangeListener)
	}

	override fun onInterceptTouchEvent(ev : MotionEvent?) : Boolean {
		return super.onInterceptTouchEvent(ev)
	}

	fun removeOnSystemWindowInsetsChangedListener(listener : OnSystemWindowInsetsChangedListener) {
		// Removing an unregistered listener does nothing. A listener added twice stays registered
		// once after one removal.
		insetsListeners.remove(listener)
	}
}
