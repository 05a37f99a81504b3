/*
 * Builds typed results whose kind and optional description come from the subclass's current state,
 * which is read through getState on each call. Subclasses supply that state, the description text,
 * the success and failure handlers, and a factory configured for a given option set.
 */
package app.serialization.types;

import common.ResultState;

import core.CallerInfo;
import core.ResultOptions;

import options.OptionSet;

import result.TypedResult;

abstract public class ResultFactory {
    /**
     * Creates a result for the given value. Its kind follows the
     * ordinal of the current state; some kinds also carry the description.
     */
    final public TypedResult createResult(
            Object value,
            ResultOptions options) {
        TypedResult out = new TypedResult(value, options);
        // Ordinals map as 0 to kind 3, 1 to kind 2, 2 to kind 1, 3 to kind 5 and 4 to kind 4.
        // describe() is called only for ordinals 0, 3 and 4, so the other two leave description
        // unset.
        switch (this.getState().ordinal()) {
            case 0:
                out.kind = 3;
                out.description = this.describe();
                break;

            case 1:
                out.kind = 2;
                break;

            case 2:
                out.kind = 1;
                break;

            case 3:
                out.kind = 5;
                out.description = this.describe();
                break;

            case 4:
                out.kind = 4;
                out.description = this.describe();
                break;

            // A state ordinal of 5 or more throws, so a new state value needs its own case here.
            default:
                throw new RuntimeException(
                    "Internal error: this code path should never get executed"
                );
        }

        return out;
    }

    abstract public ResultState getState();

    abstract public TypedResult onSuccess(CallerInfo conv, TypedResult self);

    abstract public TypedResult onFailure(CallerInfo conv, TypedResult self);

    abstract public String describe();

    abstract public ResultFactory withOptions(OptionSet opt);
}
