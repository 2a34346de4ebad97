/*
 * Holds the profile screen's state. It loads the user from the repository into userInfo, checks
 * edits against the required fields and the email and phone flags set by the UI, and saves them
 * with any avatar uploaded since the last save. Each state flow carries a ResultWrapper value and
 * starts at null, while lock, validation and save outcomes go out once through a buffered channel.
 * upload must finish before updateUserInfo for its file id to be sent as the avatar, and a
 * successful save clears that id.
 */
package com.daldavo.mobile.ui.profile_settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.domain.data.repositories.AuthorizationRepository
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.authorization.LogoutStatus
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.user.User
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class ProfileViewModel(
    private val authRepository: AuthorizationRepository,
    private val repository: MainRepository
) : ViewModel() {
    sealed class SingleEvent {
        data class RequiredFieldsAreEmpty(val user: User) : SingleEvent()
        object ProfileIsLocked : SingleEvent()
        data class ProfileSaved(val text: String) : SingleEvent()
        data class ProfileNotSaved(val errorMessage: String) : SingleEvent()
    }

    /**
     * Buffered so that sends from launched coroutines don't suspend while no collector is active;
     * receiveAsFlow hands each event to only one collector.
     */
    private val _singleEvent = Channel<SingleEvent>(Channel.BUFFERED)
    val singleEvent: Flow<SingleEvent> = _singleEvent.receiveAsFlow()

    /**
     * Set to false when checkIsValid rejects a save, and back to true after a successful save or
     * reset.
     */
    var isValid = true
        private set
    /**
     * Fed by validateEmail and validatePhone from the UI and read by checkIsValid, so they must be
     * set before updateUserInfo runs.
     */
    private var isEmailCorrect = true
    private var isPhoneCorrect = true

    private val _userInfo = MutableStateFlow<ResultWrapper<User>?>(null)
    val userInfo: StateFlow<ResultWrapper<User>?> = _userInfo.asStateFlow()

    private val _uploadPhoto = MutableStateFlow<ResultWrapper<DomainFile>?>(null)
    val uploadPhoto: StateFlow<ResultWrapper<DomainFile>?> = _uploadPhoto.asStateFlow()

    private val _userDeletion = MutableStateFlow<ResultWrapper<Unit>?>(null)
    val userDeletion: StateFlow<ResultWrapper<Unit>?> = _userDeletion.asStateFlow()

    private val _logout = MutableStateFlow<ResultWrapper<LogoutStatus>?>(null)
    val logout: StateFlow<ResultWrapper<LogoutStatus>?> = _logout.asStateFlow()

    /**
     * Hash of userInfo captured by the first setPerson call, then replaced by the hash of each
     * saved result.
     */
    private var personHashCode : Int? = null
    var isProfileLocked: Boolean = false
    /**
     * Server id of the last successful upload, passed to the next setUser call.
     */
    private var pendingAvatarId: Int? = null
    var shouldShowAgreement: Boolean = false

    fun getUserInfo() {
        // Skips the call while a load is already in progress.
        if (userInfo.value is ResultWrapper.Loading) return
        viewModelScope.launch {
            _userInfo.update { ResultWrapper.loading() }
            _userInfo.update { repository.getUser(shouldLoadFromApi = true) }
        }
    }
    fun setProfileSettingsLocked() {
        isProfileLocked = true
        viewModelScope.launch {
            _singleEvent.send(SingleEvent.ProfileIsLocked)
        }
    }
    fun unlockProfileSettings() {
        isProfileLocked = false
    }

    /**
     * initPerson runs before the value is replaced, so the first call records the state from
     * before any edit.
     */
    fun setPerson(user: User) {
        initPerson()
        _userInfo.update { ResultWrapper.success(user) }
    }

    /**
     * Every text field must be non-blank, both format flags true and both agreements accepted; for
     * example, a blank phone fails the whole check.
     */
    private fun checkIsValid(person: User): Boolean {
        return with(person) {
            firstName.isNotBlank() &&
                    secondName.isNotBlank() &&
                    email.isNotBlank() &&
                    phone.isNotBlank() &&
                    isEmailCorrect && isPhoneCorrect &&
                    agree && personalDataAgree
        }
    }
    fun validateEmail(isValid: Boolean) {
        isEmailCorrect = isValid
    }
    fun validatePhone(isValid: Boolean) {
        isPhoneCorrect = isValid
    }
    private fun initPerson() {
        // Only the first call stores a hash; later calls keep it.
        if (personHashCode == null) personHashCode = userInfo.value.hashCode()
    }

    fun updateUserInfo() {
        viewModelScope.launch {
            // Does nothing unless userInfo holds a Success.
            val person = userInfo.value?.ifSuccess?.data ?: return@launch
            if (!checkIsValid(person)) {
                isValid = false
                _singleEvent.send(SingleEvent.RequiredFieldsAreEmpty(person))
                return@launch
            }
            val result = repository.setUser(
                user = person,
                avatarId = pendingAvatarId
            )
            // Loading and other non-Success results end silently; an Error is reported with its
            // message, which becomes the text "null" if the message is null.
            if (result is ResultWrapper.Loading) return@launch

            if (result is ResultWrapper.Error) {
                _singleEvent.send(SingleEvent.ProfileNotSaved(result.message.toString()))
                return@launch
            }

            if (result !is ResultWrapper.Success) return@launch
            isValid = true
            shouldShowAgreement = false
            pendingAvatarId = null
            _singleEvent.send(SingleEvent.ProfileSaved("Профиль сохранен"))
            // Emitting loading first makes collectors see the saved result even if it equals the
            // current value, because StateFlow drops equal values.
            _userInfo.update { ResultWrapper.loading() }
            _userInfo.update {
                personHashCode = result.hashCode()
                result
            }
        }
    }

    fun upload(file: File) {
        viewModelScope.launch {
            _uploadPhoto.update { ResultWrapper.loading() }
            val result = repository.uploadFile(file)
            if (result is ResultWrapper.Success) {
                val serverId = result.data.id
                // Ids of zero or below mean no avatar: id 0 gives null, id 17 gives 17.
                pendingAvatarId = if (serverId > 0) serverId else null
            }
            // Published whether or not the upload succeeded; a failure keeps the previous
            // pendingAvatarId.
            _uploadPhoto.update { result }
        }
    }

    fun deleteUser() {
        viewModelScope.launch {
            _userDeletion.update { repository.deleteUser() }
        }
    }

    /**
     * Clears profile and upload state only; personHashCode, the lock, the agreement flag and the
     * deletion and logout flows are left as they are.
     */
    fun reset() {
        isValid = true
        pendingAvatarId = null
        _userInfo.update { null }
        _uploadPhoto.update { null }
    }

    fun setUserLoggedOut(status: LogoutStatus) {
        viewModelScope.launch {
            _logout.update {
                // A deleted user is logged out directly and success is reported at once; otherwise
                // the clearUserSession outcome is mapped to the same status, or to its error.
                if (status == LogoutStatus.UserDeleted) {
                    forceExit()
                    ResultWrapper.success(status)
                } else {
                    val logoutResult = authRepository.clearUserSession()
                    when (logoutResult) {
                        is ResultWrapper.Loading -> ResultWrapper.loading()
                        is ResultWrapper.Success -> ResultWrapper.success(status)
                        is ResultWrapper.Error -> ResultWrapper.error(logoutResult.exception, logoutResult.message)
                    }
                }
            }
        }
    }

    fun forceExit() {
        authRepository.logout()
    }
}
