/*
 * Holds the views of the ID card screen so that callers reach them as fields. The constructor only
 * stores the references it is given, with no lookup or inflation, and getRoot returns the layout's
 * root.
 */
package com.mivenix.msaber.echo.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The binding of res/layout/fragment_id_card.xml, which IdCardFragment builds from the views it has found. */
public final class FragmentIdCardBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final ImageView pictureImage;
    public final TextView siteCodeText;
    public final TextView userNameText;

    /**
     * Arguments are stored exactly as given, so a null passes through unchecked.
     */
    public FragmentIdCardBinding(ConstraintLayout root, Button button, ImageView pictureImage, TextView siteCodeText, TextView userNameText) {
        this.root = root;
        this.button = button;
        this.pictureImage = pictureImage;
        this.siteCodeText = siteCodeText;
        this.userNameText = userNameText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
