package U3

/** Gson's TypeToken under the short name that the holders of app/holder extend. */
typealias a_2<T> = com.google.gson.reflect.TypeToken<T>
