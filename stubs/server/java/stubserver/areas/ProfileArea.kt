/*
 * STAND-IN (stand-in server, see stubserver/StandInServer.kt): the player's own profile.
 * /api/social/v3 profile.get (own profile; IdProfile), profile.set (name, avatar, appear online,
 * friend-request switch; IdSetProfileResponse), profile.validate, profile-image.upload / .status /
 * .complete (IdProfileImageUpload/Status/Complete) and the uploaded images under /profile-images/.
 * profile.get for another player (scid / appAccount / profileId given) is answered by the area that
 * implements PublicProfiles (the public profile owner's), "not_found" without one.
 */
package stubserver.areas

import android.graphics.BitmapFactory
import java.util.Base64
import org.json.JSONObject
import stubserver.Account
import stubserver.ApiError
import stubserver.Area
import stubserver.Call
import stubserver.StandInServer
import stubserver.State
import stubserver.array
import stubserver.bytes
import stubserver.obj
import stubserver.ok

/** An area that answers profile.get for another player: the PublicProfile data, or null when it doesn't know it. */
interface PublicProfiles {
    fun publicProfile(call: Call): JSONObject?
}

/** An uploaded profile photo: the server's review verdict is given when it is uploaded. */
class ProfileImage(val id: String, val scid: String, val data: ByteArray, val review: String) {
    var accepted = false
}

class ProfileArea : Area {
    private val images = mutableMapOf<String, ProfileImage>()
    /** The review verdict for an uploaded picture: by default one that decodes is approved, other data rejected. */
    var review: (ByteArray) -> String = { data ->
        if (BitmapFactory.decodeByteArray(data, 0, data.size) != null) "REVIEW_STATUS_YES" else "REVIEW_STATUS_NO"
    }
    private lateinit var server: StandInServer

    override fun install(server: StandInServer) {
        this.server = server
        val social = "/api/social/v3"
        server.handle("$social/profile.get") { call ->
            if (call.param("scid") != null || call.param("appAccount") != null || call.param("profileId") != null) {
                val answer = server.areas.filterIsInstance<PublicProfiles>().firstNotNullOfOrNull { it.publicProfile(call) }
                ok(answer ?: throw ApiError("not_found"))
            } else {
                ok(profile(call.state, call.account))
            }
        }
        server.handle("$social/profile.set") { call -> setProfile(call) }
        server.handle("$social/profile.validate") { call ->
            validateName(call.required("name"))
            ok()
        }
        server.handle("$social/profile-image.upload") { call -> upload(call) }
        server.handle("$social/profile-image.status") { call -> ok(status(image(call))) }
        server.handle("$social/profile-image.complete") { call -> complete(call) }
        server.handlePrefix(IMAGE_PATH) { call ->
            val image = images[call.path.removePrefix(IMAGE_PATH).substringBefore('.')] ?: throw ApiError("not_found")
            bytes(image.data, "image/jpeg")
        }
    }

    /** The own profile as IdProfile(json) reads it. */
    fun profile(state: State, account: Account): JSONObject {
        val image = (account.extras[IMAGE_ID] as? String)?.let { images[it] }
        val underReview = (account.extras[UNDER_REVIEW_ID] as? String)?.let { images[it] }
        val elsaTo = if (account.accountProtection) obj(
            "remainingCodes" to ((account.extras[RECOVERY_CODES] as? List<*>)?.size ?: 0),
            "recoveryIdentifier" to account.recoveryPhone?.let { obj("type" to "PHONE", "value" to it) }) else null
        return obj(
            "scid" to account.scid,
            "name" to account.name?.let { obj("name" to it, "changeAllowed" to account.extras[NAME_CHANGE_ALLOWED]) },
            "avatarImage" to account.avatarImage?.let { obj("image" to it) },
            "imageURL" to account.imageUrl?.let { obj("URL" to it, "imageId" to image?.id) },
            "underReviewImageURL" to underReview?.let { obj("URL" to url(it), "imageId" to it.id) },
            "qrCodeURL" to "${server.baseUrl}/qr/${account.scid}.png",
            "universalLink" to "${server.baseUrl}/p?p=${account.scid}",
            "forcedOfflineStatus" to account.forcedOffline,
            "blockIncomingFriendRequests" to account.blockIncomingFriendRequests,
            "availableSystems" to array(state.gameAccounts.values.map { it.game }.distinct().map { obj("system" to it) }),
            "connectedSystems" to array(account.games.values.map {
                obj("system" to it.game, "username" to it.name, "score" to it.score,
                    "progress" to it.progress.takeIf { p -> p.isNotEmpty() }?.let(::array))
            }),
            "identifier" to account.email?.let { obj("type" to "EMAIL", "value" to it) },
            "elsaTo" to elsaTo)
    }

