/*
 * Reformats a license key field as it is edited. It keeps only letters and digits, uppercases
 * them, keeps at most 16 and groups them in fours with dashes. It also shows the resulting length
 * out of 19.
 */
package com.valmevel.numyrix

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class LicenseKeyTextWatcher(
    private val formattingKey: Ref.BooleanRef,
    private val input: EditText,
    private val keyCounter: TextView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(e: Editable?) {
        // The shared flag is set around the setText below, so the edit this watcher makes does not
        // trigger formatting again.
        if (formattingKey.element) return
        val original = e?.toString() ?: ""
        val s = original.uppercase()
            .filter { it.isLetterOrDigit() }
            .take(16)
            .chunked(4)
            .joinToString("-")
            .take(19)
        // For example, "numy1234abcd" becomes "NUMY-1234-ABCD". Text is rewritten only when it
        // changed, and the cursor is then placed at the end.
        if (s != original) {
            formattingKey.element = true
            input.setText(s)
            input.setSelection(s.length)
            formattingKey.element = false
        }
        keyCounter.text = "${s.length} / 19  •  NUMY-XXXX-XXXX-XXXX"
    }
}
