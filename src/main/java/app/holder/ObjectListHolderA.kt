package app.holder

/**
 * List-typed variant; adds no members beyond its distinct type.
 */
class ObjectListHolderA : U3.a_2<List<Any>>()
