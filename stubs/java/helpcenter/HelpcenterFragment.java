// Stand-in for the Helpshift SDK, which the Maven registry does not serve: only the members the tree calls (HelpcenterFragment).
package helpcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.helpshift.Helpshift;

/**
 * Stand-in for the Helpshift SDK's help centre fragment (helpcenter.HelpcenterFragment): a web view
 * on the help centre of the Helpshift domain given at install.
 */
public class HelpcenterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        if (Helpshift.domain != null) {
            webView.loadUrl("https://" + Helpshift.domain);
        }
        return webView;
    }
}
