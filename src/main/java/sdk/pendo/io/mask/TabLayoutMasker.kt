/*
 * Captures a material TabLayout as a view element with id + 1. When the selected tab exists and
 * has a view, it adds an element at that tab's bounds with id + 2. It then adds a bitmap of the
 * selected-tab indicator drawable, aligned to the bottom of the tab, with id + 3.
 */
package sdk.pendo.io.mask

import android.graphics.Rect
import android.view.Gravity
import com.google.android.material.tabs.TabLayout
import sdk.pendo.io.capture.CaptureFactory
import sdk.pendo.io.model.CapturedElement
import sdk.pendo.io.model.PrivacyMode
import sdk.pendo.io.viewcapture.ViewMapper
import sdk.pendo.io.viewutils.DrawableBitmapConverter
import sdk.pendo.io.viewutils.ViewBoundsCalculator

/**
 * View mapper for the material TabLayout view.
 */
internal class TabLayoutMasker : ViewMapper<TabLayout> {
    override fun collect(
        id: Int,
        view: TabLayout,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>
    ): Boolean {
        // Reassigned below to the selected tab's bounds, so the indicator is aligned within that
        // tab rather than within the whole layout.
        var bounds = ViewBoundsCalculator.getBounds(view)
        result.add(CaptureFactory.create(id + 1, zIndex, Rect(bounds), view))

        // If getTabAt finds no tab for the selected position, or the tab has no view, only the
        // first element is added.
        view.getTabAt(view.selectedTabPosition)?.let { tab ->
            tab.view?.let { tabView ->
                bounds = ViewBoundsCalculator.getBounds(tabView)
                result.add(CaptureFactory.create(id + 2, zIndex, Rect(bounds), view))

                val selectedDrawable = view.tabSelectedIndicator.current
                val indicatorBitmap = DrawableBitmapConverter.toBitmap(selectedDrawable)
                result.add(
                    CaptureFactory.createFromBitmap(
                        id + 3,
                        zIndex,
                        ViewBoundsCalculator.getAlignedBounds(
                            bounds,
                            indicatorBitmap.width,
                            indicatorBitmap.height,
                            Gravity.BOTTOM
                        ),
                        indicatorBitmap,
                        "TabViewIndicator"
                    )
                )
            }
        }
        return false
    }
}
