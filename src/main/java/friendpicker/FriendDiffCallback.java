/*
 * DiffUtil callback that compares two ChatItem lists to work out RecyclerView updates. Both
 * oldList and newList must be set before DiffUtil calls any method, because every method reads
 * them directly. Item identity is judged by hashCode. Content equality is judged by matching
 * subtype plus one key per subtype.
 */
package friendpicker;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import model.ChatItem;

import model.ChatItems;

import model.FriendList;

public final class FriendDiffCallback
    extends DiffUtil.Callback {

  public List<? extends ChatItem> oldList;
  public List<? extends ChatItem> newList;


  /**
   * Items of different subtypes never match. Headers and footers always match each other. Sections
   * compare by tab, friends by id, and chats by chatId. Any other subtype returns false even
   * against itself. Example: two ChatItemChat entries with chatId 7 match even if their other
   * fields differ.
   */
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

    ChatItem oldItem = this.oldList.get(oldItemPosition);
    ChatItem newItem = this.newList.get(newItemPosition);
    boolean result;

    if (oldItem instanceof ChatItem.PickerSection) {
      if (!(newItem instanceof ChatItem.PickerSection)) {
        return false;
      }
      result = Intrinsics.areEqual(((ChatItem.PickerSection) oldItem).tab, ((ChatItem.PickerSection) newItem).tab);
    } else if (oldItem instanceof ChatItem.Header) {
      if (!(newItem instanceof ChatItem.Header)) {
        return false;
      }
      result = true;
    } else if (oldItem instanceof ChatItem.Footer) {
      if (!(newItem instanceof ChatItem.Footer)) {
        return false;
      }
      result = true;
    } else if (oldItem instanceof FriendList.FriendItem) {
      if (!(newItem instanceof FriendList.FriendItem)) {
        return false;
      }
      String oldId = ((FriendList.FriendItem) oldItem).id;
      String newId = ((FriendList.FriendItem) newItem).id;
      result = Intrinsics.areEqual(oldId, newId);
    } else if (oldItem instanceof ChatItems.ChatItemChat) {
      if (!(newItem instanceof ChatItems.ChatItemChat)) {
        return false;
      }
      long oldChatId = ((ChatItems.ChatItemChat) oldItem).chatId;
      long newChatId = ((ChatItems.ChatItemChat) newItem).chatId;
      result = oldChatId == newChatId;
    } else {
      result = false;
    }

    return result;
  }

  /**
   * Two positions count as the same item when their hashCode values are equal. Equal hashes from
   * unrelated objects are treated as the same item.
   */
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

    ChatItem oldItem = this.oldList.get(oldItemPosition);
    ChatItem newItem = this.newList.get(newItemPosition);

    int oldHashCode = oldItem.hashCode();
    int newHashCode = newItem.hashCode();

    return oldHashCode == newHashCode;
  }

  public int getNewListSize() {
    return this.newList.size();
  }

  public int getOldListSize() {
    return this.oldList.size();
  }
}
