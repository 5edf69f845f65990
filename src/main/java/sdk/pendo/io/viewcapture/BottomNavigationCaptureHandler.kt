package sdk.pendo.io.viewcapture

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import sdk.pendo.io.utils.DrawableBitmapConverter
import sdk.pendo.io.utils.ViewBoundsCalculator
import sdk.pendo.io.factory.CaptureFactory
import sdk.pendo.io.model.CapturedElement
import sdk.pendo.io.model.PrivacyMode

@SuppressLint("RestrictedApi")
class BottomNavigationCaptureHandler : ViewMapper<BottomNavigationItemView> {
    override fun collectRects(
        id: Int,
        view: BottomNavigationItemView,
        zIndex: Int,
        privacyMode: PrivacyMode,
        result: MutableList<CapturedElement>,
    ): Boolean {
        var currentId = id

        // Widget rectangle
        val widgetRect = ViewBoundsCalculator.calculateRect(view)
        result.add(CaptureFactory.createViewElement(++currentId, zIndex, widgetRect, view))

        // Widget drawable
        val widgetDrawable: Drawable? = view.background
        widgetDrawable?.let { nonNullDrawable ->
            val bitmap = DrawableBitmapConverter.toBitmap(nonNullDrawable)
            result.add(
                CaptureFactory.createBitmapElement(
                    ++currentId,
                    zIndex,
                    widgetRect,
                    bitmap,
                    "NavigationBarItemBackground"
                )
            )
        }

        // Child views identifiers
        val iconId = view.findViewIdentifier(VIEW_ID_ICON)
        // Each identifier is 0 when neither the material nor the application package defines the
        // entry.
        val smallLabelId = view.findViewIdentifier(VIEW_ID_SMALL_LABEL)
        val largeLabelId = view.findViewIdentifier(VIEW_ID_LARGE_LABEL)
        val activeIndicatorId = view.findViewIdentifier(VIEW_ID_ACTIVE_INDICATOR)

        // Icon
        val iconImageView = view.findViewById<ImageView>(iconId) ?: run {
            // The fallback order is the material id, then the compat id, then the first ImageView
            // found depth-first.
            val compatIcon = view.findViewById<View>(view.findViewIdentifier(VIEW_ID_ICON_COMPAT))
            if (compatIcon is ImageView) {
                compatIcon
            } else {
                view.findDescendant { it is ImageView } as? ImageView
            }
        }

        // Small label
        val smallLabelTextView = view.findViewById<TextView>(smallLabelId) ?: run {
            val compatLabel = view.findViewById<View>(
                view.findViewIdentifier(VIEW_ID_SMALL_LABEL_COMPAT)
            )
            if (compatLabel is TextView) {
                compatLabel
            } else {
                // This is the first TextView in depth-first order, which may be either label.
                view.findDescendant { it is TextView } as? TextView
            }
        }

        // Large label
        val largeLabelTextView = view.findViewById<TextView>(largeLabelId) ?: run {
            val compatLargeLabel = view.findViewById<View>(
                view.findViewIdentifier(VIEW_ID_LARGE_LABEL_COMPAT)
            )
            if (compatLargeLabel is TextView) {
                compatLargeLabel
            } else {
                // Without a large label only the small label is drawn.
                null
            }
        }

        // Active indicator
        val activeIndicatorView: View? = view.findViewById<View>(activeIndicatorId)
            ?: view.findViewById(view.findViewIdentifier(VIEW_ID_ACTIVE_INDICATOR_COMPAT))

        // An item without either indicator id has no indicator to draw. It is drawn only when
        // visible and not fully transparent, and before the icon and labels, so it gets a lower id.
        if (activeIndicatorView != null && activeIndicatorView.visibility == View.VISIBLE && activeIndicatorView.alpha > 0f) {
            val indicatorRect = ViewBoundsCalculator.calculateRect(activeIndicatorView)
            val indicatorDrawable = activeIndicatorView.background
            indicatorDrawable?.let { nonNullDrawable ->
                val bitmap = DrawableBitmapConverter.toBitmap(nonNullDrawable)
                result.add(
                    CaptureFactory.createBitmapElement(
                        ++currentId,
                        zIndex,
                        indicatorRect,
                        bitmap,
                        "ActiveIndicator"
                    ),
                )
            }
        }

        // Draw icon if needed
        iconImageView?.let { imageView ->
            if (imageView.drawable != null && imageView.visibility == View.VISIBLE && imageView.alpha > 0f) {
                // The icon uses the ImageView bounds, not the drawable's own size.
                val drawableRect = ViewBoundsCalculator.calculateRect(imageView)
                val bitmap = DrawableBitmapConverter.toBitmap(imageView.drawable)
                result.add(
                    CaptureFactory.createBitmapElement(
                        ++currentId,
                        zIndex,
                        drawableRect,
                        bitmap,
                        "NavigationBarItemIcon"
                    )
                )
            }
        }

        /**
         * Adds a text rectangle to a list of elements, if needed.
         *
         * @param zIndex The zIndex of the view to be captured
         * @param textView TextView from which text is extracted
         */
        fun MutableList<CapturedElement>.addTextRect(
            zIndex: Int,
            privacyMode: PrivacyMode,
            textView: TextView?,
        ) {
            if (textView != null) {
                // Text is added only for a visible, non-transparent label with non-empty text.
                if (textView.visibility == View.VISIBLE && !(textView.alpha <= 0f) &&
                    !textView.text.isNullOrEmpty()
                ) {
                    val textRect = ViewBoundsCalculator.calculateRect(textView)
                    // This local function shares currentId, so ids keep increasing across both
                    // labels.
                    add(CaptureFactory.createTextElement(++currentId, zIndex, privacyMode, textRect, textView))
                }
            }
        }

        // Text
        result.addTextRect(zIndex, privacyMode, smallLabelTextView)

        result.addTextRect(zIndex, privacyMode, largeLabelTextView)

        return true
    }

