package com.mivenix.msaber.echo.view

import android.content.Intent
import android.os.Bundle
import app.model.AppConfigInfo
import app.sync.LoadAppConfig
import app.sync.LoadCardInfos
import app.sync.SaveAppConfig
import app.ui.tasks.ActionRunnable
import base.BaseActivity
import card.PendingSelection
import com.mivenix.msaber.echo.database.OneHandDatabase
import com.mivenix.msaber.echo.view.auth.AuthActivity
import com.mivenix.msaber.echo.view.login.registry.RegistryLaunchActivity
import com.mivenix.msaber.echo.view.login.terms.tutorial.TutorialMainActivity
import com.mivenix.msaber.echo.view.main.MainActivity
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetTermActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sync.SyncStore
import ui.SaveCallback

/**
 * The launcher: it loads the app configuration and the registered cards, asks for the first card's
 * pending entry request (ActionRunnable 12) and opens the next screen: registration without a card,
 * the authentication while a request waits for an answer, else the main screen. The terms and the
 * tutorial come first until the configuration hides them; they are shown once.
 */
class SplashActivity : BaseActivity() {
    private var config: AppConfigInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears any earlier pending request, so startNext only sees one that this launch loads.
        SyncStore.info = null
        val database = OneHandDatabase.getInstance(this)!!
        GlobalScope.launch(Dispatchers.IO) {
            // Both loads run in turn on one IO coroutine, so config is assigned before the card
            // load's callback leads to startNext.
            LoadAppConfig(database, { loaded: Any? -> config = loaded as AppConfigInfo? }, null).invokeSuspend(Unit)
            LoadCardInfos(database, { _: Any? -> runOnUiThread(ActionRunnable(12, this@SplashActivity)) }, null).invokeSuspend(Unit)
        }
    }

    fun startNext() {
        val next = when {
            PendingSelection.cards.isNullOrEmpty() -> RegistryLaunchActivity::class.java
            SyncStore.info != null -> AuthActivity::class.java
            else -> MainActivity::class.java
        }
        val screens = arrayListOf(Intent(this, next))
        val shown = config
        // A null config counts as not hidden, so both screens are added.
        if (shown?.isHiddenTermsView != true) screens.add(Intent(this, AppSetTermActivity::class.java))
        if (shown?.isHiddenGuildView != true) screens.add(Intent(this, TutorialMainActivity::class.java))
        // Any extra screen marks both as hidden at once, so the terms and tutorial appear on a
        // single launch only.
        if (screens.size > 1) {
            val database = OneHandDatabase.getInstance(this)!!
            GlobalScope.launch(Dispatchers.IO) {
                SaveAppConfig(database, AppConfigInfo(true, true), SaveCallback {}, null).invokeSuspend(Unit)
            }
        }
        // startActivities stacks the intents in order with the last on top. [next, terms,
        // tutorial] shows the tutorial first, then the terms, then next.
        startActivities(screens.toTypedArray())
        // Finishing keeps the splash out of the back stack.
        finish()
    }
}
