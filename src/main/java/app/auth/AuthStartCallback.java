/*
 * Serves as the Kotlin callback for three events on the authentication start screen, chosen by
 * step. Step 0 forwards a Boolean to a UI-thread update. Step 1 fails authentication when invoked
 * with a dialog. Any other step handles a card check result.
 */
package app.auth;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.ui.tasks.ActionRunnable;
import result.AuthCode;
import app.ui.UiUpdateRunnable;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AuthStartCallback implements Function1<Object, Unit> {

    public final int step;
    public final AuthStartFragment fragment;

    public AuthStartCallback(AuthStartFragment authStartFragment, int step) {
        this.step = step;
        this.fragment = authStartFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        int step = this.step;
        Unit unit = Unit.INSTANCE;
        AuthStartFragment fragment = this.fragment;
        switch (step) {
            case 0: {
                Boolean ok = (Boolean) obj;
                // The update is posted with runOnUiThread because this callback may be invoked off
                // the main thread, and it fails if the fragment has no activity.
                fragment.requireActivity().runOnUiThread(new UiUpdateRunnable(ok, fragment, 7));
                break;
            }
            case 1: {
                DialogInterface dialog = (DialogInterface) obj;
                fragment.handleAuthFailure(AuthCode.kFAIL);
                break;
            }
            default: {
                // !ok unboxes the value, so a null argument throws NullPointerException.
                Boolean ok = (Boolean) obj;
                // A false result counts as passed. The message turns black and fades in, the bar
                // jumps to 60, and the next action runs one second later on the main looper. A
                // true result shows the no-card error instead.
                if (!ok) {
                    TextView tvMessage = fragment.getBinding().tvMessage;
                    String string = fragment.getString(R.string.auth_start_checked);
                    tvMessage.setText(string);
                    tvMessage.setTextColor(Color.BLACK);
                    tvMessage.startAnimation(fragment.getFadeAnimation());
                    fragment.getBinding().progressBar.setProgress(60.0f);
                    new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(20, fragment), (long) 1000);
                    return unit;
                }
                String message = fragment.getString(R.string.auth_start_no_card);
                fragment.showStartError(message);
                break;
            }
        }
        return unit;
    }
}
