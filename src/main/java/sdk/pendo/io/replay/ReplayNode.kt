package sdk.pendo.io.replay

import org.json.JSONException
import org.json.JSONObject

/**
 * Interface for session replay tree nodes.
 *
 * Defines the contract for visual elements in the session replay recording tree.
 * Each node knows how to serialize itself to JSON.
 */
interface ReplayNode {

  /**
   * Serializes this node to a JSON object.
   *
   * @return JSON representation of this node
   */
  @Throws(JSONException::class)
  fun toJson(): JSONObject

  /**
   * Returns a summary of this node.
   *
   * @return JSON summary of the node
   */
  fun toSummaryJson(): JSONObject
}
