/*
 * Shows a card in a bottom sheet dialog: it inflates the card layout, checks that each required
 * child view is present, and wires the close button to a ClickListener. The card index is read
 * from the fragment arguments before the view is built. A missing view stops creation with a
 * NullPointerException naming that view's resource.
 */
package app.bottomsheet

import bindings.CardSheetBinding

import delegate.autoCleared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import listeners.ClickListener

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import androidx.viewbinding.ViewBindings
import com.mivenix.msaber.echo.R

class CardBottomSheet : BottomSheetDialogFragment() {

    var cardIndex : Int = 0

    private var binding: CardSheetBinding by autoCleared()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With arguments present, Bundle.getInt returns 0 for an absent "cardIndex" key, so the
        // field becomes 0. With no arguments at all, the field keeps its prior value.
        arguments?.getInt("cardIndex")?.let { cardIndex = it }

        val view = inflater.inflate(R.layout.bottom_sheet_card, container, false)
        // The cast happens before any child lookup, so a layout whose root is not a
        // ConstraintLayout fails here with a ClassCastException rather than with the missing-view
        // message.
        val layout = view as ConstraintLayout
        // Each required child view is checked in turn; the id of the first missing one is reported
        var missingId = R.id.close_button
        run {
            val closeButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.card_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.card_image
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.card_mark
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.card_title_text
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.card_message_text
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run

            binding = CardSheetBinding(layout, closeButton)

            binding.closeButton.setOnClickListener(ClickListener(13, this@CardBottomSheet))

            return binding.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
