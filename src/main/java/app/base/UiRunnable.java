package app.base;

import base.BaseActivity;

/** A screen's step on the UI thread, chosen by kind: 0 shows the loading dialog. */
public final class UiRunnable implements Runnable {
    public final BaseActivity activity;
    public final int kind;

    public UiRunnable(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 is the only handled kind; any other value makes run do nothing.
        if (kind == 0) {
            activity.showLoading();
        }
    }
}
