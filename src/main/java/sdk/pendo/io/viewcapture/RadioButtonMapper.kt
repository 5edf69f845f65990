/*
 * Captures a RadioButton as the view node, a bitmap of the radio drawable at the start edge, and
 * the label text, in that order. The drawable comes from DrawableResolver rather than the view
 * directly; when it returns null no image node is added and the text keeps the full width.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Rect
import android.view.Gravity
import android.widget.RadioButton
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.elements.CaptureFactory
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.DrawableResolver
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class RadioButtonMapper : ViewMapper<RadioButton> {
    override fun collectNodes(
        flatId: Int,
        view: RadioButton,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)

        var currentId = flatId + 1
        // Copied because bounds is narrowed for the text node below, while the view node keeps the
        // full rectangle.
        result.add(CaptureFactory.fromView(currentId, zIndex, Rect(bounds), view))

        var text_start = 0

        // Draw Radio Drawable
        DrawableResolver.resolveButtonDrawable(view)?.let {
            val drawable_bitmap = DrawableBitmapConverter.toBitmap(it)
            val drawableBounds = ViewBoundsCalculator.alignInside(
                bounds,
                drawable_bitmap.width, drawable_bitmap.height,
                Gravity.START
            )

            // Example: a 32-wide drawable with compoundDrawablePadding 8 gives text_start 40, so
            // the text node's left moves right by 40 and its right moves left by 40.
            text_start = drawable_bitmap.width + view.compoundDrawablePadding

            currentId = flatId + 2
            result.add(
                CaptureFactory.fromBitmap(
                    currentId,
                    zIndex,
                    drawableBounds,
                    drawable_bitmap,
                    "RadioButtonImage"
                )
            )
        }

        // Adjust position
        bounds.left += text_start
        bounds.right -= text_start

        // Draw TextView content
        currentId++
        val textNode = CaptureFactory.fromText(
            currentId,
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
