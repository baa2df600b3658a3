package com.valmevel.numyrix

import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import java.time.LocalDate
import kotlin.jvm.internal.Ref
import kotlin.random.Random

/** The game surface: draws every screen on its canvas and acts on touches. */
class GameView(context: Context) : View(context) {

    internal enum class Screen { MENU, GAME, GAME_OVER, SETTINGS, LEADERBOARD, DAILY }

    internal class UiButton(val label: String, val rect: RectF, val action: () -> Unit)

    internal data class Tile(val value: Int, val color: Int)

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    internal val audio = GameAudio(context)
    internal val voice = VoiceCallouts(context)
    private val client = NumyrixClient(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    private var backdropListener: (() -> Unit)? = null
    private var backdropResId = 0
    internal var screen = Screen.MENU
    private var serbian = prefs.getBoolean("serbian", false)
    private var theme = prefs.getString("theme", THEMES[0])!!
    private var premium: PremiumState? = null

    // The round.
    private var random = Random(0)
    private var roundSeed = 0L
    private var roundDate: String? = null
    internal var tiles = mutableListOf<Tile>()
    internal val selected = linkedSetOf<Int>()
    internal var target = 0
    internal var score = 0
    internal var combo = 0
    private var callout = ""
    private var targetShownAt = 0L
    private var remainingMs = ROUND_MS
    private var endsAt = 0L
    internal var paused = false
    private var best = prefs.getInt("best", 0)
    private var newBest = false

    // What the server screens show; null while loading.
    private var leaderboard: LeaderboardSnapshot? = null
    private var daily: DailyChallengeInfo? = null
    private var dailyBoard: DailyLeaderboardSnapshot? = null
    private var archive: List<DailyArchiveEntry> = emptyList()
    private var dailyOffline = false

    private val ticker = object : Runnable {
        override fun run() {
            remainingMs = (endsAt - SystemClock.uptimeMillis()).coerceAtLeast(0)
            audio.setMusicForTime(remainingMs)
            if (remainingMs == 0L) return endRound()
            if (remainingMs <= 10_000L) audio.sfx("tick")
            postDelayed(this, (remainingMs - 1) % 1000 + 1)
            invalidate()
        }
    }

    init {
        audio.soundEnabled = prefs.getBoolean("sound", true)
        audio.musicEnabled = prefs.getBoolean("music", true)
        show(Screen.MENU)
    }

    fun setOnResponsiveBackdropChanged(listener: () -> Unit) {
        backdropListener = listener
    }

    fun responsiveBackdropResId(): Int {
        val ids = BACKDROPS.getValue(if (theme in unlockedThemes()) theme else THEMES[0])
        return when {
            screen == Screen.GAME || screen == Screen.GAME_OVER -> ids[2]
            serbian -> ids[1]
            else -> ids[0]
        }
    }

    private fun unlockedThemes() = if (premium?.active == true) THEMES else THEMES.dropLast(1)

    private fun refreshBackdrop() {
        val id = responsiveBackdropResId()
        if (id != backdropResId) {
            backdropResId = id
            backdropListener?.invoke()
        }
    }

    fun onHostPause() {
        if (screen == Screen.GAME && !paused) pauseRound()
        audio.pauseAll()
        voice.stop()
    }

    fun onHostResume() {
        audio.resumeSfxEngine()
        voice.resume()
        if (screen != Screen.GAME && screen != Screen.GAME_OVER) audio.playMenuMusic()
    }

    fun onHostDestroy() {
        removeCallbacks(ticker)
        audio.release()
        voice.shutdown()
    }

    private fun show(next: Screen) {
        screen = next
        if (next == Screen.MENU) audio.playMenuMusic()
        refreshBackdrop()
        invalidate()
    }

    private fun save(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    // ── The round ───────────────────────────────────────────────────────────────

    private fun randomTile() = Tile(random.nextInt(1, 10), random.nextInt(COLORS.size))

    private fun startRound(seed: Long, date: String?) {
        random = Random(seed)
        roundSeed = seed
        roundDate = date
        tiles = MutableList(25) { randomTile() }
        selected.clear()
        score = 0
        combo = 0
        callout = ""
        paused = false
        newTarget()
        remainingMs = ROUND_MS
        show(Screen.GAME)
        startClock()
        audio.setMusicForTime(remainingMs)
    }

    // The target is the sum of 2 to 4 distinct tiles, so it can always be reached.
    private fun newTarget() {
        target = tiles.indices.shuffled(random).take(random.nextInt(2, 5)).sumOf { tiles[it].value }
        targetShownAt = SystemClock.uptimeMillis()
    }

    private fun startClock() {
        endsAt = SystemClock.uptimeMillis() + remainingMs
        removeCallbacks(ticker)
        postDelayed(ticker, (remainingMs - 1) % 1000 + 1)
    }

    private fun pauseRound() {
        paused = true
        remainingMs = (endsAt - SystemClock.uptimeMillis()).coerceAtLeast(0)
        removeCallbacks(ticker)
        audio.setMusicForTime(remainingMs, paused = true)
        invalidate()
    }

    private fun resumeRound() {
        paused = false
        startClock()
        audio.resumeGameplayMusic(remainingMs)
        invalidate()
    }

    private fun tapTile(index: Int) {
        if (!selected.remove(index)) {
            selected += index
            audio.sfx("tile")
        }
        val sum = selected.sumOf { tiles[it].value }
        if (sum == target) {
            hit()
        } else if (sum > target) {
            audio.sfx("wrong")
            selected.clear()
            combo = 0
        }
        invalidate()
    }

    private fun hit() {
        audio.sfx("success")
        combo++
        var points = target * combo
        val perfect = selected.map { tiles[it].color }.distinct().size == 1
        if (perfect) {
            points *= 2
            voice.perfect()
        }
        callout = if (perfect) "Perfect!" else ""
        if (SystemClock.uptimeMillis() - targetShownAt <= REACTION_MS) {
            audio.sfx("reaction")
            points += 5
        }
        if (combo % 3 == 0) {
            audio.sfx("combo")
            voice.combo()
        }
        score += points
        selected.forEach { tiles[it] = randomTile() }
        selected.clear()
        newTarget()
    }

    private fun endRound() {
        removeCallbacks(ticker)
        audio.sfx("gameover")
        audio.stopMusic()
        newBest = score > best
        if (newBest) {
            best = score
            prefs.edit().putInt("best", best).apply()
        }
        client.submitScore(score, roundDate)
        show(Screen.GAME_OVER)
    }

    private fun playAgain() = startRound(if (roundDate != null) roundSeed else Random.nextLong(), roundDate)

    // ── The server screens ──────────────────────────────────────────────────────

    private fun openLeaderboard() {
        leaderboard = null
        show(Screen.LEADERBOARD)
        client.leaderboard {
            leaderboard = it
            invalidate()
        }
    }

    private fun openDaily() {
        daily = null
        dailyBoard = null
        archive = emptyList()
        dailyOffline = false
        show(Screen.DAILY)
        client.dailyChallenge { info ->
            daily = info
            dailyOffline = info == null
            invalidate()
            if (info != null) {
                client.dailyLeaderboard(info.date) {
                    dailyBoard = it
                    invalidate()
                }
                client.dailyArchive {
                    archive = it.orEmpty()
                    invalidate()
                }
            }
        }
    }

    // ── Settings ────────────────────────────────────────────────────────────────

    private fun toggleMusic() {
        audio.musicEnabled = !audio.musicEnabled
        save("music", audio.musicEnabled)
        if (audio.musicEnabled) audio.playMenuMusic() else audio.stopMusic()
    }

    private fun nextTheme() {
        val themes = unlockedThemes()
        theme = themes[(themes.indexOf(theme) + 1) % themes.size]
        prefs.edit().putString("theme", theme).apply()
        refreshBackdrop()
    }

    private fun toggleLanguage() {
        serbian = !serbian
        save("serbian", serbian)
        refreshBackdrop()
    }

    private fun dialogBox(dialog: Dialog, vararg views: View, closeLabel: String? = null) {
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40, 40, 40, 40)
        }
        views.forEach { box.addView(it) }
        if (closeLabel != null) box.addView(Button(context).apply {
            text = closeLabel
            setOnClickListener {
                audio.sfx("ui")
                dialog.dismiss()
            }
        })
        dialog.setContentView(box)
        dialog.show()
    }

