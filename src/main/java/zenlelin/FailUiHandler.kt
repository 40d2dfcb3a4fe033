/*
 * On failure, shows the error popup and redisplays the fragment's friend rows with the given row
 * appended; nothing is redisplayed when friends is null.
 */
package zenlelin

import app.dialog2.mainActivity
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment

internal class FailUiHandler(
    private val friendRow: FriendRow
) : (ZenleLinFragment, Exception) -> Unit {

    override fun invoke(self: ZenleLinFragment, exception: Exception) {
        self.mainActivity?.showErrorMessagePopup(exception)
        val list = self.friends?.filterIsInstance<FriendRow>()?.plus(friendRow)
        if (list != null) self.showFriends(list)
    }
}
