package sdk.pendo.io.replay

import org.json.JSONArray
import org.json.JSONException

/**
 * Batch container for multiple [ReplayNode] items.
 *
 * Collects recording data and serializes it to JSON.
 *
 * **Usage:**
 * ```kotlin
 * val batch = RecordingBatch(screens)
 * batch.addRecords(moreScreens)
 * val json = batch.toJsonArray()
 * ```
 *
 * @param payloadData Initial list of replay nodes to include in the batch
 */
class RecordingBatch(payloadData: List<ReplayNode>) {

  /** The list of nodes contained in this batch. */
  private val records = payloadData.toMutableList()

  /**
   * Adds additional recording nodes to this batch.
   *
   * @param recordingData The nodes to add
   */
  fun addRecords(recordingData: List<ReplayNode>) {
    // Appends after the existing records and keeps their order. The list was copied from
    // payloadData at construction, so this does not touch the caller's list.
    this.records.addAll(recordingData)
  }

  /**
   * Returns the number of nodes in this batch.
   *
   * @return The count of records
   */
  fun getRecordCount(): Int = records.size

  /**
   * Serializes the entire batch to a JSON array.
   *
   * Each node in the batch is converted to its JSON representation
   * via [ReplayNode.toJson].
   *
   * @return A JSONArray containing all nodes with full details
   */
  @Throws(JSONException::class)
  fun toJsonArray(): JSONArray {
    // Nodes serialize in insertion order. A JSONException from any node's toJson propagates, so no
    // partial array is returned.
    return JSONArray().apply {
      records.forEach { record ->
        put(record.toJson())
      }
    }
  }

  /**
   * Serializes a summary of the batch to a JSON array.
   *
   * @return A JSONArray containing summary information for each node
   */
  fun toSummaryArray(): JSONArray {
    // Holds one entry per record, so its length always equals getRecordCount().
    return JSONArray().apply {
      records.forEach { record ->
        put(record.toSummaryJson())
      }
    }
  }
}
