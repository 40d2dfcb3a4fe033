/*
 * Memberless interface whose only contract is extending Identifiable.
 */
package app.model

interface Shareable : Identifiable
