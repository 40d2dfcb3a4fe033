/*
 * Zero-argument callback that asks the adapter's owning fragment to donate a pass for one game.
 */
package app.profile3

class DonateAction(private val adapter: PublicProfileGamesFragment.GamesAdapter, private val game: String) : () -> Unit {
    override fun invoke() {
        adapter.fragment.donate(game)
    }
}
