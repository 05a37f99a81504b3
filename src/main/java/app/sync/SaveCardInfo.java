/*
 * Coroutine body that writes a single CardInfo through the DAO's insert adapter within a Room
 * write transaction and then notifies a no-argument callback. It runs without suspending on the
 * thread that resumes it, which must not be the main thread. When the DAO is absent nothing is
 * written, but the callback still fires. When the insert fails the exception escapes and the
 * callback never runs.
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

import dao.CardInfoDao;
import dao.InsertAdapter;
import app.model.CardInfo;
import ui.SaveCallback;

public final class SaveCardInfo extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OneHandDatabase database;
    /**
     * Row to insert. The insert adapter binds its fields to the prepared statement.
     */
    public final CardInfo cardInfo;
    public final Function0 callback;

    public SaveCardInfo(OneHandDatabase oneHandDatabase, CardInfo cardInfo, SaveCallback saveCallback, Continuation continuation) {
        super(2, continuation);
        this.database = oneHandDatabase;
        this.cardInfo = cardInfo;
        this.callback = saveCallback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The callback field is typed Function0, so it is cast back to SaveCallback for the
        // constructor.
        return new SaveCardInfo(this.database, this.cardInfo, (SaveCallback) this.callback, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((SaveCardInfo) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CardInfoDao dao = this.database.cardInfoDao();
        if (dao != null) {
            CardInfo cardInfo = this.cardInfo;
            OneHandDatabase oneHandDatabase = (OneHandDatabase) dao.database;
            oneHandDatabase.assertNotSuspendingTransaction();
            // Throws if the current thread is the main thread, keeping the blocking write off the
            // UI thread.
            oneHandDatabase.assertNotMainThread();
            oneHandDatabase.assertNotMainThread();
            // Insert the card inside a write transaction.
            SupportSQLiteDatabase sqlDatabase = oneHandDatabase.getOpenHelper().getWritableDatabase();
            // Begin a non-exclusive or plain transaction depending on write-ahead logging;
            // endTransaction() in the outer finally always ends it.
            if (sqlDatabase.isWriteAheadLoggingEnabled()) {
                sqlDatabase.beginTransactionNonExclusive();
            } else {
                sqlDatabase.beginTransaction();
            }
            try {
                InsertAdapter insertAdapter = (InsertAdapter) dao.insertAdapter;
                // The borrowed statement goes back to the adapter in the inner finally, whatever
                // happens while binding or executing.
                SupportSQLiteStatement statement = insertAdapter.acquire();
                try {
                    insertAdapter.bind(statement, cardInfo);
                    statement.executeInsert();
                } finally {
                    insertAdapter.release(statement);
                }
                // Reached only if the insert succeeded; without it endTransaction() ends the transaction
                // without committing.
                oneHandDatabase.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
            } finally {
                // Room's endTransaction closes the transaction opened above on both the success
                // and failure paths.
                oneHandDatabase.endTransaction();
            }
        }
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
