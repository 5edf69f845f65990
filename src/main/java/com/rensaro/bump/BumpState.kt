/*
 * Six connection states, published through BumpConnectionManager.bumpState.
 */
package com.rensaro.bump

enum class BumpState {
    Authed,
    AuthFailed,
    Closed,
    Connected,
    Disconnected,
    Failed;
}
