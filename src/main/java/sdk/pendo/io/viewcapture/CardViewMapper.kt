/*
 * Maps a MaterialCardView to a single captured node with id flatId + 1 at the view's bounds,
 * choosing between a bitmap of the foreground drawable and a plain view capture.
 */
package sdk.pendo.io.viewcapture

import com.google.android.material.card.MaterialCardView
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.elements.CaptureFactory
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class CardViewMapper : ViewMapper<MaterialCardView> {

    override fun collectNodes(
        flatId: Int,
        view: MaterialCardView,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)

        // A checked card with a foreground is captured as the foreground bitmap,
        // any other card as the view itself.
        val foregroundNode = if (view.isChecked && view.foreground != null) {
            val bitmap = DrawableBitmapConverter.toBitmap(view.foreground)
            CaptureFactory.fromBitmap(flatId + 1, zIndex, bounds, bitmap, "ForegroundImageBitmap")
        } else {
            CaptureFactory.fromView(flatId + 1, zIndex, bounds, view)
        }
        // Both branches use the same id, so a card adds exactly one entry to result whichever way
        // it is captured.
        result.add(foregroundNode)

        // collectNodes returns false on every path.
        return false
    }
}
