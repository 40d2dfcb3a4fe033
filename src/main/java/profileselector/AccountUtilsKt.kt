package profileselector

import com.sellerex.id.IdAccount

// Accounts match by Supercell ID when one is set, otherwise by e-mail
internal fun isTheSame(account: IdAccount, other: IdAccount): Boolean =
    if (account.supercellId.isNotEmpty()) account.supercellId == other.supercellId
    else account.email == other.email

/**
 * Returns null for an empty iterable. On ties the first maximum is kept, because only a strictly
 * greater element replaces it.
 */
internal fun <T : Comparable<T>> Iterable<T>.maxOrNull(): T? {
    val iterator = iterator()
    if (!iterator.hasNext()) {
        return null
    }
    var max = iterator.next()
    while (iterator.hasNext()) {
        val element = iterator.next()
        if (max < element) {
            max = element
        }
    }
    return max
}
