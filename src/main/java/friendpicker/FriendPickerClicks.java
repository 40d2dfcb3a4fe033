/*
 * Routes a chat-row tap to a Handler: the static handle method forwards the binding and the chat
 * to onChatClicked and drops the view.
 */
package friendpicker;

import android.view.View;

import friendpicker.databinding.FriendPickerItemBinding;

import model.ChatItems;

/**
 * A tap on a chat row (app.elsato.ClickDispatcher type 9).
 */
public final class FriendPickerClicks {

    /**
     * No instances; the class only holds the Handler interface.
     */
    private FriendPickerClicks() {
    }

    public interface Handler {
        void onChatClicked(FriendPickerItemBinding binding, ChatItems.ChatItemChat chat);

        static void handle(FriendPickerItemBinding binding, Handler handler, ChatItems.ChatItemChat chat, View view) {
            handler.onChatClicked(binding, chat);
        }
    }
}
