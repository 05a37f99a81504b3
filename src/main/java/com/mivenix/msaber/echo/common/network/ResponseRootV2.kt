package com.mivenix.msaber.echo.common.network

/** The answer of the version 2 and 4 certification checks has the common shape. */
typealias ResponseRootV2 = ResponseRoot
