package C5;

/** Kotlin's KProperty under the short name that the Z4 classes declare their unused locals with. */
public interface s_2 {
}
