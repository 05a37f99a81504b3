/*
 * Binds the registration confirmation dialog layout, a LinearLayout root holding cancel and OK
 * buttons, a title, an editable key name, relying-party text and icon, a user icon and a username.
 * inflate always creates the view unattached, adds it to the parent only on request, and then
 * hands it to bind. bind looks up each child by its resource id and stops at the first one that is
 * missing. Instances are made only through bind, so every public field is non-null.
 */
package dralerix.core.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dralerix.core.ResourceIds;

public final class WebauthnRegistrationConformationDialogBinding {
   private final LinearLayout rootView;
   public final Button webauthnRegistrationConfirmationCancelButton;
   public final Button webauthnRegistrationConfirmationOkButton;
   public final TextView webauthnRegistrationConfirmationTitle;
   public final EditText webauthnRegistrationKeyName;
   public final TextView webauthnRegistrationRp;
   public final ImageView webauthnRegistrationRpIcon;
   public final ImageView webauthnRegistrationUserIcon;
   public final TextView webauthnRegistrationUsername;

   /**
    * With no parent, the root's own layout parameters from the XML are not applied.
    */
   public static WebauthnRegistrationConformationDialogBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Same object as getRootView, typed as a plain View.
    */
   public View getRoot() {
      return this.getRootView();
   }

   /**
    * The inflater is always told not to attach, and addView does the attaching afterwards, so the
    * root view is what gets bound either way. attachToParent set to true with a null parent throws
    * at addView.
    */
   public static WebauthnRegistrationConformationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(ResourceIds.layout.webauthn_registration_conformation_dialog, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRootView() {
      return this.rootView;
   }

   /**
    * The children are looked up in a fixed order: cancel, OK, title, key name, rp, rp icon, user
    * icon, username. The root is cast to LinearLayout, so a layout with a different root type
    * throws ClassCastException.
    */
   public static WebauthnRegistrationConformationDialogBinding bind(View view) {
      // id is reassigned before each lookup, so when one fails it still holds that view's id; if
      // the title is missing, for example, the exception names the title id.
      int id = ResourceIds.id.webauthn_registration_confirmation_cancel_button;
      Button cancelButton = (Button)ViewBindings.findChildViewById(view, id);
      if (cancelButton != null) {
         id = ResourceIds.id.webauthn_registration_confirmation_ok_button;
         Button okButton = (Button)ViewBindings.findChildViewById(view, id);
         if (okButton != null) {
            id = ResourceIds.id.webauthn_registration_confirmation_title;
            TextView title = (TextView)ViewBindings.findChildViewById(view, id);
            if (title != null) {
               id = ResourceIds.id.webauthn_registration_key_name;
               EditText keyName = (EditText)ViewBindings.findChildViewById(view, id);
               if (keyName != null) {
                  id = ResourceIds.id.webauthn_registration_rp;
                  TextView rp = (TextView)ViewBindings.findChildViewById(view, id);
                  if (rp != null) {
                     id = ResourceIds.id.webauthn_registration_rp_icon;
                     ImageView rpIcon = (ImageView)ViewBindings.findChildViewById(view, id);
                     if (rpIcon != null) {
                        id = ResourceIds.id.webauthn_registration_user_icon;
                        ImageView userIcon = (ImageView)ViewBindings.findChildViewById(view, id);
                        if (userIcon != null) {
                           id = ResourceIds.id.webauthn_registration_username;
                           TextView username = (TextView)ViewBindings.findChildViewById(view, id);
                           if (username != null) {
                              return new WebauthnRegistrationConformationDialogBinding((LinearLayout)view, cancelButton, okButton, title, keyName, rp, rpIcon, userIcon, username);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when one of the lookups returned null.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   private WebauthnRegistrationConformationDialogBinding(LinearLayout rootView, Button webauthnRegistrationConfirmationCancelButton, Button webauthnRegistrationConfirmationOkButton, TextView webauthnRegistrationConfirmationTitle, EditText webauthnRegistrationKeyName, TextView webauthnRegistrationRp, ImageView webauthnRegistrationRpIcon, ImageView webauthnRegistrationUserIcon, TextView webauthnRegistrationUsername) {
      this.rootView = rootView;
      this.webauthnRegistrationConfirmationCancelButton = webauthnRegistrationConfirmationCancelButton;
      this.webauthnRegistrationConfirmationOkButton = webauthnRegistrationConfirmationOkButton;
      this.webauthnRegistrationConfirmationTitle = webauthnRegistrationConfirmationTitle;
      this.webauthnRegistrationKeyName = webauthnRegistrationKeyName;
      this.webauthnRegistrationRp = webauthnRegistrationRp;
      this.webauthnRegistrationRpIcon = webauthnRegistrationRpIcon;
      this.webauthnRegistrationUserIcon = webauthnRegistrationUserIcon;
      this.webauthnRegistrationUsername = webauthnRegistrationUsername;
   }
}
