package app.auth;

import android.util.Log;
import android.widget.Toast;

import app.model.CardInfo;
import app.result.AuthResult;
import app.session.CardSession;

import com.mivenix.msaber.echo.view.auth.fragment.AuthPatternFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives pattern-lock events and checks the finished pattern against the stored card pattern.
 */
public final class AuthPatternListener implements N4.a_2 {
    public final AuthPatternFragment fragment;

    public AuthPatternListener(AuthPatternFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(List progressPattern) {
        // The drawn pattern is the unlock secret, so its content is not logged
        Log.d(AuthPatternListener.class.getName(), "Pattern progress");
    }

    @Override
    public final void b(ArrayList pattern) {
        Log.d(AuthPatternListener.class.getName(), "엠세이버 패턴 완료");
        AuthPatternFragment fragment = this.fragment;
        final String code = R4.f_2.s(fragment.getBinding().patternLockView, pattern);
        // Compares the encoded form of the drawn pattern, not the raw code.
        String originPatternCode = CardSession.encodePattern(code);
        CardInfo cardInfo = CardSession.cardInfo;
        // No card loaded yields null, which never equals the encoding, so it counts as a mismatch.
        if (Intrinsics.areEqual(cardInfo != null ? cardInfo.patternCode : null, originPatternCode)) {  // 피험자 패턴과 일치 시
            // Stops the timer before navigation so a timeout can't fire after success.
            this.fragment.stopTimer();
            int authMode = this.fragment.authMode;
            // Modes 6 and 15 go to their own destinations; all others finish authentication here.
            if (authMode == 6) {
                f7.d_2.B(this.fragment.b0()).m(2131296551);
            } else if (authMode != 15) {
                fragment.completeAuth();
            } else {
                f7.d_2.B(this.fragment.b0()).m(2131296560);
            }
            // Mode 0 resets the lock view's display after a match.
            fragment.getBinding().patternLockView.setViewMode(0);
        } else { // 피험자 패턴과 불일치 시
            // Every mismatch counts; at maxRetries input locks and the result is kFAIL. With
            // maxRetries 5, the fifth miss fails.
            this.fragment.retryCount++;
            this.fragment.getBinding().patternLockView.setViewMode(2);
            if (this.fragment.retryCount >= this.fragment.maxRetries) {
                this.fragment.getBinding().patternLockView.setInputEnabled(false);
                this.fragment.stopTimer();
                Toast.makeText(this.fragment.j(), this.fragment.getString(2131951735), 0).show();
                this.fragment.finishWithResult(AuthResult.kFAIL);
            } else {
                Toast.makeText(this.fragment.j(), this.fragment.getString(2131951736), 0).show();
            }
        }
    }

    @Override
    public final void c() {
        Log.d(AuthPatternListener.class.getName(), "엠세이버 패턴 clear");
    }

    @Override
    public final void d() {
        Log.d(AuthPatternListener.class.getName(), "엠세이버 패턴 시작");
    }
}
