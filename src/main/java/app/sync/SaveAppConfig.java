/*
 * Coroutine body that inserts one AppConfigInfo row through the DAO's insert adapter inside a Room
 * write transaction, then calls a no-argument callback. The work runs on the resuming thread
 * without suspending, and that thread must not be the main thread. The callback runs after the
 * transaction has ended, or straight away if no DAO exists, and is skipped if the insert throws.
 */
package app.sync;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.mivenix.msaber.echo.database.OneHandDatabase;

import dao.AppConfigInfoDao;
import dao.InsertAdapter;
import app.model.AppConfigInfo;
import ui.SaveCallback;

public final class SaveAppConfig extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OneHandDatabase database;
    public final AppConfigInfo config;
    public final Function0 callback;

    /**
     * The SaveCallback is stored as a Function0, and create casts it back to rebuild the lambda.
     */
    public SaveAppConfig(OneHandDatabase oneHandDatabase, AppConfigInfo appConfigInfo, SaveCallback saveCallback, Continuation continuation) {
        super(2, continuation);
        this.database = oneHandDatabase;
        this.config = appConfigInfo;
        this.callback = saveCallback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveAppConfig(this.database, this.config, (SaveCallback) this.callback, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((SaveAppConfig) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A null DAO means no write, yet the callback below still runs as if the config were
        // saved.
        AppConfigInfoDao dao = this.database.appConfigInfoDao();
        if (dao != null) {
            AppConfigInfo appConfigInfo = this.config;
            OneHandDatabase oneHandDatabase = (OneHandDatabase) dao.database;
            oneHandDatabase.assertNotSuspendingTransaction();
            // Room throws here when called on the main thread, before the transaction begins.
            oneHandDatabase.assertNotMainThread();
            oneHandDatabase.assertNotMainThread();
            // Insert the config inside a write transaction.
            SupportSQLiteDatabase sqlDatabase = oneHandDatabase.getOpenHelper().getWritableDatabase();
            // Begin a non-exclusive or plain transaction depending on write-ahead logging; the matching
            // end is endTransaction() in the outer finally.
            if (sqlDatabase.isWriteAheadLoggingEnabled()) {
                sqlDatabase.beginTransactionNonExclusive();
            } else {
                sqlDatabase.beginTransaction();
            }
            try {
                InsertAdapter insertAdapter = (InsertAdapter) dao.insertAdapter;
                // The statement borrowed from the adapter is always released in the inner finally,
                // even when binding or inserting fails.
                SupportSQLiteStatement statement = insertAdapter.acquire();
                try {
                    insertAdapter.bind(statement, appConfigInfo);
                    statement.executeInsert();
                } finally {
                    insertAdapter.release(statement);
                }
                // Marks success only after the insert finished; an exception skips it, so endTransaction()
                // rolls the write back.
                oneHandDatabase.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
            } finally {
                // Ends the transaction through the Room database object rather than sqlDatabase,
                // closing the begin call above on every path.
                oneHandDatabase.endTransaction();
            }
        }
        // An exception from the insert leaves this line unreached, so the callback signals only
        // completed or skipped saves.
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
