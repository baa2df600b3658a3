/*
 * Bundles leaderboard rows with the player's rank (which may be null), best score, nickname
 * details and a cache flag.
 */
package com.valmevel.numyrix

data class LeaderboardSnapshot(
    val entries: List<LeaderboardEntry>,
    val playerRank: Int?,
    val playerBest: Int,
    val fromCache: Boolean,
    val playerNickname: String = "",
    val nicknameStatus: String = "active",
    val nicknameChangeCount: Int = 0,
    val changesRemaining: Int = 1
)
