/*
 * Lists log entries for a selected card in a vertical RecyclerView. onCreate checks the required
 * views, attaches a LogListAdapter over the items list, a ScrollListener and the back button's
 * ClickListener, then launches LogListRefresh on the main dispatcher. loadLogList launches
 * LogListRefreshCoroutine on the IO dispatcher. When selectedItem carries a user id, it also
 * requests the log list from the server with an IndexedCallback holding this activity. The options
 * menu offers a cancel item that closes the screen.
 */
package com.mivenix.msaber.echo.view.main.sidemenu.loglist

import androidx.viewbinding.ViewBindings

import concurrency.CoroutineLauncher

import bindings.ActivityLogListBinding

import kotlinx.coroutines.Dispatchers

import callbacks.IndexedCallback

import android.content.ContentValues
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.log.LogListRefresh
import app.log.LogListRefreshCoroutine

import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.RetrofitClientManager

import adapters.LogListAdapter

import base.BaseActivity

import scroll.ScrollListener

import listeners.ClickListener

import app.model.CardInfo

class LogListActivity : BaseActivity() {
    lateinit var binding: ActivityLogListBinding

    @JvmField
    var selectedItem: CardInfo? = null
    var page : Int = 0
    /**
     * The list is typed as Any, so it can hold entries of differing types. It is the list the
     * adapter is created with.
     */
    val items = arrayListOf<Any>()
    val pageSize = 3
    companion object {
        const val DEFAULT_INDEX = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = this.layoutInflater.inflate(R.layout.activity_log_list, null, false)
        // Each required child view is checked in turn; the id of the first missing one is reported
        var missingId = R.id.back_button
        run {
            val backButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.header
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.column_header
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.header_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.column_date
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.column_type
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.column_result
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.screen_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run

            // The cast comes after the child checks, so a root of another type fails here with a
            // ClassCastException.
            val layout = view as ConstraintLayout
            binding = ActivityLogListBinding(layout, backButton, recyclerView)
            setContentView(layout)

            binding.apply {
                // Vertical orientation with reverseLayout false keeps the first item at the top.
                recyclerView.layoutManager = LinearLayoutManager(
                    this@LogListActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                )

                // 데이터 전달
                recyclerView.adapter = LogListAdapter(items, 1)

                // 스크롤 리스너 설정
                recyclerView.addOnScrollListener(ScrollListener(this@LogListActivity))

                backButton.setOnClickListener(ClickListener(20, this@LogListActivity))

                // This is launched once from onCreate, after the adapter and scroll listener are
                // attached.
                CoroutineLauncher.launch(
                    Dispatchers.Main,
                    LogListRefresh(this@LogListActivity, null)
                )
            }
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_to_cancel, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Cancel only finishes the activity; the item is still passed to super and its result
            // returned.
            R.id.action_menu_cancel -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun loadLogList() {
        // This is dispatched to IO and not awaited, so it may run before, during or after the
        // request below is sent.
        CoroutineLauncher.launch(
            Dispatchers.IO,
            LogListRefreshCoroutine(this, null)
        )

        var param : ContentValues? = null
        // No request is made when selectedItem or its userId is null. siteUserIdx and siteIdx go
        // through toString on a nullable receiver, so a null one would be sent as the text "null".
        selectedItem?.userId?.let { userId ->
            param = NetworkParam.getLogList(baseContext,userId, selectedItem?.siteUserIdx.toString(), selectedItem?.siteIdx.toString())
            param?.let {
                RetrofitClientManager.getLogList(it, IndexedCallback(22, this))
            }
        }



    }
}
