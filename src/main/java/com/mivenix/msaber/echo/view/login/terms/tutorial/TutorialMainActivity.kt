package com.mivenix.msaber.echo.view.login.terms.tutorial

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import tutorial.TutorialNextListener
import slides.TutorialPagerAdapter
import g.h
import H1.g_2
import bindings.TutorialBinding
import me.relex.circleindicator.CircleIndicator3

/**
 * Tutorial screen: a pager of slides with a page indicator, a next button and a toolbar whose home
 * item closes the screen.
 */
class TutorialMainActivity: h() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: TutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The second animation resource here is reused as the first one when leaving through the
        // home item.
        overridePendingTransition(2130771999, 2130772020)

        // look up each required view; id holds the one checked last for the error message
        val view = layoutInflater.inflate(2131492904, null, false)
        var id = 2131296395
        val button = g_2.f(view, id) as Button?
        if (button != null) {
            id = 2131296441
            if ((g_2.f(view, id) as LinearLayout?) != null) {
                id = 2131296605
                val indicator = g_2.f(view, id) as CircleIndicator3?
                if (indicator != null) {
                    id = 2131296640
                    val pager = g_2.f(view, id) as ViewPager2?
                    if (pager != null) {
                        id = 2131296918
                        val toolbar = g_2.f(view, id) as Toolbar?
                        if (toolbar != null) {
                            id = 2131296919
                            if ((g_2.f(view, id) as TextView?) != null) {
                                // The root is cast only after every required child lookup
                                // succeeded; any null lookup falls through to the throw.
                                val layout = view as ConstraintLayout
                                binding = TutorialBinding(layout, button, indicator, pager, toolbar, 13)
                                setContentView(layout)

                                // viewpager
                                val adapter = TutorialPagerAdapter(this)
                                (binding.pager as ViewPager2).adapter = adapter

                                // indicator
                                (binding.indicator as CircleIndicator3).setViewPager(binding.pager as ViewPager2)

                                // activate button
                                (binding.button as Button).setOnClickListener(TutorialNextListener())

                                // The w() results are null-checked, so the three calls are skipped
                                // if w() returns null.
                                z(binding.toolbar as Toolbar)
                                w()?.K(true)
                                w()?.L()
                                w()?.O()
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id is updated before each lookup, so it names
        // the missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Home finishes with the exit animation; every other item is left to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(2130772020, 2130772000)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
