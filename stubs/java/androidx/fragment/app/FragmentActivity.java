// Stand-in for androidx.fragment's FragmentActivity (not served as a jar): the page's activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(this);
    }
}
