/*
 * Holds fixed pieces of reading-plan UI as top-level composable lambdas: icons, button labels,
 * section headers, loading spinners and empty-state cards. Each is a top-level val, so its lambda
 * is built once and the same instance is passed wherever it is used. The receiver type sets where
 * each one fits: RowScope values go in button content slots, LazyItemScope values are lazy-list
 * items, ColumnScope values are card bodies, and plain () -> Unit values fill icon or title slots.
 * Some are built from others: both card items wrap a ColumnScope body, and the custom-plan card
 * embeds speedIcon.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.syvivik.bibliadosemeador.ui.components.CardVariant
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import com.syvivik.bibliadosemeador.ui.theme.spacing

// Shared composable content used by the reading plan screen.

internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "Voltar",
    )
}

/**
 * This icon stands alone with no label beside it, so it carries a content description for screen
 * readers.
 */
internal val menuIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Menu,
        contentDescription = "Menu",
    )
}

/**
 * The icon is decorative (null description) because the Text next to it already names the action.
 * The layout is an 18dp icon, an 8dp gap, then the label, and it is meant for a RowScope button
 * slot.
 */
internal val addOtherPlanButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Adicionar outro plano",
    )
}

/**
 * Same icon, gap and label layout as addOtherPlanButtonContent, but the label is bold.
 */
internal val choosePlanButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Escolher um plano",
        fontWeight = FontWeight.Bold,
    )
}

/**
 * A header for the predefined-plans part of a lazy list: a titleMedium heading with a 4dp gap
 * above a smaller hint in the onSurfaceVariant colour.
 */
internal val predefinedPlansHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Planos Pré-definidos",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "Leituras diárias definidas para você seguir no seu ritmo.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * The padded Box fills the card's width and centres a 32dp spinner, so the card keeps a visible
 * height while data loads.
 */
internal val loadingCardContent: @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.large),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
        )
    }
}

/**
 * Wraps loadingCardContent in a full-width SURFACE-variant SemeadorCard, which makes the
 * placeholder look like the list's other cards.
 */
internal val loadingCardItem: @Composable LazyItemScope.() -> Unit = {
    SemeadorCard(
        modifier = Modifier.fillMaxWidth(),
        variant = CardVariant.SURFACE,
        content = loadingCardContent,
    )
}

/**
 * The divider comes first to split this section from the list above it. The trailing small spacer
 * leaves a gap before the next item.
 */
internal val freePlanHeader: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider(
        modifier = Modifier.padding(vertical = MaterialTheme.spacing.small),
    )
    Text(
        text = "Plano Livre",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "Você define o período e marca os capítulos que preferir.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
}

/**
 * The tint is onPrimaryContainer, so the icon is meant to sit on a primary-container background.
 * The Box centres the 22dp glyph in whatever size the caller's slot gives it.
 */
internal val calendarIcon: @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.CalendarToday,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }
}

/**
 * Same shape as calendarIcon but tinted onSecondaryContainer. It matches the secondaryContainer
 * circle that customPlanCardContent puts behind it.
 */
internal val speedIcon: @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.Speed,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.onSecondaryContainer,
        )
    }
}

/**
 * A card row with a leading round icon badge, two lines of text, and a trailing arrow that signals
 * the card can be tapped.
 */
internal val customPlanCardContent: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.normal),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 44dp circle clipped by CircleShape forms the badge, and speedIcon centres its 22dp
        // icon inside it.
        Surface(
            modifier = Modifier.size(44.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.secondaryContainer,
            content = speedIcon,
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.normal))
        // weight(1f) gives the text column all width left over after the badge, spacer and arrow.
        // This pins the arrow to the row's end however long the text is.
        Column(
            modifier = Modifier.weight(1.0f),
        ) {
            Text(
                text = "Plano Personalizado",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = "Você escolhe o prazo e marca o que ler",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // A back arrow rotated 180 degrees points forward.
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(20.dp).rotate(180.0f),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

internal val firstDaysHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Primeiros dias do plano",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall,
    )
}

/**
 * Spinner item at the default indicator size, unlike the 32dp one inside loadingCardContent.
 */
internal val progressIndicatorItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.large),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

internal val startPlanButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Iniciar este plano",
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The heading above the choice of how long the whole-Bible reading should take.
 */
internal val periodPromptHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Escolha o período ideal para ler toda a Bíblia:",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
}

internal val startReadingPlanButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Iniciar Plano de Leitura",
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The text uses onError so it stays readable on an error-coloured button container.
 */
internal val deleteButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Excluir",
        color = MaterialTheme.colorScheme.onError,
    )
}

internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Cancelar",
    )
}

/**
 * Plain title text with no receiver, so it fits a () -> Unit title slot.
 */
internal val removePlanTitle: @Composable () -> Unit = {
    Text(
        text = "Remover Plano?",
    )
}

/**
 * Unlike the other icon-and-label contents, the gap here uses the theme's small spacing instead of
 * a fixed 8dp.
 */
internal val removeThisPlanButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Remover plano",
        modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
    Text(
        text = "Remover este Plano",
    )
}

/**
 * The 10dp side and 6dp top and bottom padding give the check icon and bold label a pill shape.
 * Both use onPrimaryContainer, so they read against a primary-container surface.
 */
internal val completedLabel: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "Concluído",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Laid out the same way as progressIndicatorItem: a full-width, large-padded Box with a
 * default-size spinner in the centre.
 */
internal val loadingIndicatorItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.large),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Shown when a day has no readings. Centring the Text and the Box keeps a wrapped message in the
 * middle of the card.
 */
internal val emptyDayCardContent: @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.large),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "Nenhuma leitura encontrada para este dia.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Uses the same full-width SURFACE SemeadorCard wrapper as loadingCardItem, with the empty-day
 * message as its body.
 */
internal val emptyDayCardItem: @Composable LazyItemScope.() -> Unit = {
    SemeadorCard(
        modifier = Modifier.fillMaxWidth(),
        variant = CardVariant.SURFACE,
        content = emptyDayCardContent,
    )
}

/**
 * The empty radio icon stands for returning a day to not-done. Its non-bold label sets it apart
 * from markDayButtonContent.
 */
internal val undoDayButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.RadioButtonUnchecked,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Desfazer — Dia não concluído",
    )
}

/**
 * The bold label and check icon are the main action that marks a day done.
 */
internal val markDayButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.CheckCircle,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Marcar dia como concluído",
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The auto-mirrored vector flips in right-to-left layouts. It has a content description because no
 * text sits beside it.
 */
internal val arrowForwardIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
        contentDescription = "Ir para a leitura",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.primary,
    )
}

/**
 * Decorative book icon tinted onPrimaryContainer; the Box centres it within the caller's
 * container.
 */
internal val menuBookIcon: @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.MenuBook,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }
}

/**
 * Wraps the bottom sheet's default drag handle so it can be passed as a stored () -> Unit slot
 * value.
 */
internal val dragHandle: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
}

/**
 * Bold label for the button that moves on.
 */
internal val continueButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Glória a Deus! Continuar",
        fontWeight = FontWeight.Bold,
    )
}
