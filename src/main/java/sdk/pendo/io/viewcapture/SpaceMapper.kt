/*
 * Captures a Space as one node with id flatId + 1 at the view's bounds and returns false.
 */
package sdk.pendo.io.viewcapture

import android.widget.Space
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.elements.CaptureFactory
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class SpaceMapper : ViewMapper<Space> {

    override fun collectNodes(
        flatId: Int,
        view: Space,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)

        // bounds is passed uncopied since nothing changes it afterwards.
        result.add(CaptureFactory.fromView(flatId + 1, zIndex, bounds, view))

        return false
    }
}
