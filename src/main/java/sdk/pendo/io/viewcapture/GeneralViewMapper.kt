/*
 * Fallback mapper that stands in for any View with one light-gray placeholder node. The node is a
 * text element showing the class's simple name when SdkFlags.isTextElementEnabled() is true, and a
 * general element otherwise.
 */
package sdk.pendo.io.viewcapture

import android.graphics.Color
import android.view.Gravity
import android.view.View
import kotlin.math.min
import sdk.pendo.io.capture.CapturedElement
import sdk.pendo.io.capture.PrivacyMode
import sdk.pendo.io.capture.SdkFlags
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class GeneralViewMapper<T: View> : ViewMapper<T> {

    override fun collectNodes(
        flatId: Int,
        view: T,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.boundsOf(view)

        // Unlike the other mappers, the node takes flatId itself rather than flatId + 1.
        val currentNode = CapturedElement(flatId)
        currentNode.setName(view.javaClass.simpleName)

        if (SdkFlags.isTextElementEnabled()) {
            currentNode.setElementType(CapturedElement.ElementType.TEXT_ELEMENT)
            currentNode.setText(view.javaClass.simpleName)
            // Text height is capped at 40: a 25-high view gives 25, a 100-high view gives 40.
            currentNode.setTextHeight(min(40, view.height))
            currentNode.setTextAlignment(ViewBoundsCalculator.textAlignment(Gravity.CENTER))
        } else {
            currentNode.setElementType(CapturedElement.ElementType.GENERAL_ELEMENT)
        }

        currentNode.setBounds(bounds)
        currentNode.setBackgroundColor(Color.LTGRAY)
        currentNode.setZIndex(zIndex)

        result.add(currentNode)

        return false
    }
}
