package sdk.pendo.io.replay

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Base64
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sdk.pendo.io.image.ImageCompressor

/**
 * A session replay node describing a captured element.
 *
 * All styling is applied through inline CSS.
 *
 * **Builder pattern:**
 * All setter methods return `this` for fluent chaining:
 * ```kotlin
 * CapturedElement(id)
 *     .setBounds(view.locationOnScreen)
 *     .setBackgroundColor(Color.WHITE)
 *     .setOpacity(view.alpha)
 * ```
 */
class CapturedElement(id: Int) : ReplayNode
{

  companion object

  private var textDirection: String? = null

  private var unicodeBidi: String? = null

  enum class ElementType
  {
    TEXT_ELEMENT, GENERAL_ELEMENT, IMAGE_ELEMENT
  }

  private var maxLines: Int? = null

  private var fontSizePercent: Float? = null

  private var elementName: String? = null

  private var bounds: Rect? = null

  private var paddingLeft: Int? = null

  private var paddingRight: Int? = null

  private var paddingTop: Int? = null

  private var paddingBottom: Int? = null

  private var backgroundColor: Int? = null

  private var borderWidth: BorderWidth? = null

  private var borderStyle: String? = null

  private var borderColor: BorderColor? = null

  private var borderRadius: BorderRadius? = null

  private var zIndex: Int? = null

  private var opacity: Float? = null

  private var elevation: Int? = null

  private var imageBitmap: Bitmap? = null

  private var textContent: String? = null

  private var fontSize: Int? = null

  private var fontFamily: String? = null

  private var fontStyle: FontStyle? = null

  private var fontWeight: FontWeight? = null

  private var fontColor: Int? = null

  private var textAlignment: TextAlignment? = null

  private var letterSpacing: Float? = null

  private var lineHeight: Int? = null

  private var nodeId: Int = id

  private var elementType: ElementType = ElementType.GENERAL_ELEMENT

  /**
   * Builds the child nodes JSON array.
   *
   * For TEXT_ELEMENT nodes, this parses the text content for
   * `<pendo_...>` tags to create child text/element nodes. For other
   * types, returns an empty array.
   */
  @Throws(JSONException::class)
  private fun buildChildNodes(): JSONArray
  {
    val json = JSONArray()
    when (elementType) {
      ElementType.TEXT_ELEMENT -> {
        parseTextSegments(textContent).forEach { (text, tag) ->
          if (tag != null) {
            json.put(buildElementJson(text, tag))
          } else {
            json.put(buildTextJson(text))
          }
        }
      }
      else -> {}
    }
    return json
  }

  /**
   * Splits text into plain segments and `<pendo_tag>` segments.
   *
   * Each pair holds the text and the tag name, or null for plain text.
   */
  fun parseTextSegments(
      input: String?): List<Pair<String, String?>>
  {
    // A null input yields an empty list, so the node gets no child nodes.
    if (input == null) return emptyList()

    val result = mutableListOf<Pair<String, String?>>()
    // The \1 backreference requires the closing tag to match the opening tag. The lazy .*? stops
    // at the first matching close. Since . does not match newlines, tagged content spanning lines
    // stays plain text.
    val regex = Regex("<pendo_(\\w+)>(.*?)</pendo_\\1>")

    var lastIndex = 0
    regex.findAll(input).forEach { matchResult ->
      if (lastIndex < matchResult.range.first) {
        val text = input.substring(lastIndex, matchResult.range.first)
        if (text.isNotEmpty()) result.add(Pair(text, null))
      }

      val tag = matchResult.groupValues[1]
      val content = matchResult.groupValues[2]
      // Empty tagged content is kept. For example, "<pendo_b></pendo_b>" yields ("", "b").
      result.add(Pair(content, tag))

      // range.last is inclusive, so scanning resumes just past the closing tag. For example, "Hi
      // <pendo_b>yo</pendo_b>!" gives ("Hi ", null), ("yo", "b"), ("!", null).
      lastIndex = matchResult.range.last + 1
    }

    if (lastIndex < input.length) {
      val remainingText = input.substring(lastIndex)
      if (remainingText.isNotEmpty()) {
        result.add(Pair(remainingText, null))
      }
    }

    return result
  }

