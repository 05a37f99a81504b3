package com.google.android.material.timepicker;

/** A posted clock step, under the short name that ActionRunnable (case 27) calls it by. */
public final class e_2 {
    public int runs;

    public void m() {
        runs++;
    }
}
