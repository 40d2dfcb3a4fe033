/*
 * Drives a phone-number hint flow for EnterPhoneFragment, with one object serving as three
 * callbacks. onSuccess receives the PendingIntent produced by a task and launches it through the
 * fragment's phoneHintLauncher. When that launch returns, onActivityResult reads the chosen number
 * from the result intent with the Google Identity sign-in client, writes it into the phoneEditText
 * view and then calls updatePhoneInput. onFailure only checks its arguments, so a failed task ends
 * the flow with no visible change.
 */
package app.elsato;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneHintCallback implements ActivityResultCallback<ActivityResult>, OnSuccessListener, OnFailureListener {
    public final EnterPhoneFragment fragment;

    public PhoneHintCallback(EnterPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        EnterPhoneFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        try {
            Context requireContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            // getPhoneNumberFromIntent throws when the result holds no number, for example when
            // the picker is dismissed; the catch below then leaves the field as it was.
            String phoneNumberFromIntent = Identity.getSignInClient(requireContext).getPhoneNumberFromIntent(result.getData());
            Intrinsics.checkNotNullExpressionValue(phoneNumberFromIntent, "getSignInClient(context)\u2026erFromIntent(result.data)");
            // getView() is null once the fragment's view is gone, and the resulting exception is
            // caught as well.
            TextView editText = (EditText) fragment.getView().findViewById(R.id.phoneEditText);
            if (editText != null) {
                editText.setText(phoneNumberFromIntent);
                // Runs only after the number has been written into the field, and is skipped when
                // the view has no phoneEditText.
                fragment.updatePhoneInput();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        EnterPhoneFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(exception, "it");
    }

    @Override
    public final void onSuccess(Object value) {
        EnterPhoneFragment fragment = this.fragment;
        PendingIntent result = (PendingIntent) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        try {
            // The launcher takes an IntentSenderRequest, so the sender is wrapped first; if the
            // launch throws, it is discarded and no hint appears.
            fragment.getPhoneHintLauncher().launch(new IntentSenderRequest.Builder(result.getIntentSender()).build());
        } catch (Exception e) {
        }
    }
}
