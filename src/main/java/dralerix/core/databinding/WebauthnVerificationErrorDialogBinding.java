/*
 * Binds the verification error dialog layout, a LinearLayout root with an OK button, a reason text
 * and a title. inflate creates the view without attaching it, optionally adds it to the parent,
 * and then calls bind. bind resolves the three children by id and fails on the first one missing,
 * so a returned binding never has null fields.
 */
package dralerix.core.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dralerix.core.ResourceIds;

public final class WebauthnVerificationErrorDialogBinding {
   private final LinearLayout rootView;
   public final Button webauthnVerificationErrorOkButton;
   public final TextView webauthnVerificationErrorReason;
   public final TextView webauthnVerificationErrorTitle;

   public static WebauthnVerificationErrorDialogBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   /**
    * Attaching is done by addView after inflation; a null parent with attachToParent set to true
    * throws there.
    */
   public static WebauthnVerificationErrorDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(ResourceIds.layout.webauthn_verification_error_dialog, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRootView() {
      return this.rootView;
   }

   /**
    * The lookup order is OK button, reason, then title. The first missing view ends the search,
    * and a root that is not a LinearLayout fails the cast.
    */
   public static WebauthnVerificationErrorDialogBinding bind(View view) {
      // id follows the current lookup, so if the reason view is missing, the exception names the
      // reason id.
      int id = ResourceIds.id.webauthn_verification_error_ok_button;
      Button okButton = (Button)ViewBindings.findChildViewById(view, id);
      if (okButton != null) {
         id = ResourceIds.id.webauthn_verification_error_reason;
         TextView reason = (TextView)ViewBindings.findChildViewById(view, id);
         if (reason != null) {
            id = ResourceIds.id.webauthn_verification_error_title;
            TextView title = (TextView)ViewBindings.findChildViewById(view, id);
            if (title != null) {
               return new WebauthnVerificationErrorDialogBinding((LinearLayout)view, okButton, reason, title);
            }
         }
      }

      // Reached only when one of the three lookups returned null.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   private WebauthnVerificationErrorDialogBinding(LinearLayout rootView, Button webauthnVerificationErrorOkButton, TextView webauthnVerificationErrorReason, TextView webauthnVerificationErrorTitle) {
      this.rootView = rootView;
      this.webauthnVerificationErrorOkButton = webauthnVerificationErrorOkButton;
      this.webauthnVerificationErrorReason = webauthnVerificationErrorReason;
      this.webauthnVerificationErrorTitle = webauthnVerificationErrorTitle;
   }
}
