/*
 * Coroutine body that reads the stored app config row with a blocking Room query and passes the
 * resulting AppConfigInfo, or null, to a callback. The query and the callback both run on whatever
 * thread resumes the coroutine, without suspending.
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

import android.database.Cursor;

import com.mivenix.msaber.echo.database.OneHandDatabase;

import dao.AppConfigInfoDao;
import app.model.AppConfigInfo;

public final class LoadAppConfig extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OneHandDatabase database;
    public final Function1 callback;

    public LoadAppConfig(OneHandDatabase oneHandDatabase, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.database = oneHandDatabase;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadAppConfig(this.database, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Ignores value and runs a fresh copy of the body at once with a Unit result.
        return ((LoadAppConfig) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppConfigInfoDao dao = this.database.appConfigInfoDao();
        AppConfigInfo entity = null;
        // With no DAO the callback still runs, receiving null.
        if (dao != null) {
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AppConfigInfo", 0);
            OneHandDatabase oneHandDatabase = (OneHandDatabase) dao.database;
            oneHandDatabase.assertNotSuspendingTransaction();
            Cursor cursor = oneHandDatabase.query(query, null);
            try {
                int isHiddenTermsViewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHiddenTermsView");
                int isHiddenGuildViewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHiddenGuildView");
                int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
                // Only the first row is used.
                if (cursor.moveToFirst()) {
                    // Stored integers map to booleans as nonzero true, so 1 gives true and 0 gives
                    // false. idx is set after construction.
                    AppConfigInfo entity2 = new AppConfigInfo(cursor.getInt(isHiddenTermsViewIndex) != 0, cursor.getInt(isHiddenGuildViewIndex) != 0);
                    entity2.idx = cursor.getInt(idxIndex);
                    entity = entity2;
                }
            } finally {
                // Runs even if a column lookup throws for a missing column, so the cursor is
                // closed and the query is returned to Room's pool.
                cursor.close();
                query.release();
            }
        }
        // Gets null both when there is no DAO and when the table is empty.
        this.callback.invoke(entity);
        return Unit.INSTANCE;
    }
}
