// Stand-in for the uni-app host's WeChat sign-in/share result handler (not rebuilt): with no
// WeChat SDK here there is no result to hand on, so it finishes at once.
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
