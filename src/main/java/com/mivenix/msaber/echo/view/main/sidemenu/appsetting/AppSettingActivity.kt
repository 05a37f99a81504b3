/*
 * Lists the app settings entries in a RecyclerView. onCreate checks the required views and builds
 * ActivityLogListBinding. It then gives the list a LinearLayoutManager, a LogListAdapter over
 * items and a ScrollListener, and attaches a ClickListener to the back button. Last, it adds two
 * entries, the language setting and then the version setting.
 */
package com.mivenix.msaber.echo.view.main.sidemenu.appsetting

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppSetItem
import app.appset.AppSetIndex
import bindings.ActivityLogListBinding
import listeners.ClickListener
import adapters.LogListAdapter
import base.BaseActivity
import scroll.ScrollListener
import androidx.viewbinding.ViewBindings
import com.mivenix.msaber.echo.R

class AppSettingActivity: BaseActivity() {
    lateinit var binding: ActivityLogListBinding
    /**
     * Handed to LogListAdapter in onCreate and filled afterwards; entries appear in the order they
     * are added.
     */
    val items = ArrayList<AppSetItem>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // look up each required view; id holds the one checked last for the error message
        val view = layoutInflater.inflate(R.layout.activity_app_setting, null, false)
        var id = R.id.back_button
        val button = ViewBindings.findChildViewById<Button>(view, id)
        if (button != null) {
            id = R.id.setting_header
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                id = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    id = R.id.screen_title
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        val layout = view as ConstraintLayout
                        binding = ActivityLogListBinding(layout, button, recyclerView)
                        setContentView(layout)

                        // A LinearLayoutManager built with only a context lays out rows
                        // vertically.
                        binding.recyclerView.layoutManager = LinearLayoutManager(this)
                        binding.recyclerView.adapter = LogListAdapter(items, 0)
                        binding.recyclerView.addOnScrollListener(ScrollListener(this))

                        binding.button.setOnClickListener(ClickListener(18, this))

                        // Each entry pairs an AppSetIndex key with a title taken from string
                        // resources, so the title follows the current locale.
                        items.add(AppSetItem().apply {
                            index = AppSetIndex.kAppLang
                            title = this@AppSettingActivity.getString(R.string.setting_language);
                        })
                        items.add(AppSetItem().apply {
                            index = AppSetIndex.kAppVersion
                            title = this@AppSettingActivity.getString(R.string.setting_version);
                        })
                        return
                    }
                }
            }
        }
        // id names the view whose lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
