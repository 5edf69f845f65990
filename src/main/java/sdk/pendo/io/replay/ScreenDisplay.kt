package sdk.pendo.io.replay

/**
 * Display metrics captured alongside each screen recording.
 *
 * Stores the screen dimensions and system bar insets at the time of capture.
 *
 * @property width Screen width in device pixels
 * @property height Screen height in device pixels
 * @property leftInset Left inset in device pixels
 * @property topInset Top inset in device pixels
 * @property rightInset Right inset in device pixels
 * @property bottomInset Bottom inset in device pixels
 */
data class ScreenDisplay(
    val width: Int,
    val height: Int,
    val leftInset: Int,
    val topInset: Int,
    val rightInset: Int,
    val bottomInset: Int
) {
  /**
   * Overrides the data-class default so the text starts with "SRDisplay" rather than the class
   * name.
   */
  override fun toString(): String =
      "SRDisplay(width=$width, height=$height, leftInset=$leftInset, topInset=$topInset, rightInset=$rightInset, bottomInset=$bottomInset)"
}
