/*
 * Holds fixed composable lambdas, each drawing one Portuguese text or one Material icon. They are
 * created once when the object initializes, so any caller passing them as slot content gets the
 * same instance on every recomposition.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared labels, placeholders and icons used by the preaching schedule sheet.
object ComposableSingletonsPreachingScheduleSheet {
    /**
     * Renders the same text as sermonPickerTitle, but the two are separate values, so editing one
     * leaves the other unchanged.
     */
    internal val sermonLabel: @Composable () -> Unit = {
        Text("Selecionar Sermão")
    }

    internal val sermonPickerTitle: @Composable () -> Unit = {
        Text("Selecionar Sermão")
    }

    internal val sermonSearchPlaceholder: @Composable () -> Unit = {
        Text("Pesquisar sermão...")
    }

    internal val noSermonFoundText: @Composable () -> Unit = {
        Text("Nenhum sermão encontrado")
    }

    internal val dateLabel: @Composable () -> Unit = {
        Text("Data")
    }

    /**
     * A null contentDescription makes accessibility services skip this icon, leaving nearby label
     * text to describe the field.
     */
    internal val dateIcon: @Composable () -> Unit = {
        Icon(Icons.Default.DateRange, contentDescription = null)
    }

    internal val timeLabel: @Composable () -> Unit = {
        Text("Horário")
    }

    internal val timeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Schedule, contentDescription = null)
    }

    /**
     * The example in parentheses is part of the label string itself, not a separate placeholder.
     */
    internal val serviceTypeLabel: @Composable () -> Unit = {
        Text("Ocasião (Ex: Culto de Domingo)")
    }

    internal val locationLabel: @Composable () -> Unit = {
        Text("Local (Ex: Templo Principal)")
    }

    internal val statusLabel: @Composable () -> Unit = {
        Text("Status")
    }

    internal val notesLabel: @Composable () -> Unit = {
        Text("Notas / Observações do Agendamento")
    }
}
