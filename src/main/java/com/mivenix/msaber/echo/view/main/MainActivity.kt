/*
 * Main screen. On first creation it adds the ID card fragment for card index 0. Its two buttons
 * open the log list and the settings on top of it.
 */
package com.mivenix.msaber.echo.view.main

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.core.os.bundleOf
import app.ui.idcard.IdCardFragment
import base.BaseActivity
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSettingActivity
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity

/** The main screen: the ID card of the current (first) card, and the menu of the entry log and the settings. */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After a recreation the fragment manager restores the card fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            val card = IdCardFragment().apply { arguments = bundleOf("cardIndex" to 0) }
            supportFragmentManager.beginTransaction().add(R.id.id_card_container, card).commit()
        }
        // startActivity leaves this screen in the back stack, so back returns here.
        findViewById<Button>(R.id.log_list_button).setOnClickListener { startActivity(Intent(this, LogListActivity::class.java)) }
        findViewById<Button>(R.id.setting_button).setOnClickListener { startActivity(Intent(this, AppSettingActivity::class.java)) }
    }
}
