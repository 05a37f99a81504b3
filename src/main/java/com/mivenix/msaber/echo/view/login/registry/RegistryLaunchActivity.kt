/*
 * Hosts the registration navigation graph under a toolbar that acts as the action bar. Back
 * presses and the toolbar's navigation icon follow one rule: at the graph's start destination the
 * activity finishes, and elsewhere the normal back handling applies. Every onCreate, including one
 * after recreation, resets the shared RegistrationData fields to empty values so a new
 * registration starts blank. The settings menu item closes the activity.
 */
package com.mivenix.msaber.echo.view.login.registry

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import base.BaseActivity
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.databinding.RegistryLaunchBinding
import app.registry.RegistryLaunchDestinationListener
import sync.RegistrationData

class RegistryLaunchActivity : BaseActivity() {
    lateinit var binding: RegistryLaunchBinding
    private lateinit var navController: NavController
    lateinit var toolbar: Toolbar

    override fun onBackPressed() {
        val currentDestination = navController.currentDestination?.id
        // With no current destination the ids differ, so back falls through to the default
        // handling.
        if (navController.graph.startDestinationId == currentDestination) {
            finish()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_left_out)

        binding = RegistryLaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = binding.toolbar
        setSupportActionBar(toolbar)

        // Configure navigation components
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // supportActionBar is non-null here because setSupportActionBar was just called.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Routes the toolbar's navigation icon through onBackPressed so it follows the
        // start-destination rule.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The layout must contain a NavHostFragment with id nav_host, or this cast throws.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        navController = navHostFragment.navController
        val appBarConfiguration = AppBarConfiguration(navController.graph)
        setupActionBarWithNavController(navController, appBarConfiguration)
        navController.addOnDestinationChangedListener(RegistryLaunchDestinationListener(this))

        // Initialize variables
        RegistrationData.apply {
            userName = ""
            userPhone = ""
            userEnName = ""
            token = ""
            pinCode = ""
            patternCode = ""
            isFinger = false
            encoded64Picture = ""
            password = ""
            profileUri = ""
            androidVersion = ""
            localVersion = ""
            simOperator = ""
            simSerial = ""
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp returns false when there is nothing to go up to, and then the default
        // handling runs.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.setting, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_setting -> {
                // Finishes first, then still lets the superclass handle the item and supply the
                // return value.
                finish()
                return super.onOptionsItemSelected(item)
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }
}
