package app.sync;

import android.database.Cursor;

import com.mivenix.msaber.echo.database.OneHandDatabase;

import dao.AppConfigInfoDao;
import app.model.AppConfigInfo;

/**
 * Coroutine body that reads the AppConfigInfo table and passes at most one entity to the callback.
 */
public final class LoadAppConfig extends p5.h implements w5.c_2 {
    public final OneHandDatabase $database;
    public final w5.b_2 $callback;

    public LoadAppConfig(OneHandDatabase oneHandDatabase, w5.b_2 callback, n5.d_2 continuation) {
        super(continuation);
        this.$database = oneHandDatabase;
        this.$callback = callback;
    }

    @Override
    public final n5.d_2 create(Object obj, n5.d_2 continuation) {
        return new LoadAppConfig(this.$database, this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadAppConfig) create(obj, (n5.d_2) continuation)).invokeSuspend(j5.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        o5.a_2 suspended = o5.a_2.COROUTINE_SUSPENDED;
        f7.l_2.R(obj);
        AppConfigInfoDao dao = this.$database.appConfigInfoDao();
        // Remains null when there is no DAO or the table is empty; the callback receives null in
        // both cases.
        AppConfigInfo entity = null;
        if (dao != null) {
            t0.m_2 query = t0.m_2.a("SELECT * FROM AppConfigInfo");
            OneHandDatabase oneHandDatabase = (OneHandDatabase) dao.database;
            oneHandDatabase.c();
            Cursor cursor = oneHandDatabase.l(query, null);
            try {
                int isHiddenTermsViewIndex = j2.a_2.o(cursor, "isHiddenTermsView");
                int isHiddenGuildViewIndex = j2.a_2.o(cursor, "isHiddenGuildView");
                int idxIndex = j2.a_2.o(cursor, "idx");
                // Only the first row is used.
                if (cursor.moveToFirst()) {
                    // A nonzero integer counts as true for each flag; a NULL column reads as 0 and
                    // so false.
                    AppConfigInfo entity2 = new AppConfigInfo(cursor.getInt(isHiddenTermsViewIndex) != 0, cursor.getInt(isHiddenGuildViewIndex) != 0);
                    entity2.idx = cursor.getInt(idxIndex);
                    entity = entity2;
                }
            } finally {
                // Released in the finally so an exception while reading does not leave the cursor
                // open.
                cursor.close();
                query.p();
            }
        }
        this.$callback.d(entity);
        return j5.l_2.a;
    }
}