  /**
   * Returns the last ID assigned by this node.
   */
  fun getNodeId(): Int
  {
    return nodeId
  }

  /**
   * Builds a text child node JSON object.
   *
   * Creates a TEXT type node with the specified content.
   * Used for content inside TEXT_ELEMENT type CapturedElements.
   */
  @Throws(JSONException::class)
  private fun buildTextJson(textContent: String): JSONObject = JSONObject().apply {
    // Pre-increment gives each child the next free id and leaves nodeId on the last one. For id 10
    // and "a<pendo_b>x</pendo_b>", the text node "a" is 11, element b is 12 and its text is 13, so
    // getNodeId() then returns 13.
    put("id", ++nodeId)
    put("type", NodeType.TEXT.value)
    put("textContent", textContent)
  }

  /**
   * Builds an element child node JSON object.
   *
   * Creates an ELEMENT type node with the specified tag and text content.
   * Used for content inside TEXT_ELEMENT type CapturedElements.
   */
  @Throws(JSONException::class)
  private fun buildElementJson(textContent: String, tagName: String) =
      JSONObject().apply {
        // The element takes its id before its inner text node is built, so the text always gets
        // the next id after the element.
        put("id", ++nodeId)
        put("type", NodeType.ELEMENT.value)
        put("tagName", tagName)
        put("attributes", JSONObject())
        put("childNodes",
            JSONArray().put(buildTextJson(textContent)))
      }

