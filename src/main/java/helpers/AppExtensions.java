package helpers;

import java.nio.MappedByteBuffer;

/** The helper that ActionRunnable (case 26) uses for the metadata of a mapped font. */
public final class AppExtensions {

    private AppExtensions() {
    }

    public static Object readFontMetadata(MappedByteBuffer buffer) {
        return buffer;
    }
}
