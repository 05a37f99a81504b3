package app.sync;

import com.mivenix.msaber.echo.database.OneHandDatabase;

import dao.CardInfoDao;
import dao.InsertAdapter;
import app.model.CardInfo;
import ui.SaveCallback;

/**
 * Coroutine body that stores one CardInfo row, then calls the callback whether or not a DAO was
 * available.
 */
public final class SaveCardInfo extends p5.h implements w5.c_2 {
    public final OneHandDatabase $database;
    public final CardInfo $cardInfo;
    public final w5.a_2 $callback;

    public SaveCardInfo(OneHandDatabase oneHandDatabase, CardInfo cardInfo, SaveCallback saveCallback, n5.d_2 continuation) {
        super(continuation);
        this.$database = oneHandDatabase;
        this.$cardInfo = cardInfo;
        this.$callback = saveCallback;
    }

    @Override
    public final n5.d_2 create(Object obj, n5.d_2 continuation) {
        return new SaveCardInfo(this.$database, this.$cardInfo, (SaveCallback) this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveCardInfo) create(obj, (n5.d_2) continuation)).invokeSuspend(j5.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        o5.a_2 suspended = o5.a_2.COROUTINE_SUSPENDED;
        f7.l_2.R(obj);
        // A null DAO skips the write but the callback below still runs.
        CardInfoDao dao = this.$database.cardInfoDao();
        if (dao != null) {
            CardInfo cardInfo = this.$cardInfo;
            OneHandDatabase oneHandDatabase = (OneHandDatabase) dao.database;
            oneHandDatabase.c();
            oneHandDatabase.b();
            oneHandDatabase.b();
            // Insert the card inside a write transaction.
            y0.c_2 sqlDatabase = oneHandDatabase.h().G();
            oneHandDatabase.d.c(sqlDatabase);
            // Begin a nested or plain transaction depending on L(); k() in the outer finally
            // always ends it.
            if (sqlDatabase.L()) {
                sqlDatabase.e();
            } else {
                sqlDatabase.a();
            }
            try {
                InsertAdapter insertAdapter = (InsertAdapter) dao.insertAdapter;
                y0.j_2 statement = insertAdapter.a();
                try {
                    insertAdapter.m(statement, cardInfo);
                    // The statement is released in the finally even when binding or executing
                    // throws.
                    statement.a();
                } finally {
                    insertAdapter.k(statement);
                }
                // Reached only if the insert succeeded; without it k() ends the transaction
                // without committing.
                oneHandDatabase.h().G().P();
            } finally {
                oneHandDatabase.k();
            }
        }
        this.$callback.a();
        return j5.l_2.a;
    }
}
