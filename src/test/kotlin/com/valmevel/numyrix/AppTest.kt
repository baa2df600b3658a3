package com.valmevel.numyrix

import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.valmevel.numyrix.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startShowsGameViewInsideHostOverTheMenuBackdrop() {
        val app = startApp()
        assertEquals(app.host, app.game.parent)
        assertEquals(R.drawable.bg_menu_aurora_peaks, app.backdropResId)
        assertTrue(app.game.shown().contains("Play"))
    }

    @Test
    fun hostSizesPhonesTabletsAndExtraTallScreensAndCentresTheSurface() {
        val context = RuntimeEnvironment.getApplication()
        val game = GameView(context)
        val host = ResponsiveGameHost(context, game)
        fun place(w: Int, h: Int): List<Int> {
            host.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
            host.layout(0, 0, w, h)
            return listOf(game.left, game.top, game.width, game.height)
        }
        assertEquals(listOf(0, 0, 400, 800), place(400, 800))        // phone: the whole parent
        assertEquals(listOf(198, 0, 1203, 2560), place(1600, 2560))  // tablet: aspect 0.47, centred
        assertEquals(listOf(85, 0, 329, 700), place(500, 700))       // wide phone, as a tablet
        assertEquals(listOf(0, 124, 400, 851), place(400, 1100))     // extra tall: height capped, centred
    }

    @Test
    fun pauseResumeAndDestroyReachAudioAndVoice() {
        val app = startApp()
        readyVoice(app.get())
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        val audio = app.game.audio
        assertTrue(audio.musicPlaying)
        app.pause()
        assertFalse(audio.musicPlaying)
        assertTrue(tts.isStopped)
        app.resume()
        assertTrue(audio.musicPlaying)
        app.pause().stop().destroy()
        assertEquals(null, audio.field<Any?>("player"))
        assertTrue(tts.isShutdown)
    }

    @Test
    fun destroyShutsTheVoiceEngineDownEvenWhenItFailedToStart() {
        val app = startApp()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.ERROR)
        app.pause().stop().destroy()
        assertTrue(tts.isShutdown)
    }

    @Test
    fun menuShowsTodaysThought() {
        val thought = DailyThoughts.forEpochDay(LocalDate.now().toEpochDay())
        val shown = startApp().game.shown()
        assertTrue(shown, shown.contains(thought.enQuote))
        assertTrue(shown.contains("${thought.enAuthor}, ${thought.enPeriod}"))
    }

    @Test
    fun premiumKeyIsFormattedCheckedWithTheServerAndRefused() {
        val server = StubServer()
        try {
            val game = startApp().game
            game.tap("Premium")
            val (input, counter, status, activate) = dialogViews()
            (input as EditText).setText("numy12")
            assertEquals("NUMY-12", input.text.toString())
            assertEquals("7 / 19  •  NUMY-XXXX-XXXX-XXXX", (counter as TextView).text.toString())
            activate.performClick()
            assertEquals("Enter the whole key: NUMY-XXXX-XXXX-XXXX", (status as TextView).text.toString())
            assertTrue(activate.isEnabled)

            input.setText("numyab12cd34ef56x")
            assertEquals("NUMY-AB12-CD34-EF56", input.text.toString())
            activate.performClick()
            assertEquals("Checking...", status.text.toString())
            assertFalse(activate.isEnabled)
            waitFor("the licence answer") { activate.isEnabled }
            assertEquals("This licence key is not valid", status.text.toString())

            game.tap("Premium")
            assertTrue(dialogViews()[0] is EditText)  // still not premium: the key field again
        } finally {
            server.stop()
        }
    }

    @Test
    fun unreachableLicenceServerGivesItsError() {
        val game = startApp().game
        game.tap("Premium")
        val views = dialogViews()
        (views[0] as EditText).setText("NUMY-AB12-CD34-EF56")
        (views[3] as Button).performClick()
        waitFor("the licence answer") { views[3].isEnabled }
        assertEquals("The licence server cannot be reached", (views[2] as TextView).text.toString())
    }
}
