/*
 * Room database that stores sermons, categories, series, annotations, reading plans, plan
 * completions and preaching schedules, and supplies DAOs for them. getDatabase builds one
 * process-wide instance lazily and locks on the companion object. fallbackToDestructiveMigration
 * means that raising the version without migrations drops and recreates the tables, which loses
 * local rows, including unsynced ones.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        Note::class, 
        Category::class, 
        Series::class,
        BibleAnnotation::class,
        ReadingPlan::class,
        PlanDayCompletion::class,
        PreachingSchedule::class
    ],
    version = 14,
    exportSchema = false
)
abstract class NoteDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao
    abstract fun categoryDao(): CategoryDao
    abstract fun seriesDao(): SeriesDao
    abstract fun bibleAnnotationDao(): BibleAnnotationDao
    abstract fun readingPlanDao(): ReadingPlanDao
    abstract fun preachingScheduleDao(): PreachingScheduleDao
    abstract fun preacherResourceDao(): PreacherResourceDao
    abstract fun resourceBibleReferenceDao(): ResourceBibleReferenceDao

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to threads that read it without
         * taking the lock.
         */
        @Volatile
        private var INSTANCE: NoteDatabase? = null

        fun getDatabase(context: Context): NoteDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // The application context stops the singleton from holding on to an Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    NoteDatabase::class.java,
                    "note_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
