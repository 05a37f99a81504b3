/*
 * Shows one log entry's time, type, name, result and code. onCreate inflates the layout, checks
 * that every required view exists, fills the five value fields with "-" and reads the log index
 * from the launching intent. Each onResume launches LogDetailFetch on the main dispatcher.
 * loadLogDetail posts LogDetailRunnable to the UI thread, then requests the entry from the server
 * using the first pending card's user id together with logIndex, with replies going to an
 * IndexedCallback holding this activity.
 */
package com.mivenix.msaber.echo.view.main.sidemenu.loglist

import layouts.ActivityLogDetailBinding

import card.PendingSelection

import androidx.viewbinding.ViewBindings

import kotlinx.coroutines.Dispatchers
import concurrency.CoroutineLauncher

import callbacks.IndexedCallback

import android.content.ContentValues
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.log.LogDetailFetch
import app.log.LogDetailRunnable

import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.RetrofitClientManager

import listeners.ClickListener

import app.model.CardInfo

import base.BaseActivity

class LogDetailActivity : BaseActivity() {
    lateinit var binding: ActivityLogDetailBinding

    var selectedIndex: Int = DEFAULT_INDEX
    /**
     * Holds -1 only until onCreate replaces it with the "logIdx" intent extra.
     */
    var logIndex: Int = -1

    val maxItems = 3
    companion object {
        const val DEFAULT_INDEX = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the pending window transition with the stay and slide_bottom_down animations.
        overridePendingTransition(R.anim.stay, R.anim.slide_bottom_down)

        // Inflated with no parent, so the root view can be handed straight to setContentView.
        val view = layoutInflater.inflate(R.layout.activity_log_detail, null, false)
        // Each required child view is checked in turn; the id of the first missing one is reported
        var missingId = R.id.back_button
        run {
            val closeButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.header
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.time_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.time_text
            val timeText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.type_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.type_text
            val typeText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.name_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.name_text
            val nameText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.result_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.result_text
            val resultText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.screen_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.code_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.code_text
            val codeText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.detail_row_1
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.detail_row_2
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.detail_row_3
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.detail_row_4
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.detail_row_5
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.detail_row_6
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run

            // The cast comes after all the child lookups, so a non-ConstraintLayout root passes
            // every check and only then fails with a ClassCastException.
            val layout = view as ConstraintLayout
            binding = ActivityLogDetailBinding(layout, closeButton, timeText, typeText, nameText, resultText, codeText)
            setContentView(layout)

            // Each value field starts as "-" rather than the layout's own text.
            binding.apply {
                timeText.text = "-"
                typeText.text = "-"
                nameText.text = "-"
                resultText.text = "-"
                codeText.text = "-"

                closeButton.setOnClickListener(ClickListener(19, this@LogDetailActivity))
            }

            // A missing "logIdx" extra yields 0, not the field's initial -1.
            logIndex = intent.getIntExtra("logIdx", 0)
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    override fun onResume() {
        super.onResume()
        // This is launched on every resume, not only after onCreate, so LogDetailFetch starts
        // again each time the activity returns to the foreground.
        CoroutineLauncher.launch(
            Dispatchers.Main,
            LogDetailFetch(this, null)
        )
    }
    fun loadLogDetail() {
        // If this is called off the UI thread, the runnable is queued, and the request below is
        // built and sent without waiting for it to run.
        runOnUiThread(LogDetailRunnable(this, 0))

        // Only the first pending card is used. When PendingSelection.cards is null or empty,
        // itemInfo is null, param stays null and no request is sent.
        val itemInfo = PendingSelection.cards?.firstOrNull()
        var param : ContentValues? = null
        itemInfo?.let {
            // logIndex is sent as its decimal text, so an index of 7 goes out as "7".
            param = NetworkParam.logDetailInfo(baseContext, it.userId, logIndex.toString())
        }

        param?.let {
            RetrofitClientManager.getLogDetail(it, IndexedCallback(21,this))
        }
    }


}
