/*
 * Shows version information and starts a version check when the screen opens. onCreate checks each
 * required view and wraps the two buttons and two text views in a TutorialBinding. It then
 * attaches a ClickListener to the back button and launches checkVersion with this activity on the
 * IO dispatcher. showError displays a given message in an alert dialog with a title and one OK
 * button.
 */
package com.mivenix.msaber.echo.view.main.sidemenu.appsetting

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.TutorialBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mivenix.msaber.echo.R
import androidx.viewbinding.ViewBindings
import listeners.ClickListener
import app.dialog.DialogActionListener
import appsetting.checkVersion
import base.BaseActivity

class AppSetVersionActivity: BaseActivity() {

    lateinit var binding: TutorialBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun showError(errMsg: String){
        // Uses the device default light dialog theme, with no action bar and a minimum width,
        // regardless of the app theme.
        val builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        builder.setTitle(getString(R.string.error_title))
        builder.setMessage(errMsg)
        builder.setPositiveButton(
            getString(R.string.ok),
            DialogActionListener(4)
        )
        // show creates and displays the dialog in one call; it must run on the main thread, so a
        // caller on a background thread has to switch to the main thread first.
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        // look up each required view; id holds the one checked last for the error message
        val view = layoutInflater.inflate(R.layout.activity_app_set_version, null, false)
        var id = R.id.back_button
        val button = ViewBindings.findChildViewById<Button>(view, id)
        if (button != null) {
            id = R.id.version_second_button
            val secondButton = ViewBindings.findChildViewById<Button>(view, id)
            if (secondButton != null) {
                id = R.id.header
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                    id = R.id.current_version_text
                    val firstText = ViewBindings.findChildViewById<TextView>(view, id)
                    if (firstText != null) {
                        id = R.id.body
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                            id = R.id.latest_version_text
                            val secondText = ViewBindings.findChildViewById<TextView>(view, id)
                            if (secondText != null) {
                                id = R.id.screen_title
                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                    val layout = view as ConstraintLayout
                                    // The arguments follow a different order from the lookups:
                                    // back button, second button, current version text, then
                                    // latest version text.
                                    binding = TutorialBinding(layout, button, secondButton, firstText, secondText, 12)
                                    setContentView(layout)

                                    binding.button.setOnClickListener(ClickListener(17, this))

                                    // GlobalScope is not tied to this activity, so the launched
                                    // check is not cancelled when the screen finishes.
                                    // Dispatchers.IO runs it off the main thread, so onCreate
                                    // returns without waiting for it.
                                    GlobalScope.launch(Dispatchers.IO) { checkVersion(this@AppSetVersionActivity) }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the view whose lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