  /**
   * Builds the attributes object holding the inline CSS style and,
   * for images, the image source.
   */
  @Throws(JSONException::class)
  private fun buildAttributes(): JSONObject
  {
    val styleBuilder = StringBuilder()

    elementName?.let {
      styleBuilder.append("elementName: $it; ")
    }

    bounds?.let {
      styleBuilder.append("left: ${it.left}px; ")
      styleBuilder.append("top: ${it.top}px; ")
      styleBuilder.append("width: ${it.right}px; ")
      styleBuilder.append("height: ${it.bottom}px; ")

      styleBuilder.append("position: absolute; ")
    }

    paddingLeft?.let {
      styleBuilder.append("padding-left: ${it}px; ")
    }
    paddingRight?.let {
      styleBuilder.append("padding-right: ${it}px; ")
    }
    paddingTop?.let {
      styleBuilder.append("padding-top: ${it}px; ")
    }
    paddingBottom?.let {
      styleBuilder.append("padding-bottom: ${it}px; ")
    }

    backgroundColor?.let {
      val colorHex = formatColor(it)
      styleBuilder.append("background-color: $colorHex; ")
      // Opacity is written only when a background color is set. An opacity without a background
      // color is dropped.
      opacity?.let {
        styleBuilder.append("opacity: $it; ")
      }
    }

    fontSizePercent?.let {
      styleBuilder.append("font-size: ${it}vh; ")
    }

    fontColor?.let {
      val colorHex = formatColor(it)
      styleBuilder.append("color: $colorHex; ")
    }

    fontStyle?.let {
      styleBuilder.append("font-style: ${it.cssValue}; ")
    }

    fontWeight?.let {
      styleBuilder.append(
          "font-weight: ${it.cssValue}; ")
    }

    textAlignment?.let {
      styleBuilder.append(
          "text-align: ${it.cssValue}; ")
    }

    fontFamily?.let {
      styleBuilder.append(
          "font-family: ${it}; ")
    }

    // Under low memory, a fixed 3px solid border in a fixed color replaces borderWidth,
    // borderStyle and borderColor. Border radius is still applied below.
    if (SdkFlags.isLowMemory()) {
      styleBuilder.append("border-width: 3px; ")
      styleBuilder.append("border-style: solid; ")
      styleBuilder.append(
          "border-color: ${formatColor(0xFFFF4876.toInt())}; ")
    } else {
      borderWidth?.let { borderWidth ->
        when (borderWidth.isPixelWidth) {
          true -> {
            styleBuilder.append(
                "border-width: ${borderWidth.pixelWidth}px; ")
          }

          false -> {
            styleBuilder.append(
                "border-width: ${borderWidth.cssValue}; ")
          }
        }
        // A width always brings solid. An explicit borderStyle appended next comes later in the
        // string, so it wins.
        styleBuilder.append("border-style: solid; ")
      }
      borderStyle?.let {
        styleBuilder.append("border-style: $it; ")
      }
      borderColor?.let { color ->
        when (color.isColorInt) {
          true -> {
            val colorHex = formatColor(color.colorInt)
            styleBuilder.append("border-color: $colorHex; ")
          }

          false -> {
            styleBuilder.append(
                "border-color: ${color.cssValue}; ")
          }
        }
      }
    }
    borderRadius?.let {
      styleBuilder.append("border-radius: ${it.cssValue}; ")
      styleBuilder.append("box-sizing: border-box; ")
    }

    // These declarations are appended after the bounds height, so for text "height: auto"
    // overrides it. Line height, direction, bidi and max lines are written only when textContent
    // is non-null.
    textContent?.let {
      styleBuilder.append("overflow: visible; ")
      styleBuilder.append("height: auto; ")
      styleBuilder.append("white-space: pre; ")
      lineHeight?.let {
        styleBuilder.append("line-height: ${it}px; ")
      }

      textDirection?.let {
        styleBuilder.append("direction: $textDirection; ")
      }

      unicodeBidi?.let {
        styleBuilder.append("unicode-bidi: $unicodeBidi; ")
      }

      // The -webkit-line-clamp property needs the -webkit-box display and vertical orientation to
      // take effect.
      maxLines?.let {
        styleBuilder.append(
            "-webkit-line-clamp: $maxLines; ")
        styleBuilder.append("line-clamp: $maxLines; ")
        styleBuilder.append("display: -webkit-box; ")
        styleBuilder.append(
            "-webkit-box-orient: vertical; ")
      }
    }

    letterSpacing?.let {
      styleBuilder.append(
          "letter-spacing: ${it}px; ")
    }

    zIndex?.let {
      styleBuilder.append("z-index: ${it}; ")
    }

    elevation?.let {
      // A negative elevation yields no box-shadow. Zero still writes zero-sized shadows.
      buildBoxShadow(it)
          ?.also { boxShadow ->
            styleBuilder.append(
                "box-shadow: ${boxShadow}; ")
          }
    }

    val attributes = JSONObject()

    // The src attribute and object-fit are added only for images whose encoding succeeded.
    // Otherwise the img carries the style alone.
    if (elementType == ElementType.IMAGE_ELEMENT) {
      val base64 = encodeImageBase64()
      if (base64 != null) {
        attributes.put(
            "src", "data:image/webp;base64,$base64")
        styleBuilder.append("object-fit: contain;")
      }
    }

    attributes.put(
        "style", styleBuilder.toString())
    return attributes
  }

  /**
   * Compresses [imageBitmap] and returns it as a Base64 string.
   *
   * @return Base64-encoded image data, or null if [imageBitmap] is null or encoding fails.
   */
  private fun encodeImageBase64(): String? {
    val bitmap = imageBitmap ?: return null
    // Any exception from compression or encoding yields null instead of failing serialization.
    return try {
      val bytes = ImageCompressor.compress(bitmap)
      // NO_WRAP keeps line breaks out of the data URI.
      Base64.encodeToString(bytes, Base64.NO_WRAP)
    } catch (_: Exception) {
      null
    }
  }

  /**
   * Returns the appropriate HTML tag name based on element type.
   */
  private fun getTagName(): String
  {
    return when (elementType) {
      ElementType.IMAGE_ELEMENT -> "img"
      ElementType.TEXT_ELEMENT -> "div"
      else -> "div"  // GENERAL_ELEMENT and TEXT_ELEMENT both use div
    }
  }

  /**
   * Sets the element's display name.
   */
  fun setElementName(
      elementName: String?): CapturedElement = apply {
    this.elementName = elementName
  }

  /**
   * Sets the element bounds geometry.
   */
  fun setBounds(locationOnScreen: Rect?): CapturedElement {
    bounds = locationOnScreen
    return this
  }

