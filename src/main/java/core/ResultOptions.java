package core;

/** A type that the serialization leftovers of app/serialization/types name; it holds nothing. */
public final class ResultOptions {
}