    private fun openNickname() {
        val dialog = Dialog(context)
        val input = EditText(context).apply { hint = "Nickname" }
        val status = TextView(context)
        val saveButton = Button(context).apply { text = "Save" }
        saveButton.setOnClickListener {
            audio.sfx("ui")
            client.nickname(input.text.toString().trim()) { result ->
                status.text = if (result.ok) {
                    "Saved: ${result.nickname} (changes left: ${result.changesRemaining})"
                } else {
                    result.error
                }
            }
        }
        dialogBox(dialog, input, status, saveButton)
    }

    private fun openPremium() {
        val dialog = Dialog(context)
        val state = premium
        if (state?.active == true) {
            val info = TextView(context).apply { text = "${state.product}\nKey: ....${state.licenseLast4}" }
            return dialogBox(dialog, info, closeLabel = "Close")
        }
        val input = EditText(context).apply { hint = "NUMY-XXXX-XXXX-XXXX" }
        val counter = TextView(context)
        val status = TextView(context)
        input.addTextChangedListener(LicenseKeyTextWatcher(Ref.BooleanRef(), input, counter))
        val activate = Button(context).apply { text = "Activate" }
        activate.setOnClickListener(GameViewClickListener(input, counter, this, dialog, ::refreshBackdrop, status))
        dialogBox(dialog, input, counter, status, activate, closeLabel = "Close")
    }

