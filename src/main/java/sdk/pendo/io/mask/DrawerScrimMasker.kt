/*
 * Adds one rectangle for a DrawerLayout's dimming scrim to the captured elements, but only while
 * the layout is open. getScrimInfo reads the scrim opacity and color from DrawerLayout's private
 * fields by reflection and derives a width from the first start or left drawer. collect then pins
 * a rectangle of that width to one horizontal edge of the layout and appends it.
 */
package sdk.pendo.io.mask

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import java.lang.reflect.Field
import sdk.pendo.io.logging.PendoLogger
import sdk.pendo.io.model.CapturedElement
import sdk.pendo.io.model.DrawerScrimInfo
import sdk.pendo.io.model.PrivacyMode
import sdk.pendo.io.viewcapture.ViewMapper
import sdk.pendo.io.viewutils.ViewBoundsCalculator

internal class DrawerScrimMasker : ViewMapper<DrawerLayout> {
    override fun collect(
        id: Int,
        view: DrawerLayout,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        val bounds = ViewBoundsCalculator.getBounds(view)

        if(view.isOpen) {
            // Nothing is added when the scrim info cannot be derived: reflection fails, there is
            // no start or left drawer, or the layout width is zero.
            getScrimInfo(view)?.let { scrimInfo ->
                val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                // Left-to-right layouts pin the scrim to the right edge, and right-to-left layouts
                // pin it to the left edge. Example: bounds 0..1080 with width 680 give 400..1080
                // for LTR and 0..680 for RTL.
                val startBound = if (isRtl) {
                    bounds.left
                } else {
                    bounds.right - scrimInfo.width
                }

                val endBound = if (isRtl) {
                    bounds.left + scrimInfo.width
                } else {
                    bounds.right
                }

                val scrimBounds = Rect(
                    startBound,
                    bounds.top,
                    endBound,
                    bounds.bottom
                )

                CapturedElement(id).apply {
                    name = "DrawerScrim"
                    type = CapturedElement.ElementType.GENERAL_ELEMENT
                    this.bounds = scrimBounds
                    color = scrimInfo.color
                    opacity = scrimInfo.opacity
                    zOrder = Int.MAX_VALUE
                }.also {
                    result.add(it)
                }
            }
        }

        // Returns false in every case, whether or not a scrim was added.
        return false
    }

    /**
     * Reads the scrim opacity and color from DrawerLayout's private fields and
     * computes the scrim width from the first start/left drawer.
     */
    private fun getScrimInfo(drawerLayout: DrawerLayout) =
        try {
            val opacityField: Field =
                DrawerLayout::class.java.getDeclaredField("mScrimOpacity")
            opacityField.isAccessible = true
            val colorField: Field =
                DrawerLayout::class.java.getDeclaredField("mScrimColor")
            colorField.isAccessible = true

            val opacity = opacityField.getFloat(drawerLayout)
            val color = colorField.getInt(drawerLayout)

            (0 until drawerLayout.childCount)
                .map { index -> drawerLayout.getChildAt(index) }
                .firstOrNull {
                    // Only children whose DrawerLayout.LayoutParams gravity equals START or LEFT
                    // exactly qualify, so combined gravities are skipped.
                    val gravity = getDrawerGravity(it)
                    gravity == Gravity.START || gravity == Gravity.LEFT
                }
                ?.let { firstDrawer ->
                    val drawerWidth = firstDrawer.width
                    val parentWidth = drawerLayout.width
                    // A zero parent width means the layout has not been laid out yet, so no scrim
                    // is reported.
                    if (parentWidth == 0) {
                        return@let null
                    }

                    // Width is the parent width minus the drawer width scaled by opacity,
                    // truncated. Example: parent 1080, drawer 800, opacity 0.5 gives 1080 - 400 =
                    // 680.
                    DrawerScrimInfo(
                        (parentWidth - (drawerWidth * opacity)).toInt(),
                        opacity,
                        color
                    )
                }
        }
        catch (e: Exception) {
            // Any reflection or lookup exception is logged at debug level and becomes null, so
            // collect adds nothing.
            PendoLogger.d(TAG, "Couldn't extract drawer scrim info skipping")
            null
        }

    private fun getDrawerGravity(view: View): Int {
        val layoutParams = view.layoutParams
        if (layoutParams is DrawerLayout.LayoutParams) {
            return layoutParams.gravity
        }
        return Gravity.NO_GRAVITY
    }

    companion object {
        private const val TAG = "DrawerLayoutBuilder"
    }
}
