/*
 * Gives one shared Room database for the process. getInstance builds it on first use under a lock,
 * and the volatile field makes the built instance visible to other threads.
 */
package com.mivenix.msaber.echo.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.AppConfigInfoDao
import dao.CardInfoDao

/** The app's local database: the registered cards and the site configuration. */
abstract class OneHandDatabase : RoomDatabase() {
    abstract fun cardInfoDao(): CardInfoDao?
    abstract fun appConfigInfoDao(): AppConfigInfoDao?

    companion object {
        @Volatile
        private var instance: OneHandDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): OneHandDatabase? {
            return instance ?: synchronized(this) {
                // The application context keeps the database from holding on to an activity.
                instance ?: Room.databaseBuilder(context.applicationContext, OneHandDatabase::class.java, "onehand.db")
                    .build().also { instance = it }
            }
        }
    }
}
