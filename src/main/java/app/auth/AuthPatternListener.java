/*
 * Checks a drawn unlock pattern against the one stored for the current card. On a match it stops
 * the fragment's timer and routes by authMode. Modes 6 and 15 navigate to their own success
 * destinations, and any other mode calls onAuthSuccess. On a mismatch it counts a retry on the
 * fragment. When retryCount reaches maxRetries, it disables input and fails authentication;
 * earlier mismatches just show a toast.
 */
package app.auth;

import android.util.Log;
import android.widget.Toast;

import app.model.CardInfo;
import result.AuthCode;
import app.session.CardSession;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.auth.fragment.AuthPatternFragment;

import androidx.navigation.Navigation;

import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockView;
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockViewListener;
import com.mivenix.msaber.echo.common.ui.patternlockview.utils.PatternLockUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AuthPatternListener implements PatternLockViewListener {
    public final AuthPatternFragment fragment;

    public AuthPatternListener(AuthPatternFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(List<PatternLockView.Dot> progressPattern) {
        // The drawn pattern is the unlock secret, so its content is not logged
        Log.d(AuthPatternListener.class.getName(), "Pattern progress");
    }

    @Override
    public final void onComplete(List<PatternLockView.Dot> pattern) {
        Log.d(AuthPatternListener.class.getName(), "엠세이버 패턴 완료");
        AuthPatternFragment fragment = this.fragment;
        // The dots are turned into a string and encoded before comparison, because the stored
        // patternCode is compared in encoded form.
        final String code = PatternLockUtils.patternToString(fragment.getBinding().patterLockView, pattern);
        String originPatternCode = CardSession.encodePattern(code);
        CardInfo cardInfo = CardSession.cardInfo;
        // areEqual is null-safe. With no card info the stored side is null, so a pattern matches
        // only if its encoding is also null.
        if (Intrinsics.areEqual(cardInfo != null ? cardInfo.patternCode : null, originPatternCode)) {  // 피험자 패턴과 일치 시
            this.fragment.stopTimer();
            int authMode = this.fragment.authMode;
            if (authMode == 6) {
                Navigation.findNavController(this.fragment.requireView()).navigate(R.id.toSuccessFromTimeAttPattern);
            } else if (authMode != 15) {
                fragment.onAuthSuccess();
            } else {
                Navigation.findNavController(this.fragment.requireView()).navigate(R.id.toSuccessFromCheckInPattern);
            }
            fragment.getBinding().patterLockView.setViewMode(0);
        } else { // 피험자 패턴과 불일치 시
            this.fragment.retryCount++;
            this.fragment.getBinding().patterLockView.setViewMode(2);
            // The check uses >=, so with maxRetries 5 the fifth wrong pattern locks the view. The
            // counter lives on the fragment, so it carries across separate drawings on the same
            // fragment.
            if (this.fragment.retryCount >= this.fragment.maxRetries) {
                this.fragment.getBinding().patterLockView.setInputEnabled(false);
                this.fragment.stopTimer();
                Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.pattern_locked), Toast.LENGTH_SHORT).show();
                this.fragment.handleAuthFailure(AuthCode.kFAIL);
            } else {
                Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.pattern_incorrect), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCleared() {
        Log.d(AuthPatternListener.class.getName(), "엠세이버 패턴 clear");
    }

    @Override
    public final void onStarted() {
        Log.d(AuthPatternListener.class.getName(), "엠세이버 패턴 시작");
    }
}
