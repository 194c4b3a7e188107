/*
 * Turns verse text that contains angle-bracket markup into a Compose AnnotatedString, or into
 * plain text with every tag removed. parseStrongText scans the tags from left to right with one
 * regex matcher and appends the text found between them. Across tags it keeps two pieces of state:
 * whether an <S> span is open, and a list of open formatting tags. Opening tags push styles or
 * string annotations onto the builder and matching closes pop them, so pushes and pops must stay
 * balanced. Strong numbers become superscript digits annotated with tag STRONG, and RX references
 * get tag BIBLE_REF.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import java.util.Locale
import java.util.regex.Pattern

object StrongParser {

    /**
     * Matches a whole tag such as <WH1234>, where group 1 is the prefix with an optional W and
     * group 2 is the digits; it is case-sensitive and allows no attributes.
     */
    private val STRONG_PATTERN = Pattern.compile("<(WH|H|WG|G)(\\d+)>")
    /**
     * Matches any tag, where group 1 is the name with an optional leading slash; text after
     * whitespace up to > is matched but not captured, so attributes are dropped.
     */
    private val METADATA_TAG_PATTERN = Pattern.compile("<(/?[a-zA-Z0-9]+)(?:\\s+[^>]*)?>")

    /**
     * cleanMode drops all styles and annotations but keeps the text; hideTitles suppresses the
     * text inside TS and the spacing from CL, CM and title ends.
     */
    fun parseStrongText(
        text: String,
        primaryColor: Color,
        bookId: Int = 0,
        cleanMode: Boolean = false,
        hideTitles: Boolean = false
    ): AnnotatedString {
        val builder = AnnotatedString.Builder()
        val matcher = METADATA_TAG_PATTERN.matcher(text)
        var lastIndex = 0
        var inStrongTag = false
        val openTags = mutableListOf<String>()
        // Bare Strong numbers get G when bookId is 40 or above and H otherwise, so bookId 40 with
        // text 1234 gives G1234.
        val prefix = if (bookId >= 40) "G" else "H"

        while (matcher.find()) {
            // Holds the text since the previous tag; lastIndex moves to the tag's end at the
            // bottom of the loop, so tag text itself is never appended.
            val textSegment = text.substring(lastIndex, matcher.start())

            // Inside <S>...</S> the text is read as a Strong number; in cleanMode it falls to the
            // else branch and is appended as plain text.
            if (inStrongTag && !cleanMode) {
                val numbers = textSegment.trim()
                if (numbers.isNotEmpty()) {
                    // Adds the book prefix only when the number starts with a digit: " 1234 " with
                    // bookId 10 gives annotation H1234 and shows 1234, while H07225 is kept as the
                    // annotation and shows 07225.
                    val annotation = if (numbers.first().isDigit()) "$prefix$numbers" else numbers
                    builder.pushStringAnnotation(tag = "STRONG", annotation = annotation)
                    val style = SpanStyle(
                        color = primaryColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        baselineShift = BaselineShift.Superscript
                    )
                    builder.pushStyle(style)
                    // The style pops in finally and the annotation pops right after, which mirrors
                    // the push order and keeps the builder's stack balanced.
                    try {
                        val digitsOnly = numbers.filter { it.isDigit() }
                        builder.append(digitsOnly)
                    } finally {
                        builder.pop()
                    }
                    builder.pop()
                }
            } else {
                // Text inside an open title is skipped only when hideTitles is set.
                if (!hideTitles || !openTags.contains("TS")) {
                    builder.append(textSegment)
                }
            }

            val tagRaw = matcher.group(0) ?: ""
            val tagContent = matcher.group(1) ?: ""
            val tagUpper = tagContent.uppercase(Locale.ROOT)
            // Branches match the name without its "/", so "</FI>" reaches the FI branch.
            val tagName = tagUpper.removePrefix("/")

            // Tags like <WH1234> also match the general pattern, so each tag is tested against the
            // Strong form first.
            val strongMatcher = STRONG_PATTERN.matcher(tagRaw)
            if (strongMatcher.matches()) {
                if (!cleanMode) {
                    // Dropping W merges WH with H and WG with G, so <WG26> gives annotation G26
                    // and shows 26.
                    val prefixRaw = (strongMatcher.group(1) ?: "").replace("W", "")
                    val numbers = strongMatcher.group(2) ?: ""
                    val tagValue = prefixRaw + numbers
                    builder.pushStringAnnotation(tag = "STRONG", annotation = tagValue)
                    val style = SpanStyle(
                        color = primaryColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        baselineShift = BaselineShift.Superscript
                    )
                    builder.pushStyle(style)
                    try { builder.append(numbers) } finally { builder.pop() }
                    builder.pop()
                }
            } else {
                // A tag closes when it starts with "/" or its second letter is lowercase (e.g. <Fi> closes <FI>)
                when {
                    tagUpper == "S" -> inStrongTag = true
                    tagUpper == "/S" -> inStrongTag = false
                    // startsWith lets names such as TS1 open a title as well; openTags keeps at
                    // most one TS entry.
                    tagName.startsWith("TS") -> {
                        if (tagContent.startsWith("/") || (tagContent.length >= 2 && tagContent[1].isLowerCase()) || tagUpper == "/TS") {
                            // A close with no open title does nothing, so no stray pop happens.
                            if (openTags.contains("TS")) {
                                if (!cleanMode && !hideTitles) {
                                    builder.pop()
                                }
                                openTags.remove("TS")
                                if (!hideTitles) {
                                    // When titles are shown, a title ends with a newline, or with
                                    // a space in cleanMode.
                                    builder.append(if (cleanMode) " " else "\n")
                                }
                            }
                        } else {
                            if (!cleanMode && !hideTitles) {
                                builder.pushStyle(SpanStyle(color = primaryColor, fontWeight = FontWeight.Bold))
                            }
                            if (!openTags.contains("TS")) {
                                openTags.add("TS")
                            }
                        }
                    }
                    // CL and CM must match exactly; they only add spacing and push nothing.
                    tagUpper == "CL" -> if (!hideTitles) builder.append(" ")
                    tagUpper == "CM" -> if (!hideTitles) builder.append("\n\n")
                    tagName == "FB" -> {
                        if (tagContent.startsWith("/") || (tagContent.length >= 2 && tagContent[1].isLowerCase()) || tagUpper == "/FB") {
                            // remove returns false when no FB is open, so a stray close pops
                            // nothing; because pop ends the innermost open item, formatting tags
                            // must close in reverse order of opening.
                            if (openTags.remove("FB")) {
                                if (!cleanMode) builder.pop()
                            }
                        } else {
                            if (!cleanMode) builder.pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                            // Each open is added without a duplicate check, so every nested open
                            // is recorded and each close pops one push.
                            openTags.add("FB")
                        }
                    }
                    tagName == "FI" -> {
                        if (tagContent.startsWith("/") || (tagContent.length >= 2 && tagContent[1].isLowerCase()) || tagUpper == "/FI") {
                            if (openTags.remove("FI")) {
                                if (!cleanMode) builder.pop()
                            }
                        } else {
                            if (!cleanMode) builder.pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                            openTags.add("FI")
                        }
                    }
                    tagName == "FR" -> {
                        if (tagContent.startsWith("/") || (tagContent.length >= 2 && tagContent[1].isLowerCase()) || tagUpper == "/FR") {
                            if (openTags.remove("FR")) {
                                if (!cleanMode) builder.pop()
                            }
                        } else {
                            if (!cleanMode) builder.pushStyle(SpanStyle(color = Color.Red))
                            openTags.add("FR")
                        }
                    }
                    tagName == "FU" -> {
                        if (tagContent.startsWith("/") || (tagContent.length >= 2 && tagContent[1].isLowerCase()) || tagUpper == "/FU") {
                            if (openTags.remove("FU")) {
                                if (!cleanMode) builder.pop()
                            }
                        } else {
                            if (!cleanMode) builder.pushStyle(SpanStyle(textDecoration = TextDecoration.Underline))
                            openTags.add("FU")
                        }
                    }
                    tagName == "FO" -> {
                        if (tagContent.startsWith("/") || (tagContent.length >= 2 && tagContent[1].isLowerCase()) || tagUpper == "/FO") {
                            if (openTags.remove("FO")) {
                                if (!cleanMode) builder.pop()
                            }
                        } else {
                            if (!cleanMode) builder.pushStyle(SpanStyle(color = primaryColor.copy(alpha = 0.8f), fontStyle = FontStyle.Italic))
                            openTags.add("FO")
                        }
                    }
                    tagName == "RF" -> {
                        if (tagContent.startsWith("/") || (tagContent.length >= 2 && tagContent[1].isLowerCase()) || tagUpper == "/RF") {
                            if (openTags.remove("RF")) {
                                if (!cleanMode) builder.pop()
                            }
                        } else {
                            if (!cleanMode) {
                                builder.pushStyle(SpanStyle(color = primaryColor, fontSize = 10.sp, baselineShift = BaselineShift.Superscript))
                                // The marker is appended inside the superscript style, and the
                                // note text that follows stays superscript until the RF close.
                                builder.append("[*]")
                            }
                            openTags.add("RF")
                        }
                    }
                    tagName.startsWith("RX") -> {
                        if (tagContent.startsWith("/") || (tagContent.length >= 2 && tagContent[1].isLowerCase()) || tagUpper == "/RX") {
                            if (openTags.remove("RX")) {
                                if (!cleanMode) {
                                    builder.pop()
                                    // These two pops undo the style and then the BIBLE_REF
                                    // annotation pushed when the tag opened.
                                    builder.pop()
                                }
                            }
                        } else {
                            if (!cleanMode) {
                                // The annotation is the uppercased name after RX, so <rx19> gives
                                // 19; attribute text is not captured.
                                builder.pushStringAnnotation(tag = "BIBLE_REF", annotation = tagUpper.removePrefix("RX"))
                                builder.pushStyle(SpanStyle(color = primaryColor, textDecoration = TextDecoration.Underline))
                            }
                            openTags.add("RX")
                        }
                    }
                }
            }
            // Moving past the tag drops its text; tags with no matching branch leave no trace in
            // the output.
            lastIndex = matcher.end()
        }

        // The tail after the last tag follows the same title rule but never gets Strong-number
        // handling, even if <S> is still open.
        if (lastIndex < text.length) {
            if (!hideTitles || !openTags.contains("TS")) {
                builder.append(text.substring(lastIndex))
            }
        }
        return builder.toAnnotatedString()
    }

    /**
     * Removes every tag the general pattern matches, keeps the text between tags and trims the
     * result, so "In<WH7225> the beginning " gives "In the beginning".
     */
    fun stripMetadataTags(text: String): String {
        if (text.isEmpty()) return ""
        val matcher = METADATA_TAG_PATTERN.matcher(text)
        val sb = StringBuilder()
        var lastIndex = 0
        while (matcher.find()) {
            sb.append(text.substring(lastIndex, matcher.start()))
            lastIndex = matcher.end()
        }
        if (lastIndex < text.length) {
            sb.append(text.substring(lastIndex))
        }
        return sb.toString().trim()
    }
}
