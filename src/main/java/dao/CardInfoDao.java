package dao;

import androidx.room.RoomDatabase;

/** The card table's access: the database that LoadCardInfos queries and the insert that SaveCardInfo runs. */
public final class CardInfoDao {
    public final RoomDatabase database;
    public final InsertAdapter insertAdapter;

    public CardInfoDao(RoomDatabase database) {
        this.database = database;
        // Only the exact name "CardInfo" selects the card insert in InsertAdapter, so this string
        // must match its check.
        this.insertAdapter = new InsertAdapter(database, "CardInfo");
    }
}
