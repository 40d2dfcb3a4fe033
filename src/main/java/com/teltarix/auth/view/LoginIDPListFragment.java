/*
 * Shows a full-screen dialog with one button per provider code, for either logging in or
 * connecting an account. newInstance stores the codes and request type, and getLayoutView turns
 * them into a fresh view tree. That tree is built in onCreateDialog as a check, then rebuilt and
 * installed in onResume and again when the orientation changes. A tap on a provider reports its
 * code through LoginIDPListListener and dismisses the dialog; the close button and the back key
 * report a cancel. The close and item handlers call the listener without a null check, so
 * setCallbackListener must run before the user can tap anything.
 */
package com.teltarix.auth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltarix.KGIdpProfile;
import com.teltarix.Logger;
import com.teltarix.R;
import com.teltarix.auth.view.LoginUIManager.RequestType;
import com.teltarix.core.CoreManager;
import com.teltarix.util.DisplayUtil;
import com.teltarix.util.ResourceUtil;

import java.io.File;
import java.util.List;

public class LoginIDPListFragment extends DialogFragment {
    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "LoginPopupFragment";

    /**
     * Reassigned on every getLayoutView call, so it always points at the title of the most
     * recently inflated layout, not necessarily the one on screen.
     */
    public TextView titleView;
    /**
     * CONNECT switches the title and every item label to the connect strings; any other value,
     * including null, uses the login strings.
     */
    private RequestType requestType;
    /**
     * List order decides button order. Null makes getLayoutView return null, which makes
     * onCreateDialog report a cancel.
     */
    private List<String> idpCodes;
    /**
     * Read at click or key time rather than captured, so whatever listener is set last is the one
     * notified.
     */
    private LoginIDPListListener callbackListener;
    /**
     * -1 means no orientation has been recorded yet, which forces the next onConfigurationChanged
     * to rebuild the layout.
     */
    private int preOrientation = -1;

    /************************************************************************************
     *
     * Component 사이즈를 디스플레이 크기에 맞게 계산한다.
     *
     ************************************************************************************/
    private void calculateViewSize()
    {
        // Stretches the dialog window to the full display size. Callers check getDialog for null
        // first, and they call this after building the layout and before setContentView.
        WindowManager.LayoutParams lpWindow = getDialog().getWindow().getAttributes();
        int dispWidth = DisplayUtil.getDisplayWidth(getActivity());
        int dispHeight = DisplayUtil.getDisplayHeight(getActivity());
        lpWindow.width = dispWidth;
        lpWindow.height = dispHeight;
        getDialog().getWindow().setAttributes(lpWindow);
    }


