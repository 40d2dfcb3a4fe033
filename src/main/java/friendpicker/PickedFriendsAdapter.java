/*
 * RecyclerView adapter that shows the friends already picked as a row of avatar chips. It renders
 * each friend with a name, a themed placeholder and a profile image, which comes from the memory
 * cache when present and otherwise is downloaded on the cache's executor. Each holder's removal
 * callback is a RemoveFriendHandler wrapping this adapter. That handler deletes the friend from
 * pickedFriends and notifies the adapter before calling removeFriendCallback. The list is shared
 * state that the handler mutates in place.
 */
package friendpicker;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.dialog2.ClickHandler;

import app.friends3.ThemeAttributesKt;

import kotlin.jvm.functions.Function1;

import com.kakao.sdk.friend.R;
import com.kakao.sdk.friend.view.SquircleImageView;

import friendpicker.databinding.ProfileItemBinding;

import model.FriendList;

import imageloader.ImageViewLoadTask;

import td.ImageCache;

import td.ImageDownloader2;

import td.ImageCache.MemoryCache;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PickedFriendsAdapter
    extends RecyclerView.Adapter<PickedFriendsAdapter.PickedFriendViewHolder> {

  /**
   * Backing list read by getItemCount and onBindViewHolder. It must support remove(int), because
   * RemoveFriendHandler deletes entries from it directly.
   */
  public final List<FriendList.FriendItem> pickedFriends;

  /**
   * Called with a friend after RemoveFriendHandler has already taken that friend out of
   * pickedFriends.
   */
  public final Function1<FriendList.FriendItem, Unit> removeFriendCallback;

  public int getItemCount() {
    return this.pickedFriends.size();
  }

  public PickedFriendsAdapter(
      final List<FriendList.FriendItem> pickedFriends,
      final Function1<? super FriendList.FriendItem, Unit> removeFriendCallback
  ) {
    super();

    Intrinsics.checkNotNullParameter(pickedFriends, "pickedFriends");
    Intrinsics.checkNotNullParameter(removeFriendCallback, "removeFriendCallback");

    this.pickedFriends = pickedFriends;
    // The cast narrows the accepted wildcard type; Kotlin function types are erased at runtime, so
    // the cast performs no check.
    this.removeFriendCallback = (Function1<FriendList.FriendItem, Unit>) removeFriendCallback;
  }

  public void onBindViewHolder(PickedFriendsAdapter.PickedFriendViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    holder.bind(this.pickedFriends.get(position));
  }

  public PickedFriendsAdapter.PickedFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
                  // The item is inflated with attachToRoot false, so RecyclerView attaches it
                  // itself.
                  View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kakao_sdk_item_picked_friend, parent, false);
                  // viewId always holds the last looked-up id, so the exception below names the
                  // first child that is missing. Example: a missing nickname view reports
                  // picked_nickname_tv.
                  int viewId = R.id.delete_button_iv;
                  ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(itemView, viewId);
                  if (deleteButton != null) {
                      viewId = R.id.picked_nickname_tv;
                      TextView nicknameView = (TextView) ViewBindings.findChildViewById(itemView, viewId);
                      if (nicknameView != null) {
                          viewId = R.id.profile_iv;
                          SquircleImageView profileImage = (SquircleImageView) ViewBindings.findChildViewById(itemView, viewId);
                          if (profileImage != null) {
                              ProfileItemBinding binding = new ProfileItemBinding((ConstraintLayout) itemView, deleteButton, nicknameView, profileImage);
                              Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");

                              // Holders never call removeFriendCallback directly; they go through
                              // this handler so the adapter's list and notifications are updated
                              // first.
                              RemoveFriendHandler handler = new RemoveFriendHandler(this);
                              return new PickedFriendViewHolder(binding, handler);
                          }
                      }
                  }
      String missingName = itemView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }

  public static final class PickedFriendViewHolder
      extends RecyclerView.ViewHolder {

    public final ProfileItemBinding binding;
    public final Function1<FriendList.FriendItem, Unit> removeFriendCallback;

    public PickedFriendViewHolder(
        final ProfileItemBinding binding,
        final Function1<? super FriendList.FriendItem, Unit> removeFriendCallback
    ) {
      super(binding.getLayoutRoot());
      Intrinsics.checkNotNullParameter(binding, "binding");
      Intrinsics.checkNotNullParameter(removeFriendCallback, "removeFriendCallback");

      this.binding = binding;
      this.removeFriendCallback = (Function1<FriendList.FriendItem, Unit>) removeFriendCallback;
    }

    /**
     * Static helper that forwards the bound user to the holder's removal callback; the View
     * argument is not used.
     */
    public static void onRemoveClicked(
        PickedFriendsAdapter.PickedFriendViewHolder this$0,
        FriendList.FriendItem user,
        View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter(user, "$user");
      this$0.removeFriendCallback.invoke(user);
    }

    /**
     * Fills the row for one friend. The placeholder drawable comes from a theme attribute selected
     * by the hash of the friend's id, so the same id always gets the same placeholder. The profile
     * image is then loaded from the first URL in a one-element list.
     */
    public void bind(FriendList.FriendItem user) {
      Intrinsics.checkNotNullParameter(user, "user");

      ProfileItemBinding itemBinding = this.binding;
      Integer friendIndex = user.id.hashCode();
      Context viewContext = itemBinding.root.getContext();
      Intrinsics.checkNotNullExpressionValue(viewContext, "root.context");
      // A resourceId of 0 means the attribute resolved to no resource; the check below then leaves
      // the current drawable in place.
      int avatarResId = ThemeAttributesKt.getThemeAttr(friendIndex, viewContext).resourceId;
      MemoryCache memoryCache = ImageCache.memoryCache;
      Context itemContext = this.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(itemContext, "itemView.context");
      // A cache instance is obtained for the item's context; its downloader and executor are used
      // for the background load.
      ImageCache imageCache = memoryCache.imageCacheFor(itemContext);
      String profileUrl = user.profileUrl;
      imageCache.getClass();
      List<String> imageUrls = CollectionsKt.listOf(profileUrl);
      ImageDownloader2 downloader = imageCache.downloader;

      Intrinsics.checkNotNullParameter(imageCache, "loader");
      Intrinsics.checkNotNullParameter(imageUrls, "imageUrls");
      Intrinsics.checkNotNullParameter(downloader, "downloader");

    SquircleImageView avatarView = itemBinding.avatarView;
    Intrinsics.checkNotNullExpressionValue(avatarView, "profileIv");

        Intrinsics.checkNotNullParameter(avatarView, "target");
                // Binding must run on the main thread because it touches views and may set the
                // bitmap synchronously; any other thread gets an IllegalStateException.
                if (!Intrinsics.areEqual(Looper.getMainLooper().getThread(), Thread.currentThread())) {
                    throw new IllegalStateException("Method call should happen from the main thread.");
                }

                if (avatarResId != 0) {
                    avatarView.setImageDrawable(ContextCompat.getDrawable(avatarView.getContext(), avatarResId));
                }
                String url = imageUrls.get(0);
                // With no profile URL, only the placeholder (if any) is shown.
                if (url != null) {
        Bitmap cachedBitmap = memoryCache.bitmapFor(url);
                    // A memory-cache miss starts an asynchronous ImageViewLoadTask that targets
                    // this avatar view; a hit sets the bitmap at once.
                    if (cachedBitmap == null) {
                        ImageViewLoadTask task = new ImageViewLoadTask(avatarView, url, downloader);
                        Intrinsics.checkNotNullParameter(task, "action");
                        imageCache.executor.submit(task);
                    } else {
                        if (avatarView == null) {
                            throw new NullPointerException("target view is null");
                        }
                        avatarView.setImageBitmap(cachedBitmap);
                    }
                }

      itemBinding.nameView.setText(user.nickname);
      // The listener goes on the whole row's root view rather than on the delete button, and is
      // built from this holder and the bound user.
      itemBinding.root.setOnClickListener(new ClickHandler(16, this, user));
    }
  }
}
