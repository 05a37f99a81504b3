/*
 * Holds every dialog step of the pattern confirmation screen in one Function1, and the type fixed
 * at construction picks the step. Types 0, 2, 8, 9, 10 and 11 receive an AlertDialog.Builder and
 * fill in its message and buttons. All remaining types, default included, receive the
 * DialogInterface of a pressed button and then dismiss through the fragment, open security
 * settings, or end the activity stack with finishAffinity. Each button is wired by wrapping a new
 * instance with a button type in DialogActionClickListener, so steps chain by number, and every
 * call returns Unit.INSTANCE.
 */
package app.registry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.login.registry.RegistryPatternConfirmFragment;

import app.dialog.DialogActionClickListener;

public final class RegistryPatternConfirmDialogAction implements Function1<Object, Object> {
    // Selects which dialog action this instance performs.
    public final int type;
    public final RegistryPatternConfirmFragment fragment;

    public RegistryPatternConfirmDialogAction(RegistryPatternConfirmFragment registryPatternConfirmFragment, int type) {
        this.type = type;
        this.fragment = registryPatternConfirmFragment;
    }

    @Override
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        RegistryPatternConfirmFragment fragment = this.fragment;
        // Passing the wrong argument kind for a type fails with ClassCastException at the cast, so
        // builder types must get a Builder and button types a DialogInterface.
        switch (this.type) {
            case 0:
                {
                    // The caller creates the builder, and this case only configures it and
                    // returns, which leaves create and show to the caller.
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    // The title is set to an empty string, so the text appears only in the
                    // message, which comes from a string resource.
                    builder.setTitle("");
                    builder.setMessage(fragment.getString(2131951747));
                    // Type 6 calls onDialogDismissed, so the single OK button just hands control
                    // back to the fragment.
                    RegistryPatternConfirmDialogAction next = new RegistryPatternConfirmDialogAction(fragment, 6);
                    String string = builder.getContext().getString(R.string.ok);
                    Intrinsics.checkNotNullParameter(string, "text");
                    // The OK label is read from the builder's context rather than from the
                    // fragment.
                    builder.setNegativeButton(string, new DialogActionClickListener(next, 0));
                    return unit;
                }
            case 1:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    // Types 1, 3, 5, 6 and the default all do the same thing, but changing one of
                    // them affects only the dialog whose button was wired to that number.
                    fragment.onDialogDismissed();
                    return unit;
                }
            case 2:
                {
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    builder.setTitle("");
                    builder.setMessage(fragment.getString(2131951748));
                    // The negative button opens security settings through type 4, while the
                    // positive button (type 5) only dismisses, and the second
                    // DialogActionClickListener argument differs between the two.
                    String negativeText = fragment.getString(2131951744);
                    Intrinsics.checkNotNullExpressionValue(negativeText, "getString(...)");
                    RegistryPatternConfirmDialogAction next = new RegistryPatternConfirmDialogAction(fragment, 4);
                    builder.setNegativeButton(negativeText, new DialogActionClickListener(next, 0));
                    String positiveText = fragment.getString(2131951752);
                    Intrinsics.checkNotNullExpressionValue(positiveText, "getString(...)");
                    RegistryPatternConfirmDialogAction next2 = new RegistryPatternConfirmDialogAction(fragment, 5);
                    builder.setPositiveButton(positiveText, new DialogActionClickListener(next2, 1));
                    return unit;
                }
            case 3:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    fragment.onDialogDismissed();
                    return unit;
                }
            case 4:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    // The settings screen is started through the fragment's result launcher rather
                    // than startActivity, so any result goes to the callback that launcher was
                    // registered with.
                    Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                    fragment.getResultLauncher().launch(intent);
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
                    fragment.onDialogDismissed();
                    return unit;
                }
            case 7:
                {
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    // finishAffinity ends this activity and every activity below it in the current
                    // task that shares its affinity, leaving the registration flow entirely.
                    fragment.requireActivity().finishAffinity();
                    return unit;
                }
            case 8:
                {
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    builder.setTitle("");
                    builder.setMessage(fragment.getString(2131951751));
                    // OK goes to type 3, a plain dismiss.
                    RegistryPatternConfirmDialogAction next = new RegistryPatternConfirmDialogAction(fragment, 3);
                    String string = builder.getContext().getString(R.string.ok);
                    Intrinsics.checkNotNullParameter(string, "text");
                    builder.setNegativeButton(string, new DialogActionClickListener(next, 0));
                    return unit;
                }
            case 9:
                {
                    AlertDialog.Builder builder = (AlertDialog.Builder) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(builder, "$this$alertDialog");
                    builder.setTitle("");
                    builder.setMessage(fragment.getString(2131951749));
                    // Type 12 has no case of its own and lands in default, which dismisses through
                    // the fragment.
                    RegistryPatternConfirmDialogAction next = new RegistryPatternConfirmDialogAction(fragment, 12);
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
                    builder.setMessage(fragment.getString(2131951750));
                    // OK goes to type 1, which dismisses.
                    RegistryPatternConfirmDialogAction next = new RegistryPatternConfirmDialogAction(fragment, 1);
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
                    builder.setMessage(fragment.getString(2131951745));
                    // Unlike the other one-button dialogs, OK here goes to type 7, which finishes
                    // the activity stack instead of returning to the fragment.
                    RegistryPatternConfirmDialogAction next = new RegistryPatternConfirmDialogAction(fragment, 7);
                    String string = builder.getContext().getString(R.string.ok);
                    Intrinsics.checkNotNullParameter(string, "text");
                    builder.setNegativeButton(string, new DialogActionClickListener(next, 0));
                    return unit;
                }
            default:
                {
                    // Any number outside 0 to 11 is treated as a button callback and dismisses.
                    DialogInterface dialog = (DialogInterface) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "it");
                    fragment.onDialogDismissed();
                    return unit;
                }
        }
    }
}
