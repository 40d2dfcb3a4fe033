/*
 * Shows the e-mail marketing settings: a general switch plus one checkbox row per consent scope,
 * held in a ViewAnimator that shows the content, an error or a loading view. Settings are fetched
 * once, when the view is created with no cached response. refreshUi then draws from the cached
 * response, which takes priority over the cached error. Scope rows are children of the container
 * tagged with their ConsentScope. Per-scope updates and rollbacks find a row by the tag's id, so
 * bindScopeRow must set the tag before any such lookup.
 */
package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.elsato.ClickDispatcher
import app.dialog2.TabSelectionFragment
import app.dialog2.getMainActivity
import app.profile2.IdSubscriptions
import app.profile3.ActionClickListener
import app.cache.setTextKey
import app.ui.SwitchMapper
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.Switch
import com.sellerex.id.view.ViewAnimator

class SubscriptionsSettingsFragment : TabSelectionFragment() {

    companion object {}

    /**
     * Last known settings. They are kept on the fragment across view recreation, so a new view
     * reuses them instead of fetching again.
     */
    private var response: IdSubscriptions? = null

    /**
     * Used only when response is null; refreshUi shows it in the error text view.
     */
    private var error: NormalizedError? = null

    /**
     * Successful results go to onReceivedData and failures go to onError.
     */
    internal val loader = SwitchMapper(::onReceivedData, ::onError)

    /**
     * One delayed sender per scope id, made on the first click of its checkbox (ClickDispatcher).
     */
    internal val scopeViewCache = HashMap<String, SwitchMapper<IdSubscriptions.ConsentScope>>()

    /**
     * Recomputed on every read, so each access returns a new list of the rows currently attached.
     */
    internal val scopeRows: List<View>
        get() = getScopeRows()

    /**
     * Keeps only children whose tag is a ConsentScope, in child order. It returns an empty list
     * when there is no view or no container, so callers never get null.
     */
    private fun getScopeRows(): ArrayList<View> = view?.findViewById<LinearLayout>(
        R.id.profileSubscriptionsContainer
    )?.let { scopesView -> (0 until scopesView.childCount).map { scopesView.getChildAt(it) } }
        ?.filter { it.tag is IdSubscriptions.ConsentScope }
        ?.fold(ArrayList<View>()) { acc, view -> acc.apply { add(view) } }
        ?: ArrayList()

    /**
     * The tag is set first because every later lookup by scope id relies on it. The click listener
     * is replaced on each bind, so the dispatcher always carries this consent value.
     */
    private fun bindScopeRow(view: View, marketingScopeConsent: IdSubscriptions.ConsentScope) {
        view.tag = marketingScopeConsent
        view.findViewById<TextView>(R.id.titleTextView).text = marketingScopeConsent.localizedName
        view.findViewById<Checkbox>(R.id.consentCheckBox).isChecked = marketingScopeConsent.hasConsent
        view.findViewById<Checkbox>(R.id.consentCheckBox).setOnClickListener(
            ClickDispatcher(view, this, marketingScopeConsent, 8)
        )
    }


    /**
     * The error field is not cleared here; refreshUi still shows the content because response is
     * checked first.
     */
    private fun onReceivedData(response: IdSubscriptions) {
        this.response = response
        refreshUi()
    }

    /**
     * The error field is left unchanged, so the content stays on screen and only the general
     * switch and enabled states revert.
     */
    private fun onError(exception: Exception) {
        rollbackSettings()
        getMainActivity()?.showErrorMessagePopup(exception)
    }

    // Restores the general switch and the enabled state of the scope rows from the last known settings
    private fun rollbackSettings() {
        // This guard is needed because requireView would throw when the view is gone.
        if (view == null) {
            return
        }
        // With no settings loaded, there is nothing to restore.
        val response = this.response ?: return
        requireView().findViewById<Switch>(R.id.generalSubscribeSwitch).isChecked =
            response.hasEmailMarketingPermission
        // Rows are enabled only while the general permission is on, matching refreshUi.
        for (scopeRow in getScopeRows()) {
            scopeRow.findViewById<TextView>(R.id.titleTextView).isEnabled = response.hasEmailMarketingPermission
            scopeRow.findViewById<Checkbox>(R.id.consentCheckBox).isEnabled = response.hasEmailMarketingPermission
        }
    }

    // Rebinds the row of the given scope from the last known settings
    internal fun rollbackScopeSettings(scopeId: String) {
        if (view == null) {
            return
        }
        val response = this.response ?: return
        // If the scope is no longer in the cached settings, the row is left as it is.
        val marketingScopeConsent = response.marketingScopeConsents.find { it.id == scopeId } ?: return
        // Finds the first child tagged with this scope id. If no row matches, nothing is rebound.
        val container = requireView().findViewById<LinearLayout>(R.id.profileSubscriptionsContainer)
        (0 until container.childCount)
            .map { container.getChildAt(it) }
            .firstOrNull { (it.tag as? IdSubscriptions.ConsentScope)?.id == scopeId }
            ?.let { scopeView -> bindScopeRow(scopeView, marketingScopeConsent) }
    }

