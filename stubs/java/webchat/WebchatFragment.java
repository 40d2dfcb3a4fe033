// Stand-in for the Helpshift SDK, which the Maven registry does not serve: only the members the tree calls (WebchatFragment).
package webchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.helpshift.Helpshift;

/**
 * Stand-in for the Helpshift SDK's web chat fragment (webchat.WebchatFragment): a web view on the
 * web chat of the Helpshift domain given at install.
 */
public class WebchatFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        if (Helpshift.domain != null) {
            webView.loadUrl("https://" + Helpshift.domain + "/webchat");
        }
        return webView;
    }
}
