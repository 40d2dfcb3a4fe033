/*
 * Shows a promotion notification inside a notification dialog. onViewCreated styles the inflated
 * layout, loads remote backgrounds and icons, binds localized text, and wires the open and dismiss
 * buttons. onStart and onDismiss report "show" and "dismiss" acknowledgements with the promotion
 * token, along with analytics events. bindText applies an optional remote font and text style.
 * When that style has an outline or shadow, it splits the text into runs of one direction, wraps
 * each run for the context direction, and puts an outline-shadow span on every word.
 */
package notification

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.BidiFormatter
import androidx.core.widget.TextViewCompat
import app.audio.SoundPlayer.SoundEffect
import app.layout.PostLayoutAction
import app.ninepatch.NinePatchFactory
import app.ninepatch.addDropShadow
import app.profile2.Notification2
import app.ui.NetworkAssetCache
import app.ui.applyFixes
import app.ui.applyFont
import app.ui.applyTypeface
import app.ui.getDp
import app.ui.setTouchListener
import app.ui.subscribeUiWith
import app.ui.successUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.OutlineShadowSpan
import com.sellerex.id.view.RoundedFrameLayout
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.coroutines.CompletableDeferred
import kotlin.math.roundToInt

internal class PromotionDialog(dialog: NotificationDialog, val promotion: Notification2.VisibleNotification.Promotion) : NotificationDialog.NotificationView(dialog, promotion) {
    companion object {
        /**
         * A word is a run of characters that are neither whitespace nor the Unicode direction
         * marks, embeddings, overrides and isolates. This keeps the controls that unicodeWrap
         * inserts out of any word, so spans land only on visible characters.
         */
        private val WORD_PATTERN = "[^\u200e\u200f\u202a-\u202e\u2066-\u2069\\s]+".toRegex(RegexOption.IGNORE_CASE)
    }


    /**
     * The context direction comes from the configured layout direction. unicodeWrap isolates text
     * whose direction differs from this context.
     */
    private val bidi = BidiFormatter.getInstance(SupercellId.sharedServices.configuration.isRTL)


