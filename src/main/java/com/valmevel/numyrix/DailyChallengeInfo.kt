/*
 * Bundles a challenge date and seed with the player's best and a rank that may be null.
 */
package com.valmevel.numyrix

data class DailyChallengeInfo(
    val date: String,
    val seed: Long,
    val playerRank: Int?,
    val playerBest: Int
)
