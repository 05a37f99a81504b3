package fonts;

import android.net.Uri;

/** The fetched font that ActionRunnable (case 26) reads; only what it reads is here. */
public final class FontInfo {
    /**
     * resultCode stays 0 and uri stays null until a fetch fills them in.
     */
    public int resultCode;
    public Uri uri;
}
