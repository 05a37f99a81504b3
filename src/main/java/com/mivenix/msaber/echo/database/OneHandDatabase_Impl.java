/*
 * Supplies the schema and DAOs of OneHandDatabase by hand. createOpenHelper gives Room a version-1
 * delegate that creates or drops the two tables and starts the invalidation tracker on open. The
 * DAO getters create each DAO once, on first request.
 */
package com.mivenix.msaber.echo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.AppConfigInfoDao;
import dao.CardInfoDao;

/**
 * The implementation that Room's builder looks up for OneHandDatabase: the schema of the two tables
 * and their DAOs, written as Room's annotation processor would generate it.
 */
public final class OneHandDatabase_Impl extends OneHandDatabase {
    /**
     * Number and flag columns are INTEGER NOT NULL, as SQLite has no boolean type, while text
     * columns allow null; SQLite assigns idx through AUTOINCREMENT.
     */
    private static final String CREATE_CARD_INFO = "CREATE TABLE IF NOT EXISTS `CardInfo` (`siteCode` TEXT, `siteName` TEXT, "
            + "`siteIdx` INTEGER NOT NULL, `siteUserIdx` INTEGER NOT NULL, `userIdx` INTEGER NOT NULL, `phoneIdx` INTEGER NOT NULL, "
            + "`userName` TEXT, `userEnName` TEXT, `userPhone` TEXT, `userId` TEXT, `corpName` TEXT, `departName` TEXT, "
            + "`isFinger` INTEGER NOT NULL, `secondAuthType` INTEGER NOT NULL, `pinCode` TEXT, `patternCode` TEXT, `password` TEXT, "
            + "`isLogin` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `profileUri` TEXT, `encoded64Picture` TEXT, "
            + "`androidVersion` TEXT, `localVersion` TEXT, `simOperator` TEXT, `simSerial` TEXT, `deviceID` TEXT, `androidID` TEXT, "
            + "`phoneBrand` TEXT, `phoneModel` TEXT, `token` TEXT, `idx` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)";
    /**
     * Besides its own idx, the configuration table holds two flag columns.
     */
    private static final String CREATE_APP_CONFIG_INFO = "CREATE TABLE IF NOT EXISTS `AppConfigInfo` (`isHiddenTermsView` INTEGER NOT NULL, "
            + "`isHiddenGuildView` INTEGER NOT NULL, `idx` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)";

    private volatile CardInfoDao cardInfoDao;
    private volatile AppConfigInfoDao appConfigInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version that Room compares with the version stored in the file.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_CARD_INFO);
                db.execSQL(CREATE_APP_CONFIG_INFO);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `CardInfo`");
                db.execSQL("DROP TABLE IF EXISTS `AppConfigInfo`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // This hands the open database to the invalidation tracker; without it, observers
                // of the tables would not be told of changes.
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Every opened schema is reported valid, so Room does not compare the file's
                // tables with these statements.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // Room stores this identity string when it creates the file and checks it on later opens,
        // so changing it makes older files fail to open.
        RoomOpenHelper callback = new RoomOpenHelper(config, delegate, "onehand-schema-1");
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Naming both tables lets observers of either one be notified after writes.
        return new InvalidationTracker(this, "CardInfo", "AppConfigInfo");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Deletes the rows but keeps both tables.
        db.execSQL("DELETE FROM `CardInfo`");
        db.execSQL("DELETE FROM `AppConfigInfo`");
    }

    @Override
    public CardInfoDao cardInfoDao() {
        // Double-checked creation with a volatile field builds each DAO once, even when several
        // threads ask for it at the same moment.
        if (cardInfoDao == null) {
            synchronized (this) {
                if (cardInfoDao == null) {
                    cardInfoDao = new CardInfoDao(this);
                }
            }
        }
        return cardInfoDao;
    }

    @Override
    public AppConfigInfoDao appConfigInfoDao() {
        if (appConfigInfoDao == null) {
            synchronized (this) {
                if (appConfigInfoDao == null) {
                    appConfigInfoDao = new AppConfigInfoDao(this);
                }
            }
        }
        return appConfigInfoDao;
    }
}
