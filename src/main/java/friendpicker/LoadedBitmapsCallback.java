/*
 * One-argument callback that builds a chat row's avatar from a list of loaded bitmaps. If the list
 * is present, it is copied and padded with extra bitmaps, and the result is passed to
 * ProfileBitmaps for composition. If the list is null, the loader supplies a fallback bitmap
 * instead. Either way, the image ends up in the binding's avatar view.
 */
package friendpicker;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.friends3.ProfileBitmaps;

import friendpicker.databinding.FriendPickerItemBinding;

import model.ChatItems;

public final class LoadedBitmapsCallback extends Lambda
    implements Function1 {
  /**
   * Supplies the extra-image count, further bitmaps and the fallback; it is used only inside
   * invoke().
   */
  public final ChatListAdapter.ImageSource loader;
  public final ChatItems.ChatItemChat source;
  public final FriendPickerItemBinding binding;

  public LoadedBitmapsCallback(
      final ChatListAdapter.ImageSource loader,
      final ChatItems.ChatItemChat source,
      final FriendPickerItemBinding binding
  ) {
    super(1);
    this.loader = loader;
    this.source = source;
    this.binding = binding;
  }

  @Override
  public Object invoke(final Object object) {
    List<Bitmap> images = (List) object;

    // These are declared up front because each branch assigns composedImage differently before the
    // shared setImageBitmap call.
    int extraImageCount;
    Bitmap extraImage;
    Bitmap composedImage;

    if (images != null) {
      // The list is copied so appended extras never touch the caller's list.
      List<Bitmap> userImages = CollectionsKt.toMutableList(images);
      // The loader decides how many extras to add from the chat and the number already loaded.
      // Example: 2 loaded and a count of 1 means one nextBitmap call, giving 3 bitmaps if it
      // returns non-null.
      extraImageCount = loader.countFor(source, images.size());

      for (int i = 0; i < extraImageCount; i++) {
        Context context = binding.root.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "root.context");
        extraImage =  loader.nextBitmap(context);
        // A null from nextBitmap is skipped, so the final list may hold fewer than images.size()
        // plus extraImageCount entries.
        if (extraImage != null) {
          userImages.add(extraImage);
        }
      }

      ProfileBitmaps profileBitmaps =  ProfileBitmaps.INSTANCE;
      Context context =  binding.root.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "root.context");
      composedImage = profileBitmaps.composeProfileImage(
          context,
          source.chatId,
          CollectionsKt.toMutableList(userImages)
      );
    } else {
      // A null list means there is nothing to compose, so the loader's fallback for this chat is
      // shown instead.
      Context context = binding.root.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "root.context");
      composedImage = loader.fallbackBitmap(context, source);
    }

    binding.avatarView.setImageBitmap(composedImage);

    return Unit.INSTANCE;
  }
}
