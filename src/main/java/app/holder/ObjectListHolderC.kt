package app.holder

/**
 * List-typed variant; adds no members beyond its distinct type.
 */
class ObjectListHolderC : U3.a_2<List<Any>>()
