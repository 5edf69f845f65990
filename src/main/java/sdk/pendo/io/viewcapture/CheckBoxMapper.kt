/*
 * Captures a MaterialCheckBox as up to three nodes in order: the view itself, a bitmap of the box
 * drawable at the start edge, and the label text. The box's width plus compoundDrawablePadding is
 * carved off the bounds before the text node is built, so the text area begins after the box.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Rect
import android.view.Gravity
import com.google.android.material.checkbox.MaterialCheckBox
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.elements.CaptureFactory
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class CheckBoxMapper : ViewMapper<MaterialCheckBox> {
    override fun collectNodes(
        flatId: Int,
        view: MaterialCheckBox,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)

        var currentId = flatId + 1
        // A copy is passed because bounds is shifted later for the text node, and the view node
        // must keep the full rectangle.
        result.add(CaptureFactory.fromView(currentId, zIndex, Rect(bounds), view))

        var text_start = 0

        // Draw Box Drawable
        view.buttonDrawable?.let {
            val drawable_bitmap = DrawableBitmapConverter.toBitmap(it.current)
            val drawableBounds = ViewBoundsCalculator.alignInside(
                bounds,
                drawable_bitmap.width, drawable_bitmap.height,
                Gravity.START
            )

            text_start = drawable_bitmap.width + view.compoundDrawablePadding

            // Ids run flatId + 1 for the view, + 2 for the box and + 3 for the text; with no
            // button drawable the text takes flatId + 2.
            currentId = flatId + 2
            result.add(
                CaptureFactory.fromBitmap(
                    currentId,
                    zIndex,
                    drawableBounds,
                    drawable_bitmap,
                    "CheckBox"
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
