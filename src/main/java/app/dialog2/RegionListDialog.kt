/*
 * Shows a searchable, alphabetically grouped list of phone regions and reports the picked one to a
 * parent that implements RegionSelectionListener. In mobile landscape the fragment uses a plain
 * full-screen Dialog that slides in from the side over a fading dimmer; otherwise it uses a
 * BottomSheetDialog. RegionAdapter builds its rows lazily from PhoneNumberHelper's regions,
 * optionally led by a current-location group, and rebuilds the visible list from the current
 * filter on every query. The search field feeds that filter, and a scroll listener shares a
 * position holder to drive the sticky header. newInstance must supply the arguments that
 * onActivityCreated and onViewCreated read back.
 */
package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.BezierInterpolators
import app.audio.SoundPlayer
import app.ninepatch.PathIconDrawable
import app.ninepatch.addDropShadow
import app.ui.AvatarImageHelper
import app.ui.Dimens
import app.ui.PhoneNumberHelper
import app.ui.afterLaidOut
import app.ui.appendText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.util.Region
import com.sellerex.id.view.FastScroll
import com.sellerex.id.view.IndexProvider
import com.sellerex.id.view.TouchInterceptingFrameLayout
import app.dialog2.RegionListDialog.RegionListItem.CurrentLocationItem
import app.dialog2.RegionListDialog.RegionListItem.RegionItem
import app.dialog2.RegionListDialog.RegionListItem.SelectedRegionItem
import app.dialog2.RegionListDialog.RegionListItem.TitleItem
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.roundToInt

internal class RegionListDialog : AppCompatDialogFragment() {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    internal var parentListener: RegionSelectionListener? = null

    /** The list's adapter while the view exists; row clicks read the chosen item from it. */
    internal var regionAdapter: RegionAdapter? = null

