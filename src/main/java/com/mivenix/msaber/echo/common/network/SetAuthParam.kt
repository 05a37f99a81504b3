/*
 * Holds the authentication result and device details for one record as mutable strings.
 */
package com.mivenix.msaber.echo.common.network

/**
 * Every property is a var that defaults to an empty string, so an instance can be built with no
 * arguments and filled in later.
 */
data class SetAuthParam(
    var authorization: String = "",
    var logIdx: String = "",
    var siteUserIdx: String = "",
    var phoneIdx: String = "",
    var result: String = "",
    var logType: String = "",
    var authType: String = "",
    var authMethod: String = "",
    var locationAuthLat: String = "",
    var locationAuthLon: String = "",
    var local_version: String = "",
    var network_type: String = "",
    var network_operator: String = "",
    var sim_serial: String = "",
    var device_id: String = "",
    var android_id: String = "",
    var phone_number: String = "",
    var phone_brand: String = "",
    var phone_model: String = ""
)
