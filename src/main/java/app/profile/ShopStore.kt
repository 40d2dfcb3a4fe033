/*
 * Keeps the shop inventory state as ShopData, whose shopItems is either loaded items (Left) or a
 * normalized error (Right), next to a set of donations in progress. Every change goes through an
 * Action handed to action(), which builds the new state from the old one; most actions return null
 * when there is no state and pass an error state through unchanged. The public methods call the
 * inventory API, usually apply an optimistic action before the request, and apply a completing or
 * rollback action when it settles. getShopItems reuses loaded items until
 * localCacheLifetimeInMillis has passed since the last fetch, otherwise it goes through
 * itemsCache, whose loader records lastFetchTime and whose handlers write the result. Status
 * changes from accepting or rejecting a donation reach weakly held listeners on the main thread.
 */
package app.profile

import app.profile2.IdShopItems
import app.profile2.ShopItem
import app.profile2.ShopItemStatus
import app.ui.Either
import app.ui.SoftCache
import app.ui.runInMainThread
import app.ui.subscribe
import app.ui.success
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.util.NormalizedError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.WeakHashMap

internal class ShopStore : StateHolder<ShopData?>() {

    /**
     * Each action is a function from the old state to the new one, building copies rather than
     * mutating, so it can be replayed against whatever state is current when action() runs.
     */
    sealed class ShopAction : Action<ShopData?> {

        /**
         * Keeps donateInProgress from an existing state, even an error state, and starts with an
         * empty set when there was none.
         */
        data class ResetTo(val items: IdShopItems) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData {
                return if (state != null) {
                    state.copy(shopItems = Either.Left(items))
                } else {
                    ShopData(Either.Left(items), setOf())
                }
            }
        }

