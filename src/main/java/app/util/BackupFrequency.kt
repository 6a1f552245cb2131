package app.util

/** How often BackupScheduler runs BackupWorker: interval is in days; NEVER turns backups off. */
enum class BackupFrequency(val interval: Long) { NEVER(0), DAILY(1), WEEKLY(7), MONTHLY(30) }
