/*
 * Handles a dialog button for an authentication fragment, with the action picked by step. Step 0
 * continues authentication and step 1 retries. Any other value reloads the auth settings and then
 * stops authentication.
 */
package app.auth;

import android.content.DialogInterface;

public final class AuthEndDialogClickListener implements DialogInterface.OnClickListener {

    public final int step;
    public final AuthRootFragment fragment;

    public AuthEndDialogClickListener(AuthRootFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        AuthRootFragment fragment = this.fragment;
        switch (this.step) {
            case 0:
                fragment.continueAuth();
                return;
            case 1:
                fragment.onRetry();
                return;
            default:
                fragment.loadAuthSettings();
                fragment.stopAuthentication();
        }
    }
}
