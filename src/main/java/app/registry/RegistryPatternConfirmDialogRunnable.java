/*
 * Shows one of three alert dialogs for the pattern confirmation screen when run. Type 0 uses
 * dialog step 0, type 1 uses step 11, and any other value uses step 2 of
 * RegistryPatternConfirmDialogAction. Each branch creates a Builder on the fragment's activity
 * with a device-default light theme and lets the action fill it in. It then creates and shows the
 * dialog, so the action never handles the built dialog itself.
 */
package app.registry;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.app.Dialog;

import com.mivenix.msaber.echo.view.login.registry.RegistryPatternConfirmFragment;

import androidx.fragment.app.FragmentActivity;

public final class RegistryPatternConfirmDialogRunnable implements Runnable {
    // Selects which dialog this runnable shows.
    public final int type;
    public final RegistryPatternConfirmFragment fragment;

    public RegistryPatternConfirmDialogRunnable(RegistryPatternConfirmFragment registryPatternConfirmFragment, int type) {
        this.type = type;
        this.fragment = registryPatternConfirmFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RegistryPatternConfirmFragment registryPatternConfirmFragment = this.fragment;
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(registryPatternConfirmFragment, "this$0");
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so running this after the fragment is gone fails instead of showing a dialog.
                FragmentActivity activity = registryPatternConfirmFragment.requireActivity();
                RegistryPatternConfirmDialogAction registryPatternConfirmDialogAction = new RegistryPatternConfirmDialogAction(registryPatternConfirmFragment, 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                // Because the dialog is non-cancelable, back presses and outside touches do not
                // close it, and the only ways out are the buttons that step 0 wires up.
                builder.setCancelable(false);
                // Configuration has to happen before create(), because the created dialog takes
                // the builder's settings at that moment.
                registryPatternConfirmDialogAction.invoke(builder);
                Dialog dialogCreate = builder.create();
                Intrinsics.checkNotNullExpressionValue(dialogCreate, "create(...)");
                dialogCreate.show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(registryPatternConfirmFragment, "this$0");
                FragmentActivity activity2 = registryPatternConfirmFragment.requireActivity();
                // Step 11 gives a single OK button that finishes the activity stack, so this
                // dialog ends the flow.
                RegistryPatternConfirmDialogAction registryPatternConfirmDialogAction2 = new RegistryPatternConfirmDialogAction(registryPatternConfirmFragment, 11);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity2, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                builder2.setCancelable(false);
                registryPatternConfirmDialogAction2.invoke(builder2);
                Dialog dialogCreate2 = builder2.create();
                Intrinsics.checkNotNullExpressionValue(dialogCreate2, "create(...)");
                dialogCreate2.show();
                return;
            default:
                Intrinsics.checkNotNullParameter(registryPatternConfirmFragment, "this$0");
                FragmentActivity activity3 = registryPatternConfirmFragment.requireActivity();
                // Step 2 offers security settings on the negative button and a dismiss on the
                // positive one.
                RegistryPatternConfirmDialogAction registryPatternConfirmDialogAction3 = new RegistryPatternConfirmDialogAction(registryPatternConfirmFragment, 2);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(activity3, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                builder3.setCancelable(false);
                registryPatternConfirmDialogAction3.invoke(builder3);
                Dialog dialogCreate3 = builder3.create();
                Intrinsics.checkNotNullExpressionValue(dialogCreate3, "create(...)");
                dialogCreate3.show();
                return;
        }
    }
}
