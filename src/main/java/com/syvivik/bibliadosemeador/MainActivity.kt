/*
 * Starts the app and builds its single Compose tree. The activity sets up the Supabase client and
 * hands over to AppRoot, which creates the shared ViewModels, picks the theme and wraps a NavHost
 * of string routes in a modal drawer. Drawer items and screen callbacks all move between
 * destinations through one NavController. Arguments travel in the route, such as an id in
 * editor/{noteId} or a URL-encoded topic query. ViewModels created inside a destination belong to
 * that back-stack entry, while those created at the top of AppRoot are shared by every screen.
 */
package com.syvivik.bibliadosemeador

import android.app.Application
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import android.net.Uri
import com.syvivik.bibliadosemeador.timeline.TimelineViewModel
import com.syvivik.bibliadosemeador.ui.BibleReaderScreen
import com.syvivik.bibliadosemeador.ui.BibleViewModel
import com.syvivik.bibliadosemeador.ui.ReadingPlanViewModel
import com.syvivik.bibliadosemeador.ui.ReadingPlanScreen
import com.syvivik.bibliadosemeador.ui.HomeScreen
import com.syvivik.bibliadosemeador.ui.HomeViewModel
import com.syvivik.bibliadosemeador.ui.DictionaryScreen
import com.syvivik.bibliadosemeador.ui.StrongDictionaryScreen
import com.syvivik.bibliadosemeador.ui.TopicalScreen
import com.syvivik.bibliadosemeador.ui.TopicalViewModel
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.syvivik.bibliadosemeador.ui.StrongViewModel
import com.syvivik.bibliadosemeador.ui.SeriesDetailScreen
import com.syvivik.bibliadosemeador.ui.SeriesListScreen
import com.syvivik.bibliadosemeador.ui.PreacherResourceScreen
import com.syvivik.bibliadosemeador.ui.PreacherResourceViewModel
import com.syvivik.bibliadosemeador.ui.PreachingModeScreen
import com.syvivik.bibliadosemeador.ui.PreachingScheduleScreen
import com.syvivik.bibliadosemeador.ui.LibraryScreen
import com.syvivik.bibliadosemeador.ui.LibraryViewModel
import com.syvivik.bibliadosemeador.ui.theme.SemeadorTheme
import com.syvivik.bibliadosemeador.update.AppUpdateViewModel
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own; all UI and navigation live in AppRoot.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the client is set up before any screen is composed. It is
        // given the application context, not the activity, and runs again on every onCreate,
        // including after recreation.
        initSupabase(applicationContext)
        // Content draws behind the system bars, so each screen has to handle insets itself.
        enableEdgeToEdge()
        setContent {
            AppRoot()
        }
    }
}

// The drawer's destinations: route and label, in drawer order.
private val drawerDestinations = listOf(
    "home" to "Início",
    "reader" to "Bíblia",
    "strong" to "Estudo Strong",
    "dictionary" to DictionaryConfigs.dictionary.screenTitle,
    "theology" to DictionaryConfigs.theology.screenTitle,
    "characters" to DictionaryConfigs.characters.screenTitle,
    "topical" to "Índice Temático",
    "plans" to "Planos de Leitura",
    "sermons" to "Sermões",
    "series" to "Séries",
    "schedule" to "Agenda de Pregações",
    "resources" to "Recursos do Pregador",
    "library" to "Biblioteca",
    "login" to "Conta",
    "settings" to "Configurações",
)

/**
 * Root composable: builds the shared ViewModels, applies the theme and hosts the drawer, the
 * navigation graph and the update dialog.
 */
