/*
 * Gson TypeToken subclass capturing List<Any> as its type argument.
 */
package app.holder

import com.google.gson.reflect.TypeToken

class ObjectListHolderB : TypeToken<List<Any>>()
