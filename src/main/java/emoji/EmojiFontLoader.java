package emoji;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

import fonts.FontInfo;

/** The emoji font loader that ActionRunnable (case 26) uses; only what it reads is here. */
public final class EmojiFontLoader {
    /**
     * Final, so everyone synchronizing on it sees the same monitor; this class never locks it.
     */
    public final Object lock = new Object();
    public EmojiCompat.MetadataRepoLoaderCallback callback;
    public Context context;
    public FontInfo fetched = new FontInfo();

    public FontInfo fetchFont() {
        return fetched;
    }

    /**
     * Drops only the callback; context and fetched keep their values.
     */
    public void cleanUp() {
        callback = null;
    }
}
