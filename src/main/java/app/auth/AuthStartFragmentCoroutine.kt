/*
 * Suspending wrapper that runs AuthStartFragment.startAuth for the fragment.
 */
package app.auth

import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment

internal suspend fun AuthStartFragmentCoroutine(
    fragment: AuthStartFragment
) = AuthStartFragment.startAuth(fragment)
