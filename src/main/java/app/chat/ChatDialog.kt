/*
 * Shows a chat feed's messages in a panel window placed at a given offset and size over an
 * activity, and polls for new ones. loadContent fetches and reschedules itself. Each response
 * passes through onMessagesChange, which pairs messages with their senders, and then
 * setMessagesResult, which builds rows and switches between the list and a progress bar.
 * MessagesAdapter diffs each new row list against its current data. onCreate must build the views
 * first, because setMessagesResult looks them up by id and skips any it cannot find.
 */
package app.chat

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.WindowClientDialog
import app.donations.DonationMessages.addDividers
import app.donations.DonationMessages.shouldAddBottomMargin
import app.donations.DonationMessages.shouldAddTopMargin
import app.cache.setProfileImage
import app.profile2.IdChatMessages
import app.ui.BackgroundHelper
import app.ui.Either
import app.ui.ErrorRow
import app.ui.ListItem
import app.ui.MessageRow
import app.ui.RowAdapter
import app.ui.RowDiffCallback
import app.ui.RowDiffUtilResult
import app.ui.SwitchMapper
import app.ui.failUi
import app.ui.getMarginLayoutParams
import app.ui.ofDelay
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.setupBackgroundInnerShadow
import app.ui.successUi
import app.ui.task
import app.ui.thenUi
import com.google.android.material.imageview.ShapeableImageView
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.ProgressBar
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import kotlinx.coroutines.Deferred

class ChatDialog : WindowClientDialog {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The activity is held only weakly, so the dialog does not keep it alive.
     */
    constructor(activity: Activity, feedId: String, offsetX: Int, offsetY: Int, width: Int, height: Int) : super(activity, android.R.style.Theme_Panel) {
        this.feedId = feedId
        this.offsetX = offsetX
        this.offsetY = offsetY
        this.width = width
        this.height = height
        activityRef = WeakReference(activity)
    }

    private val activityRef: WeakReference<Activity>
    internal val feedId: String
    private val offsetX: Int
    private val offsetY: Int
    private val width: Int
    private val height: Int

    /**
     * Last rows passed to the adapter; null means no result yet, which shows the progress bar.
     */
    private var rows: List<ListItem>? = null

    /**
     * Replaced on every loadContent call, so dismiss cancels the next scheduled reload but not a
     * request already sent.
     */
    private var loadJob: Deferred<Unit>? = null

    override fun dismiss() {
        loadJob?.cancel()
        super.dismiss()
    }

    /**
     * Schedules the next call without waiting for this response, so polling goes on until dismiss
     * cancels loadJob; failures reach onMessagesChange wrapped as NormalizedError.
     */
    fun loadContent() {
        SupercellId.sharedServices.socialApi.getChatMessages(this.feedId).successUi {
            onMessagesChange(Either.Left(it))
        }.failUi {
            onMessagesChange(Either.Right(NormalizedError.from(it)))
        }
        this.loadJob = ofDelay(500).thenUi { loadContent() }
    }

    /**
     * Each message is paired with the member whose senderId matches, and messages with no matching
     * member are dropped; for example, three messages with one unknown sender yield two rows.
     * Errors and null pass through unchanged.
     */
    private val onMessagesChange =
        fun(value : Either<IdChatMessages, NormalizedError>?) =
        setMessagesResult(
            value?.let {
                when (it) {
                    is Either.Left ->
                            Either.Left(it.value.run {
                                this.messages.mapNotNull {
                                    EmbeddedChatMessageRow(it,
                                        this.members.find { chatMage -> it.senderId == chatMage.senderId } ?: return@mapNotNull null)
                                }
                            })
                    is Either.Right -> Either.Right(it.value)
                }
            })

    private fun setMessagesResult(messagesResult: Either<List<ListItem>, NormalizedError>?) {
        // Null stays null (loading), an error becomes one ErrorRow, an empty list becomes a single
        // MessageRow with the no-new-messages key, and otherwise addDividers is applied.
        rows = when {
            messagesResult == null -> null
            messagesResult is Either.Right -> {
                listOf(ErrorRow((messagesResult as Either.Right).value))
            }
            else -> {
                val messages = (messagesResult as Either.Left).value
                if (messages.isEmpty()) {
                    listOf(MessageRow("account_messages_no_new_messages"))
                } else {
                    addDividers(messages)
                }
            }
        }

        // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
        if (rows == null) {
            findViewById<RecyclerView>(R.id.messagesList)?.setVisibility(View.INVISIBLE)
            findViewById<ProgressBar>(R.id.progressBar)?.setVisibility(View.VISIBLE)
        } else {
            findViewById<RecyclerView>(R.id.messagesList)?.setVisibility(View.VISIBLE)
            findViewById<ProgressBar>(R.id.progressBar)?.setVisibility(View.INVISIBLE)
        }
        (findViewById<RecyclerView>(R.id.messagesList)?.adapter as? MessagesAdapter)?.update(rows)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is gone, nothing is inflated and loadContent is never called, so no
        // polling starts.
        val activity = activityRef.get() ?: return

        // This must come before setContentView; top-left gravity makes x and y below offsets from
        // that corner.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setGravity(Gravity.TOP or Gravity.LEFT)
        }

