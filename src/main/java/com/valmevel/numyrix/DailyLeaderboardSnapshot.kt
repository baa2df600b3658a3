/*
 * Groups a list of leaderboard entries with the challenge date, the player's best and a nullable
 * rank.
 */
package com.valmevel.numyrix

data class DailyLeaderboardSnapshot(
    val entries: List<LeaderboardEntry>,
    val playerRank: Int?,
    val playerBest: Int,
    val challengeDate: String
)
