package helpers;

import java.nio.MappedByteBuffer;

/** A library helper that the decompiler merged into ActionRunnable (case 26): the metadata of a mapped font. */
public final class AppExtensions {

    private AppExtensions() {
    }

    public static Object readFontMetadata(MappedByteBuffer buffer) {
        return buffer;
    }
}
