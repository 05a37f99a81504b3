/*
 * Holds one log entry with hand-written equals, hashCode and toString. hashCode folds in the same
 * six fields that equals compares, in declaration order, so equal entries always hash alike.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

import util.DataClassHelpers;

import java.util.Objects;

/**
 * Log entry value holder; equality compares all six fields, ints by value and strings through
 * Intrinsics.areEqual.
 */
public final class LogItem {
    public int idx;
    public int type;
    public String content;
    public String insertDate;
    public String date;
    public String result;

    @Override
    public final boolean equals(Object obj) {
        boolean same;
        if (this == obj) {
            same = true;
        } else if (!(obj instanceof LogItem)) {
            same = false;
        } else {
            LogItem other = (LogItem) obj;

            int thisIdx = this.idx;
            int otherIdx = other.idx;
            // The fields are checked cheapest first, the two ints and then the four strings, and
            // the first mismatch settles the result.
            if (thisIdx != otherIdx) {
                same = false;
            } else if (this.type != other.type) {
                // Two entries with the same idx but a different type are unequal.
                same = false;
            } else if (!Intrinsics.areEqual(this.content, other.content)) {
                same = false;
            } else if (!Intrinsics.areEqual(this.insertDate, other.insertDate)) {
                same = false;
            } else if (!Intrinsics.areEqual(this.date, other.date)) {
                same = false;
            } else if (!Intrinsics.areEqual(this.result, other.result)) {
                same = false;
            } else {
                same = true;
            }

        }
        return same;
    }

    @Override
    public final int hashCode() {
        // Worked example: idx 2 and type 3 give 2 * 31 + 3 = 65, and 65 * 31 = 2015 is what goes
        // into the content step.
        int hash = this.idx * 31 + this.type;
        hash = DataClassHelpers.addHash(this.content, hash * 31, 31);
        hash = DataClassHelpers.addHash(this.insertDate, hash, 31);
        hash = DataClassHelpers.addHash(this.date, hash, 31);

        // A null result hashes as 0, as equals accepts it.
        return Objects.hashCode(this.result) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LogItem(idx=");
        builder.append(this.idx);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", content=");
        builder.append(this.content);
        // The label text is dInsertdate, not the field name, and toString output keeps that
        // spelling.
        builder.append(", dInsertdate=");
        builder.append(this.insertDate);
        builder.append(", date=");
        builder.append(this.date);
        builder.append(", result=");
        return DataClassHelpers.appendClosing(builder, this.result, ")");
    }
}
