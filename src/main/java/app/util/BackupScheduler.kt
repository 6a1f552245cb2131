package app.util

import android.content.Context
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.jalvifen.notesbooks.presentation.util.BackupWorker
import java.util.concurrent.TimeUnit

class BackupScheduler(
    private val workManager: WorkManager
) {
    /**
     * NEVER cancels the unique work, and every other frequency enqueues or updates it. Both paths
     * must use the same work name.
     */
    fun schedule(frequency: BackupFrequency) {
        // Cancel the scheduled backup when backups are turned off
        if (frequency == BackupFrequency.NEVER) {
            workManager.cancelUniqueWork("database_backup_work")
            return
        }

        // Create the work request
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiresStorageNotLow(true)
            .build()

        // frequency.interval is read as a count of days.
        val workRequest =
            PeriodicWorkRequest.Builder(BackupWorker::class.java, frequency.interval, TimeUnit.DAYS)
                .setConstraints(constraints)
                .build()

        // Schedule the work
        workManager.enqueueUniquePeriodicWork(
            "database_backup_work",
            ExistingPeriodicWorkPolicy.UPDATE,
            workRequest
        )
    }
    companion object {
        /**
         * WorkManager's startup provider is not in this app's manifest, so WorkManager is set up
         * on demand here, unless it already is.
         */
        fun of(context: Context): BackupScheduler {
            if (!WorkManager.isInitialized()) WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
            return BackupScheduler(WorkManager.getInstance(context.applicationContext))
        }
    }
}
