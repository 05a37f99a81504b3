/*
 * Binds a selection source list item whose layout is a single TextView, so the root is the only
 * bound view and no child lookups are needed.
 */
package dralerix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dralerix.core.ResourceIds;

public final class WebauthnSelectionSourceItemBinding {
   private final TextView rootView;

   public static WebauthnSelectionSourceItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      return this.getRootView();
   }

   /**
    * The view is never attached during inflation; it is added to the parent only when
    * attachToParent is true.
    */
   public static WebauthnSelectionSourceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(ResourceIds.layout.webauthn_selection_source_item, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public TextView getRootView() {
      return this.rootView;
   }

   /**
    * A null view throws NullPointerException, and a root that is not a TextView fails the cast.
    */
   public static WebauthnSelectionSourceItemBinding bind(View view) {
      if (view == null) {
         throw new NullPointerException("rootView");
      } else {
         return new WebauthnSelectionSourceItemBinding((TextView)view);
      }
   }

   private WebauthnSelectionSourceItemBinding(TextView rootView) {
      this.rootView = rootView;
   }
}
