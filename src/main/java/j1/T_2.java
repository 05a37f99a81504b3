package j1;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The record lookups that NoRecordSupport answers: v the component names, r the canonical
 * constructor, q a component's accessor, A whether a type is a record.
 */
public abstract class T_2 {
    public final int kind;

    public T_2(int kind) {
        this.kind = kind;
    }

    public abstract String[] v(Class type);

    public abstract Constructor r(Class type);

    public abstract Method q(Class type, Field field);

    public abstract boolean A(Class type);
}
