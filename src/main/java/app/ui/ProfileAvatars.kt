/*
 * Produces profile avatar images for views and for native callers, and exposes avatar values read
 * from remote configuration. An avatar comes from one of three sources: a remote URL fetched
 * through NetworkAssetCache, a portrait cut from the bundled portraits.png atlas at the name's
 * index in the configured NAMES list, or the bundled unknown_user.png. Loads are asynchronous, so
 * every result leaves through a callback rather than a return value. Names, gradients, sort order
 * and name limits are re-read from remote configuration on each access, except
 * profileNameMaxLength.
 */
package app.ui

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import api.ApiException
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import java.nio.ByteBuffer

internal object ProfileAvatars {
    /**
     * Draws a named portrait with its gradient into imageView. When the helper returns null for
     * that name, the unknown-user asset is loaded instead through AvatarImageUpdater. A null
     * imageView still triggers the loads but shows nothing.
     */
    fun avatar(avatar: Avatar, imageView: ImageView?) {
        SupercellId.getSharedServices().localAssets.getDrawable("portraits.png") { assetDrawable, _ ->
            val loadedAvatar = AvatarImageHelper.getAvatarBitmap(assetDrawable, avatar.name, avatar.background.startColor, avatar.background.endColor)
            if (loadedAvatar != null) {
                imageView?.setImageBitmap(loadedAvatar)
            } else {
                SupercellId.getSharedServices().localAssets.getDrawable("unknown_user.png", AvatarImageUpdater(imageView))
            }
        }
    }

