package w5;

/** Kotlin's Function1 under the short name that the Z4 dialog actions implement: d is invoke. */
public interface b_2 {
    Object d(Object value);
}
