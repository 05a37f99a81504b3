/*
 * Handles the OK button of the biometric error dialogs that AuthBioTickRunnable shows. Pressing it
 * stops the fragment's authentication, whatever step value it was given.
 */
package app.auth;

import android.content.DialogInterface;

import com.mivenix.msaber.echo.view.auth.fragment.AuthBioFragment;

public final class AuthBioDialogClickListener implements DialogInterface.OnClickListener {

    public final int step;
    public final AuthBioFragment fragment;

    public AuthBioDialogClickListener(AuthBioFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthRootFragment fragment = this.fragment;
        fragment.stopAuthentication();
    }
}
