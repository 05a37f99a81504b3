package app.serialization.types;

import java.util.ArrayList;

import options.ResolveOptions;

import typeref.TypeRef;

import scope.Scope;

/**
 * A type resolver.
 */
abstract public class TypeResolver {
    /**
     * Resolve a type to a list.
     * @param type The type to resolve.
     * @param scope The resolver scope.
     * @param options The options instance.
     * @return The resolved list.
     */
    abstract public ArrayList resolve(
            TypeRef type,
            Scope scope,
            ResolveOptions options);
}
