/*
 * Shows a dialog for editing the nickname. The field is pre-filled from the arguments bundle, its
 * length is capped, and the continue button stays dimmed while the trimmed text equals the
 * original nickname or fails profile-name validation. Background taps and the cancel button go to
 * NicknameDialogListener, which reports back through dismissListener2; the continue button goes to
 * ClickHandler along with the original nickname. Create instances with newInstance so the current
 * nickname reaches onViewCreated. When the view is created, a spring animation grows the dialog
 * container from 80% to full size.
 */
package app.account.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.dialog2.ClickHandler
import app.dialog2.DialogButton
import app.dialog2.FadingDialogFragment
import app.ui.ProfileAvatars
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class EditNicknameDialog : FadingDialogFragment() {

    /**
     * Receives the dialog, the pressed button and a result string; NicknameDialogListener passes
     * NEGATIVE and null. It is read at click time, so a listener set after the view is created
     * still applies.
     */
    var dismissListener2: ((EditNicknameDialog, DialogButton, String?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_nickname_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // tapping the background dismisses the dialog
        view.setOnClickListener(NicknameDialogListener(this, NicknameDialogListener.CANCEL))

        // limit nickname length
        ProfileAvatars.apply {
            // The length filter is appended to any filters already on the field rather than
            // replacing them. When the max length is null, no cap is added.
            profileNameMaxLength?.toInt()?.let {
                with(requireView().findViewById<EditText>(R.id.nickname_edit_text)) {
                    filters = filters.plus(InputFilter.LengthFilter(it))
                }
            }
        }

        // show current nickname
        val originalNickname = arguments?.getString(CURRENT_NICKNAME_KEY)
        originalNickname?.let {
            requireView().findViewById<EditText>(R.id.nickname_edit_text).apply {
                setText(it)
                // Places the cursor after the pre-filled text; for a 5-letter name it lands at
                // index 5.
                setSelection (text.length)
            }
        }

        // The cancel button uses the CONFIRM code, which takes NicknameDialogListener's reporting
        // branch. The background uses CANCEL, which only dismisses.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancel_button).setOnClickListener(
            NicknameDialogListener(this, NicknameDialogListener.CONFIRM))


        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button).apply {
            val field = requireView().findViewById<EditText>(R.id.nickname_edit_text).text.toString()
            // Sets the initial state from the untrimmed field text, so an unchanged pre-filled
            // name starts out dimmed.
            setDimmed(field == originalNickname || ProfileAvatars.validationErrorForProfileName(field) != null)
            setOnClickListener(ClickHandler(14, this@EditNicknameDialog, originalNickname))
        }

        requireView().findViewById<EditText>(R.id.nickname_edit_text).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()?.trim()
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button).apply {
                    // The text is trimmed before comparing, so "Bob " against an original "Bob"
                    // counts as unchanged and keeps the button dimmed.
                    setDimmed(text == null || text == originalNickname || ProfileAvatars.validationErrorForProfileName(text) != null)
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.dialog_container).apply {
            scaleX = 0.8f
            scaleY = 0.8f

            // A damping ratio of 0.3, below 1, makes the scale overshoot before settling at 1. X
            // and Y run as two animations with the same spring settings.
            with(SpringAnimation(this, DynamicAnimation.SCALE_X, 1f)) {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
                start()
            }
            with(SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f)) {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
                start()
            }
        }
    }

    fun setOnDismissListener(listener: (dialog: EditNicknameDialog, buttonId: DialogButton, result: String?) -> Unit) {
        dismissListener2 = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(currentNickname: String?): EditNicknameDialog {

            return EditNicknameDialog().apply {
                // When the nickname is null, no arguments bundle is set and onViewCreated leaves
                // the field empty.
                currentNickname?.let {
                    arguments = Bundle().apply {
                        putString(CURRENT_NICKNAME_KEY, it)
                    }
                }
            }
        }

        private const val CURRENT_NICKNAME_KEY = "currentNicknameKey"
    }
}
