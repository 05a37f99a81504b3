/*
 * Holds an AppSetIndex together with a title, with equals, hashCode and toString written out by
 * hand. Equality and the hash both use the same two fields, so equal items always hash alike.
 */
package app.log;

import app.appset.AppSetIndex;
import kotlin.jvm.internal.Intrinsics;
import util.DataClassHelpers;

import java.util.Objects;

public final class AppSetItem {
    public AppSetIndex index;
    public String title;

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (!(obj instanceof AppSetItem)) {
            result = false;
        } else {
            AppSetItem other = (AppSetItem) obj;

            AppSetIndex thisIndex = this.index;
            AppSetIndex otherIndex = other.index;
            // The index is compared by reference, not with equals, so two items count as equal
            // only when they share the same AppSetIndex object.
            if (thisIndex != otherIndex) {
                result = false;
            } else if (!Intrinsics.areEqual(this.title, other.title)) {
                result = false;
            } else {
                result = true;
            }

        }
        return result;
    }

    @Override
    public final int hashCode() {
        // A null index or title hashes as 0, as equals accepts a null title.
        int indexHash = Objects.hashCode(this.index);

        // Worked example: an index hash of 7 and a title hash of 2 give 2 + 7 * 31 = 219.
        return Objects.hashCode(this.title) + indexHash * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AppSetItem(index=");
        builder.append(this.index);
        builder.append(", title=");
        return DataClassHelpers.appendClosing(builder, this.title, ")");
    }
}
