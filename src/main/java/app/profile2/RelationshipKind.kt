/*
 * Ties four constants each to the runtime class of an IdRelationshipStatus subtype, so a constant
 * can name a status type.
 */
package app.profile2

import com.sellerex.id.model.IdRelationshipStatus

enum class RelationshipKind(val klass: Class<out IdRelationshipStatus>) {
    STRANGER(IdRelationshipStatus.Strangers::class.java),
    REQUEST_SENT(IdRelationshipStatus.Acquaintance.RequestSent::class.java),
    REQUEST_RECEIVED(IdRelationshipStatus.Acquaintance.RequestReceived::class.java),
    FRIEND(IdRelationshipStatus.Acquaintance.Friends::class.java);
}
