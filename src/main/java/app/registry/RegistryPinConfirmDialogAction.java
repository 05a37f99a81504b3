/*
 * Holds every dialog step of the PIN confirmation screen in one Function1 chosen by the type given
 * at construction, like the pattern confirmation actions but with different numbering. Types 1, 3,
 * 9, 10, 11 and the default receive an AlertDialog.Builder and set its message and buttons. Types
 * 0, 2, 4, 5, 6, 7 and 8 receive a pressed button's DialogInterface. Those button types call the
 * fragment's onDialogDismissed, launch security settings through its result launcher, or finish
 * the activity stack, and every call returns Unit.INSTANCE.
 */
package app.registry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.login.registry.RegistryPinConfirmFragment;

import app.dialog.DialogActionClickListener;

public final class RegistryPinConfirmDialogAction implements Function1<Object, Object> {
    // Selects which dialog action this instance performs.
    public final int type;
    public final RegistryPinConfirmFragment fragment;

    public RegistryPinConfirmDialogAction(RegistryPinConfirmFragment registryPinConfirmFragment, int type) {
        this.type = type;
        this.fragment = registryPinConfirmFragment;
    }

    @Override
    public final Object invoke(Object o) {
        // Every path returns this Unit, so the result carries no information about which step ran.
        Unit unit = Unit.INSTANCE;
        RegistryPinConfirmFragment fragment = this.fragment;
        // Unlike the pattern version, an unlisted type here is a builder step that casts its
        // argument to AlertDialog.Builder, so an out-of-range button number throws
        // ClassCastException rather than dismissing.
        switch (this.type) {
            case 0:
                {
                    // The cast expects the dialog the pressed button belongs to, and the value is
                    // only null-checked and otherwise unused.
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    // Types 0, 2, 4, 5 and 7 all dismiss through the fragment, and each is the
                    // target of a different dialog's button, so repointing one affects just that
                    // dialog.
                    fragment.onDialogDismissed();
                    return unit;
                }
            case 1:
                {
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    // The title is left empty, so the dialog shows only the message.
                    builder.setTitle("");
                    // Uses the same message resource as pattern step 11, but here OK goes to type
                    // 8, which finishes the activity stack.
                    builder.setMessage(fragment.getString(2131951745));
                    RegistryPinConfirmDialogAction next = new RegistryPinConfirmDialogAction(fragment, 8);
                    // The OK label comes from the builder's context, while the message comes from
                    // the fragment.
                    String string = builder.getContext().getString(R.string.ok);
                    Intrinsics.checkNotNullParameter(string, "text");
                    // Each button gets a fresh action bound to the same fragment, and the number
                    // passed to it decides the button's effect, so it must match a DialogInterface
                    // case.
                    builder.setNegativeButton(string, new DialogActionClickListener(next, 0));
                    return unit;
                }
            case 2:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    fragment.onDialogDismissed();
                    return unit;
                }
            case 3:
                {
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    builder.setTitle("");
                    // OK goes to type 5, a plain dismiss.
                    builder.setMessage(fragment.getString(2131951747));
                    RegistryPinConfirmDialogAction next = new RegistryPinConfirmDialogAction(fragment, 5);
                    String string = builder.getContext().getString(R.string.ok);
                    Intrinsics.checkNotNullParameter(string, "text");
                    builder.setNegativeButton(string, new DialogActionClickListener(next, 0));
                    return unit;
                }
            case 4:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    fragment.onDialogDismissed();
                    return unit;
                }
            case 5:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    fragment.onDialogDismissed();
                    return unit;
                }
            case 6:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                    // Launching through the fragment's result launcher instead of startActivity
                    // sends any result to the callback that launcher was registered with.
                    fragment.getResultLauncher().launch(intent);
                    return unit;
                }
            case 7:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    fragment.onDialogDismissed();
                    return unit;
                }
            case 8:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    // finishAffinity ends this activity and every activity below it in the task
                    // that shares its affinity.
                    fragment.requireActivity().finishAffinity();
                    return unit;
                }
            case 9:
                {
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    builder.setTitle("");
                    builder.setMessage(fragment.getString(2131951751));
                    // OK goes to type 0, which dismisses.
                    RegistryPinConfirmDialogAction next = new RegistryPinConfirmDialogAction(fragment, 0);
                    String string = builder.getContext().getString(R.string.ok);
                    Intrinsics.checkNotNullParameter(string, "text");
                    builder.setNegativeButton(string, new DialogActionClickListener(next, 0));
                    return unit;
                }
            case 10:
                {
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    builder.setTitle("");
                    builder.setMessage(fragment.getString(2131951749));
                    // OK goes to type 2, which dismisses.
                    RegistryPinConfirmDialogAction next = new RegistryPinConfirmDialogAction(fragment, 2);
                    String string = builder.getContext().getString(R.string.ok);
                    Intrinsics.checkNotNullParameter(string, "text");
                    builder.setNegativeButton(string, new DialogActionClickListener(next, 0));
                    return unit;
                }
            case 11:
                {
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    builder.setTitle("");
                    builder.setMessage(fragment.getString(2131951750));
                    // OK goes to type 4, which dismisses.
                    RegistryPinConfirmDialogAction next = new RegistryPinConfirmDialogAction(fragment, 4);
                    String string = builder.getContext().getString(R.string.ok);
                    Intrinsics.checkNotNullParameter(string, "text");
                    builder.setNegativeButton(string, new DialogActionClickListener(next, 0));
                    return unit;
                }
            default:
                {
                    // This default case is the two-button settings dialog and is reached by any
                    // type not listed above, 12 for example.
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    builder.setTitle("");
                    builder.setMessage(fragment.getString(2131951748));
                    // The button labels are fetched from the fragment and checked non-null before
                    // use.
                    String negativeText = fragment.getString(2131951744);
                    Intrinsics.checkNotNullExpressionValue(negativeText, "getString(...)");
                    RegistryPinConfirmDialogAction next = new RegistryPinConfirmDialogAction(fragment, 6);
                    // The negative button opens security settings through type 6, and the positive
                    // button goes to type 7, which only dismisses.
                    builder.setNegativeButton(negativeText, new DialogActionClickListener(next, 0));
                    String positiveText = fragment.getString(2131951752);
                    Intrinsics.checkNotNullExpressionValue(positiveText, "getString(...)");
                    RegistryPinConfirmDialogAction next2 = new RegistryPinConfirmDialogAction(fragment, 7);
                    // The second DialogActionClickListener argument is 1 here and 0 on the
                    // negative button, and every other button in this class passes 0.
                    builder.setPositiveButton(positiveText, new DialogActionClickListener(next2, 1));
                    return unit;
                }
        }
    }
}
