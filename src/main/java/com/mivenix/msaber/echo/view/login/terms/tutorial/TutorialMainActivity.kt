/*
 * Builds the tutorial screen. onCreate inflates the layout and checks that every required child
 * view exists. It then wraps the views it found in a TutorialBinding and wires a paging adapter, a
 * page indicator, a button listener and a toolbar with an up button. If any lookup fails, no
 * content is set and onCreate throws with the name of the missing resource. onOptionsItemSelected
 * closes the screen when the up button is pressed and plays the reverse of the entry animation.
 */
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
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import bindings.TutorialBinding
import me.relex.circleindicator.CircleIndicator3
import com.mivenix.msaber.echo.R

class TutorialMainActivity: AppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * lateinit: assigned only after every lookup in onCreate has succeeded, so reading it before
     * that point throws.
     */
    lateinit var binding: TutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The incoming screen slides in from the right while the outgoing one stays put;
        // onOptionsItemSelected mirrors this with stay and slide_out_right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        // look up each required view; id holds the one checked last for the error message
        val view = layoutInflater.inflate(R.layout.activity_tutorial, null, false)
        var id = R.id.button
        val button = ViewBindings.findChildViewById<Button>(view, id)
        if (button != null) {
            id = R.id.tutorial_content
            // The content container is only checked for presence and is not passed into the
            // binding; the same holds for title_text below.
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                id = R.id.indicator
                val indicator = ViewBindings.findChildViewById<CircleIndicator3>(view, id)
                if (indicator != null) {
                    id = R.id.pager
                    val pager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                    if (pager != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, id)
                        if (toolbar != null) {
                            id = R.id.title_text
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                val layout = view as ConstraintLayout
                                // This assignment must come before the wiring below, because every
                                // later step reads the views through binding.
                                binding = TutorialBinding(layout, button, indicator, pager, toolbar, 13)
                                setContentView(layout)

                                // viewpager
                                val adapter = TutorialPagerAdapter(this)
                                (binding.pager as ViewPager2).adapter = adapter

                                // indicator
                                (binding.indicator as CircleIndicator3).setViewPager(binding.pager as ViewPager2)

                                // activate button
                                binding.button.setOnClickListener(TutorialNextListener())

                                // The action bar is null-checked, so the three calls are skipped
                                // if there is none.
                                setSupportActionBar(binding.toolbar as Toolbar)
                                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                                supportActionBar?.setDisplayShowTitleEnabled(false)
                                supportActionBar?.setHomeButtonEnabled(true)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still names that lookup; for example, a
        // missing pager reports the pager resource name, because id was set to R.id.pager just
        // before that check.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the item ID of the up button enabled by
        // setDisplayHomeAsUpEnabled(true); every other item falls through to the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
            // Runs after finish so this transition replaces the default one: this screen slides
            // out to the right while the one beneath stays.
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
