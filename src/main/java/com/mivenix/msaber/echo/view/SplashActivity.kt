package com.mivenix.msaber.echo.view

import android.content.Intent
import android.os.Bundle
import app.sync.LoadCardInfos
import app.ui.tasks.ActionRunnable
import base.BaseActivity
import card.PendingSelection
import com.mivenix.msaber.echo.database.OneHandDatabase
import com.mivenix.msaber.echo.view.auth.AuthActivity
import com.mivenix.msaber.echo.view.login.registry.RegistryLaunchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The launcher: it loads the registered cards, asks for the first card's pending entry request
 * (ActionRunnable 12) and opens the next screen: registration without a card, else the
 * authentication.
 */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val database = OneHandDatabase.getInstance(this)!!
        GlobalScope.launch(Dispatchers.IO) {
            LoadCardInfos(database, { _: Any? -> runOnUiThread(ActionRunnable(12, this@SplashActivity)) }, null).invokeSuspend(Unit)
        }
    }

    fun startNext() {
        val next = if (PendingSelection.cards.isNullOrEmpty()) RegistryLaunchActivity::class.java else AuthActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