    /**
     * Finds a descendant view that satisfies the given predicate.
     *
     * @param predicate The predicate to satisfy.
     * @return The first descendant view that satisfies the predicate, or null if none is found.
     */
    private fun View.findDescendant(predicate: (View) -> Boolean): View? {
        // The view itself is tested before its children, and the first match in pre-order wins.
        if (predicate(this)) {
            return this
        }
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val result = child.findDescendant(predicate)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    /**
     * Finds the identifier of a view with given entry name.
     *
     * @param entry The entry name to look for.
     * @return The identifier of the view, or 0 if it is not found.
     */
    private fun View.findViewIdentifier(entry: String): Int {
        // Both lookups rely on getIdentifier returning 0 when the name is unknown.
        val componentResources = this.context.resources

        // First try finding in com.google.android.material:id package
        componentResources.getIdentifier(
            "$COMPONENT_PACKAGE_NAME:id/$entry",
            null,
            null
        ).let {
            if (it != 0) {
                return it
            }
        }

        // Then try finding in application package
        componentResources.getIdentifier(entry, "id", context.packageName)
            .let {
                if (it != 0) {
                    return it
                }
            }

        // 0 tells callers that the entry was not found in either package.
        return 0
    }

    /**
     * The material names are tried first, and each compat name is its fallback.
     */
    companion object {
        // Component package name
        private const val COMPONENT_PACKAGE_NAME = "com.google.android.material"
        // Icon
        private const val VIEW_ID_ICON = "navigation_bar_item_icon_view"
        private const val VIEW_ID_ICON_COMPAT = "icon"
        // Small label
        private const val VIEW_ID_SMALL_LABEL = "navigation_bar_item_small_label_view"
        private const val VIEW_ID_SMALL_LABEL_COMPAT = "smallLabel"
        // Large label
        private const val VIEW_ID_LARGE_LABEL = "navigation_bar_item_large_label_view"
        private const val VIEW_ID_LARGE_LABEL_COMPAT = "largeLabel"
        // Active indicator
        private const val VIEW_ID_ACTIVE_INDICATOR = "navigation_bar_item_active_indicator_view"
        private const val VIEW_ID_ACTIVE_INDICATOR_COMPAT = "activeIndicator"
    }
}
