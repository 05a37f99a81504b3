/*
 * Binds and runs the INSERT OR REPLACE statement for one of two tables, chosen by the table name
 * given to the constructor. createQuery picks the SQL text. bind sets the parameters from an
 * AppConfigInfo directly, or from a CardInfo in a loop that follows each value's type. The order
 * of values must match the order of columns exactly.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.AppConfigInfo;
import app.model.CardInfo;

/**
 * The insert statement of one table, CardInfo or AppConfigInfo, with its entity's fields bound as
 * parameters; an idx of 0 lets the table number the row.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Thirty-one columns, thirty-one placeholders. OR REPLACE replaces any row that clashes on a
     * unique key. The last placeholder goes through nullif, so an idx of 0 is stored as NULL.
     */
    private static final String INSERT_CARD_INFO = "INSERT OR REPLACE INTO `CardInfo` (`siteCode`,`siteName`,`siteIdx`,"
            + "`siteUserIdx`,`userIdx`,`phoneIdx`,`userName`,`userEnName`,`userPhone`,`userId`,`corpName`,`departName`,`isFinger`,"
            + "`secondAuthType`,`pinCode`,`patternCode`,`password`,`isLogin`,`isBlocked`,`profileUri`,`encoded64Picture`,"
            + "`androidVersion`,`localVersion`,`simOperator`,`simSerial`,`deviceID`,`androidID`,`phoneBrand`,`phoneModel`,`token`,`idx`) "
            + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    private static final String INSERT_APP_CONFIG_INFO = "INSERT OR REPLACE INTO `AppConfigInfo` (`isHiddenTermsView`,"
            + "`isHiddenGuildView`,`idx`) VALUES (?,?,nullif(?, 0))";

    private final String table;

    public InsertAdapter(RoomDatabase database, String table) {
        super(database);
        this.table = table;
    }

    @Override
    protected String createQuery() {
        // Any name other than CardInfo gets the AppConfigInfo statement.
        return table.equals("CardInfo") ? INSERT_CARD_INFO : INSERT_APP_CONFIG_INFO;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        if (entity instanceof AppConfigInfo) {
            AppConfigInfo config = (AppConfigInfo) entity;
            // Booleans are stored as 0 or 1. Example: AppConfigInfo(true, true) with idx 0 binds
            // 1, 1, 0, and nullif turns that last 0 into NULL.
            statement.bindLong(1, config.isHiddenTermsView ? 1 : 0);
            statement.bindLong(2, config.isHiddenGuildView ? 1 : 0);
            statement.bindLong(3, config.idx);
            return;
        }
        // Any entity that is not an AppConfigInfo is cast to CardInfo; another type throws
        // ClassCastException.
        CardInfo card = (CardInfo) entity;
        // This order mirrors the column list. card.idx is last, so it lands in parameter 31, the
        // nullif one.
        Object[] values = {card.siteCode, card.siteName, card.siteIdx, card.siteUserIdx, card.userIdx, card.phoneIdx,
                card.userName, card.userEnName, card.userPhone, card.userId, card.corpName, card.departName, card.isFinger,
                card.secondAuthType, card.pinCode, card.patternCode, card.password, card.isLogin, card.isBlocked, card.profileUri,
                card.encoded64Picture, card.androidVersion, card.localVersion, card.simOperator, card.simSerial, card.deviceId,
                card.androidId, card.phoneBrand, card.phoneModel, card.token, card.idx};
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value == null) {
                // SQLite parameters count from 1, so entry i binds parameter i + 1.
                statement.bindNull(i + 1);
            } else if (value instanceof String) {
                statement.bindString(i + 1, (String) value);
            } else if (value instanceof Boolean) {
                statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else {
                // Every value that is not null, a String or a Boolean is cast to Integer; a Long
                // or any other type would throw ClassCastException here.
                statement.bindLong(i + 1, (Integer) value);
            }
        }
    }
}
