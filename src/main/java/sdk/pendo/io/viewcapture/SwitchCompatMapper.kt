/*
 * Captures a SwitchCompat as the view node, its track, its thumb, an extra track decoration when
 * the view is a MaterialSwitch, and finally the label text. The track is placed at the end edge
 * using switchPadding, and both thumb and decoration are aligned inside the track's rectangle, so
 * the track's bounds feed the later steps. The text node uses the full view bounds.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Rect
import android.view.Gravity
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.materialswitch.MaterialSwitch
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.elements.CaptureFactory
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class SwitchCompatMapper : ViewMapper<SwitchCompat> {
    override fun collectNodes(
        flatId: Int,
        view: SwitchCompat,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)

        var currentId = flatId + 1
        result.add(CaptureFactory.fromView(currentId, zIndex, Rect(bounds), view))

        // Starts as the view bounds, so without a track drawable the thumb and decoration are
        // aligned inside the whole view.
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
            // This local shadows the outer bounds, which the text node still uses; a checked
            // switch puts the thumb at the track's end, an unchecked one at its start.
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

        // MaterialSwitch has an additional track decoration drawable
        // that is drawn over the track. Only present on MaterialSwitch.
        if (view is MaterialSwitch) {
            view.trackDecorationDrawable?.let {
                val decBitmap = DrawableBitmapConverter.toBitmap(it)
                val decBounds = ViewBoundsCalculator.alignInside(
                    back_bounds,
                    decBitmap.width, decBitmap.height
                )
                // With every drawable present, ids run view + 1, track + 2, thumb + 3, decoration
                // + 4 and text + 5.
                currentId++
                result.add(
                    CaptureFactory.fromBitmap(
                        currentId,
                        zIndex,
                        decBounds,
                        decBitmap,
                        "TrackDecoration"
                    )
                )
            }
        }

        // currentId + 1 is read without advancing, so the text id is one past whichever node was
        // added last.
        val textNode = CaptureFactory.fromText(
            currentId + 1,
            zIndex,
            privacyMode,
            bounds,
            view,
            Gravity.START
        )
        result.add(textNode)

        return false
    }
}
