/*
 * Kotlin-style one-argument callback that receives a single loaded Bitmap and turns it into the
 * avatar of one chat row. It wraps the bitmap in a mutable list and asks ProfileBitmaps to compose
 * a profile image for the row's chat id. It then shows the result in the binding's avatar view and
 * returns Unit.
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

public final class BitmapImageSetter extends Lambda
    implements Function1 {

  public final FriendPickerItemBinding binding;
  public final ChatItems.ChatItemChat source;

  public BitmapImageSetter(final FriendPickerItemBinding binding, final ChatItems.ChatItemChat source) {
    super(1);
    this.binding = binding;
    this.source = source;
  }

  @Override
  public Object invoke(final Object object) {
    Bitmap bitmap = (Bitmap) object;

    // composeProfileImage takes a list, so the single bitmap becomes a one-element list.
    List<Bitmap> bitmaps = CollectionsKt.mutableListOf(bitmap);
    ProfileBitmaps profileBitmaps =  ProfileBitmaps.INSTANCE;

    // The root view's context is used, so composition follows that view's theme and resources.
    Context viewContext =  this.binding.root.getContext();
    Intrinsics.checkNotNullExpressionValue(viewContext, "root.context");

    Bitmap finalBitmap = profileBitmaps.composeProfileImage(
        viewContext,
        this.source.chatId,
        bitmaps
    );
    this.binding.avatarView.setImageBitmap(finalBitmap);

    return Unit.INSTANCE;
  }
}
