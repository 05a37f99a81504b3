package com.mivenix.msaber.echo.view.auth

import android.os.Bundle
import androidx.activity.addCallback
import base.BaseActivity
import com.mivenix.msaber.echo.R
import event.ExitEvent
import org.greenrobot.eventbus.EventBus

/**
 * Hosts the authentication flow (res/xml/nav_auth.xml), which starts on the start screen. Leaving
 * it with the back key ends the flow: the screens close the app on the ExitEvent.
 */
class AuthActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // Replaces the default back handling: this activity is not finished here; the ExitEvent
        // subscribers close the app.
        onBackPressedDispatcher.addCallback(this) {
            EventBus.getDefault().post(ExitEvent())
        }
    }
}
