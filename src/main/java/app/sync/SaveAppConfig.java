package app.sync;

import com.mivenix.msaber.echo.database.OneHandDatabase;

import dao.AppConfigInfoDao;
import dao.InsertAdapter;
import app.model.AppConfigInfo;
import ui.SaveCallback;

/**
 * Coroutine body that stores one AppConfigInfo row, then calls the callback whether or not a DAO
 * was available.
 */
public final class SaveAppConfig extends p5.h implements w5.c_2 {
    public final OneHandDatabase $database;
    public final AppConfigInfo $config;
    public final w5.a_2 $callback;

    public SaveAppConfig(OneHandDatabase oneHandDatabase, AppConfigInfo appConfigInfo, SaveCallback saveCallback, n5.d_2 continuation) {
        super(continuation);
        this.$database = oneHandDatabase;
        this.$config = appConfigInfo;
        this.$callback = saveCallback;
    }

    @Override
    public final n5.d_2 create(Object obj, n5.d_2 continuation) {
        return new SaveAppConfig(this.$database, this.$config, (SaveCallback) this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveAppConfig) create(obj, (n5.d_2) continuation)).invokeSuspend(j5.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        o5.a_2 suspended = o5.a_2.COROUTINE_SUSPENDED;
        f7.l_2.R(obj);
        // When the DAO is null nothing is written, yet the callback still fires, so callers cannot
        // tell a skipped save from a real one.
        AppConfigInfoDao dao = this.$database.appConfigInfoDao();
        if (dao != null) {
            AppConfigInfo appConfigInfo = this.$config;
            OneHandDatabase oneHandDatabase = (OneHandDatabase) dao.database;
            oneHandDatabase.c();
            oneHandDatabase.b();
            oneHandDatabase.b();
            // Insert the config inside a write transaction.
            y0.c_2 sqlDatabase = oneHandDatabase.h().G();
            oneHandDatabase.d.c(sqlDatabase);
            // Begin a nested or plain transaction depending on L(); the matching end is k() in the
            // outer finally.
            if (sqlDatabase.L()) {
                sqlDatabase.e();
            } else {
                sqlDatabase.a();
            }
            try {
                InsertAdapter insertAdapter = (InsertAdapter) dao.insertAdapter;
                y0.j_2 statement = insertAdapter.a();
                try {
                    insertAdapter.m(statement, appConfigInfo);
                    // Executes the bound insert; the statement is released in the finally even if
                    // binding or executing throws.
                    statement.a();
                } finally {
                    insertAdapter.k(statement);
                }
                // Marks success only after the insert finished; an exception skips it, so k()
                // rolls the write back.
                oneHandDatabase.h().G().P();
            } finally {
                oneHandDatabase.k();
            }
        }
        this.$callback.a();
        return j5.l_2.a;
    }
}
