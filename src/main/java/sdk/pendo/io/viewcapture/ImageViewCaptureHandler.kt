/*
 * Turns an ImageView into captured elements: a view element for its bounds, then a bitmap element
 * for its image. An ImageButton gets a second view element, and its bitmap is centered in the
 * bounds at the bitmap's own size. Other ImageViews place the bitmap over the full view bounds.
 * With no image bitmap, the method stops after the view elements.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.Gravity
import android.widget.ImageButton
import android.widget.ImageView
import sdk.pendo.io.utils.DrawableBitmapConverter
import sdk.pendo.io.utils.ViewBoundsCalculator
import sdk.pendo.io.factory.CaptureFactory
import sdk.pendo.io.model.CapturedElement
import sdk.pendo.io.model.PrivacyMode

/**
 * Implementation of [ViewMapper] for [ImageView]s, including [ImageButton]s.
 */
@Suppress("detekt")
class ImageViewCaptureHandler : ViewMapper<ImageView> {
    override fun collectRects(
        id: Int,
        view: ImageView,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>,
    ): Boolean {
        var currentId = id

        // widget rectangle
        var parentRect = ViewBoundsCalculator.calculateRect(view)
        result.add(CaptureFactory.createViewElement(++currentId, zIndex, parentRect, view))

        // draw the image bitmap
        val bitmap: Bitmap
        val rect: Rect
        if (view is ImageButton) {
            parentRect = ViewBoundsCalculator.calculateRect(view)
            result.add(CaptureFactory.createViewElement(++currentId, zIndex, Rect(parentRect), view))

            // Returning here keeps the view elements already added to result but skips the bitmap.
            bitmap = DrawableBitmapConverter.getImageBitmap(view) ?: return false

            // Image view drawable rect - calculated from the image view rect
            rect = ViewBoundsCalculator.alignRect(parentRect, bitmap.width, bitmap.height, Gravity.CENTER)
        } else {
            rect = ViewBoundsCalculator.calculateRect(view)
            bitmap = DrawableBitmapConverter.getImageBitmap(view) ?: return false
        }

        // The bitmap takes the next id, so it is one after the view element for plain ImageViews
        // and two after for ImageButtons.
        result.add(CaptureFactory.createBitmapElement(++currentId, zIndex, rect, bitmap, "ImageBitmap"))
        return false
    }
}
