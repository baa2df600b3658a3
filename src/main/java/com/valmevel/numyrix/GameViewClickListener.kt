/*
 * Forwards each click to GameView.handleClick, passing the clicked view together with the stored
 * fields, text views, game view, dialog and callback, so the handler gets everything it needs.
 */
package com.valmevel.numyrix

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

class GameViewClickListener(
    private val editText: EditText,
    private val textView: TextView,
    private val gameView: GameView,
    private val dialog: Dialog,
    private val callback: () -> Unit,
    private val statusView: TextView
) : View.OnClickListener {
    override fun onClick(v: View) = GameView.handleClick(
        editText, textView, gameView, dialog, callback, statusView, v
    )
}
