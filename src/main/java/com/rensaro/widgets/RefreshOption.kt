package com.rensaro.widgets

/**
 * Built once from values(); its order follows the declared constants.
 */
enum class RefreshOption {
    NONE,
    BUTTON,
    TIME;
}
