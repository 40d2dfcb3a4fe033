package friendpicker;

import android.view.View;

import friendpicker.databinding.ProfileRadioItemBinding;

import model.FriendList;

/**
 * A tap on a friend row with a radio button (app.elsato.ClickDispatcher type 10).
 */
public final class RadioPickerClicks {

    private RadioPickerClicks() {
    }

    public interface Handler {
        void onFriendClicked(ProfileRadioItemBinding binding, FriendList.FriendItem friend);

        static void handle(ProfileRadioItemBinding binding, Handler handler, FriendList.FriendItem friend, View view) {
            handler.onFriendClicked(binding, friend);
        }
    }
}
