package common;

/** The states a ResultFactory reports, in the order its kinds depend on. */
public enum ResultState {
    /**
     * Reordering changes the ordinal values, so keep this order.
     */
    WRAPPER_ARRAY, WRAPPER_OBJECT, METADATA_PROPERTY, PAYLOAD_PROPERTY, EXISTING_PROPERTY
}
