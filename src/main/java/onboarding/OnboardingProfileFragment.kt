/*
 * Runs the onboarding page where the user picks an avatar from two horizontal lists, one of avatar
 * names and one of background gradients, or uses an uploaded custom image, and shows the choice in
 * a MyAvatarEditView preview. The current choice is kept in profileImage. When that is null, the
 * code falls back to profileState, the starting avatar fixed in onCreate, and updateImageControls
 * draws whichever one applies. Each list's adapter callback builds a new Avatar string, stores it
 * through setProfileImage and redraws the preview. showCustomImage suppresses layout on the lists
 * so those callbacks return early. Upload results come in through
 * onCustomProfileImageUploadSucceeded, and a dismissed dialog re-enables the continue button.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import app.profile4.CustomProfileImageListener
import app.profile4.ProfileImageCapture
import app.ui.Avatar
import app.ui.AvatarBackground
import app.ui.ProfileAvatars
import app.ui.RemoteConfigKey
import app.ui.scrollCenterToPosition
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.view.AvatarEditView
import com.sellerex.id.view.MyAvatarEditView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import fenlavio.AvatarBackgroundAdapter
import fenlavio.AvatarImageAdapter

/**
 * Onboarding page where users pick an avatar or upload a custom profile image.
 */
internal class OnboardingProfileFragment : OnboardingChildFragment(), DialogDismissListener, CustomProfileImageListener {

    /**
     * Assigned only in onCreate, so reading it earlier throws; it is the fallback whenever
     * profileImage is null.
     */
    lateinit var profileState: MyProfileImage.Avatar
    /**
     * Set to true by the continue click, and set back to false only in dialogDismissed; the
     * continue button is enabled exactly when this is false.
     */
    var uploadInProgress: Boolean = false

    /**
     * Stays null until the user picks something or an upload succeeds. It takes precedence over
     * profileState.
     */
    // The setter gets its own JVM name: setProfileImage(MyProfileImage) below is another function.
    @set:JvmName("setProfileImageValue")
    var profileImage: MyProfileImage? = null
    /**
     * These four are assigned in onViewCreated, so any method that touches them before the view
     * exists throws.
     */
    lateinit var avatarBackgroundAdapter: AvatarBackgroundAdapter
    lateinit var avatarImageAdapter: AvatarImageAdapter
    lateinit var avatarBackgroundsLayoutManager: LinearLayoutManager
    lateinit var avatarImagesLayoutManager: LinearLayoutManager
    /**
     * Lazy, so the capture helper is first built by the register call in onCreate; this fragment
     * is passed for both constructor parameters.
     */
    val profileImageListener by lazy { ProfileImageCapture(this, this) }

    // Name and background of the currently selected avatar, or null when a custom image is selected
    private fun getAvatarElements(): Pair<String, AvatarBackground>? {
        // When profileImage is set it decides the result, and a custom Image or UnderReviewImage
        // gives a null avatar string; only a null profileImage falls back to profileState.
        val currentImage = this.profileImage
        val profileState = this.profileState
        val avatarString = if (currentImage != null) {
            if (currentImage is MyProfileImage.Avatar) {
                currentImage.avatarImage
            } else {
                null
            }
        } else {
            profileState.avatarImage
        }
        // For example, profileImage null and profileState Avatar(s) returns the name and
        // background from Avatar.extract(s), while profileImage Image(url, id) returns null.
        return avatarString?.let {
            val avatar = Avatar.extract(it)
            avatar.name to avatar.background
        }
    }

