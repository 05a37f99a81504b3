/*
 * Handles clicks on the biometric registration screen, choosing its action by the type fixed at
 * construction. Type 0 asks the fragment to enable biometrics, and any other value opens a dialog
 * whose title and message come from the registry_no_finger string resources. That dialog's confirm
 * button routes back into the fragment through DialogActionListener, while its later button gets a
 * listener built without the fragment.
 */
package app.registry;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.view.View;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.login.registry.RegistryBioFragment;

import app.dialog.DialogActionListener;

public final class RegistryBioClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int type;
    public final RegistryBioFragment fragment;

    public RegistryBioClickListener(RegistryBioFragment registryBioFragment, int type) {
        this.type = type;
        this.fragment = registryBioFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RegistryBioFragment registryBioFragment = this.fragment;
        // Only 0 is a distinct case, so every other type value falls into the dialog branch, not
        // just 1.
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(registryBioFragment, "this$0");
                registryBioFragment.enableBiometric();
                return;
            default:
                Intrinsics.checkNotNullParameter(registryBioFragment, "this$0");
                // A new dialog is built and shown on every click, so repeated taps can stack
                // several copies.
                AlertDialog.Builder builder = new AlertDialog.Builder(registryBioFragment.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                builder.setTitle(registryBioFragment.getString(R.string.registry_no_finger_title));
                String string = registryBioFragment.getString(R.string.registry_no_finger_message);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                builder.setMessage(string);
                // The positive button hands control back to the fragment through
                // DialogActionListener with selector 2; changing that number changes what
                // "confirm" does.
                builder.setPositiveButton(registryBioFragment.getString(R.string.ok), new DialogActionListener(2, registryBioFragment));
                // The later button's listener is built with selector 3 and receives no fragment
                // reference.
                builder.setNegativeButton(registryBioFragment.getString(R.string.later), new DialogActionListener(3));
                builder.show();
                return;
        }
    }
}
