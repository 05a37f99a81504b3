package Z4;

import C5.s_2;

import android.util.Log;

import com.mivenix.msaber.echo.view.login.registry.RegistryPatternConfirmFragment;

import java.util.ArrayList;
import java.util.List;

import G4.SyncState;
import N4.PatternLockListener;
import R4.PatternUtils;

/**
 * Pattern listener for the confirmation step; it compares the drawn pattern with the one stored
 * during the first entry.
 */
public final class RegistryPatternConfirmCallbacks implements PatternLockListener {
    public final RegistryPatternConfirmFragment fragment;

    public RegistryPatternConfirmCallbacks(RegistryPatternConfirmFragment registryPatternConfirmFragment) {
        this.fragment = registryPatternConfirmFragment;
    }

    @Override // N4.PatternLockListener
    public final void onPatternCleared() {
        Log.d(RegistryPatternConfirmCallbacks.class.getName(), "DemoApp 패턴 clear");
        s_2[] properties = RegistryPatternConfirmFragment.delegatedProperties;
        // Clearing the pattern always disables confirm, so a cleared grid can never be submitted.
        this.fragment.getBinding().confirmButton.setEnabled(false);
    }

    @Override // N4.PatternLockListener
    public final void onPatternComplete(ArrayList arrayList) {
        x5.i_2.e("pattern", arrayList);
        Log.d(RegistryPatternConfirmCallbacks.class.getName(), "DemoApp 패턴 완료");
        s_2[] properties = RegistryPatternConfirmFragment.delegatedProperties;
        RegistryPatternConfirmFragment registryPatternConfirmFragment = this.fragment;
        String entered = PatternUtils.toPatternString(registryPatternConfirmFragment.getBinding().patternView, arrayList);
        // Confirm is enabled only on an exact string match with SyncState.patternEntry; view mode
        // 0 shows the pattern as correct and mode 2 shows it as wrong.
        if (x5.i_2.a(SyncState.patternEntry, entered)) {
            registryPatternConfirmFragment.getBinding().confirmButton.setEnabled(true);
            registryPatternConfirmFragment.getBinding().patternView.setViewMode(0);
        } else {
            registryPatternConfirmFragment.getBinding().confirmButton.setEnabled(false);
            registryPatternConfirmFragment.getBinding().patternView.setViewMode(2);
        }
    }

    @Override // N4.PatternLockListener
    public final void onPatternProgress(List list) {
        x5.i_2.e("progressPattern", list);
        String name = RegistryPatternConfirmCallbacks.class.getName();
        s_2[] properties = RegistryPatternConfirmFragment.delegatedProperties;
        // Logs every intermediate pattern as a string while the user draws.
        Log.d(name, "Pattern progress: " + PatternUtils.toPatternString(this.fragment.getBinding().patternView, list));
    }

    @Override // N4.PatternLockListener
    public final void onPatternStarted() {
        Log.d(RegistryPatternConfirmCallbacks.class.getName(), "DemoApp 패턴 시작");
    }
}
