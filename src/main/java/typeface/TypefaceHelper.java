package typeface;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontInfo;

/** The typeface factory that ActionRunnable (case 26) calls; only what it calls is here. */
public final class TypefaceHelper {
    /**
     * The one shared instance; the class holds no state of its own, so every caller can use it.
     */
    public static final TypefaceHelper impl = new TypefaceHelper();

    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        return Typeface.DEFAULT;
    }
}
