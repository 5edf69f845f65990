package sdk.pendo.io.viewcapture

import android.graphics.Rect
import android.view.Gravity
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import sdk.pendo.io.utils.DrawableBitmapConverter
import sdk.pendo.io.utils.ViewBoundsCalculator
import sdk.pendo.io.factory.CaptureFactory
import sdk.pendo.io.model.CapturedElement
import sdk.pendo.io.model.PrivacyMode

/**
 * [EditText] view mapper that draws an edit text
 */
@Suppress("detekt")
class EditTextCaptureHandler : ViewMapper<EditText> {
    override fun collectRects(
        id: Int,
        view: EditText,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>,
    ): Boolean {
        var currentId = id
        var iconStartWidth = 0
        var iconEndWidth = 0

        // Widget rectangle
        val widgetRect = ViewBoundsCalculator.calculateRect(view)
        // This is a copy, because widgetRect is narrowed below and the view element keeps the full
        // bounds.
        result.add(CaptureFactory.createViewElement(++currentId, zIndex, Rect(widgetRect), view))

        // Adjust edit text rectangle if there are extra drawables, such as icons
        view.parent?.parent?.let {
            if (it is TextInputLayout) {
                // The width comes from the drawable rendered to a bitmap, in pixels, and is 0 when
                // there is no icon.
                iconStartWidth =
                    it.startIconDrawable?.let { icon -> DrawableBitmapConverter.toBitmap(icon).width } ?: 0
                iconEndWidth =
                    it.endIconDrawable?.let { icon -> DrawableBitmapConverter.toBitmap(icon).width } ?: 0
            }
        }

        // Widget drawable
        val widgetDrawable = view.background

        widgetDrawable?.let { nonNullDrawable ->
            val bitmap = DrawableBitmapConverter.toBitmap(nonNullDrawable.current)
            // The background bitmap is placed at the bottom edge of the widget.
            val drawableRect =
                ViewBoundsCalculator.alignRect(widgetRect, bitmap.width, bitmap.height, Gravity.BOTTOM)
            result.add(
                CaptureFactory.createBitmapElement(
                    ++currentId,
                    zIndex,
                    drawableRect,
                    bitmap,
                    "EditTextUnderLine"
                )
            )
        }

        // Adjust text rectangle if needed; right holds the width, so a start icon also narrows it
        if (iconStartWidth > 0) {
            widgetRect.left += iconStartWidth
            widgetRect.right -= iconStartWidth
        }
        if (iconEndWidth > 0) {
            widgetRect.right -= iconEndWidth
        }

        // Text
        result.add(
            CaptureFactory.createTextElement(
                ++currentId,
                zIndex,
                privacyMode,
                widgetRect,
                view,
                Gravity.START,
            )
        )

        return true
    }
}
