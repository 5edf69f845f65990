/*
 * Contract for per-widget mappers that append captured nodes for a view of type T to result and
 * return a Boolean.
 */
package sdk.pendo.io.viewcapture

import android.view.View
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode

interface ViewMapper<T : View> {
    fun collectNodes(
        flatId: Int,
        view: T,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean
}
