/*
 * Inflates the registry launch layout and finds its toolbar, title view and navigation host once,
 * keeping them as fields for later use.
 */
package com.mivenix.msaber.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.mivenix.msaber.echo.R;

/** The binding of res/layout/registry_launch.xml; container is the navigation host. */
public final class RegistryLaunchBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final View titleView;
    public final View container;

    private RegistryLaunchBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.titleView = root.findViewById(R.id.titleView);
        this.container = root.findViewById(R.id.nav_host);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static RegistryLaunchBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and attach set to false returns the root unattached; the
        // cast requires a LinearLayout at the layout's root.
        return new RegistryLaunchBinding((LinearLayout) inflater.inflate(R.layout.registry_launch, null, false));
    }
}