  /**
   * Sets left padding.
   *
   * @param paddingLeft Left padding in CSS pixels
   */
  fun setPaddingLeft(
      paddingLeft: Int?): CapturedElement = apply {
    this.paddingLeft = paddingLeft
  }

  /**
   * Sets right padding.
   *
   * @param paddingRight Right padding in CSS pixels
   */
  fun setPaddingRight(
      paddingRight: Int?): CapturedElement = apply {
    this.paddingRight = paddingRight
  }

  /**
   * Sets the background color.
   *
   * Opacity is only written when a background color is set.
   */
  fun setBackgroundColor(
      backgroundColor: Int?): CapturedElement = apply {
    this.backgroundColor = backgroundColor
  }

  /**
   * Sets the border width.
   */
  fun setBorderWidth(
      borderWidth: BorderWidth?): CapturedElement = apply {
    this.borderWidth = borderWidth
  }

  /**
   * Sets the border color.
   */
  fun setBorderColor(
      borderColor: BorderColor?): CapturedElement = apply {
    this.borderColor = borderColor
  }

  /**
   * Sets the border radius for rounded corners.
   */
  fun setBorderRadius(
      borderRadius: BorderRadius?): CapturedElement = apply {
    this.borderRadius = borderRadius
  }

  /**
   * Sets the z-index for stacking order.
   */
  fun setZIndex(
      zIndex: Int?): CapturedElement = apply {
    this.zIndex = zIndex
  }

  /**
   * Sets the element opacity.
   *
   * Applied as CSS `opacity: value`.
   */
  fun setOpacity(opacity: Float?): CapturedElement = apply {
    this.opacity = opacity
  }

  /**
   * Sets the Android elevation value.
   *
   * Converted to CSS `box-shadow` during serialization.
   */
  fun setElevation(elevation: Int?): CapturedElement = apply {
    this.elevation = elevation
  }

  /**
   * Sets the bitmap to be encoded as Base64 image data.
   *
   * The bitmap is encoded in [encodeImageBase64] when [toJson] is called
   * on an IMAGE_ELEMENT.
   */
  fun setImageBitmap(
      imageBitmap: Bitmap?): CapturedElement = apply {
    this.imageBitmap = imageBitmap
  }

  /**
   * Sets the text content.
   */
  fun setTextContent(text: String?): CapturedElement {
    textContent = text
    return this
  }

  /**
   * Sets the font size.
   */
  fun setFontSize(
      fontSize: Int?): CapturedElement = apply {
    this.fontSize = fontSize
  }

  /**
   * Sets the font size as a percentage of screen height.
   *
   * Converted to CSS `font-size: ${value}vh`.
   *
   * @param percentFontSize Font size as percentage of screen height
   */
  fun setFontSizePercent(
      percentFontSize: Float): CapturedElement = apply {
    this.fontSizePercent = percentFontSize
  }

  /**
   * Sets the font family name.
   *
   * @param fontFamily Font family name (e.g., "Roboto", "sans-serif")
   */
  fun setFontFamily(
      fontFamily: String?): CapturedElement = apply {
    this.fontFamily = fontFamily
  }

  /**
   * Sets the font style.
   *
   * @param fontStyle The font style
   */
  fun setFontStyle(
      fontStyle: FontStyle?): CapturedElement = apply {
    this.fontStyle = fontStyle
  }

  /**
   * Sets the font weight.
   *
   * @param fontWeight The font weight
   */
  fun setFontWeight(
      fontWeight: FontWeight?): CapturedElement = apply {
    this.fontWeight = fontWeight
  }

  /**
   * Sets the text color.
   *
   * @param fontColor Android color integer (ARGB format)
   */
  fun setFontColor(
      fontColor: Int?): CapturedElement = apply {
    this.fontColor = fontColor
  }

  /**
   * Sets the text alignment.
   *
   * @param textAlignment The text alignment
   */
  fun setTextAlignment(
      textAlignment: TextAlignment?): CapturedElement = apply {
    this.textAlignment = textAlignment
  }