@Composable
fun AppRoot() {
    val context = LocalContext.current
    // The application rather than the activity is passed into ViewModel constructors, so they hold
    // nothing that dies on a configuration change.
    val app = context.applicationContext as Application
    // One SettingsViewModel for the whole app: every screen and ViewModel that reads settings gets this one.
    val settingsViewModel: SettingsViewModel = viewModel(factory = viewModelFactory {
        // A factory is needed because SettingsViewModel takes constructor arguments, which the
        // default viewModel() factory does not supply.
        initializer { SettingsViewModel(SettingsManager(app), app) }
    })
    // Keyed on Unit, this runs once each time AppRoot enters composition. loadInitialModules gets
    // the same settingsViewModel that the screens use.
    LaunchedEffect(Unit) { loadInitialModules(context, settingsViewModel) }
    // ViewModels that several screens share live here, at the activity, not in one destination.
    val bibleViewModel: BibleViewModel = viewModel(factory = viewModelFactory {
        // BibleViewModel reads settings through the shared instance, so settings changes reach the
        // reader and the plans screen alike.
        initializer { BibleViewModel(app, settingsViewModel) }
    })
    // Uses the default factory. Like readingPlanViewModel and authViewModel below, it is handed to
    // several destinations, which therefore see the same state.
    val noteViewModel: NoteViewModel = viewModel()
    val readingPlanViewModel: ReadingPlanViewModel = viewModel()
    val authViewModel: AuthViewModel = viewModel()
    // After each sign-in the cloud sync runs.
    LaunchedEffect(authViewModel) { authViewModel.onAuthenticated = { noteViewModel.syncWithCloud() } }
    // Looks for a newer release at start (at most every 6 hours); AppUpdateDialog offers it on any screen.
    val appUpdateViewModel: AppUpdateViewModel = viewModel()
    // The running version name is passed in so the check can compare it with the newest release.
    LaunchedEffect(Unit) { appUpdateViewModel.checkForUpdatesOnStartup(appVersionName(context)) }

    val themeMode by settingsViewModel.themeMode.collectAsState()
    // SYSTEM follows the device setting and changes when the device does. Any mode other than DARK
    // or SYSTEM gives a light theme. The mode itself is also passed to SemeadorTheme.
    val darkTheme = when (themeMode) {
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        else -> false
    }
    SemeadorTheme(darkTheme = darkTheme, mode = themeMode) {
        val navController = rememberNavController()
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        val scope = rememberCoroutineScope()
        // Opening the drawer is a suspend animation, so it needs a coroutine. openDrawer becomes
        // the menu action of every top-level screen.
        val openDrawer: () -> Unit = { scope.launch { drawerState.open() } }
        // Null until the graph has an entry. A route with arguments reports its pattern, for
        // example editor/{noteId}, which matches no drawer item.
        val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

        ModalNavigationDrawer(
            drawerState = drawerState,
            drawerContent = {
                ModalDrawerSheet {
                    // Scrolls once the entries outgrow the screen.
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                    // launchSingleTop stops a second tap on the current destination from stacking
                    // a duplicate entry. The drawer closes in its own coroutine while navigation
                    // proceeds.
                    drawerDestinations.forEach { (route, label) ->
                        NavigationDrawerItem(
                            label = { Text(label) },
                            selected = currentRoute == route,
                            onClick = {
                                scope.launch { drawerState.close() }
                                navController.navigate(route) { launchSingleTop = true }
                            },
                            modifier = Modifier.padding(horizontal = 12.dp)
                        )
                    }
                    }
                }
            }
        ) {
            // home is the first entry on the back stack, so Back from it leaves the activity.
            NavHost(navController = navController, startDestination = "home") {
                composable("home") {
                    val homeViewModel: HomeViewModel = viewModel()
                    // userProfile may be null, and then the name passed is null too.
                    HomeScreen(homeViewModel, authViewModel.userProfile.collectAsState().value?.name, onMenuClick = openDrawer,
                        onSermonClick = { navController.navigate("editor/$it") }, onSeriesClick = { navController.navigate("series/$it") },
                        onCreateSermon = { navController.navigate("editor/new") }, onOpenPlans = { navController.navigate("plans") },
                        onOpenReader = { navController.navigate("reader") })
                }
                composable("strong") {
                    // The factory passes in the shared settingsViewModel. Each strong back-stack
                    // entry gets its own StrongViewModel.
                    val strongViewModel: StrongViewModel = viewModel(factory = viewModelFactory {
                        initializer { StrongViewModel(app, settingsViewModel) }
                    })
                    StrongDictionaryScreen(strongViewModel, settingsViewModel, onMenuClick = openDrawer)
                }
                // The three dictionary routes share one screen and differ only in the
                // DictionaryConfigs entry passed in.
                composable("dictionary") { DictionaryScreen(DictionaryConfigs.dictionary, onMenuClick = openDrawer) }
                composable("theology") { DictionaryScreen(DictionaryConfigs.theology, onMenuClick = openDrawer) }
                composable("characters") { DictionaryScreen(DictionaryConfigs.characters, onMenuClick = openDrawer) }
                // topic is an optional, nullable query argument. The drawer opens plain topical,
                // so initialTopic is null. The reader's topic links append ?topic= with the name
                // URL-encoded, so a topic containing spaces or an ampersand arrives intact.
                composable("topical?topic={topic}", arguments = listOf(navArgument("topic") { type = NavType.StringType; nullable = true; defaultValue = null })) { entry ->
                    val topicalViewModel: TopicalViewModel = viewModel()
                    TopicalScreen(topicalViewModel, onMenuClick = openDrawer, initialTopic = entry.arguments?.getString("topic"))
                }
                composable("plans") {
                    // Gets the shared bibleViewModel, so the state it sets is what the reader
                    // shows after onOpenReader.
                    ReadingPlanScreen(readingPlanViewModel, bibleViewModel, onMenuClick = openDrawer, onOpenReader = { navController.navigate("reader") })
                }
                composable("sermons") {
                    // New sermons use the id new, the same value the editor falls back to when no
                    // id is present.
                    SermonListScreen(noteViewModel, onMenuClick = openDrawer, onNoteClick = { navController.navigate("editor/$it") }, onCreateNote = { navController.navigate("editor/new") })
                }
                // With no noteId the editor receives new and opens a blank sermon path.
                composable("editor/{noteId}") { entry ->
                    SermonEditorScreen(entry.arguments?.getString("noteId") ?: "new", noteViewModel, settingsViewModel, darkTheme,
                        onBack = { navController.popBackStack() }, onPreach = { navController.navigate("preaching/$it") })
                }
                // A missing noteId becomes an empty string here, not new.
                composable("preaching/{noteId}") { entry ->
                    val preachingViewModel: PreachingModeViewModel = viewModel()
                    PreachingModeScreen(entry.arguments?.getString("noteId") ?: "", preachingViewModel, noteViewModel, settingsViewModel, darkTheme,
                        onBack = { navController.popBackStack() })
                }
                composable("schedule") {
                    val scheduleViewModel: PreachingScheduleViewModel = viewModel()
                    // The schedule can open a sermon in the editor or go to settings, both through
                    // the shared NavController.
                    PreachingScheduleScreen(scheduleViewModel, noteViewModel, onMenuClick = openDrawer,
                        onOpenSermon = { navController.navigate("editor/$it") }, onOpenSettings = { navController.navigate("settings") })
                }
                composable("resources") {
                    val resourceViewModel: PreacherResourceViewModel = viewModel()
                    PreacherResourceScreen(resourceViewModel, onMenuClick = openDrawer)
                }
                composable("series") {
                    SeriesListScreen(noteViewModel, onMenuClick = openDrawer, onSeriesClick = { navController.navigate("series/$it") })
                }
                // A missing seriesId becomes an empty string.
                composable("series/{seriesId}") { entry ->
                    SeriesDetailScreen(entry.arguments?.getString("seriesId") ?: "", noteViewModel,
                        onBack = { navController.popBackStack() }, onNoteClick = { navController.navigate("editor/$it") })
                }
                composable("reader") {
                    val timelineViewModel: TimelineViewModel = viewModel()
                    // Unlike the other screens, the reader receives the NavController itself. When
                    // a guided reading finishes, the day is recorded on the shared
                    // readingPlanViewModel before navigating, so the plans screen reads that same
                    // instance.
                    BibleReaderScreen(bibleViewModel, settingsViewModel, timelineViewModel, navController, onMenuClick = openDrawer,
                        onTopicClick = { topic -> navController.navigate("topical?topic=" + Uri.encode(topic)) },
                        onGuidedReadingFinished = { planId, day ->
                            readingPlanViewModel.markDayCompleted(planId, day)
                            readingPlanViewModel.setLastCompletedDayNotification(planId, day)
                            navController.navigate("plans")
                        })
                }
                composable("login") {
                    // On login, profile replaces login on the back stack (popUpTo inclusive), so
                    // Back from the profile does not return to the login form.
                    LoginScreen(authViewModel, onMenuClick = openDrawer, onRegister = { navController.navigate("register") },
                        onForgotPassword = { navController.navigate("forgot") },
                        onLoggedIn = { navController.navigate("profile") { popUpTo("login") { inclusive = true } } })
                }
                // Register and forgot-password only pop back to whatever opened them.
                composable("register") { RegisterScreen(authViewModel, onLogin = { navController.popBackStack() }) }
                composable("forgot") { ForgotPasswordScreen(authViewModel, onBack = { navController.popBackStack() }) }
                composable("profile") {
                    // The factory wires the shared authViewModel, a new ModuleManager and three
                    // DAOs from NoteDatabase into a ViewModel tied to this profile entry.
                    val profileViewModel: ProfileViewModel = viewModel(factory = viewModelFactory {
                        initializer {
                            val db = NoteDatabase.getDatabase(app)
                            ProfileViewModel(authViewModel, ModuleManager(app), db.bibleAnnotationDao(), db.noteDao(), db.seriesDao())
                        }
                    })
                    // Signing out swaps profile for login in the same way that login swapped
                    // itself for profile.
                    ProfileScreen(authViewModel, profileViewModel, onBack = { navController.popBackStack() },
                        onSignedOut = { navController.navigate("login") { popUpTo("profile") { inclusive = true } } })
                }
                composable("settings") {
                    // Gets the same appUpdateViewModel that AppUpdateDialog watches, so an update
                    // found from settings shows the same dialog.
                    SettingsScreen(settingsViewModel, onMenuClick = openDrawer, appUpdateViewModel = appUpdateViewModel)
                }
                composable("library") {
                    val libraryViewModel: LibraryViewModel = viewModel(factory = viewModelFactory {
                        // The factory passes the shared settingsViewModel into a LibraryViewModel
                        // created for this entry.
                        initializer { LibraryViewModel(app, settingsViewModel) }
                    })
                    LibraryScreen(libraryViewModel, onMenuClick = openDrawer)
                }
            }
        }
        // Placed after the drawer and inside the theme, so the dialog draws above whichever screen
        // is showing.
        AppUpdateDialog(appUpdateViewModel)
    }
}
