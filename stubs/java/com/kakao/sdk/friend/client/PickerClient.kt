// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (PickerClient).
package com.kakao.sdk.friend.client

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.ResultReceiver
import app.friends3.ViewParamsKt
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.internal.InternalTabParams
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import friend.picker.FriendPickerImpl
import session.PickerSession
import state.PickerState

/**
 * Stand-in for the Kakao SDK v2 friend module's picker entry point: how a host opens the friend,
 * chat or tabbed picker. It fills the picker's session (parameters, popup, look, and a receiver for
 * the answer), makes the data source (FriendPickerImpl, on the Kakao API host of KakaoSdk.hosts with
 * the user's token of AuthApiClient), and starts PickerClientActivity. The callback runs on the main
 * thread with the picked users or chat, or with the error (ClientError Cancelled when the user
 * backs out).
 */
class PickerClient {

    /** The friend picker; popup shows it as a window over the host. */
    @JvmOverloads
    fun selectFriends(context: Context, params: InternalFriendsParams, popup: Boolean = false, callback: (SelectedUsers?, Throwable?) -> Unit) =
        open(context, params, popup, { it.friendParams = params }) { data, error ->
            callback(data?.getParcelable("key.selected_users"), error)
        }

    /** The chat picker. */
    @JvmOverloads
    fun selectChat(context: Context, params: InternalChatParams, popup: Boolean = false, callback: (SelectedChat?, Throwable?) -> Unit) =
        open(context, params, popup, { it.chatParams = params }) { data, error ->
            callback(data?.getParcelable("key.selected_chat"), error)
        }

    /** Friends and chats in two tabs: the callback gets the picked friends or the picked chat. */
    @JvmOverloads
    fun select(
        context: Context,
        params: InternalTabParams,
        popup: Boolean = false,
        callback: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit
    ) = open(context, params, popup, { it.tabParams = params }) { data, error ->
        callback(data?.getParcelable("key.selected_users"), data?.getParcelable("key.selected_chat"), error)
    }

    private fun open(
        context: Context,
        params: Parcelable,
        popup: Boolean,
        fill: (PickerSession) -> Unit,
        onAnswer: (Bundle?, Throwable?) -> Unit
    ) {
        val session = PickerSession()
        fill(session)
        session.popup = popup
        session.config = ViewParamsKt.toPickerConfig(params)
        session.resultReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                if (resultCode == Activity.RESULT_OK) {
                    onAnswer(resultData, null)
                } else {
                    @Suppress("DEPRECATION")
                    onAnswer(null, resultData?.getSerializable("key.exception") as? Throwable ?: ClientError(ClientErrorCause.Unknown))
                }
            }
        }
        PickerSession.instance = session
        val dataSource = FriendPickerImpl()
        FriendPickerImpl.instance = dataSource
        PickerState.current = dataSource
        val intent = Intent(context, PickerClientActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        @JvmStatic
        val instance: PickerClient by lazy { PickerClient() }
    }
}