        val locale = SupercellId.sharedServices.configuration.locale

        // Inflate with a context that uses the configured locale
        val configuration = Configuration(activity.resources.configuration)
        configuration.setLocale(locale)
        val localeContext = activity.createConfigurationContext(configuration)

        val inflater = LayoutInflater.from(localeContext)
        val rootView = inflater.inflate(R.layout.fragment_chat_messages_chat_page, null, false)
        val isRTL = SupercellId.sharedServices.configuration.isRTL
        ViewCompat.setLayoutDirection(rootView, if (isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR)

        setContentView(rootView)

        (findViewById<EditText>(R.id.editMessageView).parent as? View)?.let {
            it.setupBackgroundInnerShadow(
                0.0f,
                1.0f,
                1.0f,
                0.1f,
                8.0f
            )
        }

        // Inside apply, width and height would name the LayoutParams fields, hence this@ChatDialog
        // for the constructor values.
        window?.attributes = this.window?.attributes?.apply {
            gravity = Gravity.TOP or Gravity.LEFT
            x = offsetX
            y = offsetY
            width = this@ChatDialog.width
            height = this@ChatDialog.height
        }

        // Follow new messages only while the list is scrolled to the bottom
        var shouldScrollToEnd = true
        findViewById<RecyclerView>(R.id.messagesList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.messagesList).layoutManager =
            LinearLayoutManagerWrapper(localeContext).apply { stackFromEnd = true }
        findViewById<RecyclerView>(R.id.messagesList).adapter = MessagesAdapter(this@ChatDialog, emptyList())
            .apply {
                registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        if (shouldScrollToEnd) {
                            // itemCount is read after the insert, so this targets the new last
                            // item, but only if the user was at the bottom.
                            findViewById<RecyclerView>(R.id.messagesList).smoothScrollToPosition(this@apply.itemCount - 1)
                        }
                    }
                })
            }

        findViewById<RecyclerView>(R.id.messagesList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) is false only at the bottom edge, so following stops when
                // the user scrolls up and resumes when they return.
                shouldScrollToEnd = !recyclerView.canScrollVertically(1)
            }
        })


        findViewById<WidthAdjustingMultilineButton>(R.id.sendMessageButton).setOnClickListener(ActionClickListener(this, 21))
        loadContent()
    }

    override fun show() {
        // This runs before super.show, which triggers onCreate the first time, so the feature
        // request still precedes setContentView; NOT_TOUCH_MODAL lets touches outside the panel
        // reach the windows behind.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
        // The window is shown while NOT_FOCUSABLE and made focusable right after, so it does not
        // take focus on appearing but can still receive text input.
        super.show()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    class MessagesAdapter(val dialog: ChatDialog, rows: List<ListItem>) : RowAdapter(rows) {
        private val rowsDiffer = SwitchMapper<RowDiffUtilResult>(
            { updateData(it) },
            {}
        )

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView
            if (item is EmbeddedChatMessageRow) {
                view.run {
                    // Both paddings use list_padding_horizontal and are 0 when the matching
                    // shouldAdd check is false for this position.
                    val paddingHorizontal = if (shouldAddTopMargin(data, position)) {
                        resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    } else 0
                    val paddingVertical = if (shouldAddBottomMargin(data, position)) {
                        resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    } else 0

                    BackgroundHelper.updateBackgroundAndShadow(
                        findViewById<ConstraintLayout>(R.id.messageContainer),
                        data.roundTopCorners(position),
                        data.roundBottomCorners(position),
                        paddingHorizontal,
                        paddingVertical
                    )

                    findViewById<ShapeableImageView>(R.id.senderImageView).setProfileImage(
                        ProfileImage.create(
                            item.avatarImage,
                            item.imageURL
                        )
                    )
                    findViewById<TextView>(R.id.senderNameLabel).text = item.sender
                    findViewById<TextView>(R.id.messageLabel).text = item.message
                }
            } else if (item is ErrorRow) {
                view.findViewById<LinearLayout>(R.id.errorContainer).run {
                    getMarginLayoutParams(this)?.topMargin = 0
                    requestLayout()
                }
                // Here this is the adapter, whereas the send button's listener gets the dialog.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(ActionClickListener(this, 22))
            }
        }

        private fun updateData(result: RowDiffUtilResult) {
            // A diff is applied only if it was computed from the rows still held, so a diff from
            // an older snapshot is dropped instead of being dispatched against mismatched data;
            // null new rows become an empty list.
            if (data == result.oldRows) {
                data = result.newRows ?: listOf()
                result.result.dispatchUpdatesTo(this@MessagesAdapter)
            }
        }

        fun update(rows: List<ListItem>?) {
            // The current data is captured now so that the diff and the check in updateData refer
            // to the same snapshot.
            val oldRows = data
            rowsDiffer.next(task {
                RowDiffUtilResult(
                    oldRows,
                    rows,
                    DiffUtil.calculateDiff(RowDiffCallback.create(oldRows, rows))
                )
            })
        }
    }
}
