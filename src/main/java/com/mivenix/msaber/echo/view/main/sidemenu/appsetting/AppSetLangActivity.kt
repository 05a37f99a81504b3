/*
 * Lets the user pick an app language from a screen of buttons, then restarts the app through the
 * splash screen. onCreate checks each required view, builds AppSetLangBinding from three buttons
 * and attaches a LanguageClickListener to each, with a distinct index. saveLanguageAndRestart
 * writes the given string to private preferences under "app_lang" and only then relaunches, so the
 * value is already stored when the splash screen starts.
 */
package com.mivenix.msaber.echo.view.main.sidemenu.appsetting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mivenix.msaber.echo.view.SplashActivity
import appsetting.LanguageClickListener
import base.BaseActivity
import com.mivenix.msaber.echo.R
import androidx.viewbinding.ViewBindings
import langview.AppSetLangBinding

class AppSetLangActivity: BaseActivity() {

    lateinit var binding: AppSetLangBinding

    fun saveLanguageAndRestart(lang: String) {
        // Any code that reads the language must use this same file name, "MSABER", and the key
        // "app_lang".
        val sp = getSharedPreferences("MSABER", Context.MODE_PRIVATE)
        with(sp.edit()) {
            putString("app_lang", lang)
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, so the splash screen started below already sees the new value in this
            // process.
            apply()
        }

        // restart the app so the stored language is applied
        val intent = Intent(this, SplashActivity::class.java)
        startActivity(intent)
        // finish removes this screen, so it is not left on the back stack under the relaunched
        // splash screen.
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)
        super.onCreate(savedInstanceState)

        // look up each required view; id holds the one checked last for the error message
        val view = layoutInflater.inflate(R.layout.activity_app_set_lang, null, false)
        var id = R.id.back_button
        val firstButton = ViewBindings.findChildViewById<Button>(view, id)
        if (firstButton != null) {
            id = R.id.lang_ko_button
            val secondButton = ViewBindings.findChildViewById<Button>(view, id)
            if (secondButton != null) {
                id = R.id.lang_en_button
                val thirdButton = ViewBindings.findChildViewById<Button>(view, id)
                if (thirdButton != null) {
                    id = R.id.header
                    // header and body are only checked for presence and are not kept in the
                    // binding.
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                        id = R.id.body
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                            id = R.id.screen_title
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                val layout = view as ConstraintLayout
                                binding = AppSetLangBinding(layout, firstButton, secondButton, thirdButton)
                                setContentView(layout)

                                // The indexes run 0, 1 and 2 in binding order: the view found as
                                // back_button gets 0, lang_ko_button gets 1 and lang_en_button
                                // gets 2.
                                binding.button.setOnClickListener(LanguageClickListener(this, DEFAULT_INDEX))
                                binding.button1.setOnClickListener(LanguageClickListener(this, DEFAULT_INDEX + 1))
                                binding.button2.setOnClickListener(LanguageClickListener(this, DEFAULT_INDEX + 2))
                                return
                            }
                        }
                    }
                }
            }
        }
        // id names the first view whose lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
