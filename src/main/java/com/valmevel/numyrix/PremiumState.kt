/*
 * Holds a premium status snapshot; unset fields default to empty strings or the lifetime product
 * label.
 */
package com.valmevel.numyrix

data class PremiumState(
    val active: Boolean,
    val mobileId: String,
    val licenseLast4: String = "",
    val product: String = "NUMYRIX PREMIUM LIFETIME",
    val error: String = "",
)
