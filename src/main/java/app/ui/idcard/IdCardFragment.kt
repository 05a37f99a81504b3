/*
 * Shows one card from the shared PendingSelection.cards list. onCreateView inflates the layout,
 * finds each required child view, builds the binding, reads the "cardIndex" argument into index
 * and wires the button. onViewCreated then fills in the picture, site code and user name from the
 * card at that index. This order relies on the Android lifecycle calling onCreateView before
 * onViewCreated, so index is set before it is read.
 */
package app.ui.idcard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.databinding.FragmentIdCardBinding
import delegate.autoCleared
import listeners.ClickListener
import card.PendingSelection

class IdCardFragment : BaseFragment() {
    /**
     * Position in PendingSelection.cards to display; it stays 0 when no arguments bundle is given,
     * and Bundle.getInt also returns 0 when the key is absent.
     */
    var index = 0
    var binding: FragmentIdCardBinding by autoCleared()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If cards is null, nothing is filled in and the views keep their layout defaults.
        PendingSelection.cards?.get(index)?.let {
            if (!it.encoded64Picture.isNullOrEmpty()) {
                // The picture is stored as a Base64 string; a bad value just leaves the image empty
                val bitmap: Bitmap? = try {
                    // Base64.decode throws IllegalArgumentException on malformed input, which the
                    // catch turns into null; BitmapFactory returns null for bytes that are not a
                    // decodable image.
                    it.encoded64Picture.run {
                        val decode = Base64.decode(this, Base64.DEFAULT)
                        BitmapFactory.decodeByteArray(decode, 0, decode.size)
                    }
                } catch (e: Exception) {
                    e.message
                    null
                }
                bitmap?.let { picture ->
                    binding.pictureImage.setImageBitmap(picture)
                }
            }
            // The text fields are set whether or not a picture was decoded.
            binding.siteCodeText.text = it.siteCode
            binding.userNameText.text = it.userName
        }
    }

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutID = R.layout.fragment_id_card
        val view = inflater.inflate(layoutID, container, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var id = R.id.button
        // Views are checked one at a time, so id always names the first one that was not found.
        val button = ViewBindings.findChildViewById<Button>(view, id)
        if (button != null) {
            id = R.id.picture_image
            val pictureImage = ViewBindings.findChildViewById<ImageView>(view, id)
            if (pictureImage != null) {
                id = R.id.re_picture_text
                // re_picture_text only has to exist; it is not passed to the binding.
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    id = R.id.site_code_text
                    val siteCodeText = ViewBindings.findChildViewById<TextView>(view, id)
                    if (siteCodeText != null) {
                        id = R.id.user_name_text
                        val userNameText = ViewBindings.findChildViewById<TextView>(view, id)
                        if (userNameText != null) {
                            // The binding is built only once all five views are found.
                            binding = FragmentIdCardBinding(
                                view as ConstraintLayout,
                                button,
                                pictureImage, siteCodeText, userNameText
                            )
                            // The index is read before the view is returned, so onViewCreated sees
                            // the chosen card.
                            arguments?.getInt("cardIndex")?.let { index = it }
                            binding.button.setOnClickListener(ClickListener(14, this))
                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; for example, if site_code_text is absent, id still
        // holds R.id.site_code_text and the message shows its resource name.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    id
                )
            )
        )
    }
}
