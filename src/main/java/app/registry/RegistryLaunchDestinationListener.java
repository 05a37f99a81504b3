/*
 * Reacts to each navigation change in the registration flow by updating the launch activity's
 * toolbar, its title text and, on the completion screen, the container background. The toolbar is
 * made visible first on every call, so only the completion screen, which hides it again, ends with
 * it invisible. Some destinations also reset fields in SyncState: the PIN and pattern entry
 * screens clear the confirmation entry, and the user info screen clears both the stored PIN and
 * the stored pattern. Both toolbar and binding are read from the activity and must already be set
 * when a destination changes.
 */
package app.registry;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.login.registry.RegistryLaunchActivity;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.mivenix.msaber.echo.databinding.RegistryLaunchBinding;

import sync.SyncState;

public final class RegistryLaunchDestinationListener implements NavController.OnDestinationChangedListener {
    public final RegistryLaunchActivity activity;

    public RegistryLaunchDestinationListener(RegistryLaunchActivity registryLaunchActivity) {
        this.activity = registryLaunchActivity;
    }

    // Updates the toolbar and title for each registration destination.
    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle bundle) {
        // Set only by the bio, pattern confirm and PIN confirm cases, which break out to the
        // shared setText at the end; the other cases set their own title or return without one.
        int titleRes;
        RegistryLaunchBinding registryLaunchBinding;
        RegistryLaunchActivity registryLaunchActivity = this.activity;
        Intrinsics.checkNotNullParameter(registryLaunchActivity, "this$0");
        Intrinsics.checkNotNullParameter(controller, "<unused var>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // The toolbar is a late-initialized field, so if the activity has not assigned it yet this
        // listener throws UninitializedPropertyAccessException instead of continuing.
        View view = registryLaunchActivity.toolbar;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        // Reset to visible on each change, so leaving the completion screen brings back the
        // toolbar that case hid.
        view.setVisibility(View.VISIBLE);
        switch (destination.getId()) {
            case R.id.registryBioFragment:
                registryLaunchBinding = registryLaunchActivity.binding;
                if (registryLaunchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                titleRes = R.string.registry_bio_title;
                break;
            case R.id.registryCompleteFragment:
                View view2 = registryLaunchActivity.toolbar;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbar");
                    throw null;
                }
                // INVISIBLE rather than GONE hides the toolbar but keeps its space in the layout.
                view2.setVisibility(View.INVISIBLE);
                RegistryLaunchBinding registryLaunchBinding3 = registryLaunchActivity.binding;
                if (registryLaunchBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((TextView) registryLaunchBinding3.titleView).setText("");
                RegistryLaunchBinding registryLaunchBinding4 = registryLaunchActivity.binding;
                if (registryLaunchBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((FragmentContainerView) registryLaunchBinding4.container).setBackground(new ColorDrawable(0));
                return;
            case R.id.registryPatternConfirmFragment:
                registryLaunchBinding = registryLaunchActivity.binding;
                if (registryLaunchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                titleRes = R.string.registry_pattern_title;
                break;
            case R.id.registryPatternFragment:
                registryLaunchBinding = registryLaunchActivity.binding;
                if (registryLaunchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((TextView) registryLaunchBinding.titleView).setText(registryLaunchActivity.getString(R.string.registry_pattern_title));
                // Entering the first pattern screen empties the confirmation value, so no
                // confirmation from an earlier pass is carried into this one.
                SyncState.confirmEntry = "";
                return;
            case R.id.registryPinConfirmFragment:
                registryLaunchBinding = registryLaunchActivity.binding;
                if (registryLaunchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                titleRes = R.string.registry_pin_title;
                break;
            case R.id.registryPinFragment:
                registryLaunchBinding = registryLaunchActivity.binding;
                if (registryLaunchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((TextView) registryLaunchBinding.titleView).setText(registryLaunchActivity.getString(R.string.registry_pin_title));
                // The same reset as on the pattern screen, done when the PIN entry screen opens.
                SyncState.confirmEntry = "";
                return;
            case R.id.registryUserInfoFragment:
                registryLaunchBinding = registryLaunchActivity.binding;
                if (registryLaunchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String string = registryLaunchActivity.getString(R.string.registry_user_info_title);
                ((TextView) registryLaunchBinding.titleView).setText(string);
                // Returning to user info discards both the PIN and the pattern already entered, so
                // each has to be set again.
                SyncState.pinCode = "";
                SyncState.patternEntry = "";
                return;
            // Destinations not listed keep the visible toolbar and whatever title was set before.
            default:
                return;
        }
        ((TextView) registryLaunchBinding.titleView).setText(registryLaunchActivity.getString(titleRes));
    }
}
