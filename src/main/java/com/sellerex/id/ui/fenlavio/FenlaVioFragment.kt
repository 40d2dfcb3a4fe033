/*
 * Lets the user pick a profile picture, either a stock avatar (a name plus a background gradient
 * chosen from two horizontal lists) or an uploaded custom image, and save it to the shared profile
 * store. Two values drive everything: savedImage mirrors what the store holds, and pendingImage
 * holds the unsaved choice. Taps on the lists, upload callbacks and store updates all change these
 * and then call updateImageControls and updateSaveButton to redraw. Back presses from this
 * fragment or either navigation fragment save, discard or leave depending on whether the two
 * differ. The profile observer is subscribed only between onStart and onStop, and is also dropped
 * while a save runs.
 */
package com.sellerex.id.ui.fenlavio

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fenlavio.AvatarBackgroundAdapter
import fenlavio.AvatarImageAdapter
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationBackTintFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.AvatarEditView
import com.sellerex.id.view.MyAvatarEditView
import com.sellerex.id.view.SubPageTabLayout
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.ui.Avatar
import app.ui.AvatarBackground
import app.ui.ProfileAvatars
import app.ui.RemoteConfigKey
import app.ui.getDp
import app.ui.initSingleSubPageTabButton
import app.ui.scrollCenterToPosition
import app.ui.setDimmed
import app.ui.subscribeUiWith
import app.dialog2.BaseTransitionFragment
import app.dialog2.DecisionDialogFragment
import app.dialog2.DialogButton
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.getMainActivity
import app.profile4.CustomProfileImageListener
import app.profile4.ProfileImageCapture
import fenlavio.EditorClickListener
import kotlin.math.roundToInt
import app.profile.ProfileState

class FenlaVioFragment : TransitionFragment(), CustomProfileImageListener {

    /**
     * Image the profile store currently holds, kept up to date by profileObserver; internal so the
     * nested navigation fragments can compare it with pendingImage.
     */
    internal var savedImage: MyProfileImage? = null
    /**
     * The user's unsaved choice; null means nothing has been edited, and the Save button stays
     * dimmed while it is null or equal to savedImage.
     */
    internal var pendingImage: MyProfileImage? = null
    private lateinit var backgroundAdapter: AvatarBackgroundAdapter
    private lateinit var imageAdapter: AvatarImageAdapter
    private lateinit var backgroundsLayoutManager: LinearLayoutManager
    private lateinit var imagesLayoutManager: LinearLayoutManager
    /**
     * Corner radius of 20 dp, also used below as the fragment's scroll range.
     */
    private val cornerRadius = getDp(20)

    override val scrollRange: Float = cornerRadius

    /**
     * Undoes a pending uploaded image only, whether plain or under review; a pending avatar choice
     * is left as it is. The controls go back to the saved image, and clearing the pending value
     * cancels any upload still under review.
     */
    internal fun revertPendingImage() {
        val pendingImageId =
                when (pendingImage) {
                    is MyProfileImage.UnderReviewImage ->
                            (pendingImage as MyProfileImage.UnderReviewImage).id
                    is MyProfileImage.Image -> (pendingImage as MyProfileImage.Image).id
                    else -> null
                }

        pendingImageId?.let {
            updateImageControls(savedImage ?: MyProfileImage.Empty)
            setPendingImage(null)
        }
    }

    /**
     * Looks in this fragment's own view first and then in the head fragment sitting in the head
     * container; it returns null if neither holds the button.
     */
    private fun findCancelCustomImageButton(): FrameLayout? =
            // The Head is in a different hierarchy in case of WideLayout and NarrowLayout
            requireView().findViewById<FrameLayout>(R.id.cancel_custom_image_button)
                    ?: fragmentManager
                            ?.fragments
                            ?.asSequence()
                            ?.filter { it.id == R.id.head }
                            ?.filterIsInstance<FenlaVioHeadFragment>()
                            ?.firstOrNull()
                            ?.requireView()
                            ?.findViewById<FrameLayout>(R.id.head_cancel_custom_image_button)

    /**
     * Same two-step lookup as the cancel button, for the avatar preview that shows the current
     * choice.
     */
    private fun findAvatarEditView(): MyAvatarEditView? =
            // The Head is in a different hierarchy in case of WideLayout and NarrowLayout
            requireView().findViewById<MyAvatarEditView>(R.id.profile_image)
                    ?: fragmentManager
                            ?.fragments
                            ?.asSequence()
                            ?.filter { it.id == R.id.head }
                            ?.filterIsInstance<FenlaVioHeadFragment>()
                            ?.firstOrNull()
                            ?.requireView()
                            ?.findViewById<MyAvatarEditView>(R.id.head_profile_image)

