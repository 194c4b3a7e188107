package com.syvivik.bibliadosemeador.ui

import android.graphics.Typeface
import android.text.style.StyleSpan
import android.text.style.URLSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat

/**
 * Converts commentary, definition or introduction HTML into text: bold and italic are kept, and
 * each link gets the link colour and a "BIBLE_REF" annotation holding its href (decoded later by
 * decodeBibleHref). Plain newlines become line breaks.
 */
fun bibleHtmlToAnnotatedString(html: String, linkColor: Color): AnnotatedString {
    val spanned = HtmlCompat.fromHtml(html.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_COMPACT)
    val text = spanned.toString().trimEnd()
    return buildAnnotatedString {
        append(text)
        spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = minOf(spanned.getSpanEnd(span), text.length)
            if (start >= end) return@forEach
            when {
                span is URLSpan -> {
                    addStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline), start, end)
                    addStringAnnotation("BIBLE_REF", span.url, start, end)
                }
                span is StyleSpan && span.style == Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                span is StyleSpan && span.style == Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
            }
        }
    }
}
