/*
 * Receives drawing events from the pattern confirmation view and checks each completed drawing
 * against the pattern stored earlier in SyncState.patternEntry. The new dots go through the same
 * PatternLockView.patternToHash call used on the first screen, so the two strings are comparable.
 * Unlike the first screen's callbacks, clearing here only disables the button and leaves the
 * stored pattern untouched, so the user can retry against it.
 */
package app.registry;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.mivenix.msaber.echo.view.login.registry.RegistryPatternConfirmFragment;

import java.util.ArrayList;
import java.util.List;

import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockView;
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockViewListener;

import sync.SyncState;

public final class RegistryPatternConfirmCallbacks implements PatternLockViewListener {
    public final RegistryPatternConfirmFragment fragment;

    public RegistryPatternConfirmCallbacks(RegistryPatternConfirmFragment registryPatternConfirmFragment) {
        this.fragment = registryPatternConfirmFragment;
    }

    @Override
    public final void onCleared() {
        Log.d(RegistryPatternConfirmCallbacks.class.getName(), "DemoApp 패턴 clear");
        // A drawing that matched and was then cleared has to be drawn again before confirm is
        // allowed.
        this.fragment.getBinding().button.setEnabled(false);
    }

    @Override
    public final void onComplete(List<PatternLockView.Dot> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "pattern");
        Log.d(RegistryPatternConfirmCallbacks.class.getName(), "DemoApp 패턴 완료");
        RegistryPatternConfirmFragment registryPatternConfirmFragment = this.fragment;
        String entered = PatternLockView.patternToHash(registryPatternConfirmFragment.getBinding().patterLockView, arrayList);
        // Confirm is enabled only on an exact match with SyncState.patternEntry; view mode 0 shows
        // the pattern as correct and mode 2 shows it as wrong.
        if (Intrinsics.areEqual(SyncState.patternEntry, entered)) {
            registryPatternConfirmFragment.getBinding().button.setEnabled(true);
            registryPatternConfirmFragment.getBinding().patterLockView.setViewMode(0);
        } else {
            // A mismatch also disables the button, which undoes an earlier match if the user
            // redraws the pattern wrongly.
            registryPatternConfirmFragment.getBinding().button.setEnabled(false);
            registryPatternConfirmFragment.getBinding().patterLockView.setViewMode(2);
        }
    }

    @Override
    public final void onProgress(List<PatternLockView.Dot> list) {
        Intrinsics.checkNotNullParameter(list, "progressPattern");
        String name = RegistryPatternConfirmCallbacks.class.getName();
        // Logs only that the user is drawing; the dots of the secret pattern stay out of the log.
        Log.d(name, "Pattern progress");
    }

    @Override
    public final void onStarted() {
        Log.d(RegistryPatternConfirmCallbacks.class.getName(), "DemoApp 패턴 시작");
    }
}
