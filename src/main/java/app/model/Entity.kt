package app.model

/**
 * Marker for the model types (Collectible and its items); it declares no members.
 */
interface Entity
