/*
 * Uploads a local file as a single multipart part named "file", carrying the file's own name and
 * the caller's content type, and maps the response to a DomainFile.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.file.DomainFile
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun MainRepositoryImpl.uploadFileResult(
    file: File,
    contentType: String
): ResultWrapper<DomainFile> {
    // A content type that cannot be parsed yields a null media type instead of throwing.
    return onlineInspectionApi.uploadFile(
        MultipartBody.Part
            .createFormData(
                "file",
                file.name,
                file.asRequestBody(contentType.toMediaTypeOrNull())
            )
    ).handleResponse()
}
