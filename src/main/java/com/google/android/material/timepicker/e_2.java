package com.google.android.material.timepicker;

/** A library type under the short name that the decompiler gave it in ActionRunnable (case 27): a posted clock step. */
public final class e_2 {
    public int runs;

    public void m() {
        runs++;
    }
}
