/*
 * Lays out two children: a backdrop image stretched over the whole host, and the game view, which
 * is measured to an exact size and then centered. onMeasure picks the game size from the host's dp
 * size and aspect. onLayout only centers whatever size was measured, so the two methods must stay
 * in step. The backdrop picture comes from the game view, so refreshBackdrop must be called again
 * whenever the game view's choice of picture changes.
 */
package com.valmevel.numyrix

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import kotlin.math.roundToInt

/**
 * Hosts the game view over a dimmed backdrop. On tablets and wide screens the game surface is
 * centered at a fixed content aspect; on extra tall screens its height is capped to that aspect.
 */
class ResponsiveGameHost(
    context: Context,
    private val gameView: GameView
) : ViewGroup(context) {
    /**
     * The partial transparency lets the dark background colour set in init show through and dim
     * the picture.
     */
    private val backdrop = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        alpha = 0.48f
    }

    init {
        setBackgroundColor(Color.rgb(2, 12, 24))
        clipChildren = false
        clipToPadding = false
        addView(backdrop, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(gameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        refreshBackdrop()
    }

    fun refreshBackdrop() {
        backdrop.setImageResource(gameView.responsiveBackdropResId())
        backdrop.invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sizes are kept at one pixel or more so the aspect division below never divides by zero
        // when a spec carries no size.
        val parentW = MeasureSpec.getSize(widthMeasureSpec).coerceAtLeast(1)
        val parentH = MeasureSpec.getSize(heightMeasureSpec).coerceAtLeast(1)
        setMeasuredDimension(parentW, parentH)
        backdrop.measure(
            MeasureSpec.makeMeasureSpec(parentW, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(parentH, MeasureSpec.EXACTLY)
        )

        // Densities below 1 are treated as 1, so the dp values never exceed the pixel sizes.
        val density = resources.displayMetrics.density.coerceAtLeast(1f)
        val widthDp = parentW / density
        val heightDp = parentH / density
        val smallestDp = minOf(widthDp, heightDp)
        val aspect = parentW.toFloat() / parentH
        var childW = parentW
        var childH = parentH
        // Example: a 1080x2400 host at density 3 is 360x800 dp with aspect 0.45, which is not wide
        // and not extra tall, so the game fills the host. A 1600x2560 host at density 2 has a
        // smallest side of 800 dp, so the game gets the full height and a width of 2560*0.47 =
        // 1203.
        val useCenteredPhoneSurface = smallestDp >= TABLET_SMALLEST_DP ||
            aspect > WIDE_PORTRAIT_THRESHOLD
        when {
            useCenteredPhoneSurface -> {
                childH = parentH
                childW = (childH * TARGET_CONTENT_ASPECT).roundToInt().coerceAtMost(parentW)
            }
            // Example: a 1080x2800 host has an aspect of about 0.386, so the height becomes
            // 1080/0.47 = 2297.9, rounded to 2298, leaving bands above and below.
            aspect < EXTRA_TALL_THRESHOLD -> {
                childW = parentW
                childH = (childW / TARGET_CONTENT_ASPECT).roundToInt().coerceAtMost(parentH)
            }
        }
        gameView.measure(
            MeasureSpec.makeMeasureSpec(childW.coerceAtLeast(1), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(childH.coerceAtLeast(1), MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val h = b - t
        backdrop.layout(0, 0, w, h)
        val childW = gameView.measuredWidth
        val childH = gameView.measuredHeight
        // Integer halving puts any odd leftover pixel on the right or bottom side.
        val left = (w - childW) / 2
        val top = (h - childH) / 2
        gameView.layout(left, top, left + childW, top + childH)
    }

    companion object {
        private const val TABLET_SMALLEST_DP = 600f
        private const val WIDE_PORTRAIT_THRESHOLD = 0.58f
        private const val EXTRA_TALL_THRESHOLD = 0.40f
        private const val TARGET_CONTENT_ASPECT = 0.47f
    }
}
