package j5;

/** Kotlin's Unit under the short name that the Z4 dialog actions return: a is the instance. */
public final class l_2 {
    public static final l_2 a = new l_2();

    private l_2() {
    }
}
