package com.syvivik.bibliadosemeador.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared labels, placeholders and icons used by the preaching schedule sheet.
object ComposableSingletonsPreachingScheduleSheet {
    internal val `lambda$-707474721`: @Composable () -> Unit = {
        Text("Selecionar Sermão")
    }

    /**
     * This is the same text as the label above, but a separate instance, so editing one label
     * leaves the other unchanged.
     */
    internal val `lambda$-2063553218`: @Composable () -> Unit = {
        Text("Selecionar Sermão")
    }

    internal val `lambda$1154312925`: @Composable () -> Unit = {
        Text("Pesquisar sermão...")
    }

    internal val `lambda$148847949`: @Composable () -> Unit = {
        Text("Nenhum sermão encontrado")
    }

    internal val `lambda$-1908954264`: @Composable () -> Unit = {
        Text("Data")
    }

    /**
     * contentDescription is null, so accessibility services announce nothing for this date icon
     * and treat it as decorative.
     */
    internal val `lambda$885108485`: @Composable () -> Unit = {
        Icon(Icons.Default.DateRange, contentDescription = null)
    }

    internal val `lambda$1541247327`: @Composable () -> Unit = {
        Text("Horário")
    }

    /**
     * Also has a null contentDescription, so screen readers skip this time icon.
     */
    internal val `lambda$-2013978180`: @Composable () -> Unit = {
        Icon(Icons.Default.Schedule, contentDescription = null)
    }

    internal val `lambda$1450993516`: @Composable () -> Unit = {
        Text("Ocasião (Ex: Culto de Domingo)")
    }

    internal val `lambda$-44052906`: @Composable () -> Unit = {
        Text("Local (Ex: Templo Principal)")
    }

    internal val `lambda$-896266845`: @Composable () -> Unit = {
        Text("Status")
    }

    internal val `lambda$1178165773`: @Composable () -> Unit = {
        Text("Notas / Observações do Agendamento")
    }
}
