package x5;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's Intrinsics under the short name that the Java classes call it by, name first:
 * e checks a parameter, d an expression, h reports an uninitialized lateinit property, a compares.
 */
public final class i_2 {

    private i_2() {
    }

    public static void e(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void h(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
