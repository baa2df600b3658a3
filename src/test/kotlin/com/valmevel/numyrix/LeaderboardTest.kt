/*
 * Checks the global leaderboard and the nickname dialog end to end against StubServer, and holds
 * helpers that the daily tests share. submitAs posts scores as another player would, and
 * playRoundToTheEnd gets the app's own score submitted. openLeaderboard waits for the board before
 * reading it. The offline cases stop the server during the test and expect the app's saved copy,
 * or an empty board when nothing was kept.
 */
package com.valmevel.numyrix

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.valmevel.numyrix.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** A score sent straight to the stub server, as another player's phone would. */
fun submitAs(playerId: String, score: Int, date: String? = null) {
    // Port 8787 is StubServer's default.
    val conn = URL("http://127.0.0.1:8787/scores").openConnection() as HttpURLConnection
    // Writing a body makes HttpURLConnection send a POST, the only method whose body StubServer
    // parses.
    conn.doOutput = true
    // For playerId "a", score 5 and date "D", the body is {"playerId":"a","score":5,"date":"D"}.
    // With no date, the field is left out and the score goes on the global board.
    conn.outputStream.use { it.write("""{"playerId":"$playerId","score":$score${date?.let { ",\"date\":\"$it\"" } ?: ""}}""".toByteArray()) }
    // StubServer answers 404 when a request fails to parse or route, so a malformed body fails the
    // test here.
    assertEquals(200, conn.responseCode)
}

/** Plays a round that hits one target, then lets its clock run out, so that its score is submitted. */
fun GameView.playRoundToTheEnd(start: String = "Play") {
    tap(start)
    hitTarget()
    // Sixty seconds on the main looper's clock is a whole round, as RoundTest's clock test shows,
    // so the round ends and its score is submitted.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
}

@RunWith(RobolectricTestRunner::class)
class LeaderboardTest {
    private var server: StubServer? = StubServer()

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun GameView.openLeaderboard(from: String): String {
        tap(from)
        tap("Leaderboard")
        // Checked right after the tap and before any idling, while the request is still under way.
        assertTrue(shown().contains("Loading..."))
        waitFor("the leaderboard") { "You:" in shown() }
        return shown()
    }

    @Test
    fun submittedScoresComeBackRankedAndAreKeptForOffline() {
        submitAs("someone-else", 100_000)
        val game = startApp().game
        game.playRoundToTheEnd()
        val score = game.score
        val board = game.openLeaderboard(from = "Menu")
        assertTrue(board, board.contains("1. Player-some   100000 2. Player-"))
        assertTrue(board.contains("You: #2, best $score"))

        // Stopping after the board has loaded leaves the app's saved copy as the only source for
        // the next visit.
        server!!.stop()
        server = null
        val offline = game.openLeaderboard(from = "Back")
        assertTrue(offline.contains("Offline: saved copy"))
        assertTrue(offline.contains("You: #2, best $score"))
    }

    @Test
    fun offlineWithNothingKeptShowsAnEmptyBoard() {
        server!!.stop()
        server = null
        val game = startApp().game
        // Opened first so that Back in openLeaderboard lands on the menu, where Leaderboard is.
        game.tap("Settings")
        val board = game.openLeaderboard(from = "Back")
        assertTrue(board.contains("You: #-, best 0"))
        assertTrue(board.contains("Offline: saved copy"))
        assertTrue(!board.contains("1."))
    }

    @Test
    fun nicknameIsSetChangedOnceThenRefused() {
        val game = startApp().game
        game.tap("Settings")
        game.tap("Nickname")
        // The dialog's first three children are the text field, the status line and the save
        // button.
        val (input, status, save) = dialogViews()
        // Each send first empties the status line, so waitFor passes only on the answer to this
        // request and not on the one before.
        fun send(nickname: String): String {
            (status as TextView).text = ""
            (input as EditText).setText(nickname)
            save.performClick()
            waitFor("the nickname answer") { status.text.isNotEmpty() }
            return status.text.toString()
        }
        // "ab" is too short, and "seventeen-letters" has 17 characters including a hyphen, so both
        // fail the 3-to-16 letters-or-digits rule.
        assertEquals("A nickname takes 3 to 16 letters or digits", send("ab"))
        assertEquals("A nickname takes 3 to 16 letters or digits", send("seventeen-letters"))
        // Setting the first nickname uses no change; only later ones use up the single change
        // left.
        assertEquals("Saved: Ana (changes left: 1)", send("Ana"))
        assertEquals("Saved: Milos7 (changes left: 0)", send("Milos7"))
        assertEquals("No nickname changes left", send("Petar"))

        game.tap("Back")
        game.playRoundToTheEnd()
        // This player is alone on the global board in this test, so the new nickname must be
        // first.
        assertTrue(game.openLeaderboard(from = "Menu").contains("1. Milos7"))
    }
}
