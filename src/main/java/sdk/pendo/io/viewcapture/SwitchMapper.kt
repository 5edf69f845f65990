/*
 * Captures an android.widget.Switch as the view node, a track bitmap at the end edge offset by
 * switchPadding, a thumb bitmap inside the track, and the label text over the full view bounds.
 * The steps match SwitchCompatMapper, without the decoration step.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Rect
import android.view.Gravity
import android.widget.Switch
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.elements.CaptureFactory
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class SwitchMapper : ViewMapper<Switch> {
    override fun collectNodes(
        flatId: Int,
        view: Switch,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)

        var currentId = flatId + 1
        result.add(CaptureFactory.fromView(currentId, zIndex, Rect(bounds), view))

        // Holds the same Rect as bounds until a track drawable replaces it; the thumb is aligned
        // inside whichever rectangle it ends up as.
        var back_bounds: Rect = bounds
        // Draw Track Drawable
        view.trackDrawable?.current?.let {
            val drawable_bitmap = DrawableBitmapConverter.toBitmap(it)
            back_bounds = ViewBoundsCalculator.alignInside(
                bounds,
                drawable_bitmap.width, drawable_bitmap.height,
                Gravity.END, view.switchPadding
            )
            currentId = flatId + 2
            result.add(
                CaptureFactory.fromBitmap(
                    currentId,
                    zIndex,
                    back_bounds,
                    drawable_bitmap,
                    "SwitchTrack"
                )
            )
        }

        // Draw Thumb Drawable
        view.thumbDrawable?.current?.let {
            val drawable_bitmap = DrawableBitmapConverter.toBitmap(it)
            // This local shadows the outer bounds; END for checked and START otherwise puts the
            // thumb at the end of the track when on.
            val bounds = ViewBoundsCalculator.alignInside(
                back_bounds,
                drawable_bitmap.width, drawable_bitmap.height,
                if (view.isChecked) Gravity.END else Gravity.START
            )
            currentId++
            result.add(
                CaptureFactory.fromBitmap(
                    currentId,
                    zIndex,
                    bounds,
                    drawable_bitmap,
                    "SwitchThumb"
                )
            )
        }

        // Draw TextView content
        val textNode = CaptureFactory.fromText(
            currentId + 1,
            zIndex,
            privacyMode,
            bounds,
            view,
            Gravity.START
        )
        // Example: with track and thumb the text gets flatId + 4; with neither it gets flatId + 2.
        result.add(textNode)

        return false
    }
}
