/*
 * Shows a list of avatar image keys as previews and marks one as selected, handling selection the
 * same way as the background list. Setting selectedPosition rebinds the old and new rows. Binding
 * shows or hides the checkmark and outer circle by comparing the row index with selectedPosition,
 * then renders the preview through ProfileAvatars. Clicks go through ClickDispatcher with the
 * adapter, the holder and the row's string.
 */
package fenlavio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.elsato.ClickDispatcher
import app.ui.Avatar
import app.ui.AvatarBackground
import app.ui.ProfileAvatars
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.view.AvatarEditView

class AvatarImageAdapter(
    val context: Context,
    val listener: (String, AvatarEditView.AnimationState) -> Unit
) : RecyclerView.Adapter<AvatarImageAdapter.ImageViewHolder>() {
    var data: List<String> = emptyList()

    /**
     * Only a non-negative old index is notified, while the new index is always notified, so moving
     * from 0 to 3 rebinds rows 0 and 3.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
        set(value) {
            val oldPosition = field
            field = value
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(value)
        }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = data[position]
        holder.item = item

        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.checkmark).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.checkmark).startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.bounce)
            )
            holder.itemView.findViewById<ImageView>(R.id.image_outer_circle).visibility =
                View.VISIBLE
        } else {
            // Clearing the animation matters because a recycled holder may still be bouncing from
            // a row that was selected earlier.
            holder.itemView.findViewById<ImageView>(R.id.checkmark).clearAnimation()
            holder.itemView.findViewById<ImageView>(R.id.checkmark).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.image_outer_circle).visibility =
                View.INVISIBLE
        }

        holder.itemView.setOnClickListener(ClickDispatcher(this, holder, item, 5))

        // The preview pairs the key with a fixed AvatarBackground(0, 0), so it does not follow the
        // background currently chosen in the other list.
        val previewAvatar = Avatar(item, AvatarBackground(0, 0))
        val imageView =
            holder.itemView.findViewById<ShapeableImageView>(R.id.profile_image_list_item)
        ProfileAvatars.avatar(previewAvatar, imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_profile_image_editor_avatar_image_item, parent, false)
        return ImageViewHolder(v)
    }

    class ImageViewHolder(val containerView: View)
        : RecyclerView.ViewHolder(containerView) {
        var item: String? = null
    }
}
