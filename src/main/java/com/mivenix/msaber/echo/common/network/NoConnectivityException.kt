package com.mivenix.msaber.echo.common.network

import java.io.IOException

/** Thrown by NetworkConnectionInterceptor when the device has no connected network. */
class NoConnectivityException : IOException("No internet connection")
