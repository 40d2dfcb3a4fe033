package app.model

/**
 * Marker for model types that belong to a player (Rewardable); it declares no members.
 */
interface Owned
