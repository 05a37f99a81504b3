/*
 * Receives drawing events from the first pattern view during registration and keeps
 * SyncState.patternEntry in step with it. A completed drawing is turned into a string by
 * PatternLockView.patternToHash and stored there, and the next button is enabled. Clearing the
 * pattern empties that value and disables the button, so the button is enabled only while a
 * finished pattern is held. RegistryPatternConfirmCallbacks later compares its own drawing against
 * the stored value.
 */
package app.registry;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.mivenix.msaber.echo.view.login.registry.RegistryPatternFragment;

import java.util.ArrayList;
import java.util.List;

import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockView;
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockViewListener;

import sync.SyncState;

public final class RegistryPatternCallbacks implements PatternLockViewListener {
    public final RegistryPatternFragment fragment;

    public RegistryPatternCallbacks(RegistryPatternFragment registryPatternFragment) {
        this.fragment = registryPatternFragment;
    }

    @Override
    public final void onCleared() {
        Log.d(RegistryPatternCallbacks.class.getName(), "DemoApp 패턴 clear");
        // Emptied before the button is disabled, so a cleared drawing never leaves an old pattern
        // to be confirmed against.
        SyncState.patternEntry = "";
        this.fragment.getBinding().button.setEnabled(false);
    }

    @Override
    public final void onComplete(List<PatternLockView.Dot> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "pattern");
        Log.d(RegistryPatternCallbacks.class.getName(), "DemoApp 패턴 완료");
        RegistryPatternFragment registryPatternFragment = this.fragment;
        String entered = PatternLockView.patternToHash(registryPatternFragment.getBinding().patterLockView, arrayList);
        Intrinsics.checkNotNullParameter(entered, "<set-?>");
        SyncState.patternEntry = entered;
        registryPatternFragment.getBinding().button.setEnabled(true);
    }

    @Override
    public final void onProgress(List<PatternLockView.Dot> list) {
        Intrinsics.checkNotNullParameter(list, "progressPattern");
        String name = RegistryPatternCallbacks.class.getName();
        // Logs only that the user is drawing; the dots of the secret pattern stay out of the log.
        Log.d(name, "Pattern progress");
    }

    @Override
    public final void onStarted() {
        Log.d(RegistryPatternCallbacks.class.getName(), "DemoApp 패턴 시작");
    }
}
