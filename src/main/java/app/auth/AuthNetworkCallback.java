/*
 * Receives the outcome of an authentication network request and drives the fragment's
 * expired-token recovery. A general callback (any step but 0) shows an error on failure. When the
 * server reports an expired token and a user id is known, it instead launches FetchTokenCoroutine,
 * which makes a new step-0 callback carrying the same count. That token callback shows any failure
 * as an error. On success it launches ResumeStepCoroutine, so the fragment resumes the step named
 * by count. The fragment's tokenAttempts is the shared counter that bounds refetches.
 */
package app.auth;

import app.callback.ApiResultListener;
import concurrency.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import util.ResponseCodes;
import app.model.CardInfo;
import app.session.CardSession;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.common.network.NetworkRootCallback;

public final class AuthNetworkCallback implements ApiResultListener, NetworkRootCallback {

    public final int step;
    public final AuthRootFragment fragment;

    public AuthNetworkCallback(AuthRootFragment fragment, int count, int step) {
        this.step = step;
        this.fragment = fragment;
        this.count = count;
    }

    /**
     * The step number the fragment resumes once a request succeeds. It is passed unchanged through
     * a token refetch.
     */
    public final int count;

    @Override
    public final void failed(int code, String message) {
        AuthRootFragment fragment = this.fragment;
        String text;
        switch (this.step) {
            case 0: {
                // Resets the retry counter on token-fetch failure and shows the error dispatched
                // on the main thread.
                fragment.tokenAttempts = 0;
                CoroutineLauncher.launch(Dispatchers.getMain(), new ShowErrorCoroutine(message, fragment, null));
                return;
            }
            default:
                fragment.hideLoading();
                CardInfo cardInfo = CardSession.cardInfo;
                String userId = null;
                if (cardInfo != null) {
                    userId = cardInfo.userId;
                }
                // The plain error text is used when the code is not an expired token, or when no
                // card info with a user id is held. For example, it reads as the request_failed
                // text followed by "(code : 500, msg: Bad)".
                if (!ResponseCodes.isTokenExpired(code) || userId == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(fragment.getString(R.string.request_failed));
                    sb.append("(code : ");
                    sb.append(code);
                    sb.append(", msg: ");
                    sb.append(message);
                    sb.append(')');
                    text = sb.toString();
                } else {
                    // Fetch a fresh API token and retry while attempts remain
                    if (fragment.tokenAttempts < fragment.maxAttempts) {
                        // Each refetch adds one attempt. Once tokenAttempts reaches maxAttempts,
                        // the general error is shown instead.
                        fragment.tokenAttempts = fragment.tokenAttempts + 1;
                        CoroutineLauncher.launch(Dispatchers.getIO(), new FetchTokenCoroutine(userId, fragment, this.count, null));
                        return;
                    }
                    text = fragment.getString(R.string.error_general);
                }
                fragment.showErrorDialog(text);
        }
    }

    @Override
    public void receiveResult(Object obj) {
        // Hides loading and hands control to the fragment's cancel path, whatever the result
        // object.
        fragment.hideLoading();
        fragment.onCancel();
    }

    @Override
    public void success(Object obj) {
        AuthRootFragment fragment = this.fragment;
        fragment.tokenAttempts = 0;
        CoroutineLauncher.launch(Dispatchers.getMain(), new ResumeStepCoroutine(fragment, this.count, null));
    }

    @Override
    public void timeout(String message) {
        AuthRootFragment fragment = this.fragment;
        fragment.hideLoading();
        String m = fragment.getString(R.string.network_timeout);
        fragment.showErrorDialog(m);
    }
}
