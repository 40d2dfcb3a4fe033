/*
 * Holds a user's profile as read from a backend JSON object and derives values from it: whether a
 * change is allowed yet, which image to show, one game entry per system, and whether onboarding is
 * needed. Instances come from the JSON constructor or from a Parcel. toJSONObject writes the same
 * keys the JSON constructor reads. writeToParcel and the Parcel constructor must handle the fields
 * in the same order. Missing JSON values and JSONObject.NULL both fall back to null or a default
 * through the private companion helpers.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import app.profile2.IdGame
import com.sellerex.id.util.KParcelable
import androidx.core.os.ParcelCompat
import onboarding.OnboardingEligibility
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

data class IdProfile(
    val account: IdSocialAccount,
    val name: String?,
    val nameChangeAllowed: Date,
    val avatarImage: String?,
    val imageURL: String?,
    val imageId: String?,
    val imageChangeAllowed: Date,
    val underReviewImageURL: String?,
    val underReviewImageId: String?,
    val qrCodeURL: String?,
    val universalLink: String,
    val forcedOfflineStatus: Boolean,
    val blockIncomingFriendRequests: Boolean,
    val availableSystems: List<IdSystem>,
    val connectedSystems: List<IdConnectedSystem>,
    val supportTier: Int,
    val hasYoungPlayerAccountsConnected: Boolean,
    val email: String?,
    val elsaTo: IdElsaTo?,
    val conf: JSONObject?,
) : KParcelable {
    /**
     * Built once at construction. If two connected systems share a game, associateBy keeps the
     * last one.
     */
    private val connectedSystemsByGame = connectedSystems.associateBy(IdConnectedSystem::game)
    /**
     * Gives one entry per available system, in list order. Each is paired with the connected
     * system whose game equals the system's name, or null when there is none.
     */
    val games = availableSystems.map { system -> IdGame(system.name, system, connectedSystemsByGame[system.name]) }

    /**
     * Checked against the current time on every read. When JSON lacked changeAllowed, the date
     * defaults to construction time, so this is true from then on.
     */
    val allowImageChange: Boolean
        get() = Date() >= imageChangeAllowed

    val allowNicknameChange: Boolean
        get() = Date() >= nameChangeAllowed

    /**
     * Order of choice: the under-review image, then the approved image, then the avatar, then
     * Empty. The two image cases need both URL and id, so a URL without an id falls through to the
     * next case.
     */
    val image: MyProfileImage
        get() = if (underReviewImageURL != null && underReviewImageId != null) {
            MyProfileImage.UnderReviewImage(underReviewImageURL, underReviewImageId)
        } else if (imageURL != null && imageId != null) {
            MyProfileImage.Image(imageURL, imageId)
        } else if (avatarImage != null) {
            MyProfileImage.Avatar(avatarImage)
        } else {
            MyProfileImage.Empty
        }

    /**
     * The avatar passed here is the first non-null of avatar, image URL and under-review URL. This
     * order differs from the order used by image.
     */
    val needsOnboarding: Boolean
        get() = OnboardingEligibility.needsOnboarding(
            account = account,
            backendAvatar = avatarImage ?: imageURL ?: underReviewImageURL,
            backendName = name,
            initialName = null,
            facebookProvidedName = null,
        )

    /**
     * universalLink, forcedOfflineStatus, availableSystems and connectedSystems are read with get
     * calls, which throw JSONException when the key is missing. A missing nested object gives
     * null, and the nullable-receiver helpers turn that into null fields.
     */
    constructor(json: JSONObject) : this(
        account = IdSocialAccount.parse(json),
        name = json.optJSONObject("name").optStr("name"),
        nameChangeAllowed = json.optJSONObject("name").optTime("changeAllowed") ?: Date(),
        avatarImage = json.optJSONObject("avatarImage").optStr("image"),
        imageURL = json.optJSONObject("imageURL").optStr("URL"),
        imageId = json.optJSONObject("imageURL").optStr("imageId"),
        imageChangeAllowed = json.optJSONObject("imageURL").optTime("changeAllowed") ?: Date(),
        underReviewImageURL = json.optJSONObject("underReviewImageURL").optStr("URL"),
        underReviewImageId = json.optJSONObject("underReviewImageURL").optStr("imageId"),
        qrCodeURL = json.optStr("qrCodeURL"),
        universalLink = json.getString("universalLink"),
        forcedOfflineStatus = json.getBoolean("forcedOfflineStatus"),
        blockIncomingFriendRequests = json.optValue("blockIncomingFriendRequests") as? Boolean ?: false,
        availableSystems = IdSystem.parse(json.getJSONArray("availableSystems")),
        connectedSystems = IdConnectedSystem.parse(json.getJSONArray("connectedSystems")),
        supportTier = json.optValue("supportTier") as? Int ?: 1,
        hasYoungPlayerAccountsConnected = json.optValue("hasYoungPlayerAccountsConnected") as? Boolean ?: false,
        email = json.optJSONObject("identifier").optStr("value"),
        elsaTo = json.optJSONObject("elsaTo")?.let(::IdElsaTo),
        conf = json.optJSONObject("conf"),
    )

    /**
     * Times are written as epoch milliseconds of type Long, which optTime reads back. The name
     * object is written only when name is non-null, so its changeAllowed is otherwise dropped and
     * defaults to the current time when parsed again.
     */
    fun toJSONObject(): JSONObject = JSONObject().also { json ->
        account.scid?.let { json.put("scid", it) }
        account.appAccount?.let {
            json.put("app", it.app.app)
            json.put("appAccount", it.account)
        }
        if (name != null) {
            json.put("name", JSONObject().also {
                it.put("name", name)
                it.put("changeAllowed", nameChangeAllowed.time)
            })
        }
        if (avatarImage != null) json.put("avatarImage", JSONObject().also { it.put("image", avatarImage) })
        if (imageURL != null) {
            json.put("imageURL", JSONObject().also {
                it.put("URL", imageURL)
                // With org.json, putting a null value removes the key, so a missing imageId is
                // simply left out.
                it.put("imageId", imageId)
                it.put("changeAllowed", imageChangeAllowed.time)
            })
        }
        if (underReviewImageURL != null) {
            json.put("underReviewImageURL", JSONObject().also {
                it.put("URL", underReviewImageURL)
                it.put("imageId", underReviewImageId)
            })
        }
        // putOpt skips null values, so absent optional fields produce no key.
        json.putOpt("qrCodeURL", qrCodeURL)
        json.putOpt("universalLink", universalLink)
        json.put("forcedOfflineStatus", forcedOfflineStatus)
        json.put("blockIncomingFriendRequests", blockIncomingFriendRequests)
        json.put("availableSystems", JSONArray().also { array -> availableSystems.forEach { array.put(it.toJSONObject()) } })
        json.put("connectedSystems", JSONArray().also { array -> connectedSystems.forEach { array.put(it.toJSONObject()) } })
        json.put("supportTier", supportTier)
        json.put("hasYoungPlayerAccountsConnected", hasYoungPlayerAccountsConnected)
        json.putOpt("identifier", email?.let { JSONObject().also { identifier -> identifier.put("value", it) } })
        json.putOpt("elsaTo", elsaTo?.toJSONObject())
        json.putOpt("conf", conf)
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any new field must go in the same position
     * in both. The non-null assertions throw if those slots were written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<IdSocialAccount>(IdSocialAccount::class.java.classLoader)!!,
        parcel.readString(),
        Date(parcel.readLong()),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        Date(parcel.readLong()),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        ParcelCompat.readBoolean(parcel),
        ParcelCompat.readBoolean(parcel),
        parcel.createTypedArrayList(IdSystem.CREATOR)!!,
        parcel.createTypedArrayList(IdConnectedSystem.CREATOR)!!,
        parcel.readInt(),
        ParcelCompat.readBoolean(parcel),
        parcel.readString(),
        parcel.readParcelable<IdElsaTo>(IdElsaTo::class.java.classLoader),
        parcel.readString()?.let(::JSONObject),
    )

    /**
     * Booleans go through ParcelCompat. Lists are written as typed lists so that
     * createTypedArrayList with each element's CREATOR can rebuild them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(account, flags)
        dest.writeString(name)
        dest.writeLong(nameChangeAllowed.time)
        dest.writeString(avatarImage)
        dest.writeString(imageURL)
        dest.writeString(imageId)
        dest.writeLong(imageChangeAllowed.time)
        dest.writeString(underReviewImageURL)
        dest.writeString(underReviewImageId)
        dest.writeString(qrCodeURL)
        dest.writeString(universalLink)
        ParcelCompat.writeBoolean(dest, forcedOfflineStatus)
        ParcelCompat.writeBoolean(dest, blockIncomingFriendRequests)
        dest.writeTypedList(availableSystems)
        dest.writeTypedList(connectedSystems)
        dest.writeInt(supportTier)
        ParcelCompat.writeBoolean(dest, hasYoungPlayerAccountsConnected)
        dest.writeString(email)
        dest.writeParcelable(elsaTo, flags)
        // conf travels as its JSON text and is parsed back with the JSONObject string constructor.
        dest.writeString(conf?.toString())
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IdProfile> = object : Parcelable.Creator<IdProfile> {
            override fun createFromParcel(parcel: Parcel): IdProfile = IdProfile(parcel)
            override fun newArray(size: Int): Array<IdProfile?> = arrayOfNulls(size)
        }

        // JSONObject.NULL is treated the same as a missing value.
        private fun JSONObject.optValue(name: String): Any? = opt(name)?.takeUnless { it == JSONObject.NULL }
        /**
         * Only values already held as String are returned. A number stored under the key gives
         * null and is not converted.
         */
        private fun JSONObject?.optStr(name: String): String? = this?.optValue(name) as? String
        /**
         * Accepts milliseconds parsed as Int or Long. For example, 5000 parses as Int and becomes
         * Date(5000L). Any other type, such as a Double or a string, gives null.
         */
        private fun JSONObject?.optTime(name: String): Date? = when (val value = this?.optValue(name)) {
            is Int -> Date(value.toLong())
            is Long -> Date(value)
            else -> null
        }
    }
}
