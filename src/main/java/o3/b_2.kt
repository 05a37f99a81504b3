package o3

import com.mivenix.msaber.echo.view.MSaberApp

/** Looks up a string resource through the application, for code that holds no Context. */
object b_2 {
    @JvmStatic
    fun n(resId: Int): String = MSaberApp.INSTANCE.getString(resId)
}
