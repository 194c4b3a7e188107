package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.MyBibleManager
import com.syvivik.bibliadosemeador.PlanDay
import com.syvivik.bibliadosemeador.PlanReading
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import com.syvivik.bibliadosemeador.ui.theme.spacing

/**
 * Card de um dia na prévia de um plano: "Dia N" e as leituras do dia, por exemplo
 * "Gênesis 1-3; Salmos 1".
 */
@Composable
fun PlanDayPreviewCard(day: PlanDay) {
    SemeadorCard(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.primaryContainer,
            ) {
                Text(
                    text = "Dia ${day.day}",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
            Text(
                text = day.readings.joinToString("; ") { planReadingLabel(it) },
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * "Gênesis 1-3" for a chapter range, "Salmos 119:1-88" when verses are given (endVerse -1, or 0
 * as the plan files store it, means to the end of the chapter).
 */
internal fun planReadingLabel(reading: PlanReading): String {
    val book = MyBibleManager.getDefaultBookName(reading.bookId)
    val hasVerses = reading.startVerse != 1 || reading.endVerse > 0
    return when {
        hasVerses && reading.startChapter == reading.endChapter ->
            "$book ${reading.startChapter}:${reading.startVerse}" +
                (if (reading.endVerse > 0) "-${reading.endVerse}" else "")
        hasVerses ->
            "$book ${reading.startChapter}:${reading.startVerse}-${reading.endChapter}" +
                (if (reading.endVerse > 0) ":${reading.endVerse}" else "")
        reading.startChapter == reading.endChapter -> "$book ${reading.startChapter}"
        else -> "$book ${reading.startChapter}-${reading.endChapter}"
    }
}
