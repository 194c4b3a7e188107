/*
 * Styles Markdown-like markup in a text field's display while leaving the underlying text
 * unchanged. filter scans the raw string once, from left to right, and at each position tries
 * bold, italic, the two header levels and the divider, in that order. If none of them matches, it
 * copies one character. Markers stay visible in translucent gray instead of being removed, so the
 * styled output keeps the input's length.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp

class MarkdownTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val builder = AnnotatedString.Builder()
        val rawText = text.text
        var i = 0
        while (i < rawText.length) {
            // Negrito: **texto**
            if (rawText.startsWith("**", i)) {
                // The search starts after the opening pair, so "****" gives an empty bold span.
                // With no closing pair, this position falls through to the later checks. For
                // example, in "a **b** c": i=2, end=5, "b" is bold, and i becomes 7.
                val end = rawText.indexOf("**", i + 2)
                if (end != -1) {
                    builder.pushStyle(SpanStyle(color = Color.Gray.copy(alpha = 0.5f)))
                    builder.append("**")
                    builder.pop()
                    builder.pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                    builder.append(rawText.substring(i + 2, end))
                    builder.pop()
                    builder.pushStyle(SpanStyle(color = Color.Gray.copy(alpha = 0.5f)))
                    builder.append("**")
                    builder.pop()
                    i = end + 2
                    continue
                }
            }
            // Itálico: *texto* (mas não **)
            if (rawText.startsWith("*", i) && (i + 1 >= rawText.length || rawText[i + 1] != '*')) {
                val end = rawText.indexOf("*", i + 1)
                if (end != -1) {
                    builder.pushStyle(SpanStyle(color = Color.Gray.copy(alpha = 0.5f)))
                    builder.append("*")
                    builder.pop()
                    builder.pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                    builder.append(rawText.substring(i + 1, end))
                    builder.pop()
                    builder.pushStyle(SpanStyle(color = Color.Gray.copy(alpha = 0.5f)))
                    builder.append("*")
                    builder.pop()
                    i = end + 1
                    continue
                }
            }
            // Headers
            if (rawText.startsWith("## ", i)) {
                val lineEnd = rawText.indexOf("\n", i).let { if (it == -1) rawText.length else it }
                // The size and weight span stays open around the gray marker span, so the marker
                // is both large and gray.
                builder.pushStyle(SpanStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold))
                builder.pushStyle(SpanStyle(color = Color.Gray.copy(alpha = 0.5f)))
                builder.append("## ")
                builder.pop()
                builder.append(rawText.substring(i + 3, lineEnd))
                builder.pop()
                i = lineEnd
                continue
            }
            if (rawText.startsWith("# ", i)) {
                val lineEnd = rawText.indexOf("\n", i).let { if (it == -1) rawText.length else it }
                builder.pushStyle(SpanStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold))
                builder.pushStyle(SpanStyle(color = Color.Gray.copy(alpha = 0.5f)))
                builder.append("# ")
                builder.pop()
                builder.append(rawText.substring(i + 2, lineEnd))
                builder.pop()
                i = lineEnd
                continue
            }
            // Divisória: three line characters for the three dashes, so the identity mapping holds
            if (rawText.startsWith("---", i)) {
                builder.pushStyle(SpanStyle(color = Color.Gray.copy(alpha = 0.5f)))
                builder.append("\u2500\u2500\u2500")
                builder.pop()
                // For "-----", the first three dashes become rules, and the remaining "--" is
                // copied as plain text.
                i += 3
                continue
            }
            builder.append(rawText[i])
            i++
        }
        // The identity mapping holds only because every branch appends exactly as many characters
        // as it consumes.
        return TransformedText(builder.toAnnotatedString(), OffsetMapping.Identity)
    }
}
