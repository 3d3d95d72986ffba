// Stand-in for the Aliyun player UI kit's brightness gesture dialog: only the brightness reader.
package com.aliyun.player.alivcplayerexpand.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;

public class BrightnessDialog {
    // The window's brightness on 0-100; when the window sets none (< 0), the system's 0-255 setting.
    public static int getActivityBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            int system = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 128);
            return Math.round(system * 100f / 255);
        }
        return Math.round(brightness * 100);
    }
}
