// Stand-in for androidx.fragment's FragmentManager (not served as a jar): it only names the
// activity that dialogs shown through it belong to.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentManager {
    private final Activity mActivity;

    public FragmentManager(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
