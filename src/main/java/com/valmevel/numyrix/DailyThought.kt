package com.valmevel.numyrix

// ── Daily thought ─────────────────────────────────────────────────────────────
data class DailyThought(
    val enQuote: String,
    val enAuthor: String,
    val enPeriod: String,
    val srQuote: String,
    val srAuthor: String,
    val srPeriod: String
)
