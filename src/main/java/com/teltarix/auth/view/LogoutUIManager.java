/*
 * Shows a confirmation popup for logging out of, or unregistering from, an identity provider, and
 * blocks the calling thread until the user answers. showLogoutPopup posts the dialog's
 * construction to the UI thread through UiThreadManager, then waits on a MutexLock. The dialog's
 * confirm button, cancel button and back key each store a KGResult in that lock, unlock it and
 * dismiss, and the caller returns whatever was stored. Confirm yields a success result, while
 * cancel and back yield code 9001. If building or showing the dialog fails, the result is 4001
 * with the exception text. RequestType picks the title, description and confirm text, and idpCode
 * picks the provider label, icon and divider.
 */
package com.teltarix.auth.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGResult;
import com.teltarix.Logger;
import com.teltarix.R;
import com.teltarix.core.UiThreadManager;
import com.teltarix.util.MutexLock;
import com.teltarix.util.ResourceUtil;

public class LogoutUIManager {
    private static final String TAG = "LogoutUIManager";
    
    public static KGResult<Void> showLogoutPopup(Activity activity, String idpCode, RequestType requestType) {
        Logger.d(TAG, "showLogoutPopup: " + idpCode);
        
        try {
            // A fresh lock per call gives each popup its own result slot, so two popups never
            // share an answer.
            final MutexLock<KGResult<Void>> uiLock = MutexLock.createLock();
            
            UiThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogoutPopupDialog popupDialog = new LogoutPopupDialog(activity, idpCode, requestType, uiLock);
                        popupDialog.show();
                    } catch (Exception e) {
                        Logger.e(TAG, "Exception in LogoutPopupDialog:" + e, e);
                        KGResult<Void> result = KGResult.getResult(4001, e.toString());
                        uiLock.setContent(result);
                        uiLock.unlock();
                    }
                }
            });
            
            // Blocks until one exit path unlocks. Every path calls setContent before unlock, so
            // getContent below reads the stored result rather than an empty slot.
            uiLock.lock();

            return uiLock.getContent();
        } catch (Exception e) {
            Logger.e(TAG, "Exception in showStartingPromotionPopups:" + e, e);
            return KGResult.getResult(4001, e.toString());
        }
    }
    
    /**
     * Builds its whole view in the constructor and holds the caller's lock. Each of its three
     * exits sets the result, then unlocks, then dismisses, in that order, so the result is in
     * place before the waiting thread wakes.
     */
    public static class LogoutPopupDialog extends Dialog {
        private static final String TAG = "LogoutPopupDialog";
        
        private final Activity activity;
        private final String idpCode;
        private final RequestType requestType;
        private final MutexLock<KGResult<Void>> uiLock;
        
        public LogoutPopupDialog(Activity activity, String idpCode, RequestType requestType,
                                 MutexLock<KGResult<Void>> uiLock) {
            super(activity, R.style.Base_AlertDialog_AppCompat);
            
            this.activity = activity;
            this.idpCode = idpCode;
            this.requestType = requestType;
            this.uiLock = uiLock;
            
            // Android requires window features to be requested before content is added, so this
            // must stay ahead of setContentView at the end of the constructor.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background means only the layout's own drawables are visible
            // behind the popup content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            // Touching outside does not close the popup, so it can only be closed through the
            // buttons or the back key, and each of those writes a result.
            setCanceledOnTouchOutside(false);
            
            // 이벤트 처리 등록
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the release of the back key is handled, and returning true consumes it.
                    // The key-down event and all other keys return false and fall through to the
                    // dialog's normal handling.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Back is treated exactly like the cancel button, code 9001.
                            KGResult<Void> result = KGResult.getResult(9001);
                            uiLock.setContent(result);
                            uiLock.unlock();
                            
                            LogoutPopupDialog.this.dismiss();
                            
                            return true;
                        }
                    }
                    
                    return false;
                }
            });
            
            // 로그아웃 팝업
            String idpName = ResourceUtil.getString(activity, "kakao_game_sdk_idp_" + idpCode);
            
            // The layout is inflated through ResourceUtil, and every view below is looked up
            // inside it.
            View logoutPopupView =
                    ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_logout_popup);
            
            TextView logoutText =
                    (TextView) logoutPopupView.findViewById(R.id.kakao_game_sdk_logout_title);
            
            TextView logoutDescText =
                    (TextView) logoutPopupView.findViewById(R.id.kakao_game_sdk_logout_desc);
            
            ImageView logoutIdpIcon =
                    (ImageView) logoutPopupView.findViewById(
                            R.id.kakao_game_sdk_logout_idp_icon);
            TextView logoutIdpText =
                    (TextView) logoutPopupView.findViewById(
                            R.id.kakao_game_sdk_logout_idp_desc);
            View logoutIdpLine =
                    logoutPopupView.findViewById(R.id.kakao_game_sdk_logout_idp_line);
            // idpName was resolved from the string resource named kakao_game_sdk_idp_ followed by
            // idpCode as passed, and it is formatted into the provider line.
            logoutIdpText.setText(ResourceUtil.getString(activity,
                    R.string.kakao_game_sdk_logout_idp, idpName));
            
            // Codes are matched case-insensitively. A code matching none of these branches keeps
            // the layout's default icon and divider. SigninWithApple, Gamania, Twitter and Guest
            // all use the guest divider, and Gamania and Guest share the guest icon.
            if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                logoutIdpIcon.setImageResource(R.drawable.login_ico_talk_brown);
                logoutIdpLine.setBackgroundResource(R.drawable.login_img_popup_bar_talk);
            } else if (KGIdpProfile.KGIdpCode.Facebook.getCode().equalsIgnoreCase(idpCode)) {
                logoutIdpIcon.setImageResource(R.drawable.login_ico_fb_blue);
                logoutIdpLine.setBackgroundResource(R.drawable.login_img_popup_bar_fb);
            } else if (KGIdpProfile.KGIdpCode.Google.getCode().equalsIgnoreCase(idpCode)) {
                logoutIdpIcon.setImageResource(R.drawable.login_ico_google);
                logoutIdpLine.setBackgroundResource(R.drawable.login_img_popup_bar_google);
            } else if (KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode)) {
                logoutIdpIcon.setImageResource(R.drawable.login_ico_siwa);
                logoutIdpLine.setBackgroundResource(R.drawable.login_img_popup_bar_guest);
            } else if (KGIdpProfile.KGIdpCode.Gamania.getCode().equalsIgnoreCase(idpCode)) {
                logoutIdpIcon.setImageResource(R.drawable.login_ico_guest_black);
                logoutIdpLine.setBackgroundResource(R.drawable.login_img_popup_bar_guest);
            } else if (KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode)) {
                logoutIdpIcon.setImageResource(R.drawable.login_ico_twitter);
                logoutIdpLine.setBackgroundResource(R.drawable.login_img_popup_bar_guest);
            } else if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                logoutIdpIcon.setImageResource(R.drawable.login_ico_guest_black);
                logoutIdpLine.setBackgroundResource(R.drawable.login_img_popup_bar_guest);
            }
            
            TextView logoutCheckBtn =
                    (TextView) logoutPopupView.findViewById(R.id.kakao_game_sdk_logout_btn_ok);
            TextView logoutCancelBtn =
                    (TextView) logoutPopupView.findViewById(R.id.kakao_game_sdk_logout_btn_cancel);
            // The cancel label is the same for both request types.
            logoutCancelBtn.setText(R.string.kakao_game_sdk_logout_cancel_btn);
            
            // Any type other than UNREGISTER, which here means LOGOUT, takes the else branch with
            // the logout texts.
            if (requestType == RequestType.UNREGISTER) {
                logoutText.setText(R.string.kakao_game_sdk_unregister_title);
    
                String descText;
    
                // Only Kakao has its own unregister description; every other provider shares the
                // generic one, which contains no provider name.
                if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                    descText = ResourceUtil.getString(activity, R.string.kakao_game_sdk_unregister_desc_kakao);
                } else {
                    descText = ResourceUtil.getString(activity, R.string.kakao_game_sdk_unregister_desc);
                }
    
                logoutDescText.setText(descText);
                logoutCheckBtn.setText(R.string.kakao_game_sdk_unregister_btn);
            } else {
                logoutText.setText(R.string.kakao_game_sdk_logout_title);
    
                String descText;
    
                // A guest logout uses a description without the provider name; other providers
                // have idpName formatted into theirs.
                if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                    descText = ResourceUtil.getString(activity, R.string.kakao_game_sdk_logout_desc_guest);
                } else {
                    descText = ResourceUtil.getString(activity, R.string.kakao_game_sdk_logout_desc, idpName);
                }
    
                logoutDescText.setText(descText);
                logoutCheckBtn.setText(R.string.kakao_game_sdk_logout_btn);
            }
            
            logoutCheckBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm is the only path that produces a success result.
                    KGResult<Void> result = KGResult.getSuccessResult();
                    uiLock.setContent(result);
                    uiLock.unlock();
                    
                    LogoutPopupDialog.this.dismiss();
                }
            });
            logoutCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stores the same 9001 code as the back key.
                    KGResult<Void> result = KGResult.getResult(9001);
                    uiLock.setContent(result);
                    uiLock.unlock();
                    
                    LogoutPopupDialog.this.dismiss();
                }
            });
            
            // The content is set last, after every child view is configured and after the window
            // feature request above.
            setContentView(logoutPopupView);
        }
    }
    
    /**
     * Selects between the logout texts and the unregister texts; the button wiring and results are
     * identical for both values.
     */
    public enum RequestType {
        LOGOUT,
        UNREGISTER
    }
}
