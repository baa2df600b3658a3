/*
 * Holds one archived day as an immutable value: its date string, seed and player best.
 */
package com.valmevel.numyrix

data class DailyArchiveEntry(
    val date: String,
    val seed: Long,
    val playerBest: Int
)
