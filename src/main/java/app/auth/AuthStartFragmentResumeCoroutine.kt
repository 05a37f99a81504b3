/*
 * Makes the same call as AuthStartFragmentCoroutine: AuthStartFragment.startAuth for the fragment.
 */
package app.auth

import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment

internal suspend fun AuthStartFragmentResumeCoroutine(
    fragment: AuthStartFragment
) = AuthStartFragment.startAuth(fragment)