    private fun setProfile(call: Call) = run {
        val account = call.account
        call.param("name")?.let { name ->
            val allowed = account.extras[NAME_CHANGE_ALLOWED] as? Long
            if (allowed != null && allowed > System.currentTimeMillis()) throw ApiError("cannot_change_nickname")
            account.name = validateName(name)
        }
        call.param("avatarImage")?.let {
            account.avatarImage = it
            // A chosen avatar replaces the photo.
            account.imageUrl = null
            account.extras.remove(IMAGE_ID)
        }
        call.param("forcedOfflineStatus")?.let { account.forcedOffline = it == "true" }
        call.param("blockIncomingFriendRequests")?.let { account.blockIncomingFriendRequests = it == "true" }
        ok(profile(call.state, account))
    }

    private fun validateName(name: String): String {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) throw ApiError("profile_name_too_short")
        if (trimmed.length > MAX_NAME_LENGTH) throw ApiError("profile_name_too_long")
        return trimmed
    }

    private fun upload(call: Call) = run {
        val account = call.account
        val data = runCatching { Base64.getDecoder().decode(call.required("image")) }.getOrNull() ?: throw ApiError("generic")
        val image = ProfileImage(call.state.nextId("img-"), account.scid, data, review(data))
        images[image.id] = image
        server.log("profile image ${image.id} uploaded by ${account.scid}: ${image.review}")
        ok(obj("imageId" to image.id, "processingStatus" to image.review, "actionStatus" to "ACTION_STATUS_PENDING"))
    }

    private fun image(call: Call): ProfileImage =
        images[call.required("imageId")]?.takeIf { it.scid == call.account.scid } ?: throw ApiError("not_found")

    private fun status(image: ProfileImage) = obj("imageId" to image.id, "processingStatus" to image.review,
        "actionStatus" to if (image.accepted) "ACTION_STATUS_ACCEPTED" else "ACTION_STATUS_PENDING",
        "url" to image.takeIf { it.review != "REVIEW_STATUS_NO" }?.let(::url))

    /** accept=true makes the approved photo the profile image; accept=false drops the upload. */
    private fun complete(call: Call) = run {
        val image = image(call)
        val account = call.account
        if (call.required("accept") == "true") {
            if (image.review == "REVIEW_STATUS_NO") throw ApiError("image_rejected")
            image.accepted = true
            if (image.review == "REVIEW_STATUS_MAYBE") {
                // Shown to its owner as under review until the review ends.
                account.extras[UNDER_REVIEW_ID] = image.id
            } else {
                account.imageUrl = url(image)
                account.extras[IMAGE_ID] = image.id
            }
        } else {
            images.remove(image.id)
            if (account.extras[UNDER_REVIEW_ID] == image.id) account.extras.remove(UNDER_REVIEW_ID)
        }
        ok(obj("imageId" to image.id, "processingStatus" to image.review,
            "actionStatus" to if (image.accepted) "ACTION_STATUS_ACCEPTED" else "ACTION_STATUS_CANCELLED", "url" to url(image)))
    }

    private fun url(image: ProfileImage) = "${server.baseUrl}$IMAGE_PATH${image.id}.jpg"

    companion object {
        const val IMAGE_PATH = "/profile-images/"
        const val MAX_NAME_LENGTH = 15
        /** Account.extras keys: epoch ms before which the name can't change; the photo's image id; recovery codes (List<String>). */
        const val NAME_CHANGE_ALLOWED = "profile.nameChangeAllowed"
        const val IMAGE_ID = "profile.imageId"
        const val UNDER_REVIEW_ID = "profile.underReviewImageId"
        const val RECOVERY_CODES = "elsaTo.recoveryCodes"
    }
}
