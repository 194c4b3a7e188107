/*
 * Draws one reading plan as a clickable card whose progress comes from the flow returned by
 * `getPlanProgress(plan.id)`. While that value is null the card shows only an indeterminate bar.
 * Once it arrives, the card shows a bar filled to the percentage, a count line that depends on the
 * plan type, the whole-number percentage and a status line. The status line is colored as an error
 * when the plan is behind schedule.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.ReadingPlan
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import com.syvivik.bibliadosemeador.ui.theme.spacing

/**
 * Card de um plano ativo: nome, tipo e duração, barra de progresso e situação (em dia, atrasado,
 * adiantado), lidos de viewModel.getPlanProgress.
 */
@Composable
fun ActivePlanCard(plan: ReadingPlan, viewModel: ReadingPlanViewModel, onClick: () -> Unit) {
    val progress by viewModel.getPlanProgress(plan.id).collectAsState()
    // This is an exact, case-sensitive comparison; any other `planType` string, including a
    // different case, is shown as a free plan.
    val isPredefined = plan.planType == "PREDEFINED"

    SemeadorCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.normal)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(
                    modifier = Modifier.size(44.dp),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer,
                    content = menuBookIcon,
                )
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.normal))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = plan.name,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(
                        text = (if (isPredefined) "Plano pré-definido" else "Plano livre") + " • ${plan.targetDays} dias",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
            // Copied to a local val so the null check smart-casts it for the rest of the block.
            val p = progress
            if (p == null) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            } else {
                // The percentage runs 0 to 100 and the bar wants 0 to 1, so it is divided and
                // clamped: 137.5 gives 1.375, shown as 1.0, and a negative value gives 0.
                LinearProgressIndicator(
                    progress = { (p.percentage / 100f).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        // Predefined plans count completed days; free plans count read chapters.
                        text = if (isPredefined) {
                            "${p.daysCompletedCount} de ${p.targetDays} dias"
                        } else {
                            "${p.completedUnits} de ${p.totalUnits} capítulos"
                        },
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // `toInt` truncates rather than rounds, so 99.9 shows as "99%".
                    Text(
                        text = "${p.percentage.toInt()}%",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // Only the behind-schedule case gets the error color; on-time and ahead both use
                // the primary color.
                Text(
                    text = p.statusMessage,
                    color = if (p.isBehindSchedule) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
