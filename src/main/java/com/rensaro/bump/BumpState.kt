package com.rensaro.bump

/**
 * Built once from values(), so its order follows the declaration order of the constants.
 */
enum class BumpState {
    Authed,
    AuthFailed,
    Closed,
    Connected,
    Disconnected,
    Failed;
}
