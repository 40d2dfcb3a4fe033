package app.model

/**
 * Marker for model types that can be told apart and shared (Shareable); it declares no members.
 */
interface Identifiable
