/*
 * Memberless interface over Entity that nests a CollectibleItem interface, also an Entity.
 */
package app.model

interface Collectible : Entity {

    interface CollectibleItem : Entity
}
