/*
 * A predicate that is true for strings containing any non-whitespace character.
 */
package app.cache

internal object IsNotBlank : (String) -> Boolean {
    override fun invoke(p: String) = !p.isBlank()
}