    val canUploadImage: Boolean
        get() = if (SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.ALLOW_UPLOADING_PROFILE_IMAGES)) {
            val state = SupercellId.sharedServices.profile.state
            val gameProfile = state?.profile
            val isSuperCellIdAccount = state != null && gameProfile != null && !gameProfile.hasYoungPlayerAccountsConnected
            isSuperCellIdAccount || SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.YOUNG_PLAYERS_IMAGE_UPLOAD_ENABLED)
        } else {
            false
        }

    fun selectAvatarBackground(background: AvatarBackground?) {
        // indexOf gives -1 for null or an unknown background; that -1 is still written to the
        // adapter, but scrolling is skipped.
        val position = ProfileAvatars.avatarBackgrounds.indexOf(background)
        this.avatarBackgroundAdapter.selectedPosition = position
        if (position != -1) {
            requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).scrollCenterToPosition(position)
        }
    }

    fun selectAvatarImage(image: String?) {
        // The same lookup as for backgrounds: -1 for null or an unknown name is stored without
        // scrolling.
        val position = ProfileAvatars.avatarNames.indexOf(image)
        this.avatarImageAdapter.selectedPosition = position
        if (position != -1) {
            this.requireView().findViewById<RecyclerView>(R.id.avatar_images).scrollCenterToPosition(position)
        }
    }

    fun setProfileImage(image: MyProfileImage) {
        // The old value is read first so that an upload still under review can be cancelled after
        // it is replaced.
        val currentImage = this.profileImage
        this.profileImage = image
        // Uses the nullable view, so this works when called while the fragment has no view.
        this.view?.findViewById<WidthAdjustingMultilineButton>(R.id.profile_continue_button)?.isEnabled = !this.uploadInProgress
        // For example, replacing UnderReviewImage(url, 7) with an Avatar calls
        // cancelProfileImageUpload(7); replacing an Image or Avatar cancels nothing.
        if (currentImage is MyProfileImage.UnderReviewImage) {
            SupercellId.sharedServices.profile.cancelProfileImageUpload(currentImage.id)
        }
    }

    fun showAvatar(avatarString: String) {
        // The preview changes with no animation, and then both lists move their selection to
        // match.
        val avatar = Avatar.extract(avatarString)
        updateAvatarPreview(avatar.name, avatar.background, AvatarEditView.AnimationState.NONE, AvatarEditView.AnimationState.NONE)
        selectAvatarImage(avatar.name)
        selectAvatarBackground(avatar.background)
    }

    fun updateImageControls(profileImage: MyProfileImage) {
        // The cancel button appears only for an image under review, and only if uploads are
        // allowed; every other subtype shows the upload button instead.
        if (profileImage is MyProfileImage.UnderReviewImage) {
            this.requireView().findViewById<FrameLayout>(R.id.cancel_custom_image_button).isVisible = this.canUploadImage
            this.requireView().findViewById<FrameLayout>(R.id.upload_custom_image_button).isVisible = false
            this.showCustomImage(profileImage.url, true)
        } else if (profileImage is MyProfileImage.Image) {
            this.requireView().findViewById<FrameLayout>(R.id.cancel_custom_image_button).isVisible = false
            this.requireView().findViewById<FrameLayout>(R.id.upload_custom_image_button).isVisible = this.canUploadImage
            this.showCustomImage(profileImage.url, false)
        } else if (profileImage is MyProfileImage.Avatar) {
            this.requireView().findViewById<FrameLayout>(R.id.cancel_custom_image_button).isVisible = false
            this.requireView().findViewById<FrameLayout>(R.id.upload_custom_image_button).isVisible = this.canUploadImage
            this.showAvatar(profileImage.avatarImage)
        } else if (profileImage is MyProfileImage.Empty) {
            this.requireView().findViewById<FrameLayout>(R.id.cancel_custom_image_button).isVisible = false
            this.requireView().findViewById<FrameLayout>(R.id.upload_custom_image_button).isVisible = this.canUploadImage
            this.showAvatar("")
        }
    }

    fun showCustomImage(url: String, isUnderReview: Boolean) {
        // A custom image clears both list selections. It always dims and suppresses the background
        // list, because a background applies only to avatars.
        val profileImageEditView = this.requireView().findViewById<MyAvatarEditView>(R.id.profile_image)
        profileImageEditView.setCustomImageUrl(url, isUnderReview)

        this.selectAvatarImage(null)
        this.selectAvatarBackground(null)

        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).requestLayout()
        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).alpha = 0.4f
        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).suppressLayout(true)
        // An accepted custom image leaves the avatar list usable, so tapping an avatar can replace
        // it; an image under review locks both lists.
        if (isUnderReview) {
            this.requireView().findViewById<RecyclerView>(R.id.avatar_images).requestLayout()
            this.requireView().findViewById<RecyclerView>(R.id.avatar_images).alpha = 0.4f
            this.requireView().findViewById<RecyclerView>(R.id.avatar_images).suppressLayout(true)
        } else {
            this.requireView().findViewById<RecyclerView>(R.id.avatar_images).requestLayout()
            this.requireView().findViewById<RecyclerView>(R.id.avatar_images).alpha = 1f
            this.requireView().findViewById<RecyclerView>(R.id.avatar_images).suppressLayout(false)
        }
    }

    fun updateAvatarPreview(
            name: String?,
            background: AvatarBackground?,
            avatarAnimation: AvatarEditView.AnimationState,
            backgroundAnimation: AvatarEditView.AnimationState) {
        // A null name or background leaves that part of the preview as it was.
        background?.let {
            this.requireView().findViewById<MyAvatarEditView>(R.id.profile_image).setBackgroundGradient(it.startColor, it.endColor, backgroundAnimation)
        }
        name?.let {
            this.requireView().findViewById<MyAvatarEditView>(R.id.profile_image).setAvatar(it, avatarAnimation)
        }
        // Always re-enables both lists at full opacity, which undoes the locking done by
        // showCustomImage.
        this.requireView().findViewById<RecyclerView>(R.id.avatar_images).requestLayout()
        this.requireView().findViewById<RecyclerView>(R.id.avatar_images).alpha = 1f
        this.requireView().findViewById<RecyclerView>(R.id.avatar_images).suppressLayout(false)
        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).requestLayout()
        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).alpha = 1f
        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).suppressLayout(false)
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // Reached through the registration made in onViewCreated; that registration is removed in
        // onDestroyView, so requireView has a view here.
        this.uploadInProgress = false
        this.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.profile_continue_button).isEnabled = !this.uploadInProgress
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the capture helper lives as long as
        // the fragment, not just its view.
        this.profileImageListener.register()
        // A null or blank avatar falls back to a random avatar string, so profileState always
        // holds an avatar.
        val avatar = this.avatar?.let {
            if (it.isBlank()) {
                null
            } else {
                it
            }
        } ?: Avatar.random().getAvatarString()
        this.profileState = MyProfileImage.Avatar(avatar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_profile_page, container, false)
    }

    override fun onCustomProfileImageUploadSucceeded(profileImage: CustomProfileImageListener.ProfileImage) {
        // The underReview flag picks the subtype; both keep the same url and id.
        val image: MyProfileImage = if (profileImage.underReview) {
            MyProfileImage.UnderReviewImage(profileImage.imageUrl, profileImage.imageId)
        } else {
            MyProfileImage.Image(profileImage.imageUrl, profileImage.imageId)
        }
        // Updating controls uses the argument, not profileImage, so it can run before the new
        // value is stored; it is skipped when there is no view.
        if (this.view != null) {
            this.updateImageControls(image)
        }
        // Comes after the control update, so setProfileImage still sees the previous image and can
        // cancel it if it was under review.
        this.setProfileImage(image)
    }

    override fun onDestroy() {
        this.profileImageListener.unregister()

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated.
        this.getMainActivity()?.unregisterDialogDismissListener(this)

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unregistered in onDestroyView, which keeps the requireView call in dialogDismissed tied
        // to a live view.
        getMainActivity()?.registerDialogDismissListener(this)

        this.requireView().findViewById<View>(R.id.cancel_custom_image_button)?.isVisible = false
        // Codes 0, 1 and 2 pick the cancel-review, upload-chooser and continue branches of
        // ProfileClickListener.
        this.requireView().findViewById<View>(R.id.cancel_custom_image_button)?.setOnClickListener(ProfileClickListener(this, 0))

        this.requireView().findViewById<View>(R.id.upload_custom_image_button)?.isVisible = this.canUploadImage
        this.requireView().findViewById<View>(R.id.upload_custom_image_button)?.setOnClickListener(ProfileClickListener(this, 1))

        this.requireView().findViewById<View>(R.id.profile_continue_button)?.setOnClickListener(ProfileClickListener(this, 2))

        this.avatarBackgroundAdapter = AvatarBackgroundAdapter(view.context) { background, animState ->
            if (this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).isLayoutSuppressed)
                return@AvatarBackgroundAdapter
            // Keeps the current avatar name and swaps only the background; if a custom image is
            // selected, the elements are null and the tap does nothing.
            val newAvatar = getAvatarElements()
            newAvatar?.let {
                this.setProfileImage(MyProfileImage.Avatar(Avatar(it.first, background).getAvatarString()))
                updateAvatarPreview(it.first, background, AvatarEditView.AnimationState.NONE, animState)
            }
        }
        this.avatarBackgroundAdapter.data = ProfileAvatars.avatarBackgrounds
        this.avatarBackgroundsLayoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).setHasFixedSize(true)
        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).layoutManager = this.avatarBackgroundsLayoutManager
        this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).adapter = this.avatarBackgroundAdapter

        this.avatarImageAdapter = AvatarImageAdapter(view.context) { name, animState ->
            if (this.requireView().findViewById<RecyclerView>(R.id.avatar_images).isLayoutSuppressed)
                return@AvatarImageAdapter
            val avatarElements = getAvatarElements()
            // With a custom image showing, there is no current background, so the first one is
            // used and selected at position 0. For example, a tap on name n gives Avatar(n, first
            // background). With no backgrounds at all, the tap is dropped.
            val newAvatar = if (avatarElements == null) {
                val background = this.avatarBackgroundAdapter.data.firstOrNull() ?: return@AvatarImageAdapter
                this.avatarBackgroundAdapter.selectedPosition = 0
                this.requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).scrollCenterToPosition(0)
                name to background
            } else {
                avatarElements
            }
            this.setProfileImage(MyProfileImage.Avatar(Avatar(name, newAvatar.second).getAvatarString()))
            updateAvatarPreview(name, newAvatar.second, animState, AvatarEditView.AnimationState.NONE)
        }
        this.avatarImageAdapter.data = ProfileAvatars.avatarNames
        this.avatarImagesLayoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        this.requireView().findViewById<RecyclerView>(R.id.avatar_images).setHasFixedSize(true)
        this.requireView().findViewById<RecyclerView>(R.id.avatar_images).layoutManager = this.avatarImagesLayoutManager
        this.requireView().findViewById<RecyclerView>(R.id.avatar_images).adapter = this.avatarImageAdapter

        // Draws the stored choice, or the starting avatar when nothing has been picked yet.
        this.updateImageControls(this.profileImage ?: this.profileState)

        this.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.profile_continue_button).isEnabled = !this.uploadInProgress
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Onboarding Avatar")
    }
}
