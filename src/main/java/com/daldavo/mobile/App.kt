/*
 * Starts Koin with the app, view-model and data modules, then, only when the stored logging
 * strategy is ShouldLog, sends logcat output into a timestamped text file in the app's external
 * documents folder, deleting the oldest files to stay under a cap. Finally it sets the MapKit API
 * key from MapKitConfig.
 */
package com.daldavo.mobile

import android.app.Application
import android.content.Context
import android.os.Environment
import com.daldavo.core.ui.Toast
import com.daldavo.data.di.dataModule
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.environment.MapKitConfig
import com.daldavo.domain.environment.logging.LoggingStrategy
import com.daldavo.mobile.di.appModule
import com.daldavo.mobile.di.viewModelModule
import com.yandex.mapkit.MapKitFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * Cap on files in the log folder, counting the file created by the current launch.
 */
const val MAX_LOG_FILES = 10

class App : Application() {

    /**
     * Resolved lazily on first access, so it can only be read after startKoin has registered
     * dataModule.
     */
    private val mainRepository: MainRepository by inject()

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@App)
            modules(appModule, viewModelModule, dataModule)
        }

        // Must follow startKoin, because writeLogs reads mainRepository.
        writeLogs()
        MapKitFactory.setApiKey(MapKitConfig.key)
    }

    private fun writeLogs() {
        // Only ShouldLog does any work; the other strategies leave logging off.
        when (mainRepository.getLogging()) {
            LoggingStrategy.ShouldLog -> {
                try {
                    val fileName =
                        SimpleDateFormat("dd.MM.yyyy_HH.mm.ss", Locale.getDefault())
                            .format(Date()) + ".txt"
                    // Spaces are stripped so the folder name has none.
                    val appName = getString(R.string.app_name).replace(" ", "")

                    val appDirectory = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                    val appRoot = File(appDirectory, appName)

                    if (!appRoot.exists()) {
                        appRoot.listFiles()
                        appRoot.mkdir()
                    }

                    // Same path as the parent of logFile below, so both must change together.
                    val logDir = File(
                        appDirectory,
                        appName + File.separator + getString(R.string.log_folder_name)
                    )
                    if (!logDir.exists()) {
                        logDir.mkdir()
                    }

                    // Remove the oldest log files once the limit is reached, so that with this
                    // launch's file at most MAX_LOG_FILES remain.
                    val logDirFiles = logDir.listFiles()
                    // Example: with 12 files, 12 - (10 - 1) = 3 of the oldest by modification time
                    // are deleted, leaving 9 plus this launch's file; with 9 or fewer nothing is
                    // deleted.
                    if ((logDirFiles?.size ?: 0) >= MAX_LOG_FILES) {
                        logDirFiles?.sortedBy { it.lastModified() }
                            ?.take(logDirFiles.size - (MAX_LOG_FILES - 1))
                            ?.forEach { it.deleteRecursively() }
                    }

                    val logFile = File(
                        appDirectory,
                        appName + File.separator + getString(R.string.log_folder_name) +
                                File.separator + fileName
                    )

                    logFile.createNewFile()

                    val cmd = "logcat -f " + logFile.absolutePath

                    // exec(String) splits the command on whitespace and returns without waiting,
                    // so logcat keeps writing to the file in its own process.
                    Runtime.getRuntime().exec(cmd)
                } catch (exception: Exception) {
                    // Any failure while preparing the folder, file or process is shown as a toast,
                    // and startup continues.
                    Toast.showToast(this, "Ошибка логирования $exception")
                }
            }
            LoggingStrategy.DoNotLog -> {}
            LoggingStrategy.NeverSettled -> {}
        }


    }
}
