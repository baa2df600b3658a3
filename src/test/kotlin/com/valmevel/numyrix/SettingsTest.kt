/*
 * Checks that the settings rows take effect at once and persist into a new activity, and also
 * checks the music toggle and the theme cycle. The first test taps every row once, restarts the
 * app, and reads back sound, music, backdrop and the quote shown for today.
 */
package com.valmevel.numyrix

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun settingsChangeAtOnceAndAreKeptAcrossStarts() {
        val first = startApp()
        val game = first.game
        game.tap("Settings")
        // One tap each turns sound and music off, switches the language and moves the theme on,
        // which gives the golden morning menu backdrop.
        for (row in listOf("Sound", "Music", "Language", "Theme")) game.tap(row)
        assertEquals(R.drawable.bg_menu_golden_morning_srb, first.backdropResId)
        game.tap("Back")
        // Runs the first activity through to destroy, so the second start reads only what was
        // stored.
        first.pause().stop().destroy()

        val again = startApp()
        assertFalse(again.game.audio.soundEnabled)
        assertFalse(again.game.audio.musicEnabled)
        assertEquals(R.drawable.bg_menu_golden_morning_srb, again.backdropResId)
        // The srQuote of today's DailyThoughts entry, expected because the language was switched.
        val thought = DailyThoughts.forEpochDay(LocalDate.now().toEpochDay())
        assertTrue(again.game.shown().contains(thought.srQuote))
        again.game.tap("Play")
        assertEquals(R.drawable.bg_game_golden_morning, again.backdropResId)
    }

    @Test
    fun musicOffStopsTheMusicAndOnStartsTheMenuMusic() {
        val game = startApp().game
        game.tap("Settings")
        game.tap("Music")
        assertFalse(game.audio.musicPlaying)
        game.tap("Music")
        assertTrue(game.audio.musicPlaying)
        // Turning music back on from settings starts it in the MENU state.
        assertEquals(GameAudio.MusicState.MENU, game.audio.field("musicState"))
    }

    @Test
    fun themeCycleSkipsPremiumWhileItIsNotActive() {
        val app = startApp()
        app.game.tap("Settings")
        app.game.tap("Theme")
        app.game.tap("Theme")
        // Two taps end on the default backdrop, so the cycle passed over the premium theme.
        assertEquals(R.drawable.bg_menu_aurora_peaks, app.backdropResId)
    }
}
