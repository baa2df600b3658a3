/*
 * Shows the GameView inside a ResponsiveGameHost with no title bar, and passes the activity's
 * pause, resume and destroy events on to the game view.
 */
package com.valmevel.numyrix

import android.app.Activity
import android.os.Bundle
import android.view.Window

class MainActivity : Activity() {
    private lateinit var gameView: GameView
    private lateinit var responsiveHost: ResponsiveGameHost
    /**
     * The first onResume follows onCreate, so only later resumes call onHostResume and refresh the
     * backdrop.
     */
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        gameView = GameView(this)
        responsiveHost = ResponsiveGameHost(this, gameView)
        // Lets the game view ask the host to redraw its backdrop.
        gameView.setOnResponsiveBackdropChanged {
            responsiveHost.refreshBackdrop()
        }
        setContentView(responsiveHost)
    }

    override fun onPause() {
        // The game view is paused before the superclass pause runs.
        gameView.onHostPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            gameView.onHostResume()
            responsiveHost.refreshBackdrop()
        }
    }

    override fun onDestroy() {
        // The game view is cleaned up before the superclass destroy runs.
        gameView.onHostDestroy()
        super.onDestroy()
    }

}
