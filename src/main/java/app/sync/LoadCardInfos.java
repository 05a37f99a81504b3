package app.sync;

import C5.C_2;

import android.database.Cursor;

import com.mivenix.msaber.echo.database.OneHandDatabase;

import java.util.ArrayList;

import dao.CardInfoDao;
import app.model.CardInfo;

/**
 * Coroutine body that reads every CardInfo row and hands the list to the callback, also storing it
 * in C_2.a.
 */
public final class LoadCardInfos extends p5.h implements w5.c_2 {
    public final OneHandDatabase $database;
    public final w5.b_2 $callback;

    public LoadCardInfos(OneHandDatabase oneHandDatabase, w5.b_2 callback, n5.d_2 continuation) {
        super(continuation);
        this.$database = oneHandDatabase;
        this.$callback = callback;
    }

    @Override
    public final n5.d_2 create(Object obj, n5.d_2 continuation) {
        return new LoadCardInfos(this.$database, this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadCardInfos) create(obj, (n5.d_2) continuation)).invokeSuspend(j5.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        o5.a_2 suspended = o5.a_2.COROUTINE_SUSPENDED;
        f7.l_2.R(obj);
        CardInfoDao dao = this.$database.cardInfoDao();
        // Stays null when no DAO exists, so both C_2.a and the callback receive null rather than
        // an empty list.
        ArrayList arrayList = null;
        if (dao != null) {
            t0.m_2 query = t0.m_2.a("SELECT * FROM CardInfo");
            OneHandDatabase oneHandDatabase = (OneHandDatabase) dao.database;
            oneHandDatabase.c();
            Cursor cursor = oneHandDatabase.l(query, null);
            try {
                // Column positions are looked up once by name before the loop, so the query can
                // return columns in any order.
                int siteCodeIndex = j2.a_2.o(cursor, "siteCode");
                int siteNameIndex = j2.a_2.o(cursor, "siteName");
                int siteIdxIndex = j2.a_2.o(cursor, "siteIdx");
                int siteUserIdxIndex = j2.a_2.o(cursor, "siteUserIdx");
                int userIdxIndex = j2.a_2.o(cursor, "userIdx");
                int phoneIdxIndex = j2.a_2.o(cursor, "phoneIdx");
                int userNameIndex = j2.a_2.o(cursor, "userName");
                int userEnNameIndex = j2.a_2.o(cursor, "userEnName");
                int userPhoneIndex = j2.a_2.o(cursor, "userPhone");
                int userIdIndex = j2.a_2.o(cursor, "userId");
                int corpNameIndex = j2.a_2.o(cursor, "corpName");
                int departNameIndex = j2.a_2.o(cursor, "departName");
                int isFingerIndex = j2.a_2.o(cursor, "isFinger");
                int secondAuthTypeIndex = j2.a_2.o(cursor, "secondAuthType");
                int pinCodeIndex = j2.a_2.o(cursor, "pinCode");
                int patternCodeIndex = j2.a_2.o(cursor, "patternCode");
                int passwordIndex = j2.a_2.o(cursor, "password");
                int isLoginIndex = j2.a_2.o(cursor, "isLogin");
                int isBlockedIndex = j2.a_2.o(cursor, "isBlocked");
                int profileUriIndex = j2.a_2.o(cursor, "profileUri");
                int encoded64PictureIndex = j2.a_2.o(cursor, "encoded64Picture");
                int androidVersionIndex = j2.a_2.o(cursor, "androidVersion");
                int localVersionIndex = j2.a_2.o(cursor, "localVersion");
                int simOperatorIndex = j2.a_2.o(cursor, "simOperator");
                int simSerialIndex = j2.a_2.o(cursor, "simSerial");
                int deviceIdIndex = j2.a_2.o(cursor, "deviceID");
                int androidIdIndex = j2.a_2.o(cursor, "androidID");
                int phoneBrandIndex = j2.a_2.o(cursor, "phoneBrand");
                int phoneModelIndex = j2.a_2.o(cursor, "phoneModel");
                int tokenIndex = j2.a_2.o(cursor, "token");
                int idxIndex = j2.a_2.o(cursor, "idx");
                // Sized to the row count up front; an empty table yields an empty list, not null.
                ArrayList cardInfos = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Text columns map SQL NULL to null; integer columns are read directly, so a
                    // NULL there becomes 0, and the boolean flags are true for any nonzero value.
                    // Argument order must match the CardInfo constructor exactly, since many
                    // arguments share the same type and a swap would still compile.
                    CardInfo cardInfo = new CardInfo(cursor.isNull(siteCodeIndex) ? null : cursor.getString(siteCodeIndex), cursor.isNull(siteNameIndex) ? null : cursor.getString(siteNameIndex), cursor.getInt(siteIdxIndex), cursor.getInt(siteUserIdxIndex), cursor.getInt(userIdxIndex), cursor.getInt(phoneIdxIndex), cursor.isNull(userNameIndex) ? null : cursor.getString(userNameIndex), cursor.isNull(userEnNameIndex) ? null : cursor.getString(userEnNameIndex), cursor.isNull(userPhoneIndex) ? null : cursor.getString(userPhoneIndex), cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex), cursor.isNull(corpNameIndex) ? null : cursor.getString(corpNameIndex), cursor.isNull(departNameIndex) ? null : cursor.getString(departNameIndex), cursor.getInt(isFingerIndex) != 0, cursor.getInt(secondAuthTypeIndex), cursor.isNull(pinCodeIndex) ? null : cursor.getString(pinCodeIndex), cursor.isNull(patternCodeIndex) ? null : cursor.getString(patternCodeIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.getInt(isLoginIndex) != 0, cursor.getInt(isBlockedIndex) != 0, cursor.isNull(profileUriIndex) ? null : cursor.getString(profileUriIndex), cursor.isNull(encoded64PictureIndex) ? null : cursor.getString(encoded64PictureIndex), cursor.isNull(androidVersionIndex) ? null : cursor.getString(androidVersionIndex), cursor.isNull(localVersionIndex) ? null : cursor.getString(localVersionIndex), cursor.isNull(simOperatorIndex) ? null : cursor.getString(simOperatorIndex), cursor.isNull(simSerialIndex) ? null : cursor.getString(simSerialIndex), cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex), cursor.isNull(androidIdIndex) ? null : cursor.getString(androidIdIndex), cursor.isNull(phoneBrandIndex) ? null : cursor.getString(phoneBrandIndex), cursor.isNull(phoneModelIndex) ? null : cursor.getString(phoneModelIndex), cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex));
                    // idx is not a constructor argument, so it is set after construction.
                    cardInfo.idx = cursor.getInt(idxIndex);
                    cardInfos.add(cardInfo);
                }
                arrayList = cardInfos;
            } finally {
                // Cursor and query are released even if reading a row throws; arrayList then stays
                // unassigned and the exception propagates.
                cursor.close();
                query.p();
            }
        }
        // Keep the loaded list in the shared static field before handing it on.
        C_2.a = arrayList;
        this.$callback.d(arrayList);
        return j5.l_2.a;
    }
}