    private View getLayoutView()
    {
        // Inflates a new tree on every call with a null root, so nothing is reused from earlier
        // builds and the root element's layout_ attributes have no parent to apply to.
        View layoutView = getActivity().getLayoutInflater().inflate(R.layout.kakao_game_sdk_login, null);
        
        //noto sans font 있을 경우에만 적용 
        File customFontFile = new File("/system/fonts/NotoSansCJK-Regular.ttc"); 
        // The font is loaded from the system file only when it exists; otherwise the title keeps
        // the layout's default typeface.
        titleView = layoutView.findViewById(R.id.kakao_game_login_title);
        if(customFontFile.exists())
        {
        	Typeface tf = Typeface.createFromFile("/system/fonts/NotoSansCJK-Regular.ttc");
        	titleView.setTypeface(tf);
            titleView.setIncludeFontPadding(false);
        }
        
        
        //connect 요청일 때 타이틀 변경
        if(requestType==RequestType.CONNECT) {
        	titleView.setText(R.string.kakao_game_sdk_connect_title);
        }else {
        	String title = CoreManager.getResourceString("kakao_game_sdk_login_title");
        	titleView.setText(title);
        }

        // The title has already been set, but with no codes the whole tree is discarded and null
        // is returned.
        if(idpCodes == null)
        {
            return null;
        }
        
        // Portrait always uses the single-column list, whatever the number of codes.
        if(DisplayUtil.isScreenPortrait(getActivity()))
        {
            setIdpItemView((ViewGroup)layoutView.findViewById(R.id.kakao_game_login_idp_list), requestType);
        }
        else
        {
            // Landscape with four or more codes hides the single list and fills two columns. For
            // example, five codes go to the left at indices 0, 2 and 4 and to the right at 1 and
            // 3, plus one filler item on the right.
            if(idpCodes.size() > 3)
            {
                ((ViewGroup)layoutView.findViewById(R.id.kakao_game_login_idp_list)).setVisibility(View.GONE);
                ViewGroup left = (ViewGroup)layoutView.findViewById(R.id.kakao_game_login_idp_list1);
                ViewGroup right = (ViewGroup)layoutView.findViewById(R.id.kakao_game_login_idp_list2);
                setIdpItemView(left, right, requestType);
            }
            else
            {
                ((ViewGroup)layoutView.findViewById(R.id.kakao_game_login_idp_list_multi)).setVisibility(View.GONE);
                ViewGroup viewgroup = (ViewGroup)layoutView.findViewById(R.id.kakao_game_login_idp_list);
                setIdpItemView(viewgroup, requestType);
            }
        }

        // Notifies the cancel before dismissing. The listener must already be set, because it is
        // not null-checked here.
        layoutView.findViewById(R.id.kakao_game_login_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				callbackListener.onUserCanceled();
				dismiss();
			}
		});

        return layoutView;
    }

    /**
     * Values are kept only in fields and not in the fragment arguments, so an instance the
     * framework creates through the no-argument constructor starts with idpCodes and requestType
     * both null.
     */
    public static LoginIDPListFragment newInstance(List<String> idpCodes, RequestType type)
    {
        LoginIDPListFragment dialog = new LoginIDPListFragment();
        /***********************************************************************
         *
         * 보여줄 아이템들을 설정한다.
         *
         ***********************************************************************/
        dialog.idpCodes = idpCodes;
        dialog.requestType = type;
        return dialog;
    }

    /**
     * Two-column builder: each recognised code becomes an item in the left or right group by index
     * parity, and a spacer follows it in the same group.
     */
    private void setIdpItemView(ViewGroup viewgroup1, ViewGroup viewgroup2, RequestType type)
    {
        final LoginIDPListFragment that = this;
        Activity activity = getActivity();
        for(int i = 0; i < idpCodes.size(); i++)
        {
            final String idpCode = idpCodes.get(i);
            View idpView = null;

            // Each known code, matched case-insensitively, gets the shared item layout, a
            // background and an icon. A code that matches none of them leaves idpView null and is
            // only logged.
            if(KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode))
            {
                // This code alone gets the yellow background; the guest code gets grey and the
                // others white.
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_yellow);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_talk_black);
            }
            else if(KGIdpProfile.KGIdpCode.Facebook.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_fb);
            }
            else if(KGIdpProfile.KGIdpCode.Google.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_google);
            }
            else if(KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode))
            {
            	idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
            	idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
            	((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_siwa);
                
            }
			else if(KGIdpProfile.KGIdpCode.Gamania.getCode().equalsIgnoreCase(idpCode))
			{
				idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
				idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
				((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_guest2);
			}
			else if(KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode))
			{
				idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
				idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
				((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_twitter);
			}
            else if(KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_grey);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_guest2);
            }

            if(idpView != null)
            {
                // The display name comes from a resource named by prefix plus code, using the code
                // exactly as given in the list. For example, code "xyz" looks up
                // "kakao_game_sdk_idp_xyz".
                String idpName = ResourceUtil.getString(activity, "kakao_game_sdk_idp_" + idpCode);
                File customFontFile = new File("/system/fonts/NotoSansCJK-Regular.ttc"); 
                TextView txt = (TextView)idpView.findViewById(R.id.kakao_game_login_idp_item_name);
                if(customFontFile.exists())
                {
                	Typeface tf = Typeface.createFromFile("/system/fonts/NotoSansCJK-Regular.ttc");
                	txt.setTypeface(tf);
                    txt.setIncludeFontPadding(false);
                }

                // In connect mode every provider gets the formatted connect label, so the
                // provider-specific login strings below apply only to login.
                if(type == RequestType.CONNECT) {
                    txt.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_connect_idp, idpName));
                }
                else if(KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode))
                {
                    txt.setText(R.string.kakao_game_sdk_login_idp_kakao);
                }
                else if(KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode))
                {
                    txt.setText(R.string.kakao_game_sdk_login_idp_siwa);
                }
                else if(KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode))
                {
                    txt.setText(R.string.kakao_game_sdk_login_idp_guest);
                }
                else if(KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode))
                {
                    txt.setText(R.string.kakao_game_sdk_login_idp_twitter);
                }
                else
                {
                    // Recognised providers without a dedicated string get the generic login label
                    // with their display name substituted.
                    txt.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_login_idp, idpName));
                }

                // i counts every code, including unrecognised ones that were skipped. With codes
                // [A, unknown, B], both A and B land in the left group.
                ViewGroup vg = (i % 2 == 0 ? viewgroup1 : viewgroup2);
                vg.addView(idpView);
                // The code is captured per item. The tap reports it, then dismisses through the
                // fragment reference.
                idpView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        callbackListener.onSelectIdp(idpCode);
                        that.dismiss();
                    }
                });
                // The spacer goes into the same group right after its item, so each group
                // alternates item, spacer.
                vg.addView(ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item_space));
            }
            else
            {
                Logger.e(TAG, "Not Exist Idp View: " + idpCode);
            }
        }
        
        //1개 add 시켜줌 
        if(idpCodes.size() % 2 == 1) {
        	viewgroup2.addView(ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item));
        	viewgroup2.addView(ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item_space));
        }
    }

    /**
     * Single-column builder: the same code-to-view mapping as the two-column version, but every
     * recognised item and its spacer are stacked in list order in one group.
     */
    private void setIdpItemView(ViewGroup vg, RequestType type)
    {
        final LoginIDPListFragment that = this;
        Activity activity = getActivity();
        for(final String idpCode : idpCodes)
        {
            View idpView = null;

            if(KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_yellow);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_talk_black);
            }
            else if(KGIdpProfile.KGIdpCode.Facebook.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_fb);
            }
            else if(KGIdpProfile.KGIdpCode.Google.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_google);
            }
            else if(KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_siwa);
            }
            else if(KGIdpProfile.KGIdpCode.Gamania.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_guest2);
            }
            else if(KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_twitter);
            }
            else if(KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode))
            {
                idpView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_grey);
                ((ImageView)idpView.findViewById(R.id.kakao_game_login_idp_item_icon)).setImageResource(R.drawable.login_ico_guest2);
            }
            
            if(idpView != null)
            {
                // The resource name is built from the raw code, so a code that differs only in
                // case from a known one still matches above but needs its own resource here.
                String idpName = ResourceUtil.getString(activity, "kakao_game_sdk_idp_" + idpCode);
                File customFontFile = new File("/system/fonts/NotoSansCJK-Regular.ttc"); 
                TextView txt = (TextView)idpView.findViewById(R.id.kakao_game_login_idp_item_name);
                if(customFontFile.exists())
                {
                	Typeface tf = Typeface.createFromFile("/system/fonts/NotoSansCJK-Regular.ttc");
                	txt.setTypeface(tf);
                    txt.setIncludeFontPadding(false);
                }
                
                // Connect mode overrides every provider-specific login label with the formatted
                // connect string.
                if(type == RequestType.CONNECT) {
                    txt.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_connect_idp, idpName));
                }
                else if(KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode))
                {
                    txt.setText(R.string.kakao_game_sdk_login_idp_kakao);
                }
                else if(KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode))
                {
                    txt.setText(R.string.kakao_game_sdk_login_idp_siwa);
                }
                else if(KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode))
                {
                    txt.setText(R.string.kakao_game_sdk_login_idp_guest);
                }
                else if(KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode))
                {
                	txt.setText(R.string.kakao_game_sdk_login_idp_twitter);
                }
                else
                {
                    txt.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_login_idp, idpName));
                }
                
                // The item is added before its spacer, so the group ends with a spacer after the
                // last item.
                vg.addView(idpView);
                idpView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Reports the selected code, then dismisses. The listener must be set,
                        // since it is not null-checked.
                        callbackListener.onSelectIdp(idpCode);
                        that.dismiss();
                    }
                });
                
                vg.addView(ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item_space));
            }
            else
            {
                Logger.e(TAG, "Not Exist Idp View: " + idpCode);
            }
        }
    }

    /*********************************************************************************************************
     *
     * Configuration Change가 일어나면 Orientation에 맞게 UI를 변경하여 설정한다.
     *
     ********************************************************************************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // This callback only reaches the fragment when the activity handles configuration changes
        // itself instead of being recreated.
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged!! : " + newConfig.orientation + "vs" + preOrientation);
        
        // Rebuilds when nothing has been recorded (-1) or the orientation changed. A second change
        // with the same orientation, such as a size change, keeps the current views.
        if(preOrientation < 0 || (newConfig.orientation != preOrientation)) {
	        if(getDialog() != null)
	        {
	            // A full rebuild is needed because portrait and landscape choose different
	            // containers in getLayoutView.
	            View layoutView = getLayoutView();
                // The window is resized to the new display size before the new tree replaces the
                // content.
                calculateViewSize();
	            getDialog().setContentView(layoutView);
	        }
        }
        
        // Recorded even when there is no dialog, so the next change is compared against it.
        preOrientation = newConfig.orientation;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Built here to detect missing codes before a dialog is created. This tree is replaced in
        // onResume.
        View layoutView = getLayoutView();
        if(layoutView == null)
        {
            // The null check matters here because this path can run on an instance whose listener
            // was never set.
            if(callbackListener != null)
            {
                callbackListener.onUserCanceled();
            }
            else
            {
                Logger.e(TAG, "callbackListener is null.");
            }
            return null;
        }

        // Resetting to -1 makes the first configuration change after creation always rebuild.
        preOrientation = -1;
        DisplayUtil.checkSystemFontSize(getActivity());
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // The builder's view is only the initial content; onResume installs a freshly built tree
        // in its place.
        dialog.setView(layoutView);

        return dialog.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // These window settings are applied in onCreateView, before the dialog is shown, and only
        // when a dialog was created.
        if(getDialog() != null)
        {
            //타이틀바 없애기
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            //바깥영역을 터치했을때 종료되지 않도록 한다.
            getDialog().setCanceledOnTouchOutside(false);

            //다이얼로그 배경을 투명으로한다.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

            // The back key reports a cancel only on key release, so one press notifies the
            // listener once even though the listener receives both the press and the release.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
            {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
					{
						if(callbackListener != null)
                        {
                            callbackListener.onUserCanceled();
                        }
					}
					
					// Returning false leaves the event unconsumed, so the dialog's default back
					// handling still cancels it after the listener is notified.
					return false;
				}
			});
            
            
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        if(getDialog() != null)
        {
            // Every resume builds a new tree sized to the current display, so the layout follows
            // orientation and size even when no configuration callback arrived.
            View layoutView = getLayoutView();
            calculateViewSize();
            // Content is set after the window size, matching the order used in
            // onConfigurationChanged.
            getDialog().setContentView(layoutView);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only delegates. The codes, request type and listener are not written to the bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The dim is applied in onStart, after the framework has shown the dialog window, so these
        // attributes update an existing window.
        if(getDialog() != null)
        {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // 다이얼로그 배경 어둡게
            layoutParams.dimAmount = 0.88f;
            // The flag is OR-ed in so the other window flags are kept. Without it, dimAmount has
            // no effect.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * The listener should be set before the user can tap the close button or an item, since those
     * handlers call it without a null check.
     */
    public void setCallbackListener(LoginIDPListListener listener)
    {
        this.callbackListener = listener;
    }

    /**
     * onSelectIdp receives the code exactly as it appears in the list. onUserCanceled fires for
     * the close button, the back key, and a creation with no codes.
     */
    public interface LoginIDPListListener
    {
        void onSelectIdp(String idpCode);

        void onUserCanceled();
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // super.show only schedules a fragment transaction, so the dialog may not exist yet when
        // the next lines run.
        super.show(manager, tag);
        try
        {
            // Assumes the decor view's layout params are RelativeLayout params. Null params are
            // skipped.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getDialog().getWindow().getDecorView().getLayoutParams();
            if(params != null)
            {
                // Centers the decor view in its parent, then reassigns the params so the change is
                // applied.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                getDialog().getWindow().getDecorView().setLayoutParams(params);
            }

        }
        catch(IllegalStateException | NullPointerException e)
        {
            // The exception is logged at debug level and not rethrown. Before the transaction of
            // super.show() runs there is no dialog yet (NullPointerException).
            Logger.d(TAG, "Show Exception", e);
        }
    }


}
