/*
 * List row for one connected-system entry: the diff checks treat two rows as the same item when
 * their game matches, and as unchanged only when the entries are equal.
 */
package app.profile3

import androidx.annotation.LayoutRes
import com.sellerex.id.R
import com.sellerex.id.model.IdConnectedSystem
import app.ui.ListItem

data class ConnectedGameRow(
	val connected: IdConnectedSystem
) : ListItem
{
	@LayoutRes
	override val layoutResId = R.layout.fragment_public_profile_games_item

	override fun isTheSame(other: ListItem): Boolean {
		return other is ConnectedGameRow && other.connected.game == connected.game
	}

	override fun areContentsTheSame(other: ListItem): Boolean {
		return if (other is ConnectedGameRow) {
			other.connected == connected
		} else {
			false
		}
	}

	override fun toString(): String {
		return "GameRow(connected=$connected)"
	}
}
