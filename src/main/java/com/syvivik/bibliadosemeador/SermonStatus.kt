/*
 * Lists the stages a sermon outline moves through, each carrying a lookup key, singular and plural
 * labels, a color and an icon. Declaration order is the workflow: next() returns the entry at
 * ordinal + 1, so reordering entries changes the progression. fromKey returns ESBOCO for a null or
 * unmatched key.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Estado do esboço de um sermão na jornada criativa.
 * `key` identifica o estado em [fromKey].
 */
enum class SermonStatus(
    val key: String,
    val label: String,
    val pluralLabel: String,
    val color: Color,
    val icon: ImageVector,
) {
    IDEIA        ("ideia",          "Ideia",              "ideias",           Color(0xFF9C27B0), Icons.Default.Lightbulb),
    ESBOCO       ("esboco",         "Esboço",             "esboços",          Color(0xFF2196F3), Icons.Default.EditNote),
    DESENVOLVIMENTO("desenvolvimento","Em desenvolvimento","em desenvolvimento",Color(0xFFFF9800), Icons.Default.Construction),
    PRONTO       ("pronto",         "Pronto",             "prontos",          Color(0xFF4CAF50), Icons.Default.CheckCircle),
    /**
     * Being last, PREGADO gets null from next(), since getOrNull finds no entry at ordinal 5.
     */
    PREGADO      ("pregado",        "Pregado",            "pregados",         Color(0xFF607D8B), Icons.Default.RecordVoiceOver);

    /** Próxima etapa no fluxo ciclo-de-vida (ou null se já pregado) */
    fun next(): SermonStatus? = entries.getOrNull(ordinal + 1)

    companion object {
        val DEFAULT = ESBOCO
        // These keys duplicate those of ESBOCO and IDEIA, so renaming an entry's key means
        // updating them too.
        const val DEFAULT_KEY = "esboco"
        const val IDEA_KEY = "ideia"
        fun fromKey(key: String?): SermonStatus =
            entries.firstOrNull { it.key == key } ?: DEFAULT
    }
}
