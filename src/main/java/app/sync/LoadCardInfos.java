/*
 * Loads all card rows through a blocking Room query, building one CardInfo per row in cursor
 * order. The same list object is published to the static PendingSelection.cards before the
 * callback gets it, so both see identical contents. The query runs on the resuming thread without
 * suspending. An exception from the query or a column lookup propagates before either the static
 * field or the callback is touched, leaving the previous PendingSelection.cards value in place.
 */
package app.sync;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import card.PendingSelection;

import android.database.Cursor;

import com.mivenix.msaber.echo.database.OneHandDatabase;

import java.util.ArrayList;

import dao.CardInfoDao;
import app.model.CardInfo;

/**
 * Coroutine body that reads every CardInfo row and hands the list to the callback, also storing it
 * in PendingSelection.cards.
 */
public final class LoadCardInfos extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Source of the CardInfo DAO. Its result may be null, which skips the query.
     */
    public final OneHandDatabase database;
    /**
     * Receives the loaded list, or null, once per run unless the query throws.
     */
    public final Function1 callback;

    public LoadCardInfos(OneHandDatabase oneHandDatabase, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.database = oneHandDatabase;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadCardInfos(this.database, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Builds a new instance bound to the given continuation and runs its body immediately;
        // value is unused.
        return ((LoadCardInfos) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result carries a failure, before any database access.
        ResultKt.throwOnFailure(result);
        CardInfoDao dao = this.database.cardInfoDao();
        // Stays null when no DAO exists, so both PendingSelection.cards and the callback receive
        // null rather than an empty list.
        ArrayList arrayList = null;
        if (dao != null) {
            // Selects every column with no ORDER BY, so row order is whatever SQLite returns.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CardInfo", 0);
            OneHandDatabase oneHandDatabase = (OneHandDatabase) dao.database;
            // Room check made before the synchronous query below.
            oneHandDatabase.assertNotSuspendingTransaction();
            Cursor cursor = oneHandDatabase.query(query, null);
            try {
                // Each lookup throws if the column is absent from the result, so a schema missing
                // any of these columns fails here before any row is read.
                int siteCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "siteCode");
                int siteNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "siteName");
                int siteIdxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "siteIdx");
                int siteUserIdxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "siteUserIdx");
                int userIdxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userIdx");
                int phoneIdxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneIdx");
                int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
                int userEnNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userEnName");
                int userPhoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userPhone");
                int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                int corpNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "corpName");
                int departNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "departName");
                int isFingerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFinger");
                int secondAuthTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondAuthType");
                int pinCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinCode");
                int patternCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "patternCode");
                int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                int isLoginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLogin");
                int isBlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBlocked");
                int profileUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileUri");
                int encoded64PictureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encoded64Picture");
                int androidVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "androidVersion");
                int localVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localVersion");
                int simOperatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "simOperator");
                int simSerialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "simSerial");
                // Column names are matched exactly as written, including the upper-case deviceID
                // and androidID.
                int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceID");
                int androidIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "androidID");
                int phoneBrandIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneBrand");
                int phoneModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneModel");
                int tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
                int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
                // Pre-sized to the row count, so an empty table yields an empty list, not null.
                ArrayList cardInfos = new ArrayList(cursor.getCount());
                // The cursor starts before the first row, so moveToNext visits every row,
                // including the first.
                while (cursor.moveToNext()) {
                    // Text columns are null-checked and map SQL NULL to null. Integer columns are
                    // read directly, and isFinger, isLogin and isBlocked become true for any
                    // nonzero value, such as 1.
                    CardInfo cardInfo = new CardInfo(cursor.isNull(siteCodeIndex) ? null : cursor.getString(siteCodeIndex), cursor.isNull(siteNameIndex) ? null : cursor.getString(siteNameIndex), cursor.getInt(siteIdxIndex), cursor.getInt(siteUserIdxIndex), cursor.getInt(userIdxIndex), cursor.getInt(phoneIdxIndex), cursor.isNull(userNameIndex) ? null : cursor.getString(userNameIndex), cursor.isNull(userEnNameIndex) ? null : cursor.getString(userEnNameIndex), cursor.isNull(userPhoneIndex) ? null : cursor.getString(userPhoneIndex), cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex), cursor.isNull(corpNameIndex) ? null : cursor.getString(corpNameIndex), cursor.isNull(departNameIndex) ? null : cursor.getString(departNameIndex), cursor.getInt(isFingerIndex) != 0, cursor.getInt(secondAuthTypeIndex), cursor.isNull(pinCodeIndex) ? null : cursor.getString(pinCodeIndex), cursor.isNull(patternCodeIndex) ? null : cursor.getString(patternCodeIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.getInt(isLoginIndex) != 0, cursor.getInt(isBlockedIndex) != 0, cursor.isNull(profileUriIndex) ? null : cursor.getString(profileUriIndex), cursor.isNull(encoded64PictureIndex) ? null : cursor.getString(encoded64PictureIndex), cursor.isNull(androidVersionIndex) ? null : cursor.getString(androidVersionIndex), cursor.isNull(localVersionIndex) ? null : cursor.getString(localVersionIndex), cursor.isNull(simOperatorIndex) ? null : cursor.getString(simOperatorIndex), cursor.isNull(simSerialIndex) ? null : cursor.getString(simSerialIndex), cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex), cursor.isNull(androidIdIndex) ? null : cursor.getString(androidIdIndex), cursor.isNull(phoneBrandIndex) ? null : cursor.getString(phoneBrandIndex), cursor.isNull(phoneModelIndex) ? null : cursor.getString(phoneModelIndex), cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex));
                    // idx is not a constructor argument, so it is assigned after construction.
                    cardInfo.idx = cursor.getInt(idxIndex);
                    cardInfos.add(cardInfo);
                }
                // Assigned only after the loop finishes. A failure inside the loop propagates from
                // the finally block without reaching the lines below.
                arrayList = cardInfos;
            } finally {
                cursor.close();
                // Returns the query to Room's pool after the cursor is closed, whether or not
                // reading succeeded.
                query.release();
            }
        }
        // Keep the loaded list as the app's card list before handing it on.
        PendingSelection.cards = arrayList;
        // The callback receives the same list instance now held in PendingSelection.cards, so
        // changes made through either reference show in both.
        this.callback.invoke(arrayList);
        return Unit.INSTANCE;
    }
}
