/*
 * Plays short game sound effects through one SoundPool and one looping background track through a
 * MediaPlayer, choosing the track from the remaining timer time. Effects are loaded once at
 * construction under string keys and played by key through sfx. Every music change goes through
 * startTrack, which skips a restart when the same state is already playing and otherwise swaps in
 * a new player. musicState records which track is current, and stopMusic resets it to OFF. Call
 * release last, since it frees both audio engines.
 */
package com.valmevel.numyrix

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool

class GameAudio(private val context: Context) {

    enum class MusicState { MENU, NORMAL, TENSE, CRITICAL, OFF }

    private val soundPool: SoundPool
    /**
     * Maps effect keys to SoundPool sample IDs; sfx plays nothing for a key missing from this map.
     */
    private val sounds = mutableMapOf<String, Int>()
    private var player: MediaPlayer? = null
    private var musicState = MusicState.OFF

    var soundEnabled: Boolean = true
    var musicEnabled: Boolean = true

    init {
        val attrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // At most 8 effect streams sound at the same time.
        soundPool = SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attrs).build()

        fun load(key: String, resId: Int) {
            // SoundPool loads asynchronously, so the ID is stored right away while the sample
            // finishes loading later.
            sounds[key] = soundPool.load(context, resId, 1)
        }

        load("tile", R.raw.tile_select)
        load("success", R.raw.success)
        load("wrong", R.raw.wrong)
        load("reaction", R.raw.reaction)
        load("combo", R.raw.combo)
        load("tick", R.raw.tick)
        load("gameover", R.raw.game_over)
        load("ui", R.raw.ui_click)
    }

    fun sfx(name: String, volume: Float = 1f, rate: Float = 1f) {
        if (!soundEnabled) return
        // Sends the same volume to both channels with no looping, and clamps the rate to 0.5–2, so
        // a rate of 3f plays at 2f.
        sounds[name]?.let { soundPool.play(it, volume, volume, 1, 0, rate.coerceIn(0.5f, 2f)) }
    }

    private fun startTrack(resId: Int, state: MusicState, volume: Float) {
        if (!musicEnabled) {
            stopMusic()
            return
        }
        // A paused player in the same state is not playing, so it falls through and the track is
        // recreated from the start.
        if (musicState == state && player?.isPlaying == true) return
        val old = player
        // The new track starts before the old player is stopped and released; if create returns
        // null, player becomes null but musicState is still updated.
        player = MediaPlayer.create(context, resId)?.apply {
            isLooping = true
            setVolume(volume, volume)
            start()
        }
        old?.stop()
        old?.release()
        musicState = state
    }

    fun playMenuMusic() = startTrack(R.raw.music_menu, MusicState.MENU, 0.34f)

    /**
     * Pausing keeps the player and musicState, so a later call for the same state finds it not
     * playing and restarts the track.
     */
    fun setMusicForTime(remainingMs: Long, paused: Boolean = false) {
        if (!musicEnabled || paused) {
            player?.pause()
            return
        }

        // For example, 25_000 ms gives TENSE, 10_000 gives CRITICAL and 25_001 gives NORMAL.
        val wanted = when {
            remainingMs <= 10_000L -> MusicState.CRITICAL
            remainingMs <= 25_000L -> MusicState.TENSE
            else -> MusicState.NORMAL
        }

        val res = when (wanted) {
            MusicState.NORMAL -> R.raw.music_normal
            MusicState.TENSE -> R.raw.music_tense
            MusicState.CRITICAL -> R.raw.music_critical
            else -> return
        }
        startTrack(res, wanted, 0.42f)
    }

    /** Forces the normal/tense/critical track matching the current timer to start. */
    fun resumeGameplayMusic(remainingMs: Long) {
        // With the state set to OFF, startTrack skips its early return and starts a new player
        // even if the same track is still playing.
        musicState = MusicState.OFF
        setMusicForTime(remainingMs, paused = false)
    }

    fun pauseAll() {
        player?.pause()
        // Music and effect streams pause together, but resumeSfxEngine resumes only the effects;
        // music comes back through setMusicForTime or resumeGameplayMusic.
        soundPool.autoPause()
    }

    fun resumeSfxEngine() {
        soundPool.autoResume()
    }

    fun stopMusic() {
        player?.stop()
        player?.release()
        player = null
        musicState = MusicState.OFF
    }

    fun release() {
        stopMusic()
        soundPool.release()
    }
}
