/*
 * Captures a Spinner as a view element. When the Spinner has a background drawable, it also adds a
 * second view element and a bitmap element rendered from that background. Ids count up from id +
 * 1.
 */
package sdk.pendo.io.mask

import android.graphics.Rect
import android.widget.Spinner
import sdk.pendo.io.capture.CaptureFactory
import sdk.pendo.io.model.CapturedElement
import sdk.pendo.io.model.PrivacyMode
import sdk.pendo.io.viewcapture.ViewMapper
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.ViewBoundsCalculator

/**
 * View mapper for Spinner views.
 */
internal class SpinnerMasker : ViewMapper<Spinner> {
    override fun collect(
        id: Int,
        view: Spinner,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        // The counter is pre-incremented, so elements get id + 1, id + 2 and id + 3 in insertion
        // order.
        var currentId = id
        val bounds = ViewBoundsCalculator.getBounds(view)
        result.add(CaptureFactory.create(++currentId, zIndex, Rect(bounds), view))
        view.background?.let { background ->
            val backgroundBitmap = DrawableBitmapConverter.toBitmap(background)
            result.add(
                CaptureFactory.create(
                    ++currentId,
                    zIndex,
                    Rect(bounds),
                    view,
                )
            )
            // The background bitmap is placed with getAlignedBounds, using the bitmap's own width
            // and height within the spinner's bounds.
            result.add(
                CaptureFactory.createFromBitmap(
                    ++currentId,
                    zIndex,
                    ViewBoundsCalculator.getAlignedBounds(
                        bounds,
                        backgroundBitmap.width,
                        backgroundBitmap.height
                    ),
                    backgroundBitmap,
                    "SpinnerBackground"
                )
            )
        }
        return false
    }
}
