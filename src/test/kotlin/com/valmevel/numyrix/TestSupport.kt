/*
 * Shared helpers that start MainActivity under Robolectric and drive GameView as a user would, by
 * touching the centres of its drawn buttons and tiles. Screen text is read by drawing the view
 * into a capturing Canvas. Private state such as the audio players is reached by reflection
 * through field. waitFor alternates main-looper idling with short sleeps so that background
 * network results can land. readyVoice must run after startApp, because it completes the
 * text-to-speech instance the app created.
 */
package com.valmevel.numyrix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale

/** Starts MainActivity as the launcher does, with music that really plays. */
fun startApp(): ActivityController<MainActivity> {
    // Every media source reports one hour of length and no preparation delay, so the music player
    // prepares and plays instead of failing.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
    // setup drives the activity through create, start and resume; idle then runs what it posted.
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The activity's content is a ResponsiveGameHost, with the backdrop ImageView at child 0 and the
 * GameView at child 1.
 */
val ActivityController<MainActivity>.host get() = get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ResponsiveGameHost
val ActivityController<MainActivity>.game get() = host.getChildAt(1) as GameView
/**
 * The resource id the backdrop drawable was created from, which the tests compare with R.drawable
 * ids.
 */
val ActivityController<MainActivity>.backdropResId get() = shadowOf((host.getChildAt(0) as ImageView).drawable).createdFromResId

fun GameView.touch(x: Float, y: Float) {
    // A down and then an up at one point, with zero times and no meta state, makes a tap.
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }
}

/**
 * Matches by prefix and takes the first button in buttons() order, so a longer label that shares
 * the prefix can be hit. No match throws NoSuchElementException.
 */
fun GameView.tap(label: String) = buttons().first { it.label.startsWith(label) }.rect.let { touch(it.centerX(), it.centerY()) }

fun GameView.tapTile(index: Int) = tileRect(index).let { touch(it.centerX(), it.centerY()) }

/** Taps tiles whose values make the target: 2 to 4 of them always do. */
fun GameView.hitTarget() {
    val values = tiles.map { it.value }
    // Depth-first search over tile indices 0 to 24 in increasing order, each tile used at most
    // once. With all values 5 and target 10, find(0, 10, []) picks tile 0, then tile 1, reaching 0
    // with two picked, and returns [0, 1]. A single tile equal to the target is never chosen: with
    // one pick and nothing left, the second branch returns null.
    fun find(from: Int, left: Int, picked: List<Int>): List<Int>? = when {
        left == 0 && picked.size >= 2 -> picked
        left <= 0 || picked.size == 4 -> null
        else -> (from until 25).firstNotNullOfOrNull { find(it + 1, left - values[it], picked + it) }
    }
    // The !! throws when no such set exists.
    find(0, target, emptyList())!!.forEach(::tapTile)
}

/** Every text the view draws for its current screen, in order. */
fun GameView.shown(): String {
    val texts = mutableListOf<String>()
    // The bitmap takes the view's size, so this needs a laid-out view with nonzero width and
    // height.
    draw(object : Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
        // Only the String overload of drawText is captured; text drawn through other overloads is
        // left out.
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += text
        }
    })
    return texts.joinToString(" ")
}

/** Lets the client's background calls finish and their results reach the main thread. */
fun waitFor(what: String, condition: () -> Boolean) {
    // 300 rounds with 10 ms sleeps give background calls about three seconds before the test
    // fails.
    repeat(300) {
        idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("waited for $what")
}

@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(this) as T }

fun GameAudio.played(resId: Int) = shadowOf(field<SoundPool>("soundPool")).wasResourcePlayed(resId)

/**
 * A null player counts as not playing.
 */
val GameAudio.musicPlaying get() = field<MediaPlayer?>("player")?.isPlaying == true

/** Completes text-to-speech set-up, so VoiceCallouts' sounds load and play. */
fun readyVoice(activity: MainActivity) {
    ShadowTextToSpeech.addLanguageAvailability(Locale.US)
    // Takes the last TextToSpeech instance created, so this must follow startApp.
    val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
    tts.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
    // Delivers a successful init to the app's listener.
    tts.onInitListener.onInit(TextToSpeech.SUCCESS)
    val pool = shadowOf(activity.gameVoicePool())
    // Marks both clips loaded in the shadow pool at the paths voiceFile builds, the same paths
    // voicePlayed checks.
    for (name in listOf("perfect", "combo")) pool.notifyPathLoaded(voiceFile(activity, name).absolutePath, true)
}

fun MainActivity.gameVoicePool() = field<GameView>("gameView").voice.field<SoundPool>("soundPool")

fun voiceFile(activity: MainActivity, name: String) = File(activity.cacheDir, "numyrix_${name}_tts.wav")

fun voicePlayed(activity: MainActivity, name: String) = shadowOf(activity.gameVoicePool()).wasPathPlayed(voiceFile(activity, name).absolutePath)

/** The views of the latest dialog, in the order it shows them. */
fun dialogViews() = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout)
    .let { box -> List(box.childCount) { box.getChildAt(it) } }
