// Stand-in for the Aliyun player SDK's VOD play config: only the preview time.
package com.aliyun.player;

public class VidPlayerConfigGen {
    private int mPreviewTime;

    public void setPreviewTime(int previewTime) {
        mPreviewTime = previewTime;
    }
}
