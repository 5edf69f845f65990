/*
 * Captures a SeekBar as the view node, then a thumb bitmap, then a track bitmap, with ids flatId +
 * 1 to + 3. The track bitmap is aligned inside the view bounds, and its left edge together with
 * the progress ratio positions the thumb through computeThumbRect.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Rect
import android.widget.SeekBar
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.elements.CaptureFactory
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class SeekBarMapper : ViewMapper<SeekBar> {

    override fun collectNodes(
        flatId: Int,
        view: SeekBar,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)
        result.add(CaptureFactory.fromView(flatId + 1, zIndex, Rect(bounds), view))

        // Thumb
        val thumbDrawable = view.thumb.current
        val thumbBitmap = DrawableBitmapConverter.toBitmap(thumbDrawable)

        // Progress
        val progressDrawable = view.progressDrawable.current
        val progressBitmap = DrawableBitmapConverter.toBitmap(progressDrawable)
        val progressBounds = ViewBoundsCalculator.alignInside(bounds, progressBitmap.width, progressBitmap.height)

        // The thumb is added before the track, so it precedes the track in result.
        result.add(
            CaptureFactory.fromBitmap(
                flatId + 2,
                zIndex,
                computeThumbRect(
                    view,
                    progressBitmap.width,
                    progressBounds.left,
                    bounds,
                    thumbBitmap.width,
                    thumbBitmap.height
                ),
                thumbBitmap,
                "SeekbarThumb"
            )
        )

        result.add(
            CaptureFactory.fromBitmap(
                flatId + 3,
                zIndex,
                progressBounds,
                progressBitmap,
                "SeekbarTrack"
            )
        )

        return false
    }

    // The returned rect holds the thumb's width in right and its height in bottom.
    private fun computeThumbRect(
        seekBar: SeekBar,
        trackWidth: Int,
        trackStart: Int,
        containerLocation: Rect,
        contentWidth: Int,
        contentHeight: Int,
        paddingLeft: Int = 0,
        paddingTop: Int = 0
    ): Rect {
        // collectNodes never passes paddingLeft or paddingTop, so both stay 0 there.
        val thumbRect = Rect()
        thumbRect.top = containerLocation.top + paddingTop + (containerLocation.bottom - contentHeight) / 2
        thumbRect.bottom = contentHeight
        // Example: track width 200, progress 25 of max 100, trackStart 50, thumb width 20 and no
        // padding give 0 + 50 + (50 - 10) = 90, centring the thumb over the progress point. When
        // max and progress are both 0 the float ratio is NaN and toInt() yields 0.
        thumbRect.left = paddingLeft + (trackWidth * (seekBar.progress.toFloat() / seekBar.max)).toInt() + (trackStart - contentWidth / 2)
        thumbRect.right = contentWidth

        return thumbRect
    }
}
