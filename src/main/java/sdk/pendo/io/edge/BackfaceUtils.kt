package sdk.pendo.io.edge

import android.view.View
import sdk.pendo.io.utils.ReflectionFieldUtils

/**
 * Checks whether the backface of the view is hidden, i.e. its backface opacity is 0 or less.
 *
 * The opacity is read by reflection from the field "mBackfaceOpacity", or else "backfaceOpacity".
 */
internal fun isBackfaceHidden(view: View): Boolean {
    val backfaceOpacity = view.getBackfaceOpacity()
    // A missing or non-numeric field gives null, which counts as not hidden.
    return (backfaceOpacity != null) && (backfaceOpacity <= 0.0f)
}

private fun Any.getBackfaceOpacity(): Float? {
    // The second field name is read only when the first one yields null.
    val backfaceOpacityField =
        ReflectionFieldUtils.getFieldValue(this, "mBackfaceOpacity")
            ?: ReflectionFieldUtils.getFieldValue(this, "backfaceOpacity")

    return when (backfaceOpacityField) {
        is Float -> {
            backfaceOpacityField
        }

        is Number -> {
            backfaceOpacityField.toFloat()
        }

        else -> {
            null
        }
    }
}
