/*
 * Checked cast in which any value that is not an instance, null included, throws a
 * ClassCastException naming the target class.
 */
package app.util

import kotlin.reflect.KClass

object TypeCasts {

    fun <T : Any> cast(kClass: KClass<T>, value: Any?): T {
        if (!kClass.isInstance(value)) {
            throw ClassCastException("Value cannot be cast to ${kClass.qualifiedName}")
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
