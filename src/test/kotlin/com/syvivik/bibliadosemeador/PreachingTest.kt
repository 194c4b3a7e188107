/*
 * Covers preaching a sermon and scheduling it, using Robolectric shadows of the notification
 * manager, the alarm manager and the main looper. The first test runs the preaching timer, the
 * recorder and the ongoing notification of PreachingService. It stops the service once from the
 * notification and once from the screen. The schedule tests seed one sermon with id s1, pick a
 * calendar day relative to today and check the stored schedule, the reminder alarm set one hour
 * before 19:00 and its notification. They also check marking a schedule sent and its soft
 * deletion. passTime advances the main looper's clock, which is what moves the on-screen timer
 * forward.
 */
package com.syvivik.bibliadosemeador

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.core.app.NotificationCompat
import com.syvivik.bibliadosemeador.notifications.AlarmReceiver
import com.syvivik.bibliadosemeador.notifications.NotificationHelper
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreachingTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private val app get() = rule.activity.application
    private val db get() = NoteDatabase.getDatabase(rule.activity)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private fun schedules() = runBlocking { db.preachingScheduleDao().getAllSchedules().first() }
    /**
     * A fixed id, so the schedule test can assert that sermonId points at this sermon.
     */
    private fun addSermon() = runBlocking { db.noteDao().insertNote(Note(id = "s1", title = "O Bom Pastor", content = "Salmo 23")) }
    private fun passTime(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        rule.waitForIdle()
    }

    @Test
    fun preachesWithTimerRecorderAndOngoingNotification() {
        addSermon()
        // Granted up front so that tapping "Gravar" starts recording without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val service = rule.bindPreachingService()

        rule.openDrawer()
        rule.onNodeWithText("Sermões").performScrollTo().performClick()
        rule.waitForText("O Bom Pastor")
        rule.onNodeWithText("O Bom Pastor").performClick()
        rule.waitForText("Editar Sermão")
        rule.onNodeWithContentDescription("Pregar").performClick()
        rule.waitForText("Encerrar pregação")
        rule.onNodeWithText("O Bom Pastor").assertExists()
        passTime(3)
        // Three seconds of looper time show as 00:00:03 on the screen and in the notification
        // text.
        rule.waitForText("00:00:03")
        val ongoing = notifications.getNotification(PreachingService.NOTIFICATION_ID)
        assertEquals("Tempo decorrido: 00:00:03", ongoing.extras.getString(NotificationCompat.EXTRA_TEXT))
        // The ongoing notification offers a single action, titled "Parar".
        assertEquals("Parar", ongoing.actions.single().title)

        rule.onNodeWithText("Gravar").performClick()
        rule.onNodeWithText("Pausar").performClick()
        rule.onNodeWithText("Retomar").performClick()
        rule.onNodeWithText("Parar gravação").performClick()
        rule.waitForText("Gravar")

        // "Parar" in the notification stops the service; preaching again starts the timer from zero.
        val stop = shadowOf(ongoing.actions.single().actionIntent).savedIntent
        // The PendingIntent's saved intent is delivered straight to the service, as tapping the
        // action would.
        service.onStartCommand(stop, 0, 1)
        assertNull(notifications.getNotification(PreachingService.NOTIFICATION_ID))
        rule.onNodeWithContentDescription("Voltar").performClick()
        rule.waitForText("Editar Sermão")
        rule.onNodeWithContentDescription("Pregar").performClick()
        rule.waitForText("Encerrar pregação")
        passTime(2)
        // Two seconds show as 00:00:02 rather than 00:00:05, which proves the stop reset the
        // count.
        rule.waitForText("00:00:02")

        rule.onNodeWithText("Encerrar pregação").performClick()
        rule.waitForText("Editar Sermão")
        assertNull(notifications.getNotification(PreachingService.NOTIFICATION_ID))
        // Ending the preaching from the screen also clears the notification and resets
        // secondsElapsed to 0.
        assertEquals(0, service.secondsElapsed.value)
    }

    private fun openSchedule() {
        rule.openDrawer()
        rule.onNodeWithText("Agenda de Pregações").performScrollTo().performClick()
        rule.waitForText("Agendar")
    }

    // Picks a day of the calendar, moving to its month first.
    private fun pickDay(day: LocalDate) {
        val today = LocalDate.now()
        // Only one month step is taken, so this works for days in the current or an adjacent
        // month, as the tests use. The direction comes from whether the day is after today.
        if (day.month != today.month) {
            rule.onNodeWithContentDescription(if (day.isAfter(today)) "Próximo" else "Anterior").performClick()
            rule.waitForIdle()
        }
        // The click-action filter picks the calendar's day cell over any other node showing the
        // same number.
        rule.onNode(hasText(day.dayOfMonth.toString()) and hasClickAction()).performClick()
    }

    // The selected day's schedules sit below the calendar.
    private fun showInList(text: String) {
        rule.waitForIdle()
        // The schedule list is lazy, so a row must be scrolled to before it can be found.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))
    }

    private fun scheduleSermon(occasion: String? = null) {
        rule.onNodeWithText("Agendar").performClick()
        rule.onNodeWithText("Selecionar Sermão").performClick()
        rule.onNodeWithText("O Bom Pastor").performClick()
        occasion?.let { rule.onNode(hasSetTextAction() and hasText("Ocasião", substring = true)).performTextInput(it) }
        // The save button can sit below the visible part of the form, so it is scrolled into view
        // first.
        rule.onNodeWithText("Salvar").performScrollTo().performClick()
    }

    @Test
    fun schedulesReminderMarksSentAndDeletes() {
        addSermon()
        openSchedule()
        // Reminders are notifications: the schedule screen asks for the permission.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(rule.activity).lastRequestedPermission.requestedPermissions)

        // Two days ahead keeps the reminder time in the future, so an alarm is set.
        val day = LocalDate.now().plusDays(2)
        pickDay(day)
        scheduleSermon("Culto de Domingo")
        rule.waitUntil(5_000) { schedules().size == 1 }
        showInList("Culto de Domingo")
        rule.onNodeWithText("O Bom Pastor").assertExists()
        val saved = schedules().single()
        // The test expects 19:00 local time on the picked day. The alarm at 619 is that minus
        // 3,600,000 ms, which is 18:00.
        val at = day.atTime(19, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals("s1", saved.sermonId)
        assertEquals(at, saved.scheduledDate)
        assertEquals("planned", saved.status)

        // The alarm rings one hour before; the receiver posts the reminder on its own channel.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(at - 3_600_000, alarm.triggerAtMs)
        // The receiver is called directly with the alarm's saved intent instead of waiting for the
        // alarm to fire.
        AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val reminder = notifications.allNotifications.single()
        assertEquals(NotificationHelper.CHANNEL_ID, reminder.channelId)
        assertEquals("Lembrete: Próxima Agenda", reminder.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Evento às 19:00: Culto de Domingo", reminder.extras.getString(NotificationCompat.EXTRA_TEXT))

        // The week view shows the selected day's week, the same schedules below it.
        rule.onNodeWithText("Semana").performClick()
        // The picked day is still a clickable cell after switching to the week view.
        rule.onNode(hasText(day.dayOfMonth.toString()) and hasClickAction()).assertExists()
        showInList("Marcar como enviado")
        rule.onNodeWithText("Marcar como enviado").performClick()
        rule.waitForText("Enviado")
        rule.waitUntil(5_000) { schedules().single().status == "sent" }

        rule.onNodeWithContentDescription("Opções").performClick()
        rule.onNodeWithText("Excluir").performClick()
        rule.waitUntil(5_000) { schedules().isEmpty() }
        showInList("Agendar sermão")
        // The deleted schedule is kept and returned by getDeletedUnsyncedSchedules, while the list
        // query no longer returns it.
        assertEquals(1, runBlocking { db.preachingScheduleDao().getDeletedUnsyncedSchedules() }.size)
        // Deleting the schedule also removes its pending alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun scheduleWhoseReminderTimeHasPassedSetsNoAlarm() {
        addSermon()
        openSchedule()
        // Yesterday's 18:00 reminder time has already passed, so saving must not set an alarm. If
        // yesterday falls in the previous month, pickDay moves back first.
        pickDay(LocalDate.now().minusDays(1))
        scheduleSermon()
        rule.waitUntil(5_000) { schedules().size == 1 }
        showInList("O Bom Pastor")
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // Tapping the card opens its sermon in the editor.
        rule.onNodeWithText("O Bom Pastor").performClick()
        rule.waitForText("Editar Sermão")
    }
}