        /**
         * Replaces the whole state, so loaded items and any pending donation markers are dropped
         * along with them.
         */
        data class SetError(val exception: NormalizedError) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData {
                return ShopData(Either.Right(exception), setOf())
            }
        }

        /**
         * Runs before each fetch: an error state becomes null, so the screen starts from empty
         * instead of showing the old error, while loaded items stay visible until the response
         * arrives.
         */
        object ClearErrorAction : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                return when {
                    state == null -> null
                    state.shopItems is Either.Right -> null
                    else -> state
                }
            }
        }

        /**
         * Moves the item from inventory to claimsInProgress; filtering by id before appending
         * keeps a single entry even if the same item is claimed twice.
         */
        data class ClaimInProgress(val shopItem: ShopItem) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        var items = it.inventory.filter { it.id != shopItem.id }
                        var claimsInProgress = it.claimsInProgress.filter { it.id != shopItem.id } + shopItem
                        it.copy(inventory = items, claimsInProgress = claimsInProgress)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Matches by claimToken rather than item id; if no entry has that token, the lists stay as
         * they were.
         */
        data class ClaimCompleted(val claimToken: String) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        var claimsInProgress = it.claimsInProgress.filter { it.claimToken != claimToken }
                        it.copy(claimsInProgress = claimsInProgress)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Adds a pending marker built from game, type and recipient; DonateDone removes a marker
         * built from the same three values, so both must be given identical arguments.
         */
        data class Donate(val game: String, val type: ShopItem.ShopItemType, val scid: AccountId) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val progress = DonateInProgress(game, type, scid)
                return state.copy(donateInProgress = state.donateInProgress + progress)
            }
        }

        /**
         * Moves the donated item, as returned by the server, from inventory to donationsSent,
         * replacing any earlier entry with the same id.
         */
        data class Donated(val item: ShopItem) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        val items = it.inventory.filter { it.id != item.id }
                        val donationsSent = it.donationsSent.filter { it.id != item.id } + item
                        it.copy(inventory = items, donationsSent = donationsSent)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Set subtraction, so a marker that is already gone is simply ignored.
         */
        data class DonateDone(val game: String, val type: ShopItem.ShopItemType, val scid: AccountId) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val progress = DonateInProgress(game, type, scid)
                return state.copy(donateInProgress = state.donateInProgress - progress)
            }
        }

        /**
         * Drops the sent item for good; unlike DonationRejected, nothing goes back to inventory.
         */
        data class DonationAccepted(val id: String) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        var donationsSent = it.donationsSent.filter { it.id != id }
                        it.copy(donationsSent = donationsSent)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Upserts by id, so receiving the same donation twice leaves one entry holding the latest
         * copy.
         */
        data class DonationReceived(val shopItem: ShopItem) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        var donationsReceived = it.donationsReceived.filter { it.id != shopItem.id } + shopItem
                        it.copy(donationsReceived = donationsReceived)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Removes the incoming donation while an accept or reject request is running;
         * RollbackDonationReceivedInProgress puts it back if the request fails.
         */
        data class DonationReceivedInProgress(val shopItem: ShopItem) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        var donationsReceived = it.donationsReceived.filter { it.id != shopItem.id }
                        it.copy(donationsReceived = donationsReceived)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Returns the sent item to inventory with StatusAvailable and removes it from
         * donationsSent; an unknown id leaves the lists unchanged. The item is appended to
         * inventory without first filtering by id.
         */
        data class DonationRejected(val id: String) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        val item = it.donationsSent.find { it.id == id }
                        if (item != null) {
                            val items = it.inventory + item.copy(status = ShopItemStatus.StatusAvailable)
                            val donationsSent = it.donationsSent.filter { it.id != id }
                            it.copy(inventory = items, donationsSent = donationsSent)
                        } else {
                            it
                        }
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Same upsert as DonationReceived, used to restore the original item after a failed accept
         * or reject.
         */
        data class RollbackDonationReceivedInProgress(val shopItem: ShopItem) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        var donationsReceived = it.donationsReceived.filter { it.id != shopItem.id } + shopItem
                        it.copy(donationsReceived = donationsReceived)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Upserts the server's copy of the item into inventory; the removal from donationsReceived
         * normally matches nothing, because DonationReceivedInProgress already removed it.
         */
        data class AcceptDonation(val shopItem: ShopItem) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        val items = it.inventory.filter { it.id != shopItem.id } + shopItem
                        val donationsReceived = it.donationsReceived.filter { it.id != shopItem.id }
                        it.copy(inventory = items, donationsReceived = donationsReceived)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Only removes the item from the received list; nothing is added to inventory.
         */
        data class RejectDonation(val shopItem: ShopItem) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        val donationsReceived = it.donationsReceived.filter { it.id != shopItem.id }
                        it.copy(donationsReceived = donationsReceived)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }

        /**
         * Upserts by id, keeping untouched items in place and appending the new ones. Example:
         * inventory [a, b] with purchases [b', c] gives [a, b', c].
         */
        data class PurchasesReceived(val items: List<ShopItem>) : ShopAction() {
            override fun invoke(state: ShopData?): ShopData? {
                if (state == null) { return null }
                val idsToReplace = items.map { it.id }.toSet()
                val shopItems = when (val shopItems = state.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.let {
                        val oldItems = it.inventory.filterNot { idsToReplace.contains(it.id) }
                        val newItems = oldItems + items
                        it.copy(inventory = newItems)
                    })
                    is Either.Right -> Either.Right(shopItems.value)
                }
                return state.copy(shopItems = shopItems)
            }
        }
    }

    /**
     * The loader ignores its key and returns the pending request. lastFetchTime is stamped when
     * the request starts, not when it finishes, so the reuse window counts from the start.
     */
    internal val itemsCache = SoftCache<IdShopItems> { _ ->
        action(ShopAction.ClearErrorAction)
        lastFetchTime = System.currentTimeMillis()
        val request = SupercellId.sharedServices.inventoryApi.getShopItems()
        request.subscribe(
            success = ShopItemsSuccessHandler(this),
            fail = ShopItemsErrorHandler(this)
        )
        request
    }

    /**
     * Starts at 0, so the first getShopItems call always exceeds the lifetime and fetches.
     */
    private var lastFetchTime: Long = 0
    // how long loaded shop items are reused before a new request is sent
    var localCacheLifetimeInMillis: Long = 10_000

    /**
     * Example: fetch started at t=1000 with a lifetime of 10000; a call at t=8000 with items
     * loaded gives 7000, which is not over 10000, so an already completed deferred is returned; a
     * call at t=12000 gives 11000 and goes to itemsCache. A null or error state has no Left value,
     * so it always fetches.
     */
    fun getShopItems(): Deferred<IdShopItems> {
        // Reads the state once, so the null check and the value come from the same snapshot.
        val state = state
        val items = state?.shopItems?.left
        val timePassed = System.currentTimeMillis() - lastFetchTime
        return if (timePassed > localCacheLifetimeInMillis || items == null) {
            itemsCache.get("")
        } else {
            CompletableDeferred(items)
        }
    }

    /**
     * Replaces the items directly without touching lastFetchTime, so it does not extend or reset
     * the reuse window.
     */
    fun setShopItems(items: IdShopItems) {
        action(ShopAction.ResetTo(items))
    }

    /**
     * This wrapper and the three after it apply one action each and send no request.
     */
    fun donationReceived(shopItem: ShopItem) {
        action(ShopAction.DonationReceived(shopItem))
    }

    fun donationAccepted(id: String) {
        action(ShopAction.DonationAccepted(id))
    }

    fun donationRejected(id: String) {
        action(ShopAction.DonationRejected(id))
    }

    fun purchasesReceived(shopItems: List<ShopItem>) {
        action(ShopAction.PurchasesReceived(shopItems))
    }

    /**
     * Marks the donation as pending, then requests it; on success the returned item moves to
     * donationsSent. Failure is only swallowed here, so the caller still sees it through the
     * returned deferred.
     */
    fun donate(game: String, type: ShopItem.ShopItemType, scid: AccountId): Deferred<ShopItem> {
        action(ShopAction.Donate(game, type, scid))
        val result = SupercellId.sharedServices.inventoryApi.donateShopItem(game, type, scid)
        // always runs on both outcomes, so the pending marker is cleared after a failure too.
        result.subscribe(
            success = {
                action(ShopAction.Donated(it))
            },
            always = {
                action(ShopAction.DonateDone(game, type, scid))
            },
            fail = NoOpErrorHandler
        )
        return result
    }

    /**
     * Hides the incoming donation at once, then requests the rejection. On success the item is
     * removed for good and listeners are told it is available again; on failure the original item
     * is restored.
     */
    fun rejectDonation(shopItem: ShopItem): Deferred<Boolean> {
        action(ShopAction.DonationReceivedInProgress(shopItem))
        val result = SupercellId.sharedServices.inventoryApi.rejectDonation(shopItem)
        result.subscribe(
            {
                action(ShopAction.RejectDonation(shopItem))
                // Uses the id and a fixed StatusAvailable from the caller's item, since the result
                // here is only a Boolean.
                updateShopItem(shopItem.id, ShopItemStatus.StatusAvailable)
            },
            { exception ->
                action(ShopAction.RollbackDonationReceivedInProgress(shopItem))
            }
        )
        return result
    }

    /**
     * Same optimistic pattern as rejectDonation, but on success the server's returned item goes
     * into inventory and its own status is what listeners receive.
     */
    fun acceptDonation(shopItem: ShopItem): Deferred<ShopItem> {
        action(ShopAction.DonationReceivedInProgress(shopItem))
        val result = SupercellId.sharedServices.inventoryApi.acceptDonation(shopItem)
        result.subscribe(
            {
                action(ShopAction.AcceptDonation(it))
                updateShopItem(it.id, it.status)
            },
            { exception ->
                action(ShopAction.RollbackDonationReceivedInProgress(shopItem))
            }
        )
        return result
    }

    /**
     * No optimistic step: state changes only after the server returns the claimed item, and a
     * failure leaves state untouched. The returned item carries the claimToken that completeClaim
     * later matches.
     */
    fun claim(productId: String): Deferred<ShopItem> {
        val result = SupercellId.sharedServices.inventoryApi.claimShopItem(productId)
        result.success {
            action(ShopAction.ClaimInProgress(it))
        }
        return result
    }

    fun completeClaim(claimToken: String): Deferred<Boolean> {
        val result = SupercellId.sharedServices.inventoryApi.completeClaim(claimToken)
        // Runs for any successful response, whatever the Boolean value, so the claim leaves
        // claimsInProgress even if the server returns false.
        result.success {
            action(ShopAction.ClaimCompleted(claimToken))
        }
        return result
    }

    /**
     * Used as a weak set: the values are unused, and listeners are held only weakly, so a listener
     * that nobody else references can disappear without being removed. All access is synchronized
     * on the map itself.
     */
    private val listeners2 = WeakHashMap<ShopItemListener, Int>()
    // notifies the registered listeners of a status change on the main thread
    private fun updateShopItem(id: String, status: ShopItemStatus) {
        // The keys are copied under the lock and the callbacks run outside it, so a listener that
        // registers another listener during its callback does not change the map while it is being
        // iterated.
        runInMainThread {
            val listeners = synchronized(listeners2) {
                listeners2.keys.toList()
            }
            listeners.forEach { it.shopItemChanged(id, status) }
        }
    }
    /**
     * Registering the same listener again keeps a single entry, so it is notified once per change.
     */
    fun addShopItemChangedListener(listener: ShopItemListener) {
        synchronized(listeners2) {
            listeners2[listener] = 0
        }
    }

    /**
     * Receives the id and new status of an item after an accepted or rejected donation, always on
     * the main thread.
     */
    interface ShopItemListener {
        fun shopItemChanged(id: String, status: ShopItemStatus)
    }
}
