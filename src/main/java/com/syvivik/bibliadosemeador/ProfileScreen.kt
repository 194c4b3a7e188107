/*
 * Shows the signed-in user's profile page. It has a header with name, email and the latest auth
 * error or success message, two rows of counts, filter chips, a paged activity list, and a menu to
 * edit the profile or sign out. State comes from two view models as collected flows: AuthViewModel
 * supplies auth state, profile and messages, and ProfileViewModel supplies stats, activities,
 * filter and paging flags. User actions go back as calls to setFilter, loadMoreActivities,
 * updateProfile and signOut, and the screen redraws when the flows emit. Leaving after sign-out is
 * driven by state, not by the menu click.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.ComposableSingletonsProfileScreen as P

// Route "profile": the signed-in user's journey summary (stats and activity timeline), profile edit and sign out.
@Composable
fun ProfileScreen(authViewModel: AuthViewModel, profileViewModel: ProfileViewModel, onBack: () -> Unit, onSignedOut: () -> Unit) {
    // collectAsState turns each flow into Compose state, so any emission recomposes the parts of
    // the screen that read it.
    val authState by authViewModel.authState.collectAsState()
    val userProfile by authViewModel.userProfile.collectAsState()
    val successMessage by authViewModel.successMessage.collectAsState()
    val stats by profileViewModel.stats.collectAsState()
    val activities by profileViewModel.activities.collectAsState()
    val currentFilter by profileViewModel.currentFilter.collectAsState()
    val isLoading by profileViewModel.isActivitiesLoading.collectAsState()
    val hasMore by profileViewModel.hasMoreActivities.collectAsState()
    // menuOpen and editing live only in this composition through remember, not in either view
    // model, so they reset when the screen leaves composition.
    var menuOpen by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf(false) }

    // Keyed on authState, the effect reruns on each state change and navigates only when the new
    // state is Unauthenticated. The menu's signOut call therefore reaches onSignedOut through this
    // effect. For example, a change from Error to Unauthenticated fires onSignedOut once.
    LaunchedEffect(authState) { if (authState is AuthState.Unauthenticated) onSignedOut() }
    // Keyed on Unit, so it is set up once each time the screen enters composition, not on every
    // recomposition.
    DisposableEffect(Unit) { ProfileScreenDispose(authViewModel) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = P.journeySummaryTitle,
                navigationIcon = { IconButton(onClick = onBack, content = P.backIcon) },
                actions = {
                    IconButton(onClick = { menuOpen = true }, content = P.optionsIcon)
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // Closes the menu before opening the dialog, so the two are never shown
                        // together.
                        DropdownMenuItem(text = P.editProfileMenuText, onClick = { menuOpen = false; editing = true })
                        // Only asks the view model to sign out; navigation waits for the auth
                        // state change handled by the LaunchedEffect above.
                        DropdownMenuItem(text = { Text("Sair") }, onClick = { menuOpen = false; authViewModel.signOut() })
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            item {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // orEmpty shows blank text while userProfile is still null.
                    Text(userProfile?.name.orEmpty(), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    Text(userProfile?.email.orEmpty(), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    (authState as? AuthState.Error)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
                    // Errors and success messages come from separate flows, so both lines can
                    // appear at the same time.
                    successMessage?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
                }
            }
            item {
                Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each pair is a label and a count. StatRow gives every pair an equal share of
                    // the width, so four per row keeps the columns of the two rows aligned.
                    StatRow("Bíblias" to stats.biblesCount, "Comentários" to stats.commentariesCount,
                        "Dicionários" to stats.dictionariesCount, "Livros" to stats.booksCount)
                    StatRow("Destaques" to stats.highlightsCount, "Notas" to stats.notesCount,
                        "Sermões" to stats.sermonsCount, "Séries" to stats.seriesCount)
                }
            }
            // horizontalScroll lets the chips run past the edge of narrow screens instead of being
            // squeezed.
            item {
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A chip is selected when it equals currentFilter. Tapping one only calls
                    // setFilter, and the highlight moves once currentFilter emits the new value.
                    listOf(
                        ActivityFilter.ALL to P.allFilterLabel, ActivityFilter.HIGHLIGHTS to P.highlightsFilterLabel,
                        ActivityFilter.NOTES to P.notesFilterLabel, ActivityFilter.SERMONS to P.sermonsFilterLabel
                    ).forEach { (filter, label) ->
                        FilterChip(selected = currentFilter == filter, onClick = { profileViewModel.setFilter(filter) }, label = label)
                    }
                }
            }
            // There is one item per loaded activity. Keys come from each ActivityItem's id, so
            // Compose can keep item state when pages are appended or the list changes.
            items(
                activities.size,
                key = ActivityListKey({ (it as ActivityItem).id }, activities),
                contentType = ActivityListContentType(ActivityListNullKey, activities)
            ) { i ->
                ActivityListItemContent(activities)(this, i)
                // Reaching the last card asks for the next page.
                if (i == activities.lastIndex && hasMore && !isLoading) {
                    // Keying on activities.size fires the request once per list length. When a
                    // page arrives, the size and last index change, and the new last card can
                    // trigger the next request. hasMore and isLoading stop requests when paging is
                    // finished or a load is running. For example, with 20 items, card 19 shown,
                    // hasMore true and not loading, loadMoreActivities is called once.
                    LaunchedEffect(activities.size) { profileViewModel.loadMoreActivities() }
                }
            }
            item {
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    // The spinner takes priority. The empty message shows only when nothing is
                    // loading and the list is empty; otherwise the footer stays blank.
                    when {
                        isLoading -> CircularProgressIndicator()
                        activities.isEmpty() -> Text("Nenhuma atividade ainda.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }

    // While editing is true the dialog is shown. Saving calls updateProfile and closes the dialog
    // right away, without waiting for that call to finish.
    if (editing) {
        // The dialog starts from the current name, or an empty string when no profile is loaded.
        EditProfileDialog(userProfile?.name.orEmpty(), onDismiss = { editing = false }) { name, password ->
            authViewModel.updateProfile(name, password)
            editing = false
        }
    }
}

@Composable
private fun StatRow(vararg stats: Pair<String, Int>) {
    Row(Modifier.fillMaxWidth()) {
        stats.forEach { (label, count) ->
            // One node per stat, read as "count label".
            Column(Modifier.weight(1f).semantics(mergeDescendants = true) {}, horizontalAlignment = Alignment.CenterHorizontally) {
                // The count sits above its label, larger and bold.
                Text("$count", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(label, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

// Name and, optionally, a new password typed twice; a blank password keeps the current one.
@Composable
private fun EditProfileDialog(currentName: String, onDismiss: () -> Unit, onSave: (String, String?) -> Unit) {
    // remember keeps typed text across recompositions. currentName is read only on first
    // composition, so later changes to it do not reset the field while the dialog is open.
    var name by remember { mutableStateOf(currentName) }
    var password by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // mismatch is recomputed only when saving, so the error stays visible while typing until the
    // next save attempt.
    var mismatch by remember { mutableStateOf(false) }
    // Saving compares password and confirm exactly. Only when they are equal does onSave get the
    // trimmed name and the password, and a blank password, even spaces only, is passed as null.
    // For example, empty and empty gives onSave(name, null), while abc and abd shows the error and
    // saves nothing. Dismissing calls onDismiss without saving.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = P.editProfileTitle,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(name, { name = it }, label = P.nameFieldLabel, leadingIcon = P.nameFieldIcon, singleLine = true)
                OutlinedTextField(password, { password = it }, label = P.newPasswordFieldLabel, leadingIcon = P.newPasswordFieldIcon,
                    singleLine = true, visualTransformation = PasswordVisualTransformation())
                OutlinedTextField(confirm, { confirm = it }, label = P.confirmPasswordFieldLabel, leadingIcon = P.confirmPasswordFieldIcon,
                    singleLine = true, visualTransformation = PasswordVisualTransformation())
                if (mismatch) Text("As senhas não coincidem.", color = MaterialTheme.colorScheme.error)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                mismatch = password != confirm
                if (!mismatch) onSave(name.trim(), password.ifBlank { null })
            }) { Text("Salvar") }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = P.cancelButtonText) }
    )
}
