/*
 * Gson TypeToken subclass whose captured generic type argument is Any.
 */
package app.holder

import com.google.gson.reflect.TypeToken

class ObjectHolderE : TypeToken<Any>()
