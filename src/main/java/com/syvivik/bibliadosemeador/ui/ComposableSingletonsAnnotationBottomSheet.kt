/*
 * Holds reusable composable lambdas for a notes interface: header icons, an empty-state icon,
 * button contents for new, edit, delete, cancel and save actions, and a title placeholder. Each
 * value is a stored lambda rather than a function, so callers pass it straight into slot
 * parameters. The values typed with a RowScope receiver can only run inside a row-scoped slot. The
 * others build their own Row or emit a single element. Colours are read from MaterialTheme when
 * the lambda composes, so they follow whichever theme is active there.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.EventNote
import androidx.compose.material.icons.filled.SpeakerNotesOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being object properties, the lambdas are created once on first access, and every caller shares
 * the same instances.
 */
internal object ComposableSingletonsAnnotationBottomSheet {
  /**
   * A null contentDescription leaves the icon unannounced by accessibility services, treating it
   * as decorative.
   */
  internal val notesHeaderIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.EventNote,
        contentDescription = null,
        modifier = Modifier.padding(12.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer,
    )
  }

  /**
   * This is the only icon here with a contentDescription, so "Fechar" is what accessibility
   * services announce for it.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Fechar",
        modifier = Modifier.size(18.dp),
    )
  }

  /**
   * Copying with alpha 0.6f keeps the onErrorContainer hue but draws it at 60% opacity.
   */
  internal val noNotesIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.SpeakerNotesOff,
        contentDescription = null,
        modifier = Modifier.padding(20.dp),
        tint = MaterialTheme.colorScheme.onErrorContainer.copy(alpha = 0.6f),
    )
  }

  /**
   * Icon, 8dp gap and bold label sit side by side because the receiving slot supplies the row.
   */
  internal val newNoteButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Add, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Nova nota", fontWeight = FontWeight.Bold)
  }

  /**
   * It has no RowScope receiver, so it wraps its own Row with 14dp horizontal padding and centres
   * the children vertically.
   */
  internal val editButtonContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(Icons.Default.Edit, contentDescription = null, modifier = Modifier.size(15.dp))
      Spacer(modifier = Modifier.width(5.dp))
      Text(text = "Editar", fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
  }

  /**
   * It mirrors the edit layout (15dp icon, 5dp gap, 13sp text) but tints both icon and label with
   * the theme's error colour.
   */
  internal val deleteButtonContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
          imageVector = Icons.Default.Delete,
          contentDescription = null,
          modifier = Modifier.size(15.dp),
          tint = MaterialTheme.colorScheme.error,
      )
      Spacer(modifier = Modifier.width(5.dp))
      Text(
          text = "Excluir",
          color = MaterialTheme.colorScheme.error,
          fontSize = 13.sp,
          fontWeight = FontWeight.Medium,
      )
    }
  }

  internal val editorHeaderIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = null,
        modifier = Modifier.padding(12.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer,
    )
  }

  /**
   * The 0.6f alpha dims onSurfaceVariant so the hint reads as lighter than entered text.
   */
  internal val titlePlaceholder: @Composable () -> Unit = {
    Text(
        text = "Ex: Definição de fé",
        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
    )
  }

  internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Cancelar", fontWeight = FontWeight.Bold)
  }

  /**
   * The check icon is 20dp, larger than the 15dp icons in the edit and delete contents.
   */
  internal val saveButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(20.dp))
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Salvar", fontWeight = FontWeight.Bold)
  }
}
