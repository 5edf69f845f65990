/*
 * Turns an AppCompatCheckBox into captured elements: a view element for its full bounds, a bitmap
 * of the resolved checkbox drawable aligned to the start edge, and a text element for the rest of
 * the area. Ids are taken in order after the given id, so the box, when a drawable resolves, gets
 * the id just before the text.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Rect
import android.view.Gravity
import androidx.appcompat.widget.AppCompatCheckBox
import sdk.pendo.io.utils.DrawableBitmapConverter
import sdk.pendo.io.utils.DrawableResolver
import sdk.pendo.io.utils.ViewBoundsCalculator
import sdk.pendo.io.factory.CaptureFactory
import sdk.pendo.io.model.CapturedElement
import sdk.pendo.io.model.PrivacyMode

/**
 * [AppCompatCheckBox] view mapper that draws a checkbox
 */
@Suppress("detekt")
class CheckBoxCaptureHandler : ViewMapper<AppCompatCheckBox> {
    override fun collectRects(
        id: Int,
        view: AppCompatCheckBox,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>,
    ): Boolean {
        var currentId = id

        // Text rectangle
        val textRect = ViewBoundsCalculator.calculateRect(view)
        // A copy is passed because textRect is narrowed below, while the view element keeps the
        // full bounds.
        result.add(CaptureFactory.createViewElement(++currentId, zIndex, Rect(textRect), view))

        // Checkbox rectangle
        val padding: Int
        val checkBoxDrawable = DrawableResolver.resolveBackground(view)
        if (checkBoxDrawable != null) {
            val bitmap = DrawableBitmapConverter.toBitmap(checkBoxDrawable.current)
            val checkboxRect =
                ViewBoundsCalculator.alignRect(textRect, bitmap.width, bitmap.height, Gravity.START)
            // The text is shifted past the box and its compound padding; for example, a 48-pixel
            // box with 8 padding moves the left edge by 56.
            padding = bitmap.width + view.compoundDrawablePadding
            result.add(CaptureFactory.createBitmapElement(++currentId, zIndex, checkboxRect, bitmap, "CheckBox"))
        } else {
            padding = 0
        }

        // Text
        textRect.left += padding
        textRect.right -= padding

        result.add(
            CaptureFactory.createTextElement(
                ++currentId,
                zIndex,
                privacyMode,
                textRect,
                view,
                Gravity.START,
            ),
        )
        return false
    }
}