    private fun bindText(textView: TextView, text: String, textStyle: Notification2.VisibleNotification.Promotion.TextStyle?) {
        // Without a custom font the failure branch applies the default font
        val typefaceUiPromise = textStyle?.fontUrl?.let { NetworkAssetCache.getTypeface(it) } ?: CompletableDeferred<Typeface>().apply { completeExceptionally(Exception()) }
        // With a font URL, the remote typeface is applied and all-caps is turned off. If loading
        // fails, or there is no URL, the bundled font is used instead.
        typefaceUiPromise.subscribeUiWith(textView, { view, typeface -> view.run {
            isAllCaps = false
            this.applyTypeface(typeface)
        } }, { view, _ -> view.run {
            this.applyFont(R.font.supercell_text_android_md)
        } }) { view -> view.run {
            textStyle?.textColor?.toInt()?.let { setTextColor(it) }
            // Any non-null style clears the view's shadow layer, even when the style defines no
            // shadow.
            textStyle?.let { setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT) }
            textStyle?.textSize?.let { setTextSize(TypedValue.COMPLEX_UNIT_DIP, it.toFloat()) }
            // Line height is given in dp and converted to whole pixels by rounding.
            textStyle?.lineHeight?.let { TextViewCompat.setLineHeight(this, getDp(it.toInt()).roundToInt()) }

            // The spanned rebuild happens only when an outline or a shadow is set; otherwise the
            // plain string is used.
            val spannableString = if (textStyle?.outline != null || textStyle?.shadow != null) {
                val spannableStringBuilder = SpannableStringBuilder()
                var currentTextIsRightToLeft = bidi.isRtlContext
                var beginInclusive = 0
                var endExclusive = 0

                // Wrap each run of words with the same direction; whitespace between runs stays with the context direction
                for (m in WORD_PATTERN.findAll(text)) {
                    val isRightToLeft = bidi.isRtl(m.value)
                    if (currentTextIsRightToLeft != isRightToLeft) {
                        if (bidi.isRtlContext != isRightToLeft) {
                            endExclusive = m.range.first
                        }
                        val partialText = text.substring(beginInclusive, endExclusive)
                        // The first word can start a new segment at offset 0, which gives an empty
                        // piece, so that piece is skipped.
                        if (partialText.isNotEmpty()) {
                            spannableStringBuilder.append(bidi.unicodeWrap(partialText))
                        }
                        currentTextIsRightToLeft = isRightToLeft
                        beginInclusive = endExclusive
                    }
                    endExclusive = m.range.last + 1
                }

                // Appends the last run. Text with no words at all is appended whole, and empty
                // text adds nothing.
                if (beginInclusive < text.length) {
                    spannableStringBuilder.append(bidi.unicodeWrap(text.substring(beginInclusive, text.length)))
                }

                // A missing outline or shadow becomes a transparent color and zero sizes. Present
                // sizes are converted from dp.
                val outlineColor = textStyle?.outline?.color?.toInt() ?: Color.TRANSPARENT
                val outlineWidth = textStyle?.outline?.let { getDp(it.width) }
                        ?: 0.0f
                val shadowRadius = textStyle?.shadow?.let { getDp(it.radius) } ?: 0.0f
                val shadowDx = textStyle?.shadow?.let { getDp(it.dx) } ?: 0.0f
                val shadowDy = textStyle?.shadow?.let { getDp(it.dy) } ?: 0.0f
                val shadowColor = textStyle?.shadow?.color?.toInt() ?: Color.TRANSPARENT

                // The pattern runs again over the built text because the inserted direction
                // controls shift every offset from the original string.
                for (m in WORD_PATTERN.findAll(spannableStringBuilder)) {
                    val span = OutlineShadowSpan(
                            strokeColor = outlineColor, strokeWidth = outlineWidth,
                            shadowColor = shadowColor, blurRadius = shadowRadius,
                            shadowDx = shadowDx, shadowDy = shadowDy)
                    // Each word gets its own span and whitespace gets none. INCLUSIVE_EXCLUSIVE
                    // extends a span over text inserted at its start but not at its end.
                    spannableStringBuilder.setSpan(span, m.range.first, m.range.last + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                spannableStringBuilder
            } else {
                text
            }

            setText(spannableString)
            // The direction follows the configuration, not the content of the text.
            textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        } }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // Not attached here; the container only supplies layout parameters.
        return inflater.inflate(R.layout.dialog_notification_promotion, container, false)
    }


    override fun onDismiss() {
        SupercellId.sharedServices.eventApi.setAcknowledged("dismiss", promotion.token)
        SupercellId.sharedServices.analytics.trackEvent("Promotion Notification", "dismiss")
    }


    override fun onStart() {
        SupercellId.sharedServices.eventApi.setAcknowledged("show", promotion.token)
        SupercellId.sharedServices.analytics.trackEvent("Promotion Notification", "show")
    }


    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).addDropShadow()
        view.findViewById<TextView>(R.id.messageTextView).applyFixes()
        view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).applyFixes()
        view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).applyFixes()

        // The background, icons and button backgrounds are each skipped when their URL is null or
        // the cache returns no result, so the layout's defaults stay.
        promotion.backgroundUrl?.let { url ->
            NetworkAssetCache.getNinePatchBitmap(url)?.successUiWith(view) { promotionBackgroundBitmap ->
                view.findViewById<RoundedFrameLayout>(R.id.backgroundView).background = NinePatchFactory.createNinePatchDrawable(view.resources, promotionBackgroundBitmap)
            }
        }

        promotion.backgroundIconUrl?.let { url ->
            NetworkAssetCache.getBitmap(url)?.successUiWith(view) { bitmap ->
                view.findViewById<ImageView?>(R.id.backgroundIconView)?.setImageBitmap(bitmap)
            }
        }

        promotion.iconUrl?.let { url ->
            NetworkAssetCache.getBitmap(url)?.successUiWith(view) { bitmap ->
                view.findViewById<ImageView?>(R.id.iconView)?.setImageBitmap(bitmap)
            }
        }

        // Without localization, none of the three texts are bound and the layout's own text stays.
        promotion.localization?.let { localization ->
            bindText(view.findViewById(R.id.messageTextView), localization.messageText, promotion.messageStyle)
            bindText(view.findViewById(R.id.dismissButton), localization.dismissButtonText, promotion.dismissButtonStyle)
            bindText(view.findViewById(R.id.openButton), localization.openButtonText, promotion.openButtonStyle)
        }

        promotion.openButtonBackgroundUrl?.let { url ->
            NetworkAssetCache.getNinePatchBitmap(url)?.successUiWith(view) { bitmap ->
                view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).background = NinePatchFactory.createNinePatchDrawable(view.resources, bitmap)
            }
        }
        view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).setTouchListener(0, SoundEffect.BUTTON_01.ordinal)
        // The open button uses action 0 and the dismiss button uses action 1.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).setOnClickListener(PromotionButtonListener(view, this, 0))

        promotion.dismissButtonBackgroundUrl?.let { url ->
            NetworkAssetCache.getNinePatchBitmap(url)?.successUiWith(view) { bitmap ->
                view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).background = NinePatchFactory.createNinePatchDrawable(view.resources, bitmap)
            }
        }
        view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).setTouchListener(0, SoundEffect.BUTTON_01.ordinal)
        view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).setOnClickListener(PromotionButtonListener(view, this, 1))


        // Waits until the message wraps to three or more lines. The listener then removes itself
        // so it fires only once, and posts the follow-up action to run after the current layout
        // pass.
        view.findViewById<TextView>(R.id.messageTextView).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if (view.findViewById<TextView>(R.id.messageTextView).lineCount >= 3) {
                    view.findViewById<TextView>(R.id.messageTextView).removeOnLayoutChangeListener(this)
                    view.findViewById<TextView>(R.id.messageTextView).post(PostLayoutAction(view, 1))
                }
            }
        })
    }
}
