/*
 * Binds the source selection confirmation dialog layout, a LinearLayout root with cancel and OK
 * buttons, a title and a Spinner of sources. inflate creates the view unattached, adds it to the
 * parent only when asked, then passes it to bind. bind finds each child by id and fails on the
 * first one missing, so any binding it returns has all fields set.
 */
package dralerix.core.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import dralerix.core.ResourceIds;

public final class WebauthnSelectionConformationDialogBinding {
   private final LinearLayout rootView;
   public final Button webauthnSelectionConfirmationCancelButton;
   public final Button webauthnSelectionConfirmationOkButton;
   public final TextView webauthnSelectionConfirmationTitle;
   public final Spinner webauthnSelectionSources;

   public static WebauthnSelectionConformationDialogBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   /**
    * The inflater never attaches the view itself; a true attachToParent with a null parent throws
    * at addView.
    */
   public static WebauthnSelectionConformationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(ResourceIds.layout.webauthn_selection_conformation_dialog, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRootView() {
      return this.rootView;
   }

   /**
    * The lookup order is cancel, OK, title, then sources. The first null stops the search, and the
    * root must be a LinearLayout or the cast throws.
    */
   public static WebauthnSelectionConformationDialogBinding bind(View view) {
      // Reusing id keeps the failing view's id for the exception message; if the Spinner is
      // missing, the message names the sources id.
      int id = ResourceIds.id.webauthn_selection_confirmation_cancel_button;
      Button cancelButton = (Button)ViewBindings.findChildViewById(view, id);
      if (cancelButton != null) {
         id = ResourceIds.id.webauthn_selection_confirmation_ok_button;
         Button okButton = (Button)ViewBindings.findChildViewById(view, id);
         if (okButton != null) {
            id = ResourceIds.id.webauthn_selection_confirmation_title;
            TextView title = (TextView)ViewBindings.findChildViewById(view, id);
            if (title != null) {
               id = ResourceIds.id.webauthn_selection_sources;
               Spinner sources = (Spinner)ViewBindings.findChildViewById(view, id);
               if (sources != null) {
                  return new WebauthnSelectionConformationDialogBinding((LinearLayout)view, cancelButton, okButton, title, sources);
               }
            }
         }
      }

      // Reached only when a lookup returned null.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   private WebauthnSelectionConformationDialogBinding(LinearLayout rootView, Button webauthnSelectionConfirmationCancelButton, Button webauthnSelectionConfirmationOkButton, TextView webauthnSelectionConfirmationTitle, Spinner webauthnSelectionSources) {
      this.rootView = rootView;
      this.webauthnSelectionConfirmationCancelButton = webauthnSelectionConfirmationCancelButton;
      this.webauthnSelectionConfirmationOkButton = webauthnSelectionConfirmationOkButton;
      this.webauthnSelectionConfirmationTitle = webauthnSelectionConfirmationTitle;
      this.webauthnSelectionSources = webauthnSelectionSources;
   }
}
