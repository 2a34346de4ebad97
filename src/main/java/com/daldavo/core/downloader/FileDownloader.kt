package com.daldavo.core.downloader

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.daldavo.core.wrapper.ResultWrapper
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object FileDownloader {
    
    /**
     * Асинхронно ищет файл во внешней папке общего доступа и скачивает его, если он не найден
     * @param downloadUrl ссылка на файл
     * @param fileNameWithExtension желаемое имя файла с расширением. Если null, попытаемся извлечь из ссылки
     * @param subPath подпапка внутри директории сохранения
     * @return найденный файл или null, если файл не найден и поставлен на скачивание
     * */
    suspend fun Context.downloadFilePublicIfNotExists(
        downloadUrl: String,
        context: Context? = null,
        // Нужно ли открывать найденный файл
        shouldOpenFileIfExists: Boolean = false,
        fileNameWithExtension: String? = null,
        savingDirectory: String = Environment.DIRECTORY_DOCUMENTS,
        subPath: String? = File.separator + "ОнлайнИнспекция" + File.separator,
        // Отображать ли скачивание в уведомлениях
        notificationVisibility: Int = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
        downloadNotificationTitle: String? = null,
        downloadNotificationDescription: String = "Скачивание",
        setRequiresCharging: Boolean = false,
        setAllowedOverMetered: Boolean = true,
        setAllowedOverRoaming: Boolean = true,
        requestHeaders: Map<String, String> = emptyMap(),
        progressBody: ((ResultWrapper<Int>) -> Unit)? = null
    ): File? = withContext(Dispatchers.IO) {

        // If the URL has no '/', lastIndexOf gives -1 and the whole URL becomes the name. A query
        // string stays in the name, so ".../a/f.pdf?x=1" gives "f.pdf?x=1".
        val fileName = fileNameWithExtension ?: downloadUrl
            .substring(downloadUrl.lastIndexOf('/') + 1)

        val rootDir = Environment.getExternalStoragePublicDirectory(savingDirectory)

        // The path is joined by plain string concatenation, so subPath must begin with a
        // separator. The search covers only that one folder and needs an exact, case-sensitive
        // name match. If the folder is missing, listFiles gives null and the code goes on to
        // download.
        File(rootDir?.absolutePath + subPath)
            .listFiles()
            ?.find { file ->
                file.name == fileName
            }?.let {
                // Файл найден
                if (shouldOpenFileIfExists && context != null) {
                    openFile(context, it.toUri())
                }
                // An existing file is returned at once and no download is queued.
                return@withContext it
            }

        // Файл не найден. Скачиваем
        downloadFilePublic(
            downloadUrl,
            fileNameWithExtension,
            savingDirectory,
            subPath,
            notificationVisibility,
            downloadNotificationTitle,
            downloadNotificationDescription,
            setRequiresCharging,
            setAllowedOverMetered,
            setAllowedOverRoaming,
            requestHeaders,
            progressBody
        )

        // With progressBody set, the download call above suspends until the download succeeds or
        // fails, so null arrives only then. Without progressBody, null arrives right after
        // enqueue.
        return@withContext null
    }

    /**
     * Асинхронно скачивает файл во внешнюю папку общего доступа.
     * @param downloadUrl ссылка на файл
     * @param fileNameWithExtension желаемое имя файла с расширением. Если null, попытаемся извлечь из ссылки
     * @param subPath подпапка внутри директории сохранения
     */
    suspend fun Context.downloadFilePublic(
        downloadUrl: String,
        fileNameWithExtension: String? = null,
        savingDirectory: String = Environment.DIRECTORY_DOCUMENTS,
        subPath: String? = "ОнлайнИнспекция",
        // Отображать ли скачивание в уведомлениях
        notificationVisibility: Int = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
        downloadNotificationTitle: String? = null,
        downloadNotificationDescription: String = "Скачивание",
        setRequiresCharging: Boolean = false,
        setAllowedOverMetered: Boolean = true,
        setAllowedOverRoaming: Boolean = true,
        requestHeaders: Map<String, String> = emptyMap(),
        progressBody: ((ResultWrapper<Int>) -> Unit)? = null
    ) = withContext(Dispatchers.IO) {

        val fileName = fileNameWithExtension ?: downloadUrl
            .substring(downloadUrl.lastIndexOf('/') + 1)

        // Only the first character is upper-cased, for the default notification title, so
        // "report.pdf" becomes "Report.pdf".
        val title = fileName.take(1).uppercase(Locale.getDefault()) + fileName.drop(1)

        // The destination is "/" + subPath + "/" + fileName under savingDirectory. With the
        // default subPath this is "/ОнлайнИнспекция/report.pdf" inside Documents.
        val request = DownloadManager
            .Request(downloadUrl.toUri())
            .setNotificationVisibility(notificationVisibility)
            .setDestinationInExternalPublicDir(
                savingDirectory,
                File.separator + (subPath?.let { "$it${File.separator}" } ?: "") + fileName
            )
            .setTitle(downloadNotificationTitle ?: title)
            .setDescription(downloadNotificationDescription)
            .setRequiresCharging(setRequiresCharging)
            .setAllowedOverMetered(setAllowedOverMetered)
            .setAllowedOverRoaming(setAllowedOverRoaming)

        // Headers must be added before enqueue, because the request is handed to the system at
        // that point.
        requestHeaders.forEach {
            request.addRequestHeader(it.key, it.value)
        }

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE)
                as DownloadManager

        // The returned id is the only handle for querying this download's status.
        val downloadId = downloadManager.enqueue(request)

        // Only when progressBody is given does this function stay suspended for the whole
        // download. Otherwise it returns as soon as the request is queued.
        progressBody?.let { body ->
            attachProgress(downloadManager, fileName, downloadId) {
                body(it)
            }
        }
    }

    /**
     * Асинхронно ищет файл во внешней приватной папке приложения и скачивает его, если он не найден.
     * Ход загрузки передаётся в progressBody
     * @param downloadUrl ссылка на файл
     * @param fileNameWithExtension желаемое имя файла с расширением. Если null, попытаемся извлечь из ссылки
     * @return найденный файл или null, если файл не найден и поставлен на скачивание
     * */
    suspend fun Context.downloadFilePrivateIfNotExists(
        context: Context,
        downloadUrl: String,
        // Нужно ли открывать найденный файл
        shouldOpenFileIfExists: Boolean = false,
        fileNameWithExtension: String? = null,
        savingDirectory: String = Environment.DIRECTORY_DOCUMENTS,
        subPath: String? = null,
        // Отображать ли скачивание в уведомлениях
        notificationVisibility: Int = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
        downloadNotificationTitle: String? = null,
        downloadNotificationDescription: String = "Скачивание",
        setRequiresCharging: Boolean = false,
        setAllowedOverMetered: Boolean = true,
        setAllowedOverRoaming: Boolean = true,
        requestHeaders: Map<String, String> = emptyMap(),
        progressBody: ((ResultWrapper<Int>) -> Unit)? = null
    ): File? = withContext(Dispatchers.IO) {

        val fileName = fileNameWithExtension ?: downloadUrl
            .substring(downloadUrl.lastIndexOf('/') + 1)

        // The private lookup also scans one folder level only and requires an exact name match.
        File(context.getExternalFilesDir(savingDirectory)?.absolutePath + (subPath ?: ""))
            .listFiles()?.find { file ->
                file.name == fileName
            }?.let {
                // Файл найден
                if (shouldOpenFileIfExists) {
                    // Интент откроется программой по умолчанию
                    openFile(context, it.toUri())
                }
                return@withContext it
            }


        // Файл не найден. Скачиваем
        downloadFilePrivate(
            context,
            downloadUrl,
            fileNameWithExtension,
            savingDirectory,
            subPath,
            notificationVisibility,
            downloadNotificationTitle,
            downloadNotificationDescription,
            setRequiresCharging,
            setAllowedOverMetered,
            setAllowedOverRoaming,
            requestHeaders,
            progressBody
        )

        return@withContext null
    }

    /**
     * Асинхронно скачивает файл во внешнюю приватную папку приложения
     * @param downloadUrl ссылка на файл
     * @param fileNameWithExtension желаемое имя файла с расширением. Если null, попытаемся извлечь из ссылки
     */
    suspend fun Context.downloadFilePrivate(
        context: Context,
        downloadUrl: String,
        fileNameWithExtension: String? = null,
        savingDirectory: String = Environment.DIRECTORY_DOCUMENTS,
        subPath: String? = null,
        // Отображать ли скачивание в уведомлениях
        notificationVisibility: Int = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
        downloadNotificationTitle: String? = null,
        downloadNotificationDescription: String = "Скачивание",
        setRequiresCharging: Boolean = false,
        setAllowedOverMetered: Boolean = true,
        setAllowedOverRoaming: Boolean = true,
        requestHeaders: Map<String, String> = emptyMap(),
        progressBody: ((ResultWrapper<Int>) -> Unit)? = null
    ) = withContext(Dispatchers.IO) {

        val fileName = fileNameWithExtension ?: downloadUrl
            .substring(downloadUrl.lastIndexOf('/') + 1)

        val title = fileName.take(1).uppercase(Locale.getDefault()) + fileName.drop(1)

        val request = DownloadManager
            .Request(downloadUrl.toUri())
            .setNotificationVisibility(notificationVisibility)
            .setDestinationInExternalFilesDir(
                context,
                savingDirectory,
                File.separator + (subPath?.let { "$it${File.separator}" } ?: "") + fileName
            )
            .setTitle(downloadNotificationTitle ?: title)
            .setDescription(downloadNotificationDescription)
            .setRequiresCharging(setRequiresCharging)
            .setAllowedOverMetered(setAllowedOverMetered)
            .setAllowedOverRoaming(setAllowedOverRoaming)

        requestHeaders.forEach {
            request.addRequestHeader(it.key, it.value)
        }

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE)
                as DownloadManager

        val downloadId = downloadManager.enqueue(request)

        progressBody?.let { body ->
            attachProgress(downloadManager, fileName, downloadId) {
                body(it)
            }
        }
    }

    /**
     * Polls DownloadManager for this id every half second until the status is SUCCESSFUL or
     * FAILED. Setting isFinished to true ends the loop. Pending and paused states report
     * nothing and keep polling.
     */
    private suspend fun attachProgress(
        downloadManager: DownloadManager,
        fileName: String,
        downloadID: Long,
        progressBody: ((ResultWrapper<Int>) -> Unit)
    ) {
        withContext(Dispatchers.IO) {
            var isFinished = false
            while (!isFinished) {
                val query = DownloadManager.Query().setFilterById(downloadID)

                val cursor = downloadManager.query(query)

                val columnStatusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)

                // Без колонки статуса опрос просто повторяется
                if (cursor.moveToFirst() && columnStatusIndex >= 0) {

                    when (cursor.getInt(columnStatusIndex)) {
                        // On success 100 is reported even if the last running poll showed less.
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            progressBody(
                                ResultWrapper.Success(
                                    100,
                                    "Файл загружен"
                                )
                            )
                            isFinished = true
                        }

                        DownloadManager.STATUS_FAILED -> {
                            progressBody(
                                ResultWrapper.Error(
                                    message = "Не удалось загрузить файл $fileName"
                                )
                            )
                            isFinished = true
                        }

                        DownloadManager.STATUS_RUNNING -> {
                            val sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                            if (sizeIndex >= 0) {
                                val total = cursor.getLong(sizeIndex)
                                val doneIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)

                                // Размер может быть ещё неизвестен
                                if (total > 0 && doneIndex >= 0) {
                                    val done = cursor.getLong(doneIndex)
                                    // Integer division happens before toFloat, so progress moves
                                    // in whole percents: 512 of 2048 bytes gives 25.0, and 1 of 3
                                    // gives 33.0.
                                    val progress: Float = (done * 100 / total).toFloat()

                                    progressBody(ResultWrapper.loading(progress))
                                }
                            }
                        }
                    }
                }
                cursor.close()
                if (!isFinished) delay(500)
            }
        }
    }

    /**
     * Opens the file with the app chosen for its type, or the system downloads list when no
     * installed app handles it.
     */
    private suspend fun openFile(context: Context, uri: Uri) {
        try {
            val i = getIntent(context, uri)
            context.startActivity(i)
        } catch (_: ActivityNotFoundException) {
            val i = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
            context.startActivity(i)
        }
    }

    /**
     * Функция для получения интента открытия загруженного файла по пользовательскому пути
     */
    suspend fun getIntent(
        context: Context,
        uri: Uri
    ): Intent {
        return withContext(Dispatchers.IO) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = uri

            // An existing file at the Uri's own path is used first. Otherwise matching uses only
            // the last path segment. The Downloads folder is searched before
            // Documents, so a same-named file in Downloads wins.
            val theFile = uri.path?.let { File(it) }?.takeIf { it.isFile } ?: searchFileInDirectory(
                uri.lastPathSegment,
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ) ?: searchFileInDirectory(
                uri.lastPathSegment,
                context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            )

            theFile?.let {
                // The authority must match the FileProvider declared as packageName + ".provider".
                // A file outside the provider's configured paths makes getUriForFile throw.
                val fileProviderUri = FileProvider.getUriForFile(
                    context,
                    "${context.applicationContext.packageName}.provider",
                    it
                )

                i.data = fileProviderUri
                // These grants let the app that receives the content Uri read and write the file.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            } ?: uri.path?.let {
                val myFile = File(it)
                val fileProviderUri = FileProvider.getUriForFile(
                    context,
                    "${context.applicationContext.packageName}.provider",
                    myFile
                )

                i.data = fileProviderUri
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }

            return@withContext i
        }
    }

    private fun searchFileInDirectory(fileName: String?, directory: File?): File? {
        // walk() visits the directory itself and then descends top-down, returning the first
        // match. A null directory yields null.
        directory?.walk()?.forEach { file ->
            if (file.name == fileName) {
                return file // Файл найден
            }
        }
        // Файл не найден
        return null
    }

}
