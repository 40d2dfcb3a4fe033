/*
 * Memberless interface whose only contract is extending Owned.
 */
package app.model

interface Rewardable : Owned
