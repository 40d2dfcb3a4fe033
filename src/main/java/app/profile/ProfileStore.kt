/*
 * Holds the signed-in account's profile as state, built from a server copy plus an optional
 * optimistic local edit applied through ProfileAction reducers. On creation it restores the
 * account's last saved profile from SharedPreferences, and onStateChanged saves each new server
 * profile back under the same key. Profile edits and image confirmations apply a local edit first,
 * then replace it with the server response on success or drop it on failure. Image uploads chain
 * an upload, repeated status requests and a final mapping, and cancelling the returned Deferred
 * cancels whichever request is in flight. The companion merges saved profiles with an in-memory
 * cache filled by shared-profile lookups.
 */
package app.profile

import android.content.Context
import android.graphics.Bitmap
import api.ApiException
import api.SharedProfile
import app.profile2.IdProfileImageStatus
import app.profile2.IdProfileInfo
import app.profile2.IdSetProfileResponse
import app.ui.fail
import app.ui.onCancel
import app.ui.success
import app.ui.task
import app.ui.then
import app.ui.thenAsync
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdProfile
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.json.JSONException
import org.json.JSONObject

internal class ProfileStore(
    val context: Context,
    val supercellId: String?
) : StateHolder<ProfileState>() {

    init {
        // Nothing is restored or saved without an account key, since supercellId is the
        // SharedPreferences key.
        if (!supercellId.isNullOrEmpty()) {
            // Restore the last profile persisted for this account
            task {
                context.getSharedPreferences(ID_PROFILES_SHARED_PREF, Context.MODE_PRIVATE)
                    .getString(supercellId, null)
                    ?.let { action(ProfileAction.ResetFromPersistentStorage(IdProfile(JSONObject(it)))) }
            }
        }
    }

    sealed class ProfileAction : Action<ProfileState?> {
        data class ResetFromPersistentStorage(val profile: IdProfile) : ProfileAction() {
            /**
             * Keeps any existing state, so a saved profile that loads after server data arrives
             * never overwrites the newer copy.
             */
            override fun invoke(current: ProfileState?): ProfileState = current ?: ProfileState.FromPersistentStorage(profile)
        }

        data class ResetFromServer(val profile: IdProfile) : ProfileAction() {
            /**
             * Replaces the whole state, discarding any pending local edit.
             */
            override fun invoke(current: ProfileState?): ProfileState? = ProfileState.FromServer(profile)
        }

        data class UpdateFromServer(val profileInfo: IdProfileInfo) : ProfileAction() {
            /**
             * IdProfileInfo lacks the systems lists, email, elsaTo, conf and the young-player
             * flag, so these are carried over from the current profile. universalLink comes from
             * the server info, else from the current profile. With no current state they fall back
             * to empty lists, false or null.
             */
            override fun invoke(current: ProfileState?): ProfileState = ProfileState.FromServer(
                IdProfile(
                    account = profileInfo.account,
                    name = profileInfo.name,
                    nameChangeAllowed = profileInfo.nameChangeAllowed,
                    avatarImage = profileInfo.avatarImage,
                    imageURL = profileInfo.imageURL,
                    imageId = profileInfo.imageId,
                    imageChangeAllowed = profileInfo.imageChangeAllowed,
                    underReviewImageURL = profileInfo.underReviewImageURL,
                    underReviewImageId = profileInfo.underReviewImageId,
                    qrCodeURL = profileInfo.qrCodeURL,
                    universalLink = profileInfo.universalLink ?: current?.profile?.universalLink ?: "",
                    forcedOfflineStatus = profileInfo.forcedOfflineStatus,
                    blockIncomingFriendRequests = profileInfo.blockIncomingFriendRequests,
                    availableSystems = current?.profile?.availableSystems ?: emptyList(),
                    connectedSystems = current?.profile?.connectedSystems ?: emptyList(),
                    supportTier = profileInfo.supportTier,
                    hasYoungPlayerAccountsConnected = current?.profile?.hasYoungPlayerAccountsConnected ?: false,
                    email = current?.profile?.email,
                    elsaTo = current?.profile?.elsaTo,
                    conf = current?.profile?.conf,
                )
            )
        }

        /**
         * A null argument means "keep the current value", so this action can set fields but never
         * clear one to null.
         */
        data class UpdateLocal(
            val name: String? = null,
            val avatarImage: String? = null,
            val imageUrl: String? = null,
            val imageId: String? = null,
            val underReviewImageUrl: String? = null,
            val underReviewImageId: String? = null,
            val forcedOfflineStatus: Boolean? = null,
            val blockIncomingFriendRequests: Boolean? = null,
        ) : ProfileAction() {
            /**
             * With no state yet this returns null, so edits made before any profile is loaded are
             * dropped. Example: name = "A" on a profile named "B" yields "A" with every other
             * field unchanged.
             */
            override fun invoke(current: ProfileState?): ProfileState? {
                return current?.setLocal(
                    current.profile.copy(
                        name = name ?: current.profile.name,
                        avatarImage = avatarImage ?: current.profile.avatarImage,
                        imageURL = imageUrl ?: current.profile.imageURL,
                        imageId = imageId ?: current.profile.imageId,
                        underReviewImageURL = underReviewImageUrl ?: current.profile.underReviewImageURL,
                        underReviewImageId = underReviewImageId ?: current.profile.underReviewImageId,
                        forcedOfflineStatus = forcedOfflineStatus ?: current.profile.forcedOfflineStatus,
                        blockIncomingFriendRequests = blockIncomingFriendRequests ?: current.profile.blockIncomingFriendRequests,
                    )
                )
            }
        }

        object ClearLocal : ProfileAction() {
            override fun invoke(current: ProfileState?): ProfileState? {
                // Removes the local edit through setLocal(null), leaving the server copy as the
                // source.
                return current?.setLocal(null)
            }
        }

        object ResetLocal : ProfileAction() {
            override fun invoke(current: ProfileState?): ProfileState? {
                // Clears only the under-review image URL in the local copy, so a pending image is
                // hidden while its cancellation is sent.
                return current?.setLocal(
                    current.profile.copy(underReviewImageURL = null)
                )
            }
        }
    }

    fun updateFromServer(profileInfo: IdProfileInfo) {
        // The onboarding badge is updated before the state change is dispatched.
        SupercellId.sharedServices.notificationBadge.setNeedsOnboardingTo(profileInfo.needsOnboarding)
        action(ProfileAction.UpdateFromServer(profileInfo))
    }

    /**
     * Each read starts a new request rather than returning a cached value. On success the fetched
     * profile replaces the state, including any local edit.
     */
    val profile: Deferred<IdProfile>
        get() =
            SupercellId.sharedServices.socialApi.getProfile().success { profile ->
                action(ProfileAction.ResetFromServer(profile))
                SupercellId.sharedServices.notificationBadge.setNeedsOnboardingTo(profile.needsOnboarding)
            }

    fun setProfile(
        name: String? = null,
        avatarImage: String? = null,
        forcedOfflineStatus: Boolean? = null,
        blockIncomingFriendRequests: Boolean? = null
    ): Deferred<IdSetProfileResponse> {
        // Applied before the request so the new values show at once. Only the fields passed as
        // non-null change.
        action(
            ProfileAction.UpdateLocal(
                name = name,
                avatarImage = avatarImage,
                forcedOfflineStatus = forcedOfflineStatus,
                blockIncomingFriendRequests = blockIncomingFriendRequests,
            )
        )

        return SupercellId.sharedServices.socialApi.setProfile(
            name = name,
            avatarImageId = avatarImage,
            isOfflineMode = forcedOfflineStatus,
            blockIncomingFriendRequests = blockIncomingFriendRequests,
        ).success { response ->
            action(ProfileAction.ResetFromServer(response.profile))
            // The server's response profile replaces the optimistic local copy.
            SupercellId.sharedServices.notificationBadge.setNeedsOnboardingTo(response.profile.needsOnboarding)
        }.fail {
            // On failure the local edit is dropped, and the badge is recomputed from the state
            // left after that, defaulting to false when no profile exists.
            action(ProfileAction.ClearLocal)
            SupercellId.sharedServices.notificationBadge.setNeedsOnboardingTo(state?.profile?.needsOnboarding ?: false)
        }
    }

    fun cancelProfileImageUpload(imageId: String): Deferred<Unit> {
        // Rejects the upload with accept = false, then reloads the profile through the profile
        // getter, then maps the result to Unit. A failure anywhere in the chain clears the local
        // edit.
        action(ProfileAction.ResetLocal)
        return SupercellId.sharedServices.socialApi.completeProfileImageUpload(imageId, accept = false).thenAsync { profile }.then { }.fail { action(ProfileAction.ClearLocal) }
    }

    fun confirmProfileImageUpload(imageId: String, imageUrl: String, underReview: Boolean): Deferred<Unit> {
        // An image under review goes into the under-review fields, so the current image stays as
        // it is until review ends.
        if (underReview) {
            action(ProfileAction.UpdateLocal(underReviewImageUrl = imageUrl, underReviewImageId = imageId))
        } else {
            action(ProfileAction.UpdateLocal(imageUrl = imageUrl, imageId = imageId))
        }

        // Same chain as the cancel path, but accepts the upload.
        return SupercellId.sharedServices.socialApi.completeProfileImageUpload(imageId, accept = true).thenAsync { profile }.then { }.fail { action(ProfileAction.ClearLocal) }
    }

    // Requests the processing status of an uploaded image, polling again until it is final
    internal fun getProfileImageUploadStatus(imageId: String): Deferred<IdProfileImageStatus> {
        // Holds the follow-up poll so that cancelling this level also cancels the next one, and
        // cancellation passes down the whole chain of polls.
        var nextStatusPoll: Deferred<IdProfileImageStatus>? = null

        val statusRequest = SupercellId.sharedServices.socialApi.getProfileImageUploadStatus(imageId)

        return statusRequest
            .thenAsync { status ->
                when (ProfileImageUploadStatus.fromStatusString(status.processingStatus)) {
                    ProfileImageUploadStatus.OK,
                    ProfileImageUploadStatus.UNDER_REVIEW,
                    ProfileImageUploadStatus.REJECTED ->
                        CompletableDeferred(status)
                    else -> {
                        val poll = getProfileImageUploadStatus(imageId)
                        nextStatusPoll = poll
                        poll
                    }
                }
            }
            .onCancel {
                statusRequest.cancel(it)
                nextStatusPoll?.cancel(it)
            }
    }

    fun uploadProfileImageAndWaitForStatusCompletion(image: Bitmap): Deferred<ProfileImageUploadState> {
        // Stays null until the upload finishes, so cancelling earlier cancels only the upload.
        var waitForStatusCompletionPoller: Deferred<IdProfileImageStatus>? = null

        val operation = SupercellId.sharedServices.socialApi.uploadProfileImage(image)

        return operation
            .thenAsync { uploadInfo ->
                val poller = getProfileImageUploadStatus(uploadInfo.imageId)
                waitForStatusCompletionPoller = poller

                return@thenAsync poller
            }
            .then {
                // OK or UNDER_REVIEW without a URL falls to the else branch and fails with an
                // ApiException. REJECTED maps to NotStarted whether or not a URL is present.
                val status = ProfileImageUploadStatus.fromStatusString(it.processingStatus)
                when {
                    status == ProfileImageUploadStatus.OK && it.url != null ->
                        ProfileImageUploadState.Ok(it.imageId, it.url)
                    status == ProfileImageUploadStatus.UNDER_REVIEW && it.url != null ->
                        ProfileImageUploadState.UnderReview(it.imageId, it.url)
                    status == ProfileImageUploadStatus.REJECTED ->
                        ProfileImageUploadState.NotStarted
                    else ->
                        throw ApiException("generic")
                }
            }
            .onCancel {
                // Cancels both the upload and, if started, the status polling chain.
                operation.cancel(it)
                waitForStatusCompletionPoller?.cancel(it)
            }
    }

    override fun onStateChanged(old: ProfileState?, new: ProfileState?) {
        val profile = new?.profileFromServer
        // Saves only when the server profile is non-null and differs by equals from the old one,
        // so local edits and ClearLocal on an unchanged server copy cause no write.
        if ((old?.profileFromServer != profile) && profile != null) {
            if (!supercellId.isNullOrEmpty()) {
                // Persist the latest server profile for this account
                task {
                    context.getSharedPreferences(ID_PROFILES_SHARED_PREF, Context.MODE_PRIVATE).edit()
                        .putString(supercellId, profile.toJSONObject().toString())
                        .apply()
                }
            }
        }
    }

    companion object {
        const val ID_PROFILES_SHARED_PREF = "IdProfiles"

        /**
         * Shared by every ProfileStore in the process and filled only by getSharedProfiles.
         */
        private val profileCache = ConcurrentHashMap<AccountId, SharedProfile>()

        fun clearPersistentStorage(context: Context) {
            task {
                // Empties the memory cache and deletes the whole preferences file, covering every
                // account rather than just this one.
                profileCache.clear()
                context.deleteSharedPreferences(ID_PROFILES_SHARED_PREF)
            }
        }

        fun getCachedProfiles(context: Context, supercellIds: List<AccountId>): Deferred<Map<AccountId, SharedProfile>> {
            return task {
                // Saved profiles are read using each AccountId's scid as the key, matching the key
                // used by init and onStateChanged.
                val sharedPreferences = context.getSharedPreferences(ID_PROFILES_SHARED_PREF, Context.MODE_PRIVATE)

                val profiles = if (sharedPreferences != null) {
                    supercellIds.mapNotNull { accountId ->
                        val sharedId = sharedPreferences.getString(accountId.scid, null)
                        // An entry that is not valid JSON is skipped rather than failing the whole
                        // lookup.
                        try {
                            val idProfile = sharedId?.let { IdProfile(JSONObject(it)) }
                            idProfile?.toSharedProfile()
                        } catch (e: JSONException) {
                            null
                        }
                    }
                } else {
                    emptyList()
                }

                // Ids without a saved entry can still be answered from the memory cache.
                val cachedProfiles = supercellIds.mapNotNull { accountId ->
                    profileCache[accountId]
                }

                (profiles + cachedProfiles).associateBy { it.scid }
            }
        }

        fun getSharedProfiles(accountTokens: List<String>): Deferred<Map<AccountId, SharedProfile>> {
            // Only a successful result is copied into the cache, with existing entries for the
            // same AccountId overwritten.
            return SupercellId.sharedServices.accountApi.getSharedProfiles(accountTokens).success { sharedProfiles ->
                profileCache.putAll(sharedProfiles)
            }
        }

    }
}
