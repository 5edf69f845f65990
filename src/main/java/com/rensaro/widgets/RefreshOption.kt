package com.rensaro.widgets

enum class RefreshOption {
    NONE,
    BUTTON,
    TIME;
}
