/*
 * Draws one card row per chapter of a reading-plan day. The row combines a read-state toggle, a
 * decorative book badge and a chapter title that also serves as a navigation target. All styling
 * comes from the isChapterRead flag, and the parent keeps the state and updates it through
 * onToggle.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.MyBibleManager
import com.syvivik.bibliadosemeador.ReadingPlan
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard

/**
 * Linha de um capítulo na leitura do dia: o círculo marca ou desmarca o capítulo como lido
 * (onToggle); o título e a seta abrem o capítulo no leitor (onTitleClick).
 */
@Composable
fun ChapterReferenceItem(
    plan: ReadingPlan,
    day: Int,
    bookId: Int,
    chapterNum: Int,
    isChapterRead: Boolean,
    onToggle: () -> Unit,
    onTitleClick: () -> Unit,
) {
    SemeadorCard(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon, tint and content description all switch on isChapterRead. The description
            // names the action a tap will perform, not the current state.
            IconButton(onClick = onToggle) {
                Icon(
                    imageVector = if (isChapterRead) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
                    contentDescription = if (isChapterRead) "Marcar como não lido" else "Marcar como lido",
                    tint = if (isChapterRead) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The badge is 36dp, purely visual and not clickable.
            Surface(
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
                content = menuBookIcon,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The name comes from the default book table by id, not from the user's chosen Bible
            // version. A read chapter is struck through and dimmed.
            Text(
                text = "${MyBibleManager.getDefaultBookName(bookId)} $chapterNum",
                modifier = Modifier.weight(1f).clickable(onClick = onTitleClick),
                fontWeight = FontWeight.SemiBold,
                textDecoration = if (isChapterRead) TextDecoration.LineThrough else null,
                color = if (isChapterRead) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
            )
            // The arrow calls the same onTitleClick as the title, so there are two ways to open
            // the chapter.
            IconButton(onClick = onTitleClick, content = arrowForwardIcon)
        }
    }
}
