/*
 * Appends the localized game name to a spannable builder, but only for the token "game"; any other
 * token leaves the builder unchanged.
 */
package app.ui

import android.text.SpannableStringBuilder

internal class GameNameAppender(
    private val sharedServices: IdSessionManager,
    private val gameId: String) : (String, SpannableStringBuilder) -> Unit
{
    override fun invoke(text: String, result: SpannableStringBuilder) {
        when (text) {
            "game" -> ::getGameName
            else -> null
        }
            ?.let { it(text) }
            ?.let { result.append(it) }
    }

    // The asset key is formed from the fixed prefix and the game id given at construction.
    private fun getGameName(text: String) =
        sharedServices.localAssets.instantString("game_name_$gameId")
}
