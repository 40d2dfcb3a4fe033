/*
 * Factory and delegate operator that let a property use safeLazy and read a nullable value.
 */
package app.ui

import kotlin.reflect.KProperty

fun <T : Any> safeLazy(initializer: () -> T?): SafeLazy<T> = SafeLazy(initializer)

operator fun <T : Any> SafeLazy<T>.getValue(thisRef: Any?, property: KProperty<*>): T? = value
