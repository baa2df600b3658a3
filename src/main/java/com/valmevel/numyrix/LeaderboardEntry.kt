/*
 * Holds one leaderboard row: rank, player ID, nickname, score and date text.
 */
package com.valmevel.numyrix

data class LeaderboardEntry(
    val rank: Int,
    val playerId: String,
    val nickname: String,
    val score: Int,
    val date: String
)
