/*
 * Pairs a chat message with its sending member as a row on the chat message layout; ChatDialog
 * builds one for each message whose sender it finds.
 */
package app.chat

import app.profile2.IdChatMember
import app.profile2.IdChatMessage
import app.ui.ListItem
import com.sellerex.id.R

data class EmbeddedChatMessageRow(val chatMessage: IdChatMessage, val chatSender: IdChatMember) :
    ListItem {
    override val layoutResId = R.layout.fragment_chat_messages_chat_message

    val tag get() = chatMessage.messageId
    val avatarImage get() = chatSender.avatarImage
    val imageURL get() = chatSender.imageURL
    val sender get() = chatSender.name
    val message get() = chatMessage.message
    val messageId get() = chatMessage.messageId

    /**
     * A row with the same message id but a changed name, avatar, image URL or text counts as
     * changed content.
     */
    override fun areContentsTheSame(other: ListItem) = other is EmbeddedChatMessageRow &&
        other.sender == sender &&
        other.avatarImage == avatarImage &&
        other.imageURL == imageURL &&
        other.message == message

    override fun isTheSame(other: ListItem) = other is EmbeddedChatMessageRow && other.messageId == messageId
}