    /**
     * Uploading needs the ALLOW flag in every case. After that it is allowed when the profile is
     * known to have no young player accounts, or else when the young-player flag is also on. For
     * example, with ALLOW on and no profile loaded, so the account value is null, the answer rests
     * on the second flag alone.
     */
    private fun canUploadCustomImage(): Boolean {
        if (SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.ALLOW_UPLOADING_PROFILE_IMAGES)) {

            // Null when there is no profile state yet, which falls through to the young-player
            // flag.
            val yps = SupercellId.sharedServices.profile.state?.profile?.hasYoungPlayerAccountsConnected

            if (yps != null && !yps) {
                return true
            }

            if (SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.YOUNG_PLAYERS_IMAGE_UPLOAD_ENABLED)) {
                return true
            }
        }

        return false
    }

    private fun findUploadCustomImageButton(): FrameLayout? =
            // The Head is in a different hierarchy in case of WideLayout and NarrowLayout
            requireView().findViewById<FrameLayout>(R.id.upload_custom_image_button)
                    ?: fragmentManager
                            ?.fragments
                            ?.asSequence()
                            ?.filter { it.id == R.id.head }
                            ?.filterIsInstance<FenlaVioHeadFragment>()
                            ?.firstOrNull()
                            ?.requireView()
                            ?.findViewById<FrameLayout>(R.id.head_upload_custom_image_button)

    /**
     * Only shown when there is a main activity to host the popup; otherwise the back press does
     * nothing.
     */
    private fun showSaveChangesDialog() {
        getMainActivity(this)?.let {
            val dialog =
                    DecisionDialogFragment.Builder(
                                    "account_profile_wizard_dialog_save_heading",
                                    okButtonKey = "account_profile_wizard_dialog_save_btn_ok",
                                    cancelButtonKey = "account_profile_wizard_dialog_save_btn_discard"
                            )
                            .build()
            dialog.onDecisionListener = { _, decision ->
                when (decision) {
                    DialogButton.NEGATIVE -> {
                        SupercellId.sharedServices.analytics.trackEvent("Profile Picture Editor - Save Changes Dialog", "click", "Discard")
                        // Discard reverts a pending upload before going back, so an image under
                        // review is cancelled on the server and not left behind.
                        revertPendingImage()
                        getMainActivity(dialog)?.backAction()
                    }
                    DialogButton.POSITIVE -> {
                        SupercellId.sharedServices.analytics.trackEvent("Profile Picture Editor - Save Changes Dialog", "click", "Save")
                        saveProfileImage()
                    }
                    else -> {}
                }
            }

            it.showPopupDialog(dialog)
        }
    }

    /**
     * Unsubscribes first so that store updates arriving during the save do not reach
     * profileObserver. An Avatar is written with setProfile, and either kind of uploaded image is
     * confirmed with its id, url and review flag. Any other pending value, including null, returns
     * without saving.
     */
    internal fun saveProfileImage() {
        SupercellId.sharedServices.profile.unsubscribeOnNext(profileObserver)
        val single =
                when (val image = pendingImage) {
                    is MyProfileImage.Avatar ->
                            SupercellId.sharedServices.profile.setProfile(
                                    avatarImage = image.avatarImage
                            )
                    is MyProfileImage.Image ->
                            SupercellId.sharedServices.profile.confirmProfileImageUpload(
                                    image.id,
                                    image.url,
                                    underReview = false
                            )
                    is MyProfileImage.UnderReviewImage ->
                            SupercellId.sharedServices.profile.confirmProfileImageUpload(
                                    image.id,
                                    image.url,
                                    underReview = true
                            )
                    else -> null
                } ?: return

        // Success leaves the screen. On error only the "profile_image_rejected" message also
        // resets the controls to the saved image and drops the pending one; every error is shown
        // in a popup.
        single.subscribeUiWith(
                this,
                onSuccess = { getMainActivity(this)?.backAction() },
                onError = {
                    if (it.message == "profile_image_rejected") {
                        updateImageControls(savedImage ?: MyProfileImage.Empty)
                        setPendingImage(null)
                    }

                    getMainActivity(this)?.showErrorMessagePopup(it)
                }
        )
    }

    /**
     * A background that is not in the list, null included, gives index -1, which clears the
     * adapter's selection without scrolling.
     */
    fun selectAvatarBackground(background: AvatarBackground?) {
        val position = ProfileAvatars.avatarBackgrounds.indexOf(background)

        backgroundAdapter.selectedPosition = position
        if (position != -1) {
            requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).scrollCenterToPosition(position)
        }
    }

    /**
     * Same as the background lookup: an unknown or null name clears the selection and skips the
     * scroll.
     */
    fun selectAvatarName(avatarName: String?) {
        val position = ProfileAvatars.avatarNames.indexOf(avatarName)

        imageAdapter.selectedPosition = position
        if (position != -1) {
            requireView().findViewById<RecyclerView>(R.id.avatar_images).scrollCenterToPosition(position)
        }
    }

    /**
     * Updates the field and the Save button before cancelling, so the button already reflects the
     * new choice. Only an old image under review is cancelled; replacing a plain uploaded image
     * sends no cancel.
     */
    fun setPendingImage(image: MyProfileImage?) {
        // Cancel pending under review image.
        val oldPendingImage = pendingImage
        pendingImage = image
        updateSaveButton()
        if (oldPendingImage is MyProfileImage.UnderReviewImage)
                SupercellId.sharedServices.profile.cancelProfileImageUpload(oldPendingImage.id)
    }

    /**
     * Draws the avatar without animation and then highlights and centres both lists on the
     * extracted name and background.
     */
    fun applyAvatarString(avatarString: String) {
        val (name, background) = Avatar.extract(avatarString)
        applyAvatarSelection(name, background, AvatarEditView.AnimationState.NONE, AvatarEditView.AnimationState.NONE)
        selectAvatarName(name)
        selectAvatarBackground(background)
    }

    /**
     * Replaces the saved image. Clearing an image that is under review cancels its upload on the
     * server.
     */
    internal fun setProfileState(image: MyProfileImage?) {
        (savedImage as? MyProfileImage.UnderReviewImage)?.let {
            SupercellId.sharedServices.profile.cancelProfileImageUpload(it.id)
        }
        savedImage = image
        updateImageControls(image ?: MyProfileImage.Empty)
        updateSaveButton()
    }

    /**
     * Each image kind sets the cancel and upload buttons and the preview. For an image under
     * review only cancel may show, and only if uploads are allowed. For a plain image or an
     * avatar, upload shows if allowed and cancel hides. A null image matches no branch and changes
     * nothing.
     */
    fun updateImageControls(image: MyProfileImage?) {
        if (image is MyProfileImage.UnderReviewImage) {
            findCancelCustomImageButton()?.apply {
                isGone = !canUploadCustomImage()
            }
            findUploadCustomImageButton()?.isGone = true
            showCustomImage(image.url, true)
        } else if (image is MyProfileImage.Image) {
            findCancelCustomImageButton()?.isGone = true
            findUploadCustomImageButton()?.isGone = !canUploadCustomImage()

            showCustomImage(image.url, false)
        } else if (image is MyProfileImage.Avatar) {
            findCancelCustomImageButton()?.isGone = true
            findUploadCustomImageButton()?.apply {
                isGone = !canUploadCustomImage()
            }
            applyAvatarString(image.avatarImage)
        } else if (image is MyProfileImage.Empty) {
            findCancelCustomImageButton()?.isGone = true
            findUploadCustomImageButton()?.apply {
                isGone = !canUploadCustomImage()
            }
            applyAvatarString("")
        }
    }

    /**
     * Clears both list selections and disables the backgrounds list, since a custom image has no
     * gradient. The avatar list stays usable for a plain image so the user can switch back to an
     * avatar, and is disabled too while the image is under review.
     */
    private fun showCustomImage(customImageUrl: String, underReview: Boolean) {
        findAvatarEditView()?.setCustomImageUrl(customImageUrl, underReview)
        selectAvatarName(null)
        selectAvatarBackground(null)

        val backgrounds = requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds)
        backgrounds.requestLayout()
        backgrounds.alpha = 0.4f
        // Suppressed layout doubles as the disabled flag: both adapter tap handlers return early
        // while it is set.
        backgrounds.suppressLayout(true)

        val avatarImages = requireView().findViewById<RecyclerView>(R.id.avatar_images)
        avatarImages.requestLayout()
        if (underReview) {
            avatarImages.alpha = 0.4f
            avatarImages.suppressLayout(true)
        } else {
            avatarImages.alpha = 1.0f
            avatarImages.suppressLayout(false)
        }
    }

    /**
     * The Save button lookup uses a nullable receiver, so nothing happens when the layout lacks
     * it.
     */
    private fun updateSaveButton() {
        val button = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.saveButton)
        button?.setDimmed(pendingImage == null || pendingImage == savedImage)
    }

    /**
     * Only the non-null parts are drawn, so a null background keeps the current gradient. Both
     * lists are then re-enabled at full opacity, which undoes what showCustomImage did.
     */
    private fun applyAvatarSelection(
            avatarName: String?,
            background: AvatarBackground?,
            avatarAnimation: AvatarEditView.AnimationState,
            backgroundAnimation: AvatarEditView.AnimationState
    ) {
        if (background != null) {
            findAvatarEditView()
                    ?.setBackgroundGradient(
                            background.startColor,
                            background.endColor,
                            backgroundAnimation
                    )
        }

        avatarName?.let { findAvatarEditView()?.setAvatar(it, avatarAnimation) }

        requireView().findViewById<RecyclerView>(R.id.avatar_images).run {
            requestLayout()
            alpha = 1.0f
            suppressLayout(false)
        }

        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).run {
            requestLayout()
            alpha = 1.0f
            suppressLayout(false)
        }
    }

    /**
     * Logs 1 when there are unsaved changes and 0 otherwise. It then either leaves directly or
     * asks whether to save, and it always reports the back press as handled.
     */
    override fun handleBackAction(): Boolean {
        SupercellId.sharedServices.analytics.trackEvent(
                "Profile Picture Editor",
                "click",
                "Back",
                value = if (pendingImage == null || pendingImage == savedImage) 0L else 1L
        )

        if (pendingImage == null || pendingImage == savedImage) {
            getMainActivity(this)?.backAction()
        } else {
            showSaveChangesDialog()
        }

        return true
    }

    /**
     * Registered here and unregistered in onDestroy, so the capture helper spans the whole
     * fragment lifetime rather than just the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiObserver.register()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_image_editor, container, false)
    }

    /**
     * The controls are redrawn before the pending value changes. If the earlier pending image was
     * also under review, setPendingImage cancels that upload.
     */
    override fun onCustomProfileImageUploadSucceeded(
            profileImage: CustomProfileImageListener.ProfileImage
    ) {
        val uploadedProfileImage =
                if (profileImage.underReview) {
                    MyProfileImage.UnderReviewImage(profileImage.imageUrl, profileImage.imageId)
                } else {
                    MyProfileImage.Image(profileImage.imageUrl, profileImage.imageId)
                }
        updateImageControls(uploadedProfileImage)
        setPendingImage(uploadedProfileImage)
    }

    override fun onDestroy() {
        uiObserver.unregister()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        SupercellId.sharedServices.analytics.trackView("Profile Picture Editor")
    }

    /**
     * A pending edit wins over the saved image, so returning to the screen keeps the user's
     * unsaved choice.
     */
    override fun onStart() {
        super.onStart()
        val image = pendingImage ?: savedImage ?: MyProfileImage.Empty
        updateImageControls(image)
        SupercellId.sharedServices.profile.onNextUi(profileObserver)
        // The store hands on changes only: the saved image is the profile it already holds.
        profileObserver(SupercellId.sharedServices.profile.state)
    }

    /**
     * Pairs with the subscription in onStart so no store update touches the views while the
     * fragment is stopped.
     */
    override fun onStop() {
        SupercellId.sharedServices.profile.unsubscribeOnNext(profileObserver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSingleSubPageTabButton(requireView().findViewById<SubPageTabLayout>(R.id.toolbar_tabs),
                "account_profile_wizard_edit_profile_pic"
        )

        findCancelCustomImageButton()?.apply {
            isGone = true
            // Asks before the upload under review is cancelled.
            setOnClickListener(EditorClickListener(this@FenlaVioFragment, 0))
        }

        findUploadCustomImageButton()?.apply {
            isGone = !canUploadCustomImage()
            // The chooser sheet's options reach uiObserver, so the upload result reaches
            // onCustomProfileImageUploadSucceeded.
            setOnClickListener(EditorClickListener(this@FenlaVioFragment, 1))
        }

        // Cancel drops the pending image; Save saves only a changed one, else just leaves.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(EditorClickListener(this, 2))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.saveButton).setOnClickListener(EditorClickListener(this, 3))

        val context = view.context
        // A background tap only changes an existing avatar choice. If the current image is not an
        // Avatar, or there is none, there is no avatar name to pair with the background and the
        // tap is dropped.
        backgroundAdapter = AvatarBackgroundAdapter(context) { background, animation ->
            // Ignore taps while the list is disabled
            if (requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).isLayoutSuppressed) return@AvatarBackgroundAdapter

            val currentImage = pendingImage ?: savedImage

            val (avatarName) =
                    (if (currentImage != null) {
                        (currentImage as? MyProfileImage.Avatar)?.avatarImage
                    } else null)
                            ?.let { Avatar.extract(it) }
                            ?: return@AvatarBackgroundAdapter

            // Builds the new avatar string from the kept name and the tapped background, then
            // animates only the background.
            setPendingImage(MyProfileImage.Avatar(Avatar(avatarName, background).getAvatarString()))
            applyAvatarSelection(avatarName, background, AvatarEditView.AnimationState.NONE, animation)
        }

        backgroundAdapter.data = ProfileAvatars.avatarBackgrounds

        backgroundsLayoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).apply {
            setHasFixedSize(true)
            layoutManager = backgroundsLayoutManager
            adapter = backgroundAdapter
        }

        // An avatar tap keeps the current avatar's background. When the current image is not an
        // avatar, the first background is chosen and highlighted; if the list is empty the tap is
        // dropped.
        imageAdapter = AvatarImageAdapter(context) { avatarName, animation ->
            // Ignore taps while the list is disabled
            if (requireView().findViewById<RecyclerView>(R.id.avatar_images).isLayoutSuppressed) return@AvatarImageAdapter

            val currentAvatar =
                    ((pendingImage ?: savedImage) as? MyProfileImage.Avatar)
                            ?.avatarImage
                            ?.let { Avatar.extract(it) }

            val background =
                    if (currentAvatar == null) {
                        // no avatar chosen yet, fall back to the first available background
                        val firstBackground =
                                backgroundAdapter.data.firstOrNull()
                                        ?: return@AvatarImageAdapter

                        backgroundAdapter.selectedPosition = 0
                        requireView()
                                .findViewById<RecyclerView>(R.id.avatar_backgrounds).scrollCenterToPosition(0)

                        firstBackground
                    } else {
                        currentAvatar.background
                    }

            // Only the avatar part animates here; the background is drawn without animation.
            setPendingImage(
                    MyProfileImage.Avatar(Avatar(avatarName, background).getAvatarString())
            )
            applyAvatarSelection(avatarName, background, animation, AvatarEditView.AnimationState.NONE)
        }

        imageAdapter.data = ProfileAvatars.avatarNames

        imagesLayoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.avatar_images).apply {
            setHasFixedSize(true)
            layoutManager = imagesLayoutManager
            adapter = imageAdapter
        }
    }

    /**
     * Ignores updates while the fragment is detached or before a profile exists. It redraws the
     * controls only when the user has no pending edit, but always updates savedImage and the Save
     * button.
     */
    private val profileObserver: (ProfileState?) -> Unit = f@{
        if (!isAdded) return@f
        val profile = it?.profile ?: return@f

        val image = profile.image
        if (pendingImage == null) {
            updateImageControls(image)
        }

        val oldImage = savedImage
        savedImage = image
        updateSaveButton()

        // Cancels the old upload under review once the store no longer shows that same id under
        // review. For example, old under-review id A followed by a plain Image with id A gives
        // null on the left, which differs from A, so A is cancelled.
        if (oldImage is MyProfileImage.UnderReviewImage &&
                (image as? MyProfileImage.UnderReviewImage)?.id != oldImage.id) {
            SupercellId.sharedServices.profile.cancelProfileImageUpload(oldImage.id)
        }
    }
    /**
     * Created lazily on first use in onCreate, with this fragment passed both as host and as the
     * upload listener.
     */
    internal val uiObserver by lazy {
        ProfileImageCapture(this, this)
    }

    /**
     * Describes how this screen is placed: a sliding body with this fragment, and head and
     * navigation fragments that depend on whether the layout is wide or narrow.
     */
    class BackStackEntry() : BackStack.Entry(), KParcelable {

        override val slideOnEnter: Boolean = true
        override val bodyFragmentClass: Class<out TransitionFragment> = FenlaVioFragment::class.java

        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> =
                if (mainActivity.isWideLayout) FenlaVioHeadFragment::class.java
                else HeadLoggedInNarrowFragment::class.java

        /**
         * Delegates to the companion function so the width rule is shared.
         */
        override fun headWidth(mainActivity: MainActivity, totalWidth: Int, startOffset: Int, endOffset: Int): Int =
                Companion.headWidth(totalWidth, startOffset, endOffset)

        /**
         * The head height is the start offset plus the fixed narrow dialog height, rounded.
         */
        override fun headHeight(mainActivity: MainActivity, totalWidth: Int, startOffset: Int, endOffset: Int): Int =
                startOffset + DialogDimensions.narrowHeight.roundToInt()

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) =
                !mainActivity.isWideLayout

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> =
                if (mainActivity.isWideLayout) WideNavigationFragment::class.java
                else BodyNavigationFragment::class.java

        /**
         * The entry carries no state, so nothing is written, and the parcel constructor ignores
         * its input.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        constructor(parcel: Parcel) : this()

        companion object {
            // Space left after both offsets and a fixed 320 dp, clamped to between 175 and 280 dp,
            // then shifted by the start offset. For example, at one pixel per dp with total 800
            // and no offsets, 480 is clamped to 280; with total 450, 130 becomes 175.
            fun headWidth(totalWidth: Int, startOffset: Int, endOffset: Int): Int {
                val fixedOffset = getDp(320)
                val minWidth = getDp(175)
                val maxWidth = getDp(280)
                val width = (totalWidth - startOffset - endOffset - fixedOffset)
                        .coerceIn(minWidth.toFloat(), maxWidth.toFloat())
                return startOffset + width.roundToInt()
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Back button for the wide layout. It finds the editor in the body container and applies the
     * same save-or-leave rule as the editor's own back handling; with no editor found it does
     * nothing.
     */
    class WideNavigationFragment : NavigationBackTintFragment() {

        override fun handleBackAction(view: View) {
            val fragment = fragmentManager?.fragments
                ?.asSequence()
                ?.filter { it.id == R.id.body }
                ?.filterIsInstance<FenlaVioFragment>()
                ?.firstOrNull()
            if (fragment != null) {

                SupercellId.sharedServices.analytics.trackEvent(
                    "Profile Picture Editor",
                    "click",
                    "Back",
                    value = if (fragment.pendingImage == null || fragment.pendingImage == fragment.savedImage) 0L else 1L
                )

                if (fragment.pendingImage == null || fragment.pendingImage == fragment.savedImage) {
                    getMainActivity(fragment)?.backAction()
                } else {
                    fragment.showSaveChangesDialog()
                }
            }
        }

        companion object {
            @JvmField
            val sharedElements: Set<Int> = setOf(R.id.navigation_back_button)
        }
    }

    /**
     * Narrow layout counterpart of the wide navigation fragment, using the same lookup and the
     * same save-or-leave rule.
     */
    class BodyNavigationFragment : NavigationBackFragment() {

        override fun handleBackAction(view: View) {
            fragmentManager?.fragments
                ?.asSequence()
                ?.filter { it.id == R.id.body }
                ?.filterIsInstance<FenlaVioFragment>()
                ?.firstOrNull()?.also { fragment ->

                    SupercellId.sharedServices.analytics.trackEvent(
                        "Profile Picture Editor",
                        "click",
                        "Back",
                        value = if (fragment.pendingImage == null || fragment.pendingImage == fragment.savedImage) 0L else 1L
                    )

                    if (fragment.pendingImage == null || fragment.pendingImage == fragment.savedImage) {
                        getMainActivity(fragment)?.backAction()
                    } else {
                        fragment.showSaveChangesDialog()
                    }
                }
        }

        companion object {
            @JvmField
            val sharedElements: Set<Int> = setOf(R.id.navigation_back_button,
                    R.id.navigation_close_button)
        }
    }

    /**
     * Head pane for the wide layout; the editor's find helpers look up the head_ button and
     * preview ids in this view.
     */
    class FenlaVioHeadFragment : TransitionFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
                View = inflater.inflate(R.layout.fragment_profile_image_editor_head, container, false)

    }

    companion object {

        const val INITIAL_INDEX = 0
    }
}
