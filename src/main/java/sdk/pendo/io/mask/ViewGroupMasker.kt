/*
 * Captures any ViewGroup as a single element with id + 1, the view's bounds and the given zIndex,
 * and returns false. The group's children are not visited here.
 */
package sdk.pendo.io.mask

import android.view.ViewGroup
import sdk.pendo.io.capture.CaptureFactory
import sdk.pendo.io.model.CapturedElement
import sdk.pendo.io.model.PrivacyMode
import sdk.pendo.io.viewcapture.ViewMapper
import sdk.pendo.io.viewutils.ViewBoundsCalculator

/**
 * View mapper for ViewGroup elements.
 */
internal class ViewGroupMasker : ViewMapper<ViewGroup> {
    override fun collect(
        id: Int,
        view: ViewGroup,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        result.add(CaptureFactory.create(
            id + 1,
            zIndex,
            ViewBoundsCalculator.getBounds(view),
            view,
        ))
        return false
    }
}
