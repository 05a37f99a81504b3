package app.holder

/**
 * Adds no members; only its distinct type separates it from sibling holders.
 */
class ObjectHolderP : U3.a_2<Any>()
