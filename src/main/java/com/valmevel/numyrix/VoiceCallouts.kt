/*
 * Plays short spoken "Perfect!" and "Combo!" callouts through a SoundPool, using text-to-speech
 * only to render each phrase into a cached WAV file. Setup is asynchronous: the engine's init
 * callback picks a voice, then prepareVoices either loads an existing cache file or starts
 * synthesis, and the utterance listener loads each file once its synthesis finishes. A sound
 * becomes playable only after the pool reports a successful load, so perfect and combo calls made
 * before that do nothing. stop and resume pause and restart the pool's streams, and shutdown
 * releases both the pool and the engine.
 */
package com.valmevel.numyrix

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class VoiceCallouts(context: Context) : TextToSpeech.OnInitListener {
    private val tts = TextToSpeech(context.applicationContext, this)
    private val soundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        .build()
    /**
     * Written from UtteranceProgressListener callbacks, which run off the main thread, and read by
     * the play methods.
     */
    private val soundIds = ConcurrentHashMap<String, Int>()
    private val ready = ConcurrentHashMap<String, Boolean>()
    private val perfectFile = File(context.cacheDir, "numyrix_perfect_tts.wav")
    private val comboFile = File(context.cacheDir, "numyrix_combo_tts.wav")
    /**
     * Set only after a successful init with a supported language, so the stop calls below skip an
     * engine that never became usable.
     */
    private var initialized = false

    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) return
        val result = tts.setLanguage(Locale.US)
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            return
        }
        // Picks the highest-quality offline en-US voice and breaks ties by lowest latency; if none
        // matches, the engine keeps its default voice.
        tts.voices
            ?.filter { !it.isNetworkConnectionRequired && it.locale.language == "en" && it.locale.country == "US" }
            ?.sortedWith(compareByDescending<Voice> { it.quality }.thenBy { it.latency })
            ?.firstOrNull()
            ?.let { tts.voice = it }
        tts.setPitch(1.06f)
        tts.setSpeechRate(1.08f)
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) = Unit
            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) = Unit
            override fun onError(utteranceId: String?, errorCode: Int) = Unit
            override fun onDone(utteranceId: String?) {
                when (utteranceId) {
                    "synth_perfect" -> loadSound("perfect", perfectFile)
                    "synth_combo" -> loadSound("combo", comboFile)
                }
            }
        })
        initialized = true
        prepareVoices()
    }

    private fun prepareVoices() {
        // A cache file of 1000 bytes or less is treated as missing or cut short and is synthesized
        // again.
        if (perfectFile.exists() && perfectFile.length() > 1000) {
            loadSound("perfect", perfectFile)
        } else {
            tts.synthesizeToFile("Perfect!", Bundle(), perfectFile, "synth_perfect")
        }
        if (comboFile.exists() && comboFile.length() > 1000) {
            loadSound("combo", comboFile)
        } else {
            tts.synthesizeToFile("Combo!", Bundle(), comboFile, "synth_combo")
        }
    }

    private fun loadSound(key: String, file: File) {
        if (!file.exists()) return
        val id = soundPool.load(file.absolutePath, 1)
        soundIds[key] = id
        ready[key] = false
        // The pool keeps a single load listener, so each call replaces the previous one. The
        // listener maps the loaded id back to its key by searching soundIds, and a status of 0
        // means the load succeeded.
        soundPool.setOnLoadCompleteListener { _, loadedId, status ->
            if (status == 0) {
                soundIds.entries.firstOrNull { it.value == loadedId }?.key?.let { ready[it] = true }
            }
        }
    }

    fun perfect() {
        // Does nothing until the sample has loaded; otherwise it plays once at full volume with
        // priority 2 and normal rate.
        soundIds["perfect"]?.takeIf { ready["perfect"] == true }?.let {
            soundPool.play(it, 1f, 1f, 2, 0, 1f)
        }
    }

    fun combo() {
        soundIds["combo"]?.takeIf { ready["combo"] == true }?.let {
            soundPool.play(it, 1f, 1f, 2, 0, 1f)
        }
    }

    fun stop() {
        // Pauses every active stream in the pool; resume restarts those same streams with
        // autoResume.
        soundPool.autoPause()
        if (initialized) tts.stop()
    }

    fun resume() {
        soundPool.autoResume()
    }

    fun shutdown() {
        soundPool.release()
        if (initialized) tts.stop()
        // Shut down whatever init gave, as the engine's service is bound from the constructor.
        tts.shutdown()
    }
}
