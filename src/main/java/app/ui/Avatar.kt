/*
 * Converts avatars to and from a comma-separated string made of a leading "0", a name and two hex
 * background colors, with a fixed default for unreadable input.
 */
package app.ui

import android.graphics.Color

internal data class Avatar(
    val name: String,
    val background: AvatarBackground
) {
    companion object {
        const val ATLAS_ASSET_NAME = "portraits.png"
        const val UNKNOWN_USER_ASSET_NAME = "unknown_user.png"
        const val DEFAULT_COLOR = -1447447
        val DEFAULT_BACKGROUND = AvatarBackground(DEFAULT_COLOR, DEFAULT_COLOR)
        private val DEFAULT_AVATAR = Avatar("archer", DEFAULT_BACKGROUND)

        /**
         * Input needs exactly four fields with "0" first, or the archer default is returned. A
         * malformed color field makes Color.parseColor throw instead.
         */
        fun extract(avatarString: String): Avatar {
            val components = avatarString.split(",")
            return if (components.size == 4 && components[0] == "0") {
                Avatar(components[1], AvatarBackground(Color.parseColor(components[2]), Color.parseColor(components[3])))
            } else {
                DEFAULT_AVATAR
            }
        }

        fun create(name: String?, background: AvatarBackground?): Avatar? {
            // Yields null when either argument is null, by returning from inside the argument
            // list.
            return Avatar(name ?: return null, background ?: return null)
        }

        /**
         * Falls back to archer and the default background when the lists are empty.
         */
        fun random(): Avatar {
            return Avatar(
                ProfileAvatars.avatarNames.randomOrNull() ?: "archer",
                ProfileAvatars.avatarBackgrounds.randomOrNull() ?: DEFAULT_BACKGROUND
            )
        }
    }

    fun getAvatarString(): String {
        return StringBuilder("0,")
            .append(name)
            .append(',')
            .append(String.format("#%06X", 0xFFFFFF and background.startColor))
            .append(',')
            .append(String.format("#%06X", 0xFFFFFF and background.endColor))
            .toString()
    }

    override fun toString(): String {
        return getAvatarString()
    }
}
