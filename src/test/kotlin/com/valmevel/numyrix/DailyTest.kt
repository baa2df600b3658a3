/*
 * Drives the daily challenge screen through the real UI against a local StubServer, checking its
 * ranking, its seeded boards, its archive rows and its offline message. Each test gets a fresh
 * server and app. openDaily is the one step that waits for the screen's network answers before
 * anything is read from it.
 */
package com.valmevel.numyrix

import com.valmevel.numyrix.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DailyTest {
    /**
     * Declared before game, so the server is already listening when the app starts and makes its
     * first calls.
     */
    private val server = StubServer()
    private val game = startApp().game
    /**
     * ISO dates from LocalDate.toString, the same form StubServer uses to key its daily boards.
     */
    private val today = LocalDate.now().toString()
    private val yesterday = LocalDate.now().minusDays(1).toString()

    @After
    fun stopServer() = server.stop()

    private fun openDaily(from: String = "Daily"): String {
        game.tap(from)
        // Coming from another screen such as game over, the first tap only returns to the menu, so
        // Daily still has to be tapped.
        if (from != "Daily") game.tap("Daily")
        // The archive's first row is yesterday, so its button appearing means the archive answer
        // has arrived.
        waitFor("the daily challenge") { "Archive" in game.shown() && "$yesterday   best" in game.buttons().joinToString { it.label } }
        return game.shown()
    }

    @Test
    fun todaysRoundIsPlayedAndRankedOnTheDaysBoard() {
        submitAs("someone-else", 100_000, today)
        // The other player's score is already on today's board, while this player has none there
        // yet.
        assertTrue(openDaily().contains("$today not ranked yet   best 0"))
        game.playRoundToTheEnd(start = "Play")
        val score = game.score
        val daily = openDaily(from = "Menu")
        assertTrue(daily, daily.contains("Rank #2   best $score"))
        // StubServer names a player with no nickname "Player-" plus the first four characters of
        // the id, so "someone-else" shows as Player-some.
        assertTrue(daily.contains("1. Player-some   100000 2. Player-"))
    }

    @Test
    fun theSameSeedGivesTheSameBoard() {
        openDaily()
        game.tap("Play")
        val first = game.tiles.toList() to game.target
        game.tap("Pause")
        game.tap("Menu")
        openDaily()
        game.tap("Play")
        assertEquals(first, game.tiles.toList() to game.target)
    }

    @Test
    fun anArchiveRowPlaysItsOwnDayAndScoresForThatDate() {
        openDaily()
        game.tap("Play")
        val todays = game.tiles.toList()
        game.tap("Pause")
        game.tap("Menu")
        openDaily()
        game.tap(yesterday)
        assertNotEquals(todays, game.tiles.toList())
        game.tap("Pause")
        game.tap("Menu")
        openDaily()
        game.playRoundToTheEnd(start = yesterday)
        val score = game.score
        assertTrue(openDaily(from = "Menu").contains("not ranked yet"))  // today's board is untouched
        assertTrue(game.buttons().any { it.label == "$yesterday   best $score" })
    }

    @Test
    fun offlineTheScreenSaysItNeedsAConnection() {
        server.stop()
        game.tap("Daily")
        waitFor("the offline message") { "The daily challenge needs a connection" in game.shown() }
    }
}
