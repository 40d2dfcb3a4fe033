/*
 * Shows picker friends as checkbox rows and hands taps back through onItemClick. submit replaces
 * the whole list and rebinds. Each bind sets the name, the dimming and subtitle from the first
 * disable option, and the check icon from item.selected. It then sets a theme placeholder, then
 * the profile image from ImageCache's memory cache or from a background load.
 */
package friendpicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ClickHandler
import app.friends3.ThemeAttributesKt
import friendpicker.databinding.FriendPickerItemBinding
import imageloader.ImageViewLoadTask
import model.ChatItem
import model.FriendList
import td.ImageCache

/**
 * The friend list of the picker: one row per friend, checked when picked, dimmed when it can't be
 * picked (with the reason's message below the name). A tap goes to [onItemClick].
 */
class FriendPickerAdapter(private val onItemClick: (FriendList.FriendItem) -> Unit) :
    RecyclerView.Adapter<FriendPickerAdapter.FriendPickerViewHolder>() {

    /**
     * Every element must be a FriendItem; onBindViewHolder casts without checking.
     */
    private var items: List<ChatItem> = emptyList()

    fun submit(list: List<ChatItem>?) {
        // Null is taken as empty; all rows are rebound.
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FriendPickerViewHolder(FriendPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItemClick)

    override fun onBindViewHolder(holder: FriendPickerViewHolder, position: Int) {
        holder.bind(items[position] as FriendList.FriendItem)
    }

    class FriendPickerViewHolder(
        @JvmField val binding: FriendPickerItemBinding,
        private val onItemClick: (FriendList.FriendItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FriendList.FriendItem) {
            binding.nameView.text = item.nickname
            // Only the first disable option counts; a null or empty list gives null, leaving the
            // row at full opacity.
            val reason = item.disableSelectOptions?.firstOrNull()
            // The 0.4 alpha dims the whole row, not just the name.
            binding.root.alpha = if (reason == null) 1f else 0.4f
            // The subtitle shows only when that option has a non-empty message; otherwise it is
            // GONE and takes no space.
            binding.subtitleView.visibility = if (reason?.message.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.subtitleView.text = reason?.message
            binding.checkIcon.visibility = View.VISIBLE
            binding.checkIcon.setImageResource(
                if (item.selected) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background
            )

            // A placeholder first (one of the theme's three, by the row's key), then the profile
            // image from the memory cache or the network.
            val context = binding.root.context
            // A null id passes null rather than a hash.
            val placeholder = ThemeAttributesKt.getThemeAttr(item.id?.hashCode(), context).resourceId
            // A resource id of 0 means nothing resolved; the view then keeps what it showed
            // before.
            if (placeholder != 0) binding.avatarView.setImageResource(placeholder)
            // With no profileUrl the placeholder stays.
            item.profileUrl?.let { url ->
                val memoryCache = ImageCache.memoryCache
                // A cache hit by URL sets the bitmap at once; a miss submits ImageViewLoadTask to
                // the loader's executor, which fills the view later.
                val cached = memoryCache.bitmapFor(url)
                if (cached != null) {
                    binding.avatarView.setImageBitmap(cached)
                } else {
                    val loader = memoryCache.imageCacheFor(context)
                    loader.executor.submit(ImageViewLoadTask(binding.avatarView, url, loader.downloader))
                }
            }
            // Set on every bind because the holder is reused for other friends.
            binding.root.setOnClickListener(ClickHandler(15, item, this))
        }

        companion object {
            /**
             * A null item is ignored; otherwise it goes to the holder's own onItemClick, the
             * adapter's callback.
             */
            fun onItemClicked(item: FriendList.FriendItem?, holder: FriendPickerViewHolder, view: View) {
                if (item != null) holder.onItemClick(item)
            }
        }
    }
}
