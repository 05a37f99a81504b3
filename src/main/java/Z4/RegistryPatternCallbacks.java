package Z4;

import C5.s_2;

import android.util.Log;

import com.mivenix.msaber.echo.view.login.registry.RegistryPatternFragment;

import java.util.ArrayList;
import java.util.List;

import G4.SyncState;
import N4.PatternLockListener;
import R4.PatternUtils;

/**
 * Pattern listener for the first pattern entry; it stores what was drawn for the confirmation step
 * to compare against.
 */
public final class RegistryPatternCallbacks implements PatternLockListener {
    public final RegistryPatternFragment fragment;

    public RegistryPatternCallbacks(RegistryPatternFragment registryPatternFragment) {
        this.fragment = registryPatternFragment;
    }

    @Override // N4.PatternLockListener
    public final void onPatternCleared() {
        Log.d(RegistryPatternCallbacks.class.getName(), "DemoApp 패턴 clear");
        String str = SyncState.defaultValue;
        // Clearing wipes the stored pattern too, so confirmation cannot match a pattern the user
        // abandoned.
        SyncState.patternEntry = "";
        s_2[] properties = RegistryPatternFragment.delegatedProperties;
        this.fragment.getBinding().confirmButton.setEnabled(false);
    }

    @Override // N4.PatternLockListener
    public final void onPatternComplete(ArrayList arrayList) {
        x5.i_2.e("pattern", arrayList);
        Log.d(RegistryPatternCallbacks.class.getName(), "DemoApp 패턴 완료");
        String str = SyncState.defaultValue;
        s_2[] properties = RegistryPatternFragment.delegatedProperties;
        RegistryPatternFragment registryPatternFragment = this.fragment;
        String entered = PatternUtils.toPatternString(registryPatternFragment.getBinding().patternView, arrayList);
        x5.i_2.e("<set-?>", entered);
        // Any completed pattern is accepted and stored with no length check, and confirm becomes
        // enabled.
        SyncState.patternEntry = entered;
        registryPatternFragment.getBinding().confirmButton.setEnabled(true);
    }

    @Override // N4.PatternLockListener
    public final void onPatternProgress(List list) {
        x5.i_2.e("progressPattern", list);
        String name = RegistryPatternCallbacks.class.getName();
        s_2[] properties = RegistryPatternFragment.delegatedProperties;
        // Logs every intermediate pattern as a string while the user draws.
        Log.d(name, "Pattern progress: " + PatternUtils.toPatternString(this.fragment.getBinding().patternView, list));
    }

    @Override // N4.PatternLockListener
    public final void onPatternStarted() {
        Log.d(RegistryPatternCallbacks.class.getName(), "DemoApp 패턴 시작");
    }
}
