/*
 * Builds the fields of each REST request, as ContentValues or, for the auth result, as a
 * SetAuthParam. The requests made after token/get add an Authorization entry through
 * getAPISessionTokenComplexString. getAPIToken, getVersion and verifyQRCodeTicket carry none. The
 * token is read from preferences on every call, so a token stored later is used by the next
 * request built. setAuth also fills in the app version, network and device details that it reads
 * from system services.
 */
package com.mivenix.msaber.echo.common.network

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import api.ApiCallback

/**
 * Builds the parameters of the REST requests. The requests that need an API token read the one
 * that ApiCallback stored after token/get and send it as the Authorization header.
 */
object NetworkParam {

    /**
     * Reads the token saved under ApiCallback.KEY_TOKEN in the app-private ApiCallback.PREFS file
     * and puts "Bearer" and a space before it.
     */
    fun getAPISessionTokenComplexString(context: Context, userId: String?, extra: String?): String {
        val token = context.getSharedPreferences(ApiCallback.PREFS, Context.MODE_PRIVATE)
            .getString(ApiCallback.KEY_TOKEN, "")
        return "Bearer $token"
    }

    fun getAPIToken(userId: String?, siteCode: String): ContentValues? {
        return ContentValues().apply {
            put("userId", userId)
            put("siteCode", siteCode)
        }
    }

    fun getVersion(siteCode: String): ContentValues {
        return ContentValues().apply { put("siteCode", siteCode) }
    }

    fun userAutoLogin(context: Context, userId: String, name: String, phone: String, siteCode: String): ContentValues {
        return ContentValues().apply {
            put("Authorization", getAPISessionTokenComplexString(context, userId, null))
            put("userId", userId)
            put("name", name)
            put("phone", phone)
            put("siteCode", siteCode)
        }
    }

    fun logIndex(context: Context, userId: String, siteUserIdx: String, siteIdx: String): ContentValues {
        return ContentValues().apply {
            put("Authorization", getAPISessionTokenComplexString(context, userId, null))
            put("siteUserIdx", siteUserIdx)
            put("siteIdx", siteIdx)
        }
    }

    fun getLogList(context: Context, userId: String, siteUserIdx: String, siteIdx: String): ContentValues? {
        // A log list takes the same fields as logIndex: the token, siteUserIdx and siteIdx.
        return logIndex(context, userId, siteUserIdx, siteIdx)
    }

    fun logDetailInfo(context: Context, userId: String?, logIdx: String): ContentValues? {
        return ContentValues().apply {
            put("Authorization", getAPISessionTokenComplexString(context, userId, null))
            put("logIdx", logIdx)
        }
    }

    /**
     * Names the log by site user, site and a challenge value instead of by log index.
     */
    fun logDetailInfo2(context: Context, userId: String?, siteUserIdx: String, siteIdx: String, challenge: String): ContentValues {
        return ContentValues().apply {
            put("Authorization", getAPISessionTokenComplexString(context, userId, null))
            put("siteUserIdx", siteUserIdx)
            put("siteIdx", siteIdx)
            put("challenge", challenge)
        }
    }

    fun verifyQRCodeTicket(userId: String, siteCode: String, ticket: String): ContentValues {
        return ContentValues().apply {
            put("userId", userId)
            put("siteCode", siteCode)
            put("ticket", ticket)
        }
    }

    /** The auth result with the token and the device's own description. */
    fun setAuth(
        context: Context?, userId: String?, logIdx: String, siteUserIdx: String, phoneIdx: String,
        result: Int, logType: Int, authType: Int, authMethod: Int, lat: String, lon: String
    ): SetAuthParam {
        // Numbers are sent as decimal strings, e.g. authType 2 becomes "2". Brand and model come
        // from Build and need no context, so they are set in every case.
        val param = SetAuthParam(
            logIdx = logIdx, siteUserIdx = siteUserIdx, phoneIdx = phoneIdx, result = result.toString(),
            logType = logType.toString(), authType = authType.toString(), authMethod = authMethod.toString(),
            locationAuthLat = lat, locationAuthLon = lon, phone_brand = Build.BRAND, phone_model = Build.MODEL
        )
        // Without a context only the fields set above are filled; the token and device fields keep
        // whatever SetAuthParam gives them.
        if (context == null) {
            return param
        }
        param.authorization = getAPISessionTokenComplexString(context, userId, null)
        // A null versionName is sent as an empty string.
        param.local_version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, which also gives an empty type
        // name.
        param.network_type = connectivity.activeNetworkInfo?.typeName ?: ""
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        param.network_operator = telephony.networkOperatorName ?: ""
        // The SIM serial, device id and number are refused to apps since Android 10; they stay empty.
        param.sim_serial = restricted { telephony.simSerialNumber }
        param.device_id = restricted { telephony.deviceId }
        param.phone_number = restricted { telephony.line1Number }
        param.android_id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        return param
    }

    /**
     * Turns a null value or a SecurityException from the read into an empty string, so a refused
     * read does not stop setAuth.
     */
    private fun restricted(read: () -> String?): String {
        return try {
            read() ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }
}
