/*
 * Handles a dialog button click by dispatching on kind to one of six actions, using first and
 * second as that action's two inputs. Kinds 0 and 2 open a system settings flow, for battery
 * optimization or for drawing over other apps, and notify an OK listener. Kinds 1 and 3 show a
 * cancellation toast and notify a cancel listener. Kind 4 and any other value start an update
 * through an UpdateChecker and show loading on a fragment. The caller must pair each kind with the
 * matching object types, since onClick casts them without checks.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.mivenix.msaber.echo.view.auth.fragment.AuthEndFragment;

import app.update.UpdateChecker;
import dialog.CancelListener;
import dialog.IntentOkListener;
import dialog.OkListener;
import app.auth.AuthRootFragment;

import androidx.fragment.app.FragmentActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog action this listener performs.
    public final int kind;
    /**
     * Context-side input for the action: a FragmentActivity for kinds 0 and 1, a Context for 2 and
     * 3, and an UpdateChecker otherwise.
     */
    public final Object first;
    /**
     * Listener or fragment for the action: OkListener, CancelListener, IntentOkListener,
     * CancelListener and AuthEndFragment for kinds 0 to 4, and AuthRootFragment otherwise.
     */
    public final Object second;

    public DialogClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                FragmentActivity activity = (FragmentActivity) first;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                OkListener listenerOK = (OkListener) second;
                Intrinsics.checkNotNullParameter(listenerOK, "$listenerOK");
                // Starts the battery optimization exemption request for this app's package
                // directly, then tells the listener.
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                listenerOK.onOk();
                break;
            case 1:
                FragmentActivity activity2 = (FragmentActivity) first;
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                CancelListener listenerCancel = (CancelListener) second;
                Intrinsics.checkNotNullParameter(listenerCancel, "$listenerCancel");
                Toast.makeText(activity2, "설정을 취소했습니다. 로그인 알림을 정상적으로 받을 수 없습니다.", Toast.LENGTH_SHORT).show();
                listenerCancel.onCancel();
                break;
            case 2:
                Context context = (Context) first;
                Intrinsics.checkNotNullParameter(context, "$context");
                IntentOkListener listenerOK2 = (IntentOkListener) second;
                Intrinsics.checkNotNullParameter(listenerOK2, "$listenerOK");
                Log.v("App", "Requesting Permission" + Settings.canDrawOverlays(context));
                // Unlike kind 0, the overlay settings intent is handed to the listener to launch
                // rather than started here.
                listenerOK2.onOk(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getApplicationContext().getPackageName())));
                break;
            case 3:
                Context context2 = (Context) first;
                Intrinsics.checkNotNullParameter(context2, "$context");
                CancelListener listenerCancel2 = (CancelListener) second;
                Intrinsics.checkNotNullParameter(listenerCancel2, "$listenerCancel");
                Toast.makeText(context2, "설정을 취소했습니다. 로그인 알림을 정상적으로 받을 수 없습니다.", Toast.LENGTH_SHORT).show();
                listenerCancel2.onCancel();
                break;
            case 4:
                UpdateChecker checker = (UpdateChecker) first;
                Intrinsics.checkNotNullParameter(checker, "$checker");
                AuthEndFragment fragment = (AuthEndFragment) second;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Nothing happens when checker.updateUrl is null.
                String url = (String) checker.updateUrl;
                if (url != null) {
                    checker.process(url);
                    fragment.showLoading();
                }
                break;
            // Covers every kind not matched above, not only 5. It follows the same flow as kind 4
            // but uses the root fragment.
            default:
                UpdateChecker checker2 = (UpdateChecker) first;
                Intrinsics.checkNotNullParameter(checker2, "$checker");
                AuthRootFragment fragment2 = (AuthRootFragment) second;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                String url2 = (String) checker2.updateUrl;
                if (url2 != null) {
                    checker2.process(url2);
                    fragment2.showLoading();
                }
                break;
        }
    }
}
