package typeface;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontInfo;

/** A library type that the decompiler merged into ActionRunnable (case 26, the typeface factory); only what it calls is here. */
public final class TypefaceHelper {
    public static final TypefaceHelper impl = new TypefaceHelper();

    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        return Typeface.DEFAULT;
    }
}
