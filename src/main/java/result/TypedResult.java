package result;

import core.ResultOptions;

/** A value with the kind of result it was made into and, for some kinds, a description. */
public final class TypedResult {
    public final Object value;
    public final ResultOptions options;
    /**
     * kind stays 0 and description stays null until set after construction; only value and options
     * are final.
     */
    public int kind;
    public String description;

    public TypedResult(Object value, ResultOptions options) {
        this.value = value;
        this.options = options;
    }
}