    // ── Layout and touches ──────────────────────────────────────────────────────

    private val unit get() = width / 20f

    private fun column(top: Float, vararg items: Pair<String, () -> Unit>): List<UiButton> {
        val u = unit
        return items.mapIndexed { i, (label, action) ->
            val y = top + i * 3.2f * u
            UiButton(label, RectF(3 * u, y, width - 3 * u, y + 2.6f * u), action)
        }
    }

    private fun backButton() = column(height - 4 * unit, "Back" to { show(Screen.MENU) })

    internal fun tileRect(index: Int): RectF {
        val cell = (width - 2 * unit) / 5
        val left = unit + index % 5 * cell
        val top = 8 * unit + index / 5 * cell
        return RectF(left + 4, top + 4, left + cell - 4, top + cell - 4)
    }

    /** The buttons the current screen shows, each with its place and action. */
    internal fun buttons(): List<UiButton> {
        val u = unit
        return when (screen) {
            Screen.MENU -> column(
                height * 0.45f,
                "Play" to { startRound(Random.nextLong(), null) },
                "Daily" to ::openDaily,
                "Leaderboard" to ::openLeaderboard,
                "Settings" to { show(Screen.SETTINGS) },
                "Premium" to ::openPremium
            )
            Screen.GAME -> if (paused) {
                column(height * 0.4f, "Resume" to ::resumeRound, "Menu" to { show(Screen.MENU) })
            } else {
                listOf(UiButton("Pause", RectF(width - 6 * u, u, width - u, 3 * u), ::pauseRound))
            }
            Screen.GAME_OVER -> column(height * 0.5f, "Play again" to ::playAgain, "Menu" to { show(Screen.MENU) })
            Screen.SETTINGS -> column(
                6 * u,
                "Sound: " + (if (audio.soundEnabled) "On" else "Off") to {
                    audio.soundEnabled = !audio.soundEnabled
                    save("sound", audio.soundEnabled)
                },
                "Music: " + (if (audio.musicEnabled) "On" else "Off") to ::toggleMusic,
                "Language: " + (if (serbian) "Srpski" else "English") to ::toggleLanguage,
                "Theme: " + theme.replace('_', ' ') to ::nextTheme,
                "Nickname" to ::openNickname,
                "Back" to { show(Screen.MENU) }
            )
            Screen.LEADERBOARD -> backButton()
            Screen.DAILY -> {
                val info = daily ?: return backButton()
                val days = archive.mapIndexed { i, day ->
                    val y = 19 * u + i * 2.4f * u
                    UiButton("${day.date}   best ${day.playerBest}", RectF(3 * u, y, width - 3 * u, y + 2 * u)) {
                        startRound(day.seed, day.date)
                    }
                }
                column(7 * u, "Play" to { startRound(info.seed, info.date) }) + days + backButton()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return true
        val button = buttons().firstOrNull { it.rect.contains(event.x, event.y) }
        if (button != null) {
            audio.sfx("ui")
            button.action()
            invalidate()
        } else if (screen == Screen.GAME && !paused) {
            tiles.indices.firstOrNull { tileRect(it).contains(event.x, event.y) }?.let(::tapTile)
        }
        return true
    }

    // ── Drawing ─────────────────────────────────────────────────────────────────

    private fun text(canvas: Canvas, text: String, y: Float, size: Float, color: Int = Color.WHITE) {
        paint.color = color
        paint.textSize = size * unit
        canvas.drawText(text, width / 2f, y * unit, paint)
    }

    /** Draws the words of a text on lines no wider than the view's margins; returns the next line's y. */
    private fun wrapped(canvas: Canvas, words: String, top: Float, size: Float): Float {
        paint.textSize = size * unit
        var y = top
        var line = ""
        for (word in words.split(" ")) {
            val longer = if (line.isEmpty()) word else "$line $word"
            if (line.isNotEmpty() && paint.measureText(longer) > width - 4 * unit) {
                text(canvas, line, y, size)
                y += size * 1.3f
                line = word
            } else {
                line = longer
            }
        }
        text(canvas, line, y, size)
        return y + size * 1.3f
    }

    private fun rows(canvas: Canvas, entries: List<LeaderboardEntry>, top: Float) = entries.forEachIndexed { i, e ->
        text(canvas, "${e.rank}. ${e.nickname}   ${e.score}", top + i * 1.4f, 1f)
    }

    override fun onDraw(canvas: Canvas) {
        val u = unit
        when (screen) {
            Screen.MENU -> {
                text(canvas, "NUMYRIX", 4f, 2.4f, Color.rgb(255, 214, 90))
                val t = DailyThoughts.forEpochDay(LocalDate.now().toEpochDay())
                val y = wrapped(canvas, if (serbian) t.srQuote else t.enQuote, 8f, 1f)
                text(canvas, if (serbian) "${t.srAuthor}, ${t.srPeriod}" else "${t.enAuthor}, ${t.enPeriod}", y + 0.5f, 0.9f, Color.LTGRAY)
            }
            Screen.GAME -> {
                paint.textAlign = Paint.Align.LEFT
                paint.textSize = u
                paint.color = Color.WHITE
                canvas.drawText("Score $score   Target $target", u, 2.2f * u, paint)
                canvas.drawText("Sum ${selected.sumOf { tiles[it].value }}   Time ${(remainingMs + 999) / 1000}   Combo $combo", u, 4.2f * u, paint)
                canvas.drawText(callout, u, 6.2f * u, paint)
                paint.textAlign = Paint.Align.CENTER
                tiles.forEachIndexed { i, tile ->
                    val r = tileRect(i)
                    paint.color = if (i in selected) Color.WHITE else COLORS[tile.color]
                    canvas.drawRoundRect(r, u / 2, u / 2, paint)
                    paint.color = if (i in selected) Color.BLACK else Color.WHITE
                    paint.textSize = r.height() / 2
                    canvas.drawText(tile.value.toString(), r.centerX(), r.centerY() + r.height() / 6, paint)
                }
                if (paused) {
                    paint.color = Color.argb(235, 10, 20, 40)
                    canvas.drawRect(2 * u, height * 0.3f, width - 2 * u, height * 0.4f + 7 * u, paint)
                    text(canvas, "Paused", height * 0.35f / u, 1.6f)
                }
            }
            Screen.GAME_OVER -> {
                text(canvas, "Game over", 8f, 2f)
                text(canvas, "Score $score", 12f, 1.4f)
                text(canvas, "Best $best", 14f, 1.2f)
                if (newBest) text(canvas, "New best!", 16.5f, 1.4f, Color.rgb(255, 214, 90))
            }
            Screen.SETTINGS -> text(canvas, "Settings", 4f, 1.8f)
            Screen.LEADERBOARD -> {
                text(canvas, "Leaderboard", 4f, 1.8f)
                val board = leaderboard
                if (board == null) {
                    text(canvas, "Loading...", 7f, 1f)
                } else {
                    rows(canvas, board.entries, 7f)
                    text(canvas, "You: #${board.playerRank ?: "-"}, best ${board.playerBest}", 22f, 1.1f)
                    if (board.fromCache) text(canvas, "Offline: saved copy", 24f, 1f, Color.rgb(255, 160, 90))
                }
            }
            Screen.DAILY -> {
                text(canvas, "Daily challenge", 3f, 1.6f)
                val info = daily
                when {
                    dailyOffline -> text(canvas, "The daily challenge needs a connection", 7f, 0.9f)
                    info == null -> text(canvas, "Loading...", 7f, 1f)
                    else -> {
                        text(canvas, info.date, 4.6f, 1f)
                        val rank = info.playerRank?.let { "Rank #$it" } ?: "not ranked yet"
                        text(canvas, "$rank   best ${info.playerBest}", 5.6f, 0.9f)
                        dailyBoard?.let { rows(canvas, it.entries.take(5), 11.6f) }
                        text(canvas, "Archive", 18.2f, 1f)
                    }
                }
            }
        }
        for (button in buttons()) {
            paint.color = Color.rgb(30, 110, 190)
            canvas.drawRoundRect(button.rect, u / 2, u / 2, paint)
            paint.color = Color.WHITE
            paint.textSize = button.rect.height() * 0.45f
            canvas.drawText(button.label, button.rect.centerX(), button.rect.centerY() + paint.textSize / 3, paint)
        }
    }

    companion object {
        internal const val PREFS = "numyrix"
        private const val ROUND_MS = 60_000L
        private const val REACTION_MS = 3_000L
        private val THEMES = listOf("aurora_peaks", "golden_morning", "premium")
        // Menu, menu in Serbian, and game backdrop of each theme.
        private val BACKDROPS = mapOf(
            "aurora_peaks" to listOf(R.drawable.bg_menu_aurora_peaks, R.drawable.bg_menu_aurora_peaks_srb, R.drawable.bg_game_aurora_peaks),
            "golden_morning" to listOf(R.drawable.bg_menu_golden_morning, R.drawable.bg_menu_golden_morning_srb, R.drawable.bg_game_golden_morning),
            "premium" to listOf(R.drawable.bg_menu_premium, R.drawable.bg_menu_premium_srb, R.drawable.bg_game_premium)
        )
        // Blue, green, orange, purple and brown.
        private val COLORS = intArrayOf(
            Color.rgb(40, 110, 220), Color.rgb(40, 160, 80), Color.rgb(235, 130, 30), Color.rgb(140, 70, 200), Color.rgb(130, 85, 50)
        )

        /** The premium dialog's Activate: checks the key with the licence server. */
        fun handleClick(
            editText: EditText, textView: TextView, gameView: GameView, dialog: Dialog,
            callback: () -> Unit, statusView: TextView, v: View
        ) {
            gameView.audio.sfx("ui")
            val key = editText.text.toString()
            if (key.length < 19) {
                statusView.text = "Enter the whole key: NUMY-XXXX-XXXX-XXXX"
                return
            }
            v.isEnabled = false
            statusView.text = "Checking..."
            gameView.client.license(key) { state ->
                if (state.active) {
                    gameView.premium = state
                    callback()
                    dialog.dismiss()
                } else {
                    statusView.text = state.error
                    v.isEnabled = true
                }
            }
        }
    }
}