    /**
     * Runs two 150 ms animations at once: the dimmer fades to transparent and then dismisses,
     * while the container slides out by its own width. If there is no dimmer view, the dialog is
     * dismissed at once and the slide may never be seen.
     */
    fun dismissWithAnimation() {
        requireView().findViewById<View>(R.id.dimmer)?.let { dimmer ->
            dimmer.animate()
                .setDuration(150)
                .setInterpolator(BezierInterpolators.bezierEaseOut)
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Allows state loss because this callback can fire after the host has
                        // saved its state.
                        dismissAllowingStateLoss()
                    }
                })
                .start()
        } ?: super.dismiss()

        requireView().findViewById<LinearLayout>(R.id.container)?.let { container ->
            container.afterLaidOut {
                // The callback can run later, so it does nothing once the fragment is no longer
                // added.
                if (!isAdded) return@afterLaidOut
                val rtl = ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL
                val width = container.width.toFloat()
                container.animate()
                    .setDuration(150)
                    .setInterpolator(BezierInterpolators.bezierEaseOut)
                    .translationX(if (rtl) -width else width)
                    .start()
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The bottom-sheet branch sizes the sheet; the else branch is the landscape Dialog, which
        // animates in by hand.
        if (dialog is BottomSheetDialog) {
            // Bundle.getInt returns 0 for a missing key, so this block runs whenever arguments
            // exist.
            arguments?.getInt(HEIGHT)?.let { height ->
                view?.layoutParams?.height = height
            }

            (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.container)?.fitsSystemWindows = false
                // Turning off fitsSystemWindows on both wrappers lets the sheet extend under the
                // system bars instead of being inset.
                bottomSheetDialog.findViewById<CoordinatorLayout>(com.google.android.material.R.id.coordinator)?.fitsSystemWindows = false

                // Only on tablet-like screens is the sheet narrowed to the WIDTH argument and
                // pinned top-right; the literal RIGHT is why the RtlHardcoded lint warning is
                // suppressed.
                if (resources.isSortOfATablet()) {
                    val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    arguments?.getInt(WIDTH)?.let { width ->
                        bottomSheet?.layoutParams?.width = width
                    }
                    (bottomSheet?.layoutParams as? CoordinatorLayout.LayoutParams)?.gravity = Gravity.TOP or Gravity.RIGHT
                }
            }
        } else {
            // The requested width is capped by region_code_dialog_max_width; for example, 1200
            // against a 600 px cap gives 600.
            arguments?.getInt(WIDTH)?.let { width ->
                val maxWidth = resources.getDimensionPixelSize(R.dimen.region_code_dialog_max_width)
                requireView().findViewById<LinearLayout>(R.id.container)?.layoutParams?.width = min(width, maxWidth)
            }

            // The fade-in waits for layout so it runs only once the view is measured and shown.
            requireView().findViewById<View>(R.id.dimmer)?.let { dimmer ->
                dimmer.afterLaidOut {
                    if (!isAdded) return@afterLaidOut
                    dimmer.animate()
                        .setDuration(300)
                        .setInterpolator(BezierInterpolators.bezierEaseOut)
                        .alpha(1f)
                        .start()
                }
            }

            requireView().findViewById<LinearLayout>(R.id.container)?.let { container ->
                container.afterLaidOut {
                    if (!isAdded) return@afterLaidOut
                    val rtl = ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL
                    // The container is first pushed off by its full width toward the end edge,
                    // then made opaque and slid back to 0 over 300 ms, mirroring
                    // dismissWithAnimation.
                    container.translationX = if (rtl) -container.width.toFloat() else container.width.toFloat()
                    container.alpha = 1f
                    container.animate()
                        .setDuration(300)
                        .setInterpolator(BezierInterpolators.bezierEaseOut)
                        .translationX(0f)
                        .start()
                }
            }
        }

        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // In a fullscreen host the dialog window also hides the status bar, and
            // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it.
            if (activity?.isFullscreen == true) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence over the host context; if the chosen object does not
        // implement RegionSelectionListener, the cast throws ClassCastException.
        parentListener = (parentFragment ?: context) as RegionSelectionListener
    }

    override fun onCancel(dialog: DialogInterface) {
        // Plays the cancel sound for outside taps and back presses, which cancel the dialog.
        SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.CANCEL_BUTTON_01)
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle must come before the dialog is built, because the theme property read below
        // returns the style set here.
        if (resources.isMobileLandscape()) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SupercellIdTheme)
            return object : Dialog(requireContext(), theme) {
                // Back press animates the dialog out instead of cancelling it, so onCancel does
                // not run here and the sound is played directly.
                override fun onBackPressed() {
                    SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.CANCEL_BUTTON_01)
                    dismissWithAnimation()
                }
            }
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SupercellIdBottomSheetDialogTheme)
            return BottomSheetDialog(requireContext(), theme).apply {
                // The bottom-sheet show handling is delegated to BottomSheetShowListener.
                setOnShowListener(BottomSheetShowListener(this))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_region_list_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter along with the destroyed view hierarchy, since the inner adapter holds
        // a reference to this fragment.
        regionAdapter = null
    }

    override fun onDetach() {
        parentListener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.dimmer)?.setOnClickListener(com.teltarix.web.ActionClickListener(this, 9))
        // Dimmer taps go to the ActionClickListener, with the system click sound turned off.
        requireView().findViewById<View>(R.id.dimmer)?.isSoundEffectsEnabled = false

        // The interceptor returns false, so every touch hides the keyboard and still reaches the
        // views below.
        requireView().findViewById<TouchInterceptingFrameLayout>(R.id.touchInterceptor).touchInterceptor = { _, _ ->
            hideKeyboard()
            false
        }

        requireView().findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)
        val currentRegionCode = arguments?.getString(CURRENT_REGION)
        // Falls back to "us" when no selected region was passed.
        val selectedRegionCode = arguments?.getString(SELECTED_REGION) ?: "us"
        val regionAdapter = RegionAdapter(currentRegionCode, selectedRegionCode)
        this.regionAdapter = regionAdapter
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@RegionListDialog.context)
            adapter = regionAdapter
        }

        requireView().findViewById<FastScroll>(R.id.fastscroll).recyclerView = requireView().findViewById(R.id.list)

        val stickyHeader = requireView().findViewById<TextView>(R.id.region_header_title_sticky)

        // Shared with the scroll listener, which updates it as the sticky header changes
        val currentTitlePosition = Ref.IntRef()
        // Starts at -1, before any header position has been recorded.
        currentTitlePosition.element = -1
        requireView().findViewById<RecyclerView>(R.id.list).addOnScrollListener(
                StickyHeaderScrollListener(
                        stickyHeader,
                        regionAdapter,
                        currentTitlePosition
                )
        )

        val searchFieldIcon = if (context != null) {
            PathIconDrawable.newMagnifyingGlass(requireContext())?.apply {
                // The bounds give a 16 dp square; compound drawables are drawn at their bounds, so
                // without them the icon would not show.
                setBounds(Rect(0, 0, Dimens.getDp(16).roundToInt(), Dimens.getDp(16).roundToInt()))
            }
        } else null

        requireView().findViewById<EditText>(R.id.searchField).afterLaidOut {
            // Placed as the start drawable, so it appears on the left in left-to-right layouts and
            // on the right in right-to-left ones.
            TextViewCompat.setCompoundDrawablesRelative(requireView().findViewById<EditText>(R.id.searchField), searchFieldIcon, null, null, null)
        }

        requireView().findViewById<EditText>(R.id.searchField).addTextChangedListener(object : TextWatcher {
            // Each edit becomes the adapter's filter, and the filter setter refreshes the whole
            // list.
            override fun afterTextChanged(s: Editable?) {
                (requireView().findViewById<RecyclerView>(R.id.list).adapter as? RegionAdapter)?.let { adapter ->
                    adapter.filter = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        requireView().findViewById<EditText>(R.id.searchField).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) hideKeyboard()
        }
    }

    fun hideKeyboard() {
        // Uses the fragment's root view's window token, not the focused view, which is enough for
        // hideSoftInputFromWindow to close the keyboard for that window.
        view?.let { currentFocus ->
            currentFocus.context?.let { context ->
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
    }

    inner class RegionViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_region_list_dialog_item, parent, false)) {
        internal val nameAndCountryCode: TextView = itemView.findViewById(R.id.region_name_and_country_code)
        internal val selected: ImageView = itemView.findViewById(R.id.region_selected)
        internal val flag: ImageView = itemView.findViewById(R.id.region_flag)

        init {
            // Reports the picked region, then closes.
            itemView.setOnClickListener(ClickHandler(0, this@RegionListDialog, this))
            // The system click sound is turned off for region rows.
            itemView.isSoundEffectsEnabled = false
        }
    }

    class HeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_region_list_dialog_header, parent, false)) {
        internal val title: TextView = itemView.findViewById(R.id.region_header_title)
    }

    /**
     * Headers are TitleItem and rows are RegionItem; the two subclasses mark the current-location
     * group, which differs only in how the filter and the index treat it.
     */
    sealed class RegionListItem {
        open class TitleItem(val title: String) : RegionListItem()
        open class RegionItem(val region: Region) : RegionListItem()

        class CurrentLocationItem(title: String) : TitleItem(title)

        class SelectedRegionItem(region: Region) : RegionItem(region)
    }

    inner class RegionAdapter(currentRegion: String?, private val selectedRegionCode: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IndexProvider {

        /**
         * Each region code becomes a Region with its display name in the configured locale and its
         * dialing code from libphonenumber, and the list is sorted by name with the configured
         * collator.
         */
        private val supportedRegions by lazy {
            PhoneNumberHelper.getRegions()
                .map {
                    Region(name = Locale("", it).getDisplayCountry(SupercellId.sharedServices.configuration.locale), code = it, countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(it))
                }
                .sortedWith(compareBy(SupercellId.sharedServices.configuration.collator) { it.name })
        }

        /**
         * Pairs each header with its rows. An optional current-location group comes first, present
         * only when currentRegion matches a supported code, followed by groups keyed by
         * Region.index in the order each key first appears in the sorted list.
         */
        private val groupedItems by lazy {
            (currentRegion?.let { currentRegionCode ->
                supportedRegions.firstOrNull { it.code == currentRegionCode }?.let {
                    listOf(CurrentLocationItem(SupercellId.sharedServices.localAssets.instantString("region_selection_current_location") ?: "") to listOf(SelectedRegionItem(it)))
                }
            } ?: emptyList()) +
                    supportedRegions
                            .groupBy { it.index }
                            .map { (title, regionItems) -> TitleItem(title) to regionItems.map { RegionItem(it) } }
        }

        /**
         * Every assignment, even of the same text, triggers a full notifyDataSetChanged.
         */
        var filter: String = ""
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * The list is rebuilt from groupedItems on every call, so getItem and getItemCount always
         * reflect the current filter.
         */
        private fun buildVisibleItems(): List<RegionListItem> {
            val list = ArrayList<RegionListItem>()
            // Unfiltered, each header is followed by its rows.
            if (filter.isEmpty()) {
                groupedItems.forEach {
                    list.add(it.first)
                    list.addAll(it.second)
                }
            } else {
                // Filtered, the current-location group is skipped so its region is not listed
                // twice, and no headers are added, leaving only matching rows.
                groupedItems.forEach { group ->
                    if (group.first is CurrentLocationItem) return@forEach

                    group.second.forEach {
                        // Matches name, code or "+" plus the dialing code, ignoring case; for
                        // example, "+4" matches both +44 and +41, and "de" matches any name or
                        // code containing it.
                        if (it.region.name.contains(filter, ignoreCase = true) || it.region.code.contains(filter, ignoreCase = true) || "+${it.region.countryCode}".contains(filter, ignoreCase = true)) {
                            list.add(it)
                        }
                    }
                }
            }

            return list
        }

        /**
         * Walks back from position to the nearest header and returns its position; with rows
         * [header, row, header, row, row], position 4 checks 4 and 3, then returns 2. It returns
         * -1 when no header lies at or before position, as in a filtered list.
         */
        fun getHeaderPositionForItem(position: Int): Int {
            var i = position
            do {
                if (isHeader(i)) {
                    return i
                }
            } while (--i >= 0)
            return -1
        }

        /**
         * Supplies the fast-scroll letter; the current-location group gives null, so it has no
         * index entry.
         */
        override fun getIndex(position: Int): String? {
            return when (val item = getItem(position)) {
                is CurrentLocationItem -> null
                is SelectedRegionItem -> null
                is TitleItem -> item.title
                is RegionItem -> item.region.index
            }
        }

        fun getItem(position: Int) = buildVisibleItems()[position]

        override fun getItemCount() = buildVisibleItems().count()

        /**
         * Subclasses are matched before their parents, because a CurrentLocationItem is also a
         * TitleItem and a SelectedRegionItem is also a RegionItem; type 0 is a header and type 1
         * is a region row.
         */
        override fun getItemViewType(position: Int): Int {
            return when (getItem(position)) {
                is CurrentLocationItem -> 0
                is SelectedRegionItem -> 1
                is TitleItem -> 0
                is RegionItem -> 1
            }
        }

        fun isHeader(position: Int): Boolean {
            return getItemViewType(position) == 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType) {
                0 -> {
                    // Type 0 always holds a TitleItem or CurrentLocationItem, so the cast holds.
                    val item = getItem(position) as TitleItem
                    val h = holder as HeaderViewHolder
                    h.title.text = item.title
                }
                1 -> {
                    val item = getItem(position) as RegionItem
                    val h = holder as RegionViewHolder
                    context?.let {
                        // Shows the name in black, three spaces, then the dialing code in gray,
                        // such as "(+44)". The code is wrapped in Unicode left-to-right embedding
                        // marks so it keeps its order inside right-to-left text.
                        h.nameAndCountryCode.text = SpannableStringBuilder()
                                .appendText(item.region.name, ForegroundColorSpan(ContextCompat.getColor(it, R.color.black)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                .append("   ")
                                .appendText("\u202a(+${item.region.countryCode})\u202c", ForegroundColorSpan(ContextCompat.getColor(it, R.color.gray60)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // The flag sheet is loaded through a callback, and each row's flag is cut
                        // from it by region code and given a small drop shadow.
                        SupercellId.sharedServices.localAssets.getDrawable("regionFlags.png") { drawable, _ ->
                            h.flag.setImageDrawable(AvatarImageHelper.getFlagDrawable(item.region.code, drawable, resources))
                            h.flag.addDropShadow(ContextCompat.getColor(it, R.color.blackTranslucent11), Dimens.getDp(3), Dimens.getDp(2), Dimens.getDp(3))
                        }
                    }
                    // INVISIBLE rather than GONE keeps the row's layout the same whether or not it
                    // is checked.
                    h.selected.visibility = if (item.region.code == selectedRegionCode) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        /**
         * Any view type other than 0 or 1 is rejected with IllegalArgumentException.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> HeaderViewHolder(LayoutInflater.from(parent.context), parent)
                1 -> RegionViewHolder(LayoutInflater.from(parent.context), parent)
                else -> throw IllegalArgumentException("Unknown view type $viewType")
            }
        }
    }

    /**
     * Implemented by the parent fragment or host activity, as resolved in onAttach.
     */
    interface RegionSelectionListener {
        fun onRegionSelected(region: String)
    }

    /**
     * Argument keys shared by newInstance and the lifecycle methods that read them.
     */
    companion object {
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val CURRENT_REGION = "currentRegion"
        const val SELECTED_REGION = "selectedRegion"

        /**
         * Builds the fragment with all four arguments, so WIDTH, HEIGHT and SELECTED_REGION are
         * always present; currentRegion may be null, which leaves out the current-location group.
         */
        fun newInstance(currentRegion: String?, selectedRegion: String, width: Int, height: Int): RegionListDialog {
            val fragment = RegionListDialog()
            fragment.arguments = Bundle().apply {
                putString(CURRENT_REGION, currentRegion)
                putString(SELECTED_REGION, selectedRegion)
                putInt(WIDTH, width)
                putInt(HEIGHT, height)
            }
            return fragment
        }
    }
}