    /**
     * Delivers raw pixel bytes with their size and dimensions. Strings starting with "http" are
     * downloaded, and anything else, including null, is parsed as an avatar descriptor. Every
     * failing path ends with either the unknown-user image or (null, 0, 0, 0).
     */
    fun avatarByteArray(avatarImage: String?, arrayCallback: (data: ByteArray?, dataSize: Int, width: Int, height: Int) -> (Unit)) {
        if (avatarImage != null && avatarImage.startsWith("http")) {
            NetworkAssetCache.getBitmap(avatarImage).successUi { bitmap ->
                val dataSize = bitmap.rowBytes * bitmap.height
                val buffer = ByteBuffer.allocate(dataSize)
                bitmap.copyPixelsToBuffer(buffer)
                arrayCallback(buffer.array(), dataSize, bitmap.width, bitmap.height)
            }.fail {
                SupercellId.getSharedServices().localAssets.getDrawable("unknown_user.png") { drawable, _ ->
                    if (drawable is BitmapDrawable) {
                        AvatarImageHelper.getAvatarByteArray(drawable.bitmap, Avatar.DEFAULT_BACKGROUND.startColor, Avatar.DEFAULT_BACKGROUND.endColor, arrayCallback)
                    } else {
                        arrayCallback(null, 0, 0, 0)
                    }
                }
            }
        } else {
            // Waits for remote configuration because the portrait index is looked up in the
            // configured NAMES list.
            SupercellId.remoteConfigurationPromise.then {
                val parsedAvatar = if (avatarImage != null) Avatar.extract(avatarImage) else null
                // This is -1 when no avatar parsed, it has no name, no list is configured, or the
                // name is absent from the list.
                val nameIndex = parsedAvatar?.name?.let { name -> SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.NAMES)?.indexOf(name) } ?: -1
                if (parsedAvatar != null && nameIndex >= 0) {
                    SupercellId.getSharedServices().localAssets.getDrawable("portraits.png") { assetDrawable, _ ->
                        val bitmap = AvatarImageHelper.getBitmapFromAtlas(assetDrawable, nameIndex, 10, 90, 90)
                        if (bitmap != null) {
                            AvatarImageHelper.getAvatarByteArray(bitmap, parsedAvatar.background.startColor, parsedAvatar.background.endColor, arrayCallback)
                        } else {
                            arrayCallback(null, 0, 0, 0)
                        }
                    }
                } else {
                    SupercellId.getSharedServices().localAssets.getDrawable("unknown_user.png") { drawable, _ ->
                        if (drawable is BitmapDrawable) {
                            AvatarImageHelper.getAvatarByteArray(drawable.bitmap, Avatar.DEFAULT_BACKGROUND.startColor, Avatar.DEFAULT_BACKGROUND.endColor, arrayCallback)
                        } else {
                            arrayCallback(null, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts every entry's load at once and emits one combined drawable. Results may arrive in any
     * order, so each is stored at its own index, and the combine waits until every flag is set.
     * With an empty list nothing loads, so imageCallback is never called.
     */
    fun avatarsImage(avatars: List<ProfileImage>, resources: Resources, imageCallback: (image: Drawable) -> Unit) {
        val images = Array<Drawable?>(avatars.size, { null })
        var loaded = BooleanArray(avatars.size, { false })
        // Combines all avatars into one drawable once every image has been loaded
        fun onLoad(index: Int, drawable: Drawable?) {
            images[index] = drawable
            loaded[index] = true
            if (loaded.all { it }) imageCallback(BitmapDrawable(resources, AvatarImageHelper.getAvatarsBitmap(images)))
        }
        avatars.forEachIndexed { index, avatarImage ->
            fun onFallback(name: String?) {
                val avatar = name?.let(Avatar.Companion::extract)
                val nameIndex = avatar?.name?.let { n -> SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.NAMES)?.indexOf(n) } ?: -1
                if (avatar != null && nameIndex >= 0) {
                    SupercellId.getSharedServices().localAssets.getDrawable("portraits.png") { assetDrawable, _ ->
                        onLoad(index, BitmapDrawable(resources, AvatarImageHelper.getAvatarBitmap(assetDrawable, avatar.name, avatar.background.startColor, avatar.background.endColor)))
                    }
                } else {
                    SupercellId.getSharedServices().localAssets.getDrawable("unknown_user.png") { drawable, _ ->
                        onLoad(index, drawable)
                    }
                }
            }
            when (avatarImage) {
                is ProfileImage.Image -> {
                    // A failed download falls back to local images for this index, so the slot is
                    // still filled and the combine can complete.
                    NetworkAssetCache.getBitmap(avatarImage.url).subscribeUiWith(this, { bitmap ->
                        val roundedDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
                        roundedDrawable.isCircular = true
                        onLoad(index, roundedDrawable)
                    }, { _ -> onFallback("") })
                }
                is ProfileImage.Avatar -> {
                    onFallback(avatarImage.avatarImage)
                }
                else -> onFallback("")
            }
        }
    }

    /**
     * Each configured pair of colour strings becomes a start/end background. Entries with fewer
     * than two items, or with a string Color.parseColor rejects, are dropped; for example,
     * ["#FF0000", "bogus"] yields nothing.
     */
    val avatarBackgrounds: List<AvatarBackground>
        get() = SupercellId.getRemoteConfigurationListOfListOfStrings(RemoteConfigKey.GRADIENTS)
                .orEmpty()
                .mapNotNull {
                    val startColor = it.getOrNull(0)?.let { color ->
                        try {
                            Color.parseColor(color)
                        } catch (ignored: Exception) {
                            null
                        }
                    }
                    val endColor = it.getOrNull(1)?.let { color ->
                        try {
                            Color.parseColor(color)
                        } catch (ignored: Exception) {
                            null
                        }
                    }
                    if (startColor != null && endColor != null) AvatarBackground(startColor, endColor) else null
                }

    val avatarNames: List<String>
        get() {
            val names = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.NAMES).orEmpty()
            val order = SupercellId.getRemoteConfigurationListOfIntegers(RemoteConfigKey.SORT_ORDER).orEmpty()
            val namesSize = names.count()
            val sortedOrder = order.distinct().sorted()
            // Names are reordered only when the sort order covers every name index
            return if (sortedOrder.count() == namesSize && sortedOrder.firstOrNull() == 0 && sortedOrder.lastOrNull() == namesSize - 1) {
                order.map(names::get)
            } else {
                names
            }
        }

    /**
     * Blank names, and names shorter than the first limit, are too short; names longer than the
     * second limit are too long. With limits [3, 20], "ab" fails as too short and a 21-character
     * name fails as too long. A missing limit skips that bound.
     */
    fun validationErrorForProfileName(name: String): ApiException? {
        val limits = SupercellId.getRemoteConfigurationListOfIntegers(RemoteConfigKey.NAME_LENGTH_LIMITS)
        val minLength = limits?.getOrNull(0)
        val maxLength = limits?.getOrNull(1)
        when {
            name.isBlank() || (minLength != null && name.length < minLength) -> return ApiException("profile_name_too_short")
            maxLength != null && name.length > maxLength -> return ApiException("profile_name_too_long")
        }
        return null
    }

    /**
     * Unlike the getters above, this initializer runs once, when the object is first initialized,
     * so later configuration changes are not seen.
     */
    val profileNameMaxLength: Int? = SupercellId.getRemoteConfigurationListOfIntegers(RemoteConfigKey.NAME_LENGTH_LIMITS)
            ?.getOrNull(1)
}
