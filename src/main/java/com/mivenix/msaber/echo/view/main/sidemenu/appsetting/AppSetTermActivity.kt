/*
 * Shows a terms text loaded from a raw resource. onCreate checks the required views, builds
 * AppSetTermBinding from the back button and the text view, and attaches a ClickListener to the
 * button. It then reads R.raw.terms in full, decodes it as UTF-8 and puts the trimmed result into
 * the text view. If reading fails, the text stays empty and the screen still opens.
 */
package com.mivenix.msaber.echo.view.main.sidemenu.appsetting

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import termview.AppSetTermBinding
import listeners.ClickListener
import base.BaseActivity
import com.mivenix.msaber.echo.R
import androidx.viewbinding.ViewBindings
import java.io.ByteArrayOutputStream
import java.io.IOException

class AppSetTermActivity: BaseActivity() {

    lateinit var binding: AppSetTermBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        // look up each required view; id holds the one checked last for the error message
        val view = layoutInflater.inflate(R.layout.activity_app_set_term, null, false)
        var id = R.id.back_button
        val button = ViewBindings.findChildViewById<Button>(view, id)
        if (button != null) {
            id = R.id.header
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                id = R.id.terms_text
                val content = ViewBindings.findChildViewById<TextView>(view, id)
                if (content != null) {
                    id = R.id.screen_title
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        val layout = view as ConstraintLayout
                        binding = AppSetTermBinding(layout, button, content)
                        setContentView(layout)

                        binding.button.setOnClickListener(ClickListener(16, this))

                        // Stays empty if an IOException occurs, so the text view then shows
                        // nothing.
                        var jsonString = ""
                        try {
                            val inputStream = resources.openRawResource(R.raw.terms)
                            val outputStream = ByteArrayOutputStream()
                            var byte: Int

                            // read returns one byte as 0 to 255, or -1 at the end of the stream;
                            // also stores the byte before the comparison, so every byte up to the
                            // end is copied.
                            while (inputStream.read().also { byte = it } != -1) {
                                outputStream.write(byte)
                            }

                            val bytes = outputStream.toByteArray()
                            // Decoding runs once over the whole buffer, so a multibyte UTF-8
                            // character is never split between reads.
                            jsonString = String(bytes, charset("UTF-8"))

                            inputStream.close()

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // Removes every leading and trailing character whose code is at most that
                        // of a space, such as newlines and tabs; for example, "\n Terms\t\n"
                        // becomes "Terms".
                        binding.content.text = jsonString.trim { it <= ' ' }
                        return
                    }
                }
            }
        }
        // Reached when a lookup returned null; id then names that view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
