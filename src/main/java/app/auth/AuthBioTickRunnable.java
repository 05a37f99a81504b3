/*
 * Runs one action on a biometric authentication screen, chosen by the step value given at
 * construction. Steps 0, 1 and 2 each show an error dialog with a different message, and its OK
 * button stops authentication through AuthBioDialogClickListener. Any other step is a countdown
 * tick. It advances the fragment's shared progress counter. Once that counter passes maxProgress,
 * it cancels the fragment's timer and fails the attempt as cancelled. Otherwise it redraws the
 * progress bar and may restart the biometric prompt.
 */
package app.auth;

import android.app.AlertDialog;
import android.os.Build;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.databinding.AuthBioBinding;
import result.AuthCode;

import com.mivenix.msaber.echo.view.auth.fragment.AuthBioFragment;

import java.util.Timer;

public final class AuthBioTickRunnable implements Runnable {
    public final int step;
    public final AuthBioFragment fragment;

    public AuthBioTickRunnable(AuthBioFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AuthBioFragment fragment = this.fragment;
        switch (this.step) {
            case 0:
                // The three error branches differ only in the message resource. Each dialog's OK
                // button passes this same step to AuthBioDialogClickListener.
                AlertDialog.Builder builder3 = new AlertDialog.Builder(fragment.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                builder3.setTitle(fragment.getString(R.string.error_title));
                builder3.setMessage(R.string.bio_error_changed);
                builder3.setPositiveButton(fragment.getString(R.string.ok), new AuthBioDialogClickListener(fragment, step));
                builder3.show();
                return;
            case 1:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                builder2.setTitle(fragment.getString(R.string.error_title));
                builder2.setMessage(R.string.bio_error_max_limit);
                builder2.setPositiveButton(fragment.getString(R.string.ok), new AuthBioDialogClickListener(fragment, step));
                builder2.show();
                return;
            case 2:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                builder1.setTitle(fragment.getString(R.string.error_title));
                builder1.setMessage(R.string.bio_error_too_many);
                builder1.setPositiveButton(fragment.getString(R.string.ok), new AuthBioDialogClickListener(fragment, step));
                builder1.show();
                return;
            default:
                Timer timer;

                // Each tick adds one before the limit check, so progress can equal maxProgress and
                // only the next tick times out. For example, with maxProgress 10, the tick that
                // raises progress from 10 to 11 ends the attempt.
                fragment.progress = fragment.progress + 1;
                if (fragment.progress > fragment.maxProgress) {
                    // If a timer is set, it is cancelled before the failure is reported, which
                    // discards its remaining scheduled tasks.
                    timer = fragment.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    AuthBioBinding binding = fragment.getBinding();
                    String string = fragment.getString(R.string.bio_timeout);
                    Snackbar.make(binding.root, string, Snackbar.LENGTH_SHORT).show();
                    // The timeout is reported as a cancellation, not a failure, after a short
                    // snackbar on the binding's root view.
                    fragment.handleAuthFailure(AuthCode.kCANCEL);
                } else {
                    AuthBioBinding binding2 = fragment.getBinding();
                    binding2.progressBar.setProgress((float) fragment.progress);
                    try {
                        // Older platforms need the biometric prompt restarted on each tick
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            // The restart happens only while retryCount is still zero. After a
                            // retry has been counted, ticks only update the bar.
                            if (fragment.retryCount == 0) {
                                fragment.authStartBio();
                            }
                        }
                    } catch (Exception e) {
                        // A failing restart is only logged. Progress has already been advanced for
                        // this tick.
                        Log.d("MSABER", "authStartBio error " + e.getLocalizedMessage());
                    }
                }
        }
    }
}
