package com.sellerex.id.ui.social

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.ingamechat.ChatFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.J3Host
import testsupport.row
import testsupport.shown
import testsupport.text

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class ChatTest {
    private val j3 = J3Host()

    @After
    fun close() = j3.close()

    /** The game presents a chat feed: its messages show with their senders, and a typed message is sent to it. */
    @Test
    fun presentedChatShowsTheFeedAndSends() {
        j3.social.post("clan-1", j3.player("Jo"), "hi all")
        j3.startGame()
        SupercellId.presentChat(j3.host, "clan-1")
        val main = j3.started()
        val list = { main.shown<ChatFragment>()!!.requireView().findViewById<RecyclerView>(R.id.messagesList) }
        j3.waitFor("Jo's message") { list().row("hi all").text(R.id.senderNameLabel) == "Jo" }

        main.shown<ChatFragment>()!!.requireView().findViewById<EditText>(R.id.editMessageView).setText(" hello ")
        main.shown<ChatFragment>()!!.requireView().findViewById<View>(R.id.sendMessageButton).performClick()

        j3.waitFor("my message in the feed") { list().row("hello").text(R.id.senderNameLabel) == "Me" }
        j3.waitFor("my message on the server") { synchronized(j3.server.state) { j3.social.feeds.getValue("clan-1").map { it.text } } == listOf("hi all", "hello") }
    }

    /** The chat embedded over the game sends to its feed as well. */
    @Test
    fun embeddedChatSends() {
        j3.startGame()
        SupercellId.embedChat(j3.host, "clan-1", 0, 0, 400, 600)
        val dialog = ShadowDialog.getLatestDialog()
        j3.waitFor("the empty feed") { dialog.findViewById<RecyclerView>(R.id.messagesList).adapter!!.itemCount == 1 }

        dialog.findViewById<EditText>(R.id.editMessageView).setText("gg")
        // The send button has its icon, so it can be tapped (the dialog's panel theme gives no button size).
        assertTrue(dialog.findViewById<View>(R.id.sendMessageButton).run { width > 0 && height > 0 })
        dialog.findViewById<View>(R.id.sendMessageButton).performClick()

        j3.waitFor("the message in the feed") { j3.social.feeds["clan-1"].orEmpty().map { it.text } == listOf("gg") }
        j3.waitFor("the message shown") { dialog.findViewById<RecyclerView>(R.id.messagesList).row("gg").text(R.id.senderNameLabel) == "Me" }
        dialog.dismiss()
    }
}
