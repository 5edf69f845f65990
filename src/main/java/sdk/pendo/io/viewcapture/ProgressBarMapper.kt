/*
 * Captures a ProgressBar as a view node followed by bitmaps of its background layer, its progress
 * drawable and, while indeterminate, its indeterminate drawable, each aligned inside the view's
 * bounds. Ids grow by one for each node actually added, except that the indeterminate node reads
 * currentId + 1 without advancing the counter.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Rect
import android.graphics.drawable.LayerDrawable
import android.widget.ProgressBar
import android.widget.RatingBar
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.elements.CaptureFactory
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class ProgressBarMapper : ViewMapper<ProgressBar> {

    override fun collectNodes(
        flatId: Int,
        view: ProgressBar,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)

        var currentId = flatId + 1
        result.add(CaptureFactory.fromView(currentId, zIndex, Rect(bounds), view))

        // The background layer is only captured for a plain ProgressBar, not for a RatingBar.
        if (view !is RatingBar) {
            // Background
            (view.progressDrawable as? LayerDrawable)?.let {
                // Only a LayerDrawable progressDrawable with a layer tagged
                // android.R.id.background yields this node; any other drawable type skips it.
                it.findDrawableByLayerId(android.R.id.background)?.let { backgroundDrawable ->
                    val backgroundBitmap = DrawableBitmapConverter.toBitmap(backgroundDrawable)
                    val bitmapBounds = ViewBoundsCalculator.alignInside(
                        bounds,
                        backgroundBitmap.width, backgroundBitmap.height
                    )
                    currentId = flatId + 2
                    result.add(
                        CaptureFactory.fromBitmap(
                            currentId,
                            zIndex,
                            bitmapBounds,
                            backgroundBitmap,
                            "ProgressBarBackground"
                        )
                    )
                }
            }
        }

        // Progress
        view.progressDrawable?.let {
            // The bitmap is taken from the drawable's current, the state it presents now.
            val progressBitmap = DrawableBitmapConverter.toBitmap(it.current)
            val bitmapBounds = ViewBoundsCalculator.alignInside(
                bounds,
                progressBitmap.width, progressBitmap.height
            )
            // Example: with a background node the progress bitmap gets flatId + 3; without one,
            // currentId is still flatId + 1 and it gets flatId + 2.
            currentId++
            result.add(
                CaptureFactory.fromBitmap(
                    currentId,
                    zIndex,
                    bitmapBounds,
                    progressBitmap,
                    "ProgressBarProgress"
                )
            )
        }

        // Indeterminate loop
        if (view.isIndeterminate) {
            // If the progress drawable is null, no background node was added either, so currentId
            // is still flatId + 1 and this node takes flatId + 2; otherwise it takes one past the
            // progress node.
            view.indeterminateDrawable?.current?.let {
                val bitmap = DrawableBitmapConverter.toBitmap(it)
                result.add(
                    CaptureFactory.fromBitmap(
                        currentId + 1,
                        zIndex,
                        ViewBoundsCalculator.alignInside(bounds, bitmap.width, bitmap.height),
                        bitmap,
                        "ProgressBarIndeterminate"
                    )
                )
            }
        }

        return false
    }
}
