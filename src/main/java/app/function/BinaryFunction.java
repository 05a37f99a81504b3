package app.function;

import kotlin.jvm.functions.Function2;

/** A function of two arguments, as a suspend lambda of a receiver is. */
public interface BinaryFunction extends Function2<Object, Object, Object> {
}
