package fonts;

import android.net.Uri;

/** A library type that the decompiler merged into ActionRunnable (case 26, a fetched font); only what it reads is here. */
public final class FontInfo {
    public int resultCode;
    public Uri uri;
}