  /**
   * Sets the letter spacing in pixels.
   *
   * @param letterSpacing Letter spacing in CSS pixels
   */
  fun setLetterSpacing(
      letterSpacing: Float?): CapturedElement = apply {
    this.letterSpacing = letterSpacing
  }

  /**
   * Sets the line height.
   *
   * @param lineHeight The line height in CSS pixels
   */
  fun setLineHeight(
      lineHeight: Int): CapturedElement = apply {
    this.lineHeight = lineHeight
  }

  /**
   * Sets the maximum number of lines.
   *
   * Applied as a CSS line clamp when text content is set.
   *
   * @param maxLines Maximum number of lines to display
   */
  fun setMaxLines(maxLines: Int?): CapturedElement = apply {
    this.maxLines = maxLines
  }

  /**
   * Sets the element type for JSON generation.
   *
   * - [ElementType.TEXT_ELEMENT]: child nodes are parsed from the text content
   * - [ElementType.GENERAL_ELEMENT]: a `div` with style only
   * - [ElementType.IMAGE_ELEMENT]: an `img` with style plus Base64 image data
   */
  fun setElementType(
      elementType: ElementType): CapturedElement = apply {
    this.elementType = elementType
  }

  /**
   * Sets the text direction for the text element.
   *
   * Adds `direction: <value>` to the style.
   *
   * @param textDirection CSS direction value (e.g., "ltr", "rtl")
   */
  fun setTextDirection(
      textDirection: String?): CapturedElement
  {
    this.textDirection = textDirection
    return this
  }

  /**
   * Sets the unicode bidirectional algorithm for the text element.
   *
   * Adds `unicode-bidi: <value>` to the style. Controls how
   * bidirectional text is reordered.
   *
   * @param textUnicodeBidi CSS unicode-bidi value (e.g., "normal", "embed", "bidi-override")
   */
  fun setUnicodeBidi(
      textUnicodeBidi: String?): CapturedElement = apply {
    this.unicodeBidi = textUnicodeBidi
  }

  /**
   * Builds box-shadow value from Android elevation.
   *
   * Converts Android elevation to CSS box-shadow approximation.
   * Returns null for negative elevation values.
   */
  private fun buildBoxShadow(elevation: Int): String?
  {
    if (elevation < 0) return null

    val elevationFloat = elevation.toFloat()
    // For elevation 4 the result is "0px 2.0px 4.0px 0px rgba(0, 0, 0, 0.2), 0px 1.0px 2.0px 0px
    // rgba(0, 0, 0, 0.14)".
    val shadow1 =
        "0px ${elevationFloat * 0.5f}px ${elevationFloat * 1}px 0px rgba(0, 0, 0, 0.2)"
    val shadow2 =
        "0px ${elevationFloat * 0.25f}px ${elevationFloat * 0.5f}px 0px rgba(0, 0, 0, 0.14)"
    return "$shadow1, $shadow2"
  }

  /**
   * Formats an ARGB color as a CSS hex string: #RRGGBB when fully opaque,
   * #RRGGBBAA otherwise.
   */
  private fun formatColor(color: Int): String
  {
    // The ushr operator avoids sign extension from the alpha byte. For example, 0x80FF0000 gives
    // "#FF000080" and 0xFF00FF00 gives "#00FF00".
    val alpha = color ushr 24 and 0xff
    val red = color ushr 16 and 0xff
    val green = color ushr 8 and 0xff
    val blue = color and 0xff
    return if (alpha < 255) {
      String.format("#%02X%02X%02X%02X", red, green, blue, alpha)
    } else {
      String.format("#%02X%02X%02X", red, green, blue)
    }
  }

  @Throws(JSONException::class)
  override fun toJson(): JSONObject = JSONObject().apply {
    // The root id must be written before buildChildNodes runs, because each child advances nodeId.
    // Every call renumbers children from the current nodeId, so a second toJson call starts from
    // where the first one stopped.
    put("id", nodeId)
    put("type", NodeType.ELEMENT.value)
    put("tagName", getTagName())
    put("attributes", buildAttributes())
    put("childNodes", buildChildNodes())
  }

  override fun toSummaryJson(): JSONObject = JSONObject()
}
