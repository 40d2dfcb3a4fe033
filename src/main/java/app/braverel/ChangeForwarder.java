/*
 * Routes lifecycle Observer notifications to the matching ChatListController.onChanged overload,
 * chosen by the action code fixed at construction. Each code casts the payload to the type its
 * overload expects: 0 a List, 1 a SearchState, 2 a ChatItemChat, 3 a Boolean, and any other value
 * a ResultState.
 */
package app.braverel;

import androidx.lifecycle.Observer;

import model.ChatItems.ChatItemChat;
import app.friends.picker.ResultState;
import app.friends.picker.SearchState;

import java.util.List;

public final class ChangeForwarder implements Observer {
    public final int action;
    public final ChatListController controller;

    public ChangeForwarder(ChatListController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onChanged(Object obj) {
        // A payload whose type does not match the action code fails at the cast with a
        // ClassCastException.
        switch (action) {
            case 0:
                ChatListController.onChanged(controller, (List) obj);
                return;
            case 1:
                ChatListController.onChanged(controller, (SearchState) obj);
                return;
            case 2:
                ChatListController.onChanged(controller, (ChatItemChat) obj);
                return;
            case 3:
                ChatListController.onChanged(controller, (Boolean) obj);
                return;
            default:
                ChatListController.onChanged(controller, (ResultState) obj);
                return;
        }
    }
}
