/*
 * Maps each EdgeType value onto the React Native LogicalEdge of the same name, through an
 * exhaustive when.
 */
package sdk.pendo.io.edge

import com.facebook.react.uimanager.style.LogicalEdge

internal fun EdgeType.toLogicalEdge() = when(this) {
    EdgeType.ALL -> LogicalEdge.ALL
    EdgeType.LEFT -> LogicalEdge.LEFT
    EdgeType.TOP -> LogicalEdge.TOP
    EdgeType.RIGHT -> LogicalEdge.RIGHT
    EdgeType.BOTTOM -> LogicalEdge.BOTTOM
    EdgeType.START -> LogicalEdge.START
    EdgeType.END -> LogicalEdge.END
}
