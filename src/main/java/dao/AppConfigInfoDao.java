package dao;

import androidx.room.RoomDatabase;

/** The configuration table's access: the database that LoadAppConfig queries and the insert that SaveAppConfig runs. */
public final class AppConfigInfoDao {
    public final RoomDatabase database;
    public final InsertAdapter insertAdapter;

    public AppConfigInfoDao(RoomDatabase database) {
        this.database = database;
        // The name must match the AppConfigInfo table in OneHandDatabase_Impl.
        this.insertAdapter = new InsertAdapter(database, "AppConfigInfo");
    }
}
