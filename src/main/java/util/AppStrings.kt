package util

import com.mivenix.msaber.echo.view.MSaberApp

/** Looks up a string resource through the application, for code that holds no Context. */
object AppStrings {
    /**
     * JvmStatic lets Java callers write AppStrings.get(id) directly.
     */
    @JvmStatic
    fun get(resId: Int): String = MSaberApp.INSTANCE.getString(resId)
}
