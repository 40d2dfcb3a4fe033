/*
 * Shows the messages of one chat feed and keeps them fresh by polling the social API about every
 * half second for as long as the view lives. Each response is turned into list rows, which are
 * handed to a diffing adapter that binds message bubbles or an error row. A newly filled list
 * scrolls to the bottom only while the user is already there. The nested back stack entry carries
 * the feed id and sets how the panel is placed and which navigation and head fragments go with it.
 */
package com.sellerex.id.ui.ingamechat

import app.dialog2.isLandscape
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatMessageRow
import friendrequests.addDividers
import friendrequests.shouldAddBottomMargin
import friendrequests.shouldAddTopMargin
import app.dialog2.BaseTransitionFragment
import app.dialog2.HeadNoneFragment
import app.dialog2.backStackEntry
import app.profile2.IdChatMessages
import app.ui.BackgroundHelper
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.MessageRow
import app.ui.RowAdapter
import app.ui.dp
import app.ui.getMarginLayoutParams
import app.ui.ofDelay
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.thenUi
import app.cache.setProfileImage
import com.google.android.material.imageview.ShapeableImageView
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.NavigationLightFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.ProgressBar
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Deferred

class ChatFragment: TransitionFragment() {

    /**
     * Maps a raw API result to list rows and passes it on; null passes through as null, which
     * setMessagesResult shows as loading.
     */
    private val onMessagesChange: (Either<IdChatMessages, NormalizedError>?) -> Unit = {
        val newValue: Either<List<ListItem>, NormalizedError>? = it?.let {
            when (it) {
                is Either.Left -> {
                    val requestResponse = it.value

                    val items = ArrayList<ListItem>()
                    for (message in requestResponse.messages) {
                        // A message whose sender has no matching member is dropped, and if two
                        // members share a senderId the first one is used.
                        val member = requestResponse.members.firstOrNull { it.senderId == message.senderId }
                        if (member != null) {
                            items.add(ChatMessageRow(message, member))
                        }
                    }

                    Either.Left(items)
                }
                is Either.Right -> Either.Right(it.value)
            }
        }

        setMessagesResult(newValue)
    }

    /**
     * Null rows mean no result yet, so the spinner is shown and the list hidden. An error becomes
     * one ErrorRow. An empty success becomes one "no new messages" row rather than a blank list.
     */
    private fun setMessagesResult(result: Either<List<ListItem>, NormalizedError>?) {
        rows = when(result) {
            is Either.Right -> listOf(ErrorRow(result.value))
            is Either.Left -> if (result.value.isEmpty())
                listOf(MessageRow("account_messages_no_new_messages"))
            else
                result.value.addDividers()
            else -> null
        }

        if (rows == null) {
            requireView().findViewById<RecyclerView>(R.id.messagesList)?.setVisibility(View.INVISIBLE)
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<RecyclerView>(R.id.messagesList)?.setVisibility(View.VISIBLE)
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.setVisibility(View.INVISIBLE)
        }

        (requireView().findViewById<RecyclerView>(R.id.messagesList)?.adapter as? MessagesAdapter)?.update(rows)
    }

    /**
     * Handle for the next scheduled poll; it is cancelled in onDestroyView so polling stops with
     * the view.
     */
    private var refreshJob: Deferred<Unit>? = null
    private var rows: List<ListItem>? = null
    /**
     * Set in onViewCreated from the back stack entry and read by loadContent, so loadContent must
     * not run before it is set.
     */
    internal lateinit var feedId: String

    override val recyclerView: RecyclerView? get() = null

    override val toolbar: View? get() = requireView().findViewById<FrameLayout>(R.id.toolbar_wrapper)

