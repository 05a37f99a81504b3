/*
 * Handles the result of an update check for an authentication fragment, with behaviour chosen by
 * which constructor built it. When an update exists, both variants store the returned device info
 * on the checker. They then show a dialog listing the latest and current versions, whose positive
 * button goes to DialogClickListener. The end-screen variant (step 0) offers a
 * DialogActionListener for later, and with no update it schedules a timer task after two seconds.
 * The root variant (step 1) continues authentication either from the later button or straight
 * away.
 */
package app.auth;

import android.app.AlertDialog;
import android.util.Log;

import app.dialog.DialogActionListener;
import app.sync.DialogClickListener;
import app.task.FragmentTimerTask;
import app.update.UpdateChecker;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.common.network.DeviceInfo;
import com.mivenix.msaber.echo.view.auth.fragment.AuthEndFragment;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AutoUpdateCheckHandler implements Function2 {

    public final int step;
    public final UpdateChecker checker;
    public final AuthRootFragment fragment;

    /**
     * Builds the step 0 variant. The fragment is stored as an AuthRootFragment but is cast back to
     * AuthEndFragment in invoke.
     */
    public AutoUpdateCheckHandler(UpdateChecker checker, AuthEndFragment fragment) {
        this.step = 0;
        this.checker = checker;
        this.fragment = fragment;
    }

    /**
     * Builds the step 1 variant, which works with any AuthRootFragment.
     */
    public AutoUpdateCheckHandler(AuthRootFragment fragment, UpdateChecker checker) {
        this.step = 1;
        this.fragment = fragment;
        this.checker = checker;
    }

    @Override
    public final Object invoke(Object hasUpdate, Object info) {
        Unit unit = Unit.INSTANCE;
        int step = this.step;
        UpdateChecker checker = this.checker;
        AuthRootFragment fragment = this.fragment;
        switch (step) {
            case 0: {
                // Both arguments are cast unchecked. hasUpdate must be a non-null Boolean and info
                // a DeviceInfo, or the cast or unboxing throws.
                Boolean updateResult = (Boolean) hasUpdate;
                DeviceInfo deviceInfo = (DeviceInfo) info;
                AuthEndFragment fragment1 = ((AuthEndFragment) fragment);
                if (updateResult) {
                    checker.setDeviceInfo(deviceInfo);
                    fragment1.hideLoading();
                    Log.d("AutoUpdate", "신규 업데이트 존재");
                    AlertDialog.Builder dialog = new AlertDialog.Builder(fragment1.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setTitle(fragment1.getString(R.string.update));
                    // The message reads as the availability text, then a blank line, then the
                    // latest-version label and value. A line break follows, then the
                    // current-version label and value.
                    StringBuilder sb = new StringBuilder();
                    sb.append(fragment1.getString(R.string.update_available));
                    sb.append("\n\n");
                    sb.append(fragment1.getString(R.string.update_latest_version));
                    sb.append((String) checker.latestVersion);
                    sb.append('\n');
                    sb.append(fragment1.getString(R.string.update_current_version));
                    sb.append((String) checker.currentVersion);
                    dialog.setMessage(sb.toString());
                    dialog.setPositiveButton(fragment1.getString(R.string.update), new DialogClickListener(checker, 4, fragment1));
                    dialog.setNegativeButton(fragment1.getString(R.string.later), new DialogActionListener(1, fragment1));
                    dialog.show();
                } else {
                    // Each call makes a new Timer, so the task runs on that timer's own background
                    // thread, not the main thread.
                    new Timer().schedule(new FragmentTimerTask(fragment1, 3), 2000L);
                }
                return unit;
            }
            default: {
                Boolean updateResult = (Boolean) hasUpdate;
                DeviceInfo deviceInfo = (DeviceInfo) info;
                if (updateResult) {
                    fragment.hideLoading();
                    checker.setDeviceInfo(deviceInfo);
                    fragment.hideLoading();
                    Log.d("AutoUpdate", "신규 업데이트 존재");
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    builder.setTitle(fragment.getString(R.string.update));
                    StringBuilder sb = new StringBuilder();
                    sb.append(fragment.getString(R.string.update_available));
                    sb.append("\n\n");
                    sb.append(fragment.getString(R.string.update_latest_version));
                    sb.append((String) checker.latestVersion);
                    sb.append('\n');
                    sb.append(fragment.getString(R.string.update_current_version));
                    sb.append((String) checker.currentVersion);
                    builder.setMessage(sb.toString());
                    builder.setPositiveButton(fragment.getString(R.string.update), new DialogClickListener(checker, 5, fragment));
                    // Choosing later here goes through AuthEndDialogClickListener step 0, which
                    // calls continueAuth just as the no-update path does.
                    builder.setNegativeButton(fragment.getString(R.string.later), new AuthEndDialogClickListener(fragment, 0));
                    builder.show();
                } else {
                    fragment.continueAuth();
                }
                return unit;
            }
        }
    }
}
