/*
 * Shows a list of ListItem rows in a RecyclerView, using each row's layout resource both as its
 * view type and as the layout to inflate. Binding fills in text for divider, error, message and
 * section header rows, then calls an overridable hook. Holders that end up with an onUpdate
 * callback are registered on a shared observable, and notifyObservers passes each call to all of
 * them. Recycling clears the callback and removes the holder from the observable.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ninepatch.RadialShadowDrawables
import app.ninepatch.addDropShadow
import app.cache.ViewBindings
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Observable
import java.util.Observer

open class RowAdapter(data: List<ListItem> = emptyList()) : RecyclerView.Adapter<RowAdapter.RowViewHolder>() {
    /**
     * java.util.Observable notifies only after setChanged, so this override sets the flag first
     * and makes the call public. Each call reaches every registered holder.
     */
    class RowChangeNotifier : Observable() {
        public override fun notifyObservers() {
            setChanged()
            super.notifyObservers()
        }
    }
    class RowViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView), Observer {
        var item: ListItem? = null
            private set
        var onUpdate: ((Observable?, Any?) -> Unit)? = null

        /**
         * Records the item, then fills its views by row type; other ListItem types are only
         * recorded. Each branch looks up view ids that must exist in that row's layout.
         */
        fun bind(item: ListItem) {
            this.item = item
            when (item) {
                is DividerRow -> {
                    val dividerView = containerView.findViewById<View>(R.id.listDivider)
                    dividerView.addDropShadow(shape = RadialShadowDrawables.ShadowShape.MIDDLE)
                }
                is ErrorRow -> {
                    val titleView = containerView.findViewById<TextView>(R.id.errorTitleTextView)
                    ViewBindings.setTextKey(titleView, item.error.titleKey)

                    val textView = containerView.findViewById<TextView>(R.id.errorTextTextView)
                    ViewBindings.setTextKey(textView, item.error.textKey, mapOfNotNull(item.error.textReplacement))

                    val retryButton = containerView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)
                    ViewBindings.setTextKey(retryButton, "account_friend_api_error_server_btn_retry")
                }
                is MessageRow -> {
                    val titleView = containerView.findViewById<TextView>(R.id.message_text)
                    ViewBindings.setTextKey(titleView, item.messageKey)
                }
                is SectionHeaderRow -> {
                    val titleView = containerView.findViewById<TextView>(R.id.title)
                    ViewBindings.setTextKey(titleView, item.titleKey)
                }
            }
        }

        override fun update(o: Observable, arg: Any?) {
            onUpdate?.invoke(o, arg)
        }
    }

    private val changeNotifier = RowChangeNotifier()

    private var rows = data

    /**
     * Replacing the list does not notify RecyclerView, so callers dispatch the changes themselves.
     */
    var data: List<ListItem>
        get() = rows
        set(data) {
            rows = data
        }

    override fun getItemViewType(position: Int): Int {
        return rows[position].layoutResId
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return RowViewHolder(itemView)
    }

    fun notifyObservers() {
        changeNotifier.notifyObservers()
    }

    open fun onBindViewHolder(holder: RowViewHolder, position: Int, item: ListItem) {}

    /**
     * Order matters here. The hook runs after bind and before the onUpdate check, so a subclass
     * that sets onUpdate in the hook gets registered. addObserver ignores a holder that is already
     * added, so rebinding never registers it twice.
     */
    final override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = rows[position]
        holder.bind(item)

        onBindViewHolder(holder, position, item)

        if (holder.onUpdate != null) {
            changeNotifier.addObserver(holder)
        }
    }

    final override fun onViewRecycled(holder: RowViewHolder) {
        holder.onUpdate = null
        changeNotifier.deleteObserver(holder)
    }
}
