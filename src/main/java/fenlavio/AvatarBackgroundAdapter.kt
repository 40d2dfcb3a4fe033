/*
 * Shows a list of avatar background choices, each drawn as a diagonal two-colour oval, and marks
 * one row as selected. Callers replace data and set selectedPosition, whose setter asks
 * RecyclerView to rebind the old and new rows. onBindViewHolder then shows or hides the selection
 * marks by comparing each row with selectedPosition. Each row's click is routed through
 * ClickDispatcher with this adapter, the holder and the bound item.
 */
package fenlavio

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.elsato.ClickDispatcher
import app.ui.AvatarBackground
import com.sellerex.id.R
import com.sellerex.id.view.AvatarEditView

class AvatarBackgroundAdapter(
    val context: Context,
    val listener: (AvatarBackground, AvatarEditView.AnimationState) -> Unit
) : RecyclerView.Adapter<AvatarBackgroundAdapter.BackgroundViewHolder>() {
    var data: List<AvatarBackground> = emptyList()

    /**
     * Assigning rebinds both rows: going from 2 to 5 notifies rows 2 and 5, while the first
     * assignment from NO_POSITION notifies only the new row. Reassigning the same index still
     * notifies it, so that row is rebound and its bounce restarts.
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

    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        val item = data[position]
        holder.item = item

        // A new gradient is built on every bind, running from startColor at the top-left to
        // endColor at the bottom-right.
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(item.startColor, item.endColor)
        )
        drawable.shape = GradientDrawable.OVAL
        ViewCompat.setBackground(
            holder.containerView.findViewById<ImageView>(R.id.background_image),
            drawable
        )

        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.background_selected).visibility =
                View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.background_selected).startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.bounce)
            )
            holder.itemView.findViewById<ImageView>(R.id.background_outer_circle).visibility =
                View.VISIBLE
        } else {
            // Holders are recycled, so a holder that last showed the selected row must have its
            // running animation stopped and its marks hidden here.
            holder.itemView.findViewById<ImageView>(R.id.background_selected).clearAnimation()
            holder.itemView.findViewById<ImageView>(R.id.background_selected).visibility =
                View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.background_outer_circle).visibility =
                View.INVISIBLE
        }

        holder.itemView.setOnClickListener(ClickDispatcher(this, holder, item, 4))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_profile_image_editor_avatar_background_item, parent, false)
        return BackgroundViewHolder(v)
    }

    class BackgroundViewHolder(val containerView: View)
        : RecyclerView.ViewHolder(containerView) {
        var item: AvatarBackground? = null
    }
}
