package app.serialization.types;

import java.io.Serializable;
import java.util.Objects;

/**
 * An identifier for a named type: a class together with an optional name.
 */
final public class NamedTypeKey implements Serializable {
    final public Class type;
    // precomputed hash
    final public int typeHash;
    final public String name;

    /**
     * Creates a new key for a NamedType.
     * @param type The class of the named type.
     * @param name The name of the resulting named type; an empty name is stored as null.
     */
    public NamedTypeKey(
            Class type,
            String name)
    {
        this.type = type;
        // The hash is computed once from the class name and the name as passed in, before empty
        // names are turned into null. A null type fails here with a NullPointerException.
        this.typeHash = type.getName().hashCode() +
                ((name == null) ? 0 : name.hashCode());
        // An empty name is stored as null, so equals treats keys built with "" and with null as
        // the same key.
        this.name = ((name == null) || name.isEmpty()) ? null : name;
    }

    /**
     * Compare this key for equality with another object.
     */
    @Override
    final public boolean equals(Object o) {
        if (o == this) { return true; }
        if (o == null) { return false; }
        if (o.getClass() != NamedTypeKey.class) { return false; }

        NamedTypeKey other = (NamedTypeKey)o;
        // Classes are compared by identity. Two classes with the same name from different class
        // loaders are unequal even though their hashes match.
        if (type != other.type) { return false; }
        if (!Objects.equals(name, other.name)) { return false; }

        return true;
    }

    @Override
    final public int hashCode() {
        return typeHash;
    }

    /**
     * Returns the debug representation of the NamedType key.
     */
    @Override
    final public String toString() {
        StringBuilder sb = new StringBuilder();
        sb
        .append("[NamedType")
        .append(", class ")
        .append(this.type.getName())
        .append(", name: ")
        .append(name == null ? "null" : ("'" + name + "'"))
        .append("]");

        return sb.toString();
    }
}