    /**
     * The next poll is scheduled right after the request is sent, not after its reply, so requests
     * repeat about every 500 ms even if replies are slow. A reply that arrives after the view is
     * destroyed is ignored.
     */
    fun loadContent() {
        SupercellId.sharedServices.socialApi.getChatMessages(feedId).thenUi { if (view != null) onMessagesChange(Either.Left(it)) }
        refreshJob = ofDelay(500L).thenUi { loadContent() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the bottom of the chat stays
        // visible, and STATE_VISIBLE asks for the keyboard to be shown.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_messages_chat_page, container, false)
    }

    override fun onDestroyView() {
        // Without this, the self-rescheduling loadContent would keep polling after the view is
        // gone.
        refreshJob?.cancel()

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        SupercellId.sharedServices.analytics.trackView("Messages - Friends")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an entry there is no feed id, so the chat is dismissed and setup stops before
        // feedId would be read.
        val entry = backStackEntry() as BackStackEntry?
        if (entry != null) {
            feedId = entry.feedId
        } else {
            SupercellId.dismiss()
            return
        }

        // Follow new messages only while the list is scrolled to the bottom
        var autoScroll = true

        view.findViewById<RecyclerView>(R.id.messagesList).setHasFixedSize(true)
        // stackFromEnd fills the list from the bottom, so a short chat sits against the input area
        // like a chat log.
        view.findViewById<RecyclerView>(R.id.messagesList).layoutManager = LinearLayoutManagerWrapper(context).apply {
            this.stackFromEnd = true
        }

        val adapter = MessagesAdapter(this, emptyList())
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (autoScroll) {
                    // Moves to the last item after inserts, but only when the last scroll left the
                    // list at its bottom.
                    requireView().findViewById<RecyclerView>(R.id.messagesList).smoothScrollToPosition(adapter.itemCount - 1)
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.messagesList).adapter = adapter
        view.findViewById<RecyclerView>(R.id.messagesList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) is false at the bottom, so autoScroll is true exactly
                // when no more content lies below.
                autoScroll = !recyclerView.canScrollVertically(1)
            }
        })

        view.findViewById<WidthAdjustingMultilineButton>(R.id.sendMessageButton).setOnClickListener(ActionClickListener(this, 19))

        loadContent()
    }

    class MessagesAdapter(
            fragment: ChatFragment,
            rows: List<ListItem>
    ) : FragmentDiffAdapter<ChatFragment>(fragment, rows) {

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, row: ListItem) {
            val view = holder.containerView

            if (row is ChatMessageRow) {
                // Uses the same dimension for both margins, and only where the divider helpers say
                // a group starts or ends, so bubbles in a group sit flush.
                val topMargin =
                        if (data.shouldAddTopMargin(position))
                            view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                        else
                            0
                val bottomMargin =
                        if (data.shouldAddBottomMargin(position))
                            view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                        else
                            0

                BackgroundHelper.updateBackgroundAndShadow(
                        view.findViewById<ConstraintLayout>(R.id.messageContainer),
                        data.roundTopCorners(position),
                        data.roundBottomCorners(position),
                        topMargin,
                        bottomMargin)

                // load sender image
                view.findViewById<ShapeableImageView>(R.id.senderImageView).setProfileImage(
                    row.avatarImage.isNullOrEmpty().let { avatarMissing ->
                        if (avatarMissing) {
                            // A random image from the sender name is used only when both the
                            // avatar and the URL are empty; in every other case both values go to
                            // ProfileImage.create.
                            if (row.imageURL.isNullOrEmpty()) {
                                ProfileImage.createRandom(row.chatSender.name)
                            } else {
                                ProfileImage.create(row.avatarImage, row.imageURL)
                            }
                        } else {
                            ProfileImage.create(row.avatarImage, row.imageURL)
                        }
                    }
                )

                view.findViewById<TextView>(R.id.senderNameLabel).text = row.sender
                view.findViewById<TextView>(R.id.messageLabel).text = row.message

            } else if (row is ErrorRow) {
                val errorContainer = view.findViewById<LinearLayout>(R.id.errorContainer)
                // The error row's top margin is cleared and a layout pass requested so the change
                // takes effect on a recycled view.
                errorContainer.getMarginLayoutParams()?.topMargin = 0
                errorContainer.requestLayout()

                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(ActionClickListener(this, 20))
            }
        }

    }

    /**
     * Parcelable so it can be saved and restored with the back stack; it holds only the feed id.
     */
    data class BackStackEntry(
        val feedId: String
    ) : BackStack.Entry(), KParcelable {
        /**
         * Reads back the single string written by writeToParcel; a null string throws here.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!)

        override val slideOnEnter: Boolean = true
        override val bodyFragmentClass: Class<out TransitionFragment> = ChatFragment::class.java

        /**
         * Portrait uses the light navigation fragment, landscape the close-button variant.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> = when {
            !mainActivity.resources.isLandscape() -> NavigationLightFragment::class.java
            else -> NavigationLandscapeCloseFragment::class.java
        }

        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> =
            HeadNoneFragment::class.java

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean =
        false

        override fun panelLeftMargin(mainActivity: MainActivity, availableWidth: Int, leftInset: Int, rightInset: Int): Int =
                IngameInviteToPlayFragment.BackStackEntry.panelLeftMargin(availableWidth, leftInset, rightInset)

        override fun panelTopMargin(mainActivity: MainActivity, availableWidth: Int, leftInset: Int, rightInset: Int): Int {
            // Width left after the side insets decides if there is room for a top gap. For
            // example, availableWidth 1000 with no insets gives a margin of 300 whenever 460.dp
            // rounds to 1000 or less, and 0 otherwise.
            val axisXLength = availableWidth - leftInset - rightInset
            return if (axisXLength >= 460.dp.roundToInt()) (0.3f * availableWidth).roundToInt() else 0
        }

        /**
         * The left inset is added to the head height, not the width.
         */
        override fun headHeight(mainActivity: MainActivity, availableWidth: Int, leftInset: Int, rightInset: Int): Int =
                68.dp.roundToInt() + leftInset

        override fun headWidth(mainActivity: MainActivity, availableWidth: Int, leftInset: Int, rightInset: Int): Int =
                0

        /**
         * Writes only feedId, in the order the Parcel constructor reads it.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(feedId)
        }

        companion object {
            @Suppress("unused")
            @JvmField val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        // Leaves room on the left for the panel only when the remaining space is wide enough
        fun panelLeftMargin(availableWidth: Int, leftInset: Int, rightInset: Int): Int {
            // The panel takes the larger of 320.dp plus the right inset and 55.6% of the width,
            // and the rest is the margin. For example, availableWidth 2000 gives 0.556 × 2000 =
            // 1112 when that exceeds 320.dp plus the inset, so the margin is 888, kept only if at
            // least 40.dp plus the left inset.
            val margin = availableWidth - max(320.dp + rightInset, availableWidth * 0.556f).roundToInt()
            if (margin >= 40.dp.roundToInt() + leftInset) {
                return margin
            }
            return 0
        }
    }
}
