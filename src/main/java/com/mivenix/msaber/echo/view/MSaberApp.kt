package com.mivenix.msaber.echo.view

import android.app.Application

/** The application; INSTANCE serves the code that holds no Context. */
class MSaberApp : Application() {
    companion object {
        /**
         * Set in onCreate; reading it any earlier throws UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: MSaberApp
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
    }
}
