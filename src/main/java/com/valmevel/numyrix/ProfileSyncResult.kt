/*
 * Holds the outcome of a profile sync; unset fields default to an active nickname with no changes
 * used and one remaining.
 */
package com.valmevel.numyrix

data class ProfileSyncResult(
    val ok: Boolean,
    val error: String = "",
    val nickname: String = "",
    val nicknameStatus: String = "active",
    val nicknameChangeCount: Int = 0,
    val changesRemaining: Int = 1,
)