    /**
     * Copies the cached settings and changes only hasConsent on the scope with the same id. For
     * example, [a:false, b:true] with b:false becomes [a:false, b:false]. A null response stays
     * null. The row is rebound with the passed scope itself, not with the copy.
     */
    internal fun updateScopeSettings(marketingScopeConsent: IdSubscriptions.ConsentScope) {
        response = response?.let { response ->
            response.copy(marketingScopeConsents = response.marketingScopeConsents.map {
                if (it.id == marketingScopeConsent.id) it.copy(hasConsent = marketingScopeConsent.hasConsent)
                else it
            })
        }
        // Without a view, only the cached settings change; the next refreshUi draws them.
        if (view != null) {
            val container = requireView().findViewById<LinearLayout>(R.id.profileSubscriptionsContainer)
            (0 until container.childCount)
                .map { container.getChildAt(it) }
                .firstOrNull { (it.tag as? IdSubscriptions.ConsentScope)?.id == marketingScopeConsent.id }
                ?.let { scopeView -> bindScopeRow(scopeView, marketingScopeConsent) }
        }
    }

    /**
     * Chooses the view in priority order: content when a response exists, otherwise the error,
     * otherwise the loading container.
     */
    private fun refreshUi() {
        if (view == null) {
            return
        }
        val response = this.response
        val error = this.error

        when {
            response != null -> {
                requireView().findViewById<Switch>(R.id.generalSubscribeSwitch).isChecked =
                    response.hasEmailMarketingPermission

                // Existing rows are captured once, so newly inflated rows never shift the indices.
                // With 3 rows and 5 scopes, rows 0 to 2 are reused and 2 are inflated. With 5 rows
                // and 3 scopes, the last 2 are removed below.
                val allScopeRows = getScopeRows()
                response.marketingScopeConsents.forEachIndexed { i, marketingScopeConsent ->

                    (if (i <= allScopeRows.lastIndex) {
                        allScopeRows[i]
                    }
                    else {
                        // The container is passed only for layout params. attachToRoot is false,
                        // and the row is added explicitly.
                        LayoutInflater.from(context).inflate(
                            R.layout.fragment_settings_list_item_subscription,
                            requireView().findViewById(R.id.profileSubscriptionsContainer),
                            false)
                            .also { requireView().findViewById<LinearLayout>(R.id.profileSubscriptionsContainer).addView(it) }
                    }).also { scopeView ->
                        bindScopeRow(scopeView, marketingScopeConsent)
                        // Scope rows are disabled whenever the general permission is off.
                        scopeView.findViewById<TextView>(R.id.titleTextView).isEnabled = response.hasEmailMarketingPermission
                        scopeView.findViewById<Checkbox>(R.id.consentCheckBox).isEnabled = response.hasEmailMarketingPermission
                    }
                }
                // Removes leftover rows beyond the number of scopes, which happens when the list
                // got shorter.
                allScopeRows.drop(response.marketingScopeConsents.size)
                    .forEach { requireView().findViewById<LinearLayout>(R.id.profileSubscriptionsContainer).removeView(it) }
                requireView().findViewById<ViewAnimator>(R.id.profileSubscriptionsViewAnimator).currentView = (
                    requireView().findViewById<LinearLayout>(R.id.profileSubscriptionsContainer)
                )
            }
            // Reached only when no response is cached.
            error != null -> {
                requireView().findViewById<TextView>(R.id.profileSubscriptionsErrorTextView)
                    .setTextKey(error.textKey)
                requireView().findViewById<ViewAnimator>(R.id.profileSubscriptionsViewAnimator).currentView = (
                    requireView().findViewById<TextView>(R.id.profileSubscriptionsErrorTextView)
                )
            }
            else -> {
                // With neither a response nor an error, the loading container is shown.
                requireView().findViewById<ViewAnimator>(R.id.profileSubscriptionsViewAnimator).currentView = (
                    requireView().findViewById<FrameLayout>(R.id.profileSubscriptionsLoadingContainer)
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_subscriptions_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The animator's shown child is not restored from saved state, so refreshUi alone decides
        // which view appears.
        requireView().findViewById<ViewAnimator>(R.id.profileSubscriptionsViewAnimator).isSaveFromParentEnabled = false

        requireView().findViewById<Switch>(R.id.generalSubscribeSwitch).setOnClickListener(ActionClickListener(this, 3))
        // Draws right away from any cached response, so a recreated view does not wait for a
        // fetch.
        refreshUi()

        // Fetches only when nothing is cached. The callbacks store the response or a normalized
        // error, and the last one calls refreshUi to show whichever was set.
        if (response == null) {
            error = null
            SupercellId.sharedServices.ingameSettingsApi.settings.subscribeUiWith(
                this,
                { response = it },
                { error = NormalizedError.from(it) },
                { refreshUi() }
            )
        }

    }

    /**
     * Records a view of the Subscriptions screen each time the tab selection changes.
     */
    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Subscriptions")
    }
}
