/*
 * Bundles five required read-only strings for a device, with no defaults.
 */
package com.mivenix.msaber.echo.common.network

data class SetDeviceParam(
    val siteUserIdx: String,
    val token: String,
    val uuid: String,
    val phoneIdx: String,
    val deviceType: String
)
