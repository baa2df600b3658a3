/*
 * Exercises one round of play: scoring, selection, the clock with its music states and sounds,
 * pausing, and leaving the app. Tests set GameView's tiles, target and combo directly so the sums
 * are known. They move the main looper's clock with advance to drive the round timer. Sounds are
 * checked through the shadow SoundPool and MediaPlayer, using the TestSupport helpers.
 */
package com.valmevel.numyrix

import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RoundTest {
    /**
     * A fresh activity for every test, since JUnit builds a new instance for each test method.
     */
    private val app = startApp()
    private val game = app.game
    private val audio = game.audio

    private fun play() {
        game.tap("Play")
        // The default theme's game backdrop shows that Play really started a round.
        assertEquals(R.drawable.bg_game_aurora_peaks, app.backdropResId)
    }

    /**
     * Runs every main-thread task posted up to that many seconds ahead, which is how the round
     * timer advances.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Tiles of value 5 in one colour, or in five colours, and a target of 10. */
    private fun board(oneColour: Boolean) {
        // it % 5 cycles colours 0 to 4, so neighbouring tiles differ; any two tiles make 10.
        game.tiles = MutableList(25) { GameView.Tile(5, if (oneColour) 0 else it % 5) }
        game.target = 10
    }

    @Test
    fun tappingTilesThatMakeTheTargetScores() {
        play()
        game.hitTarget()
        assertTrue(game.score > 0)
        assertTrue(audio.played(R.raw.tile_select))
        assertTrue(audio.played(R.raw.success))
        assertEquals(1, game.combo)
    }

    @Test
    fun tappingASelectedTileAgainDeselectsIt() {
        play()
        board(oneColour = false)
        game.tapTile(0)
        game.tapTile(0)
        assertTrue(game.selected.isEmpty())
    }

    @Test
    fun overshootClearsTheSelectionAndTheCombo() {
        play()
        board(oneColour = false)
        game.combo = 2
        game.target = 7
        // 5 plus 5 is 10, above the target of 7.
        game.tapTile(0)
        game.tapTile(1)
        assertTrue(audio.played(R.raw.wrong))
        assertTrue(game.selected.isEmpty())
        assertEquals(0, game.combo)
        assertEquals(0, game.score)
    }

    @Test
    fun perfectReactionAndComboScoring() {
        // Needed before play so that the perfect and combo voice clips are loaded when the hits
        // land.
        readyVoice(app.get())
        play()
        board(oneColour = true)
        game.tapTile(0)
        game.tapTile(1)
        assertEquals(10 * 1 * 2 + 5, game.score)  // one colour doubles, a fast hit adds 5
        assertTrue(audio.played(R.raw.reaction))
        assertTrue(voicePlayed(app.get(), "perfect"))
        assertTrue(game.shown().contains("Perfect!"))

        // Waiting four seconds makes the next hit slow, so no reaction bonus is added.
        advance(4)
        board(oneColour = false)
        game.tapTile(2)
        game.tapTile(3)
        assertEquals(25 + 10 * 2, game.score)  // slow, mixed colours: target x combo
        // At a combo of 2 the combo sound has not played yet; the next hit brings it to 3.
        assertFalse(audio.played(R.raw.combo))

        // Each board call replaces every tile, so tiles 4 and 5 are fresh and unselected.
        board(oneColour = false)
        game.tapTile(4)
        game.tapTile(5)
        assertEquals(3, game.combo)
        assertTrue(audio.played(R.raw.combo))
        assertTrue(voicePlayed(app.get(), "combo"))
    }

    @Test
    fun clockTicksAndEndsTheRoundKeepingTheBest() {
        play()
        board(oneColour = false)
        game.tapTile(0)
        game.tapTile(1)
        val score = game.score
        advance(30)
        assertEquals(GameAudio.MusicState.NORMAL, audio.field("musicState"))
        // At 49 seconds in, the music has turned TENSE, yet the tick sound has not begun.
        advance(19)
        assertEquals(GameAudio.MusicState.TENSE, audio.field("musicState"))
        assertFalse(audio.played(R.raw.tick))
        // By 51 seconds the ticks play and the music is CRITICAL; 9 more seconds make the full 60
        // and end the round.
        advance(2)
        assertTrue(audio.played(R.raw.tick))
        assertEquals(GameAudio.MusicState.CRITICAL, audio.field("musicState"))
        advance(9)
        assertEquals(GameView.Screen.GAME_OVER, game.screen)
        assertTrue(audio.played(R.raw.game_over))
        assertFalse(audio.musicPlaying)
        // The best score is stored under "best" in the app's shared preferences.
        assertEquals(score, app.get().getSharedPreferences(GameView.PREFS, Context.MODE_PRIVATE).getInt("best", 0))
        assertTrue(game.shown().contains("New best!"))

        // A second round with no hits scores 0.
        game.tap("Play again")
        advance(60)
        assertFalse(game.shown().contains("New best!"))  // 0 is not above the best
        assertTrue(game.shown().contains("Best $score"))
    }

    @Test
    fun pauseStopsTheClockAndResumeRestartsTheMusic() {
        play()
        game.tap("Pause")
        assertFalse(audio.musicPlaying)
        // 120 seconds paused would be two whole rounds, yet the screen stays GAME.
        advance(120)
        assertEquals(GameView.Screen.GAME, game.screen)
        game.tap("Resume")
        assertTrue(audio.musicPlaying)
        // After resuming, 60 seconds are enough to finish the round.
        advance(60)
        assertEquals(GameView.Screen.GAME_OVER, game.screen)
    }

    @Test
    fun leavingTheAppPausesTheRound() {
        play()
        // A lifecycle pause, as when the user leaves the app.
        app.pause()
        advance(120)
        // Coming back does not resume the round by itself; the player must choose to.
        app.resume()
        assertTrue(game.paused)
        assertEquals(GameView.Screen.GAME, game.screen)
        assertFalse(audio.musicPlaying)
        game.tap("Menu")
        assertEquals(R.drawable.bg_menu_aurora_peaks, app.backdropResId)
        assertTrue(audio.musicPlaying)
    }
}
