// Stand-in for androidx.exifinterface's ExifInterface (not served as a jar), handed on to
// android.media.ExifInterface; Glide reads the orientation with it.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    private final android.media.ExifInterface mExif;

    public ExifInterface(InputStream inputStream) throws IOException {
        mExif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return mExif.getAttributeInt(tag, defaultValue);
    }
}
