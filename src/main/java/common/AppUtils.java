package common;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** The helper that ActionRunnable (case 26) uses to map a font file into memory. */
public final class AppUtils {

    private AppUtils() {
    }

    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        // The cast expects a file stream; any other stream, or any failure, gives null.
        try (FileInputStream input = (FileInputStream) context.getContentResolver().openInputStream(uri)) {
            FileChannel channel = input.getChannel();
            // The mapping stays valid after the stream closes, so it can be returned from inside
            // the try.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (Exception e) {
            return null;
        }
    }
}
