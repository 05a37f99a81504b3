package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The record lookups that NoRecordSupport answers: the component names, the canonical
 * constructor, a component's accessor, and whether a type is a record.
 */
public abstract class RecordHelper {
    public final int kind;

    /**
     * kind is fixed at construction, so subclasses can read it to pick their behaviour.
     */
    public RecordHelper(int kind) {
        this.kind = kind;
    }

    public abstract String[] getRecordComponentNames(Class type);

    public abstract Constructor getCanonicalRecordConstructor(Class type);

    public abstract Method getAccessor(Class type, Field field);

    public abstract boolean isRecord(Class type);
}
