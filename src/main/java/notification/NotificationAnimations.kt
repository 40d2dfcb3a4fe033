/*
 * Helpers that loop an AnimatorSet's sequence until it is cancelled, and read display data from a
 * donation notification's shop item status.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorSet
import app.profile2.Notification2.VisibleNotification
import app.profile2.ShopItemStatus
import com.sellerex.id.model.ProfileImage

fun playSequence(animatorSet: AnimatorSet, animators: List<Animator>, startDelay: Long) {
    animatorSet.playSequentially(animators)
    // The delay holds only for the first run, because SequenceRestartListener sets it to zero
    // before each restart.
    animatorSet.startDelay = startDelay
    // Restarts the set every time it ends, until it is cancelled
    animatorSet.addListener(SequenceRestartListener(animatorSet))
    animatorSet.start()
}

fun repeatSequence(animatorSet: AnimatorSet, animators: List<Animator>, startDelay: Long): AnimatorSet {
    playSequence(animatorSet, animators, startDelay)
    return animatorSet
}

/**
 * Falls back to a ProfileImage created from empty arguments when the status is not
 * StatusDonationReceived.
 */
val VisibleNotification.DonationReceived.image: ProfileImage
    get() = (shopItem.status as? ShopItemStatus.StatusDonationReceived)?.image ?: ProfileImage.create("", null)

/**
 * Null when the status is not StatusDonationReceived; otherwise the sender's name, or the tag of
 * fromScid when the name is null.
 */
val VisibleNotification.DonationReceived.name: String?
    get() = (shopItem.status as? ShopItemStatus.StatusDonationReceived)?.let { it.name ?: it.fromScid.tag }
