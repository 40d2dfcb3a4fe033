/*
 * Binds picker chats to rows and turns taps into calls to the check and uncheck functions. The
 * adapter holds the list that submit replaces. onBindViewHolder fills a row and wires its tap
 * through a type-9 ClickDispatcher, which ends in onChatClicked; that method calls the two
 * functions and rebinds everything. Row images come from ProfileBitmaps.memoryCache by chat id, or
 * else from ImageSource placeholders while a background load runs on the ImageCache executor.
 */
package friendpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.elsato.ClickDispatcher;
import app.friends3.ProfileBitmaps;
import app.friends3.ThemeAttributesKt;

import com.kakao.sdk.friend.R;

import friendpicker.databinding.FriendPickerItemBinding;

import imageloader.BitmapListLoadTask;
import imageloader.BitmapLoadTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import model.ChatItem;
import model.ChatItems;

import td.ImageCache;

/**
 * The chat list of the picker: one row per chat with a radio button; one chat can be checked. A tap
 * checks the chat (unchecking the one checked before) or unchecks it, through the two functions
 * given. A chat's image is its own, or its members' images composed into one.
 */
public final class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder>
        implements FriendPickerClicks.Handler {

    /**
     * Called with the tapped chat to check it; onChatClicked calls it only after unchecking any
     * other checked chat.
     */
    public final Function1<ChatItems.ChatItemChat, Unit> onCheck;
    /**
     * Called when the checked chat is tapped again, and for the previously checked chat when
     * another one is picked.
     */
    public final Function1<ChatItems.ChatItemChat, Unit> onUncheck;
    /**
     * Replaced whole by submit; every element must be a ChatItemChat, since onBindViewHolder casts
     * without checking.
     */
    public List<ChatItem> items = new ArrayList<>();
    /**
     * One per adapter, so its placeholder counter keeps running across every row this adapter
     * binds.
     */
    public final ImageSource imageSource = new ImageSource();

    public ChatListAdapter(Function1<ChatItems.ChatItemChat, Unit> onCheck, Function1<ChatItems.ChatItemChat, Unit> onUncheck) {
        this.onCheck = onCheck;
        this.onUncheck = onUncheck;
        // The cache is static and shared: the first adapter creates it and later ones reuse it. A
        // plain LruCache counts entries, so it keeps up to 100 composed chat images.
        if (ProfileBitmaps.memoryCache == null) {
            ProfileBitmaps.memoryCache = new LruCache<>(100);
        }
    }

    public void submit(List<ChatItem> list) {
        // A null list is taken as empty; the whole list is rebound, since no per-item changes are
        // worked out.
        this.items = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(FriendPickerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // The cast throws ClassCastException for any other ChatItem kind.
        ChatItems.ChatItemChat chat = (ChatItems.ChatItemChat) items.get(position);
        FriendPickerItemBinding binding = holder.binding;
        Context context = binding.root.getContext();
        binding.nameView.setText(chat.title);
        binding.subtitleView.setVisibility(View.VISIBLE);
        binding.subtitleView.setText(context.getString(R.string.kakao_sdk_picker_members, chat.memberCount));
        binding.radioButton.setVisibility(View.VISIBLE);
        binding.radioButton.setChecked(chat.checked);

        // Keyed by chatId; a hit means a composed image already exists, so no load is started.
        Bitmap composed = ProfileBitmaps.memoryCache.get(chat.chatId);
        if (composed != null) {
            binding.avatarView.setImageBitmap(composed);
        } else {
            // On a miss the placeholders show at once and the real image loads in the background.
            binding.avatarView.setImageBitmap(imageSource.fallbackBitmap(context, chat));
            ImageCache loader = ImageCache.memoryCache.imageCacheFor(context);
            // chat.imageUrl wins over member images; with neither, the placeholder stays.
            if (chat.imageUrl != null) {
                loader.executor.submit(new BitmapLoadTask(chat.imageUrl, loader.downloader, new BitmapImageSetter(binding, chat)));
            } else if (chat.displayMemberImages != null && !chat.displayMemberImages.isEmpty()) {
                loader.executor.submit(new BitmapListLoadTask(chat.displayMemberImages, loader.downloader,
                        new LoadedBitmapsCallback(imageSource, chat, binding)));
            }
        }
        // Type 9 is the chat-row tap that FriendPickerClicks names, which ends in onChatClicked
        // here; the listener is set on every bind because rows are reused.
        binding.root.setOnClickListener(new ClickDispatcher(binding, this, chat, 9));
    }

    @Override
    public void onChatClicked(FriendPickerItemBinding binding, ChatItems.ChatItemChat chat) {
        // Tapping the checked chat only unchecks it, leaving no chat checked.
        if (chat.checked) {
            onUncheck.invoke(chat);
        } else {
            // Unchecks the first other checked chat before checking the new one; with A checked, a
            // tap on B calls onUncheck(A) then onCheck(B). The tapped chat is not checked in this
            // branch, so the loop can't pick it.
            for (ChatItem item : items) {
                if (item instanceof ChatItems.ChatItemChat && ((ChatItems.ChatItemChat) item).checked) {
                    onUncheck.invoke((ChatItems.ChatItemChat) item);
                    break;
                }
            }
            onCheck.invoke(chat);
        }
        // Rebinds every row so each radio button shows the checked flags as they stand after the
        // callbacks.
        notifyDataSetChanged();
    }

    /**
     * Keeps the inflated row binding so binding and click handling reach its views.
     */
    public static final class ChatViewHolder extends RecyclerView.ViewHolder {
        public final FriendPickerItemBinding binding;

        public ChatViewHolder(FriendPickerItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    /**
     * Placeholder images for a chat's tiles: members without a loaded image get the theme's
     * default profile images in turn.
     */
    public static final class ImageSource {
        /**
         * Never reset, so which placeholder a row gets depends on how many were drawn before it,
         * not on the chat.
         */
        private int next;

        /** How many placeholders to add to the loaded images: one a member, up to four tiles. */
        public int countFor(ChatItems.ChatItemChat source, int loaded) {
            // Caps the tiles at four. For example, 6 members with 1 loaded gives min(6, 4) - 1 =
            // 3, and 2 members with 3 loaded gives 0, not -1.
            return Math.max(0, Math.min(source.memberCount, 4) - loaded);
        }

        /** The next default profile image as a 110 px bitmap, or null if the theme has none. */
        public Bitmap nextBitmap(Context context) {
            // The counter advances even when no drawable comes of it.
            int resourceId = ThemeAttributesKt.getThemeAttr(next++, context).resourceId;
            // A resource id of 0 means nothing resolved, so no drawable is looked up.
            Drawable drawable = resourceId != 0 ? ContextCompat.getDrawable(context, resourceId) : null;
            if (drawable == null) {
                return null;
            }
            // Each placeholder is drawn scaled into a fresh 110 x 110 ARGB_8888 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, 110, 110);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }

        /** The chat's image when none was loaded: its placeholders composed. */
        public Bitmap fallbackBitmap(Context context, ChatItems.ChatItemChat source) {
            List<Bitmap> bitmaps = new ArrayList<>();
            // Asks for a full set with nothing loaded. Placeholders that come back null are
            // dropped, so the list may be shorter or empty; for example, 3 members give at most 3.
            for (int i = countFor(source, 0); i > 0; i--) {
                Bitmap bitmap = nextBitmap(context);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
            return ProfileBitmaps.INSTANCE.composeProfileImage(context, source.chatId, bitmaps);
        }
    }
}
