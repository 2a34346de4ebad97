/*
 * Profile settings screen: it loads the current user from a view model shared with the activity,
 * fills the form, and writes each edit back by copying the loaded User with the changed field and
 * passing the copy to setPerson. onViewCreated wires the listeners, starts the collectors on the
 * view lifecycle and then requests the user info. Saving, deletion and avatar upload are requested
 * from the view model, and their outcomes arrive on separate flows. While the profile is locked,
 * the drawer's item listener is replaced so other destinations lead back here with a reminder
 * dialog, until a successful save unlocks it.
 */
package com.daldavo.mobile.ui.profile_settings

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.daldavo.core.extensions.addCyrillicFilter
import com.daldavo.core.extensions.disable
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.files.canBeOpened
import com.daldavo.core.files.getFilename
import com.daldavo.core.input.EmailInputFormatter
import com.daldavo.core.input.PhoneInputFilter
import com.daldavo.core.ui.AlertDialog.showAlertDialog
import com.daldavo.core.ui.Toast.showToast
import com.daldavo.core.ui.highlight
import com.daldavo.core.ui.markAsRequired
import com.daldavo.core.ui.setTint
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.authorization.LogoutStatus
import com.daldavo.domain.models.user.User
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentProfileSettingsBinding
import com.daldavo.mobile.ui.MainActivity
import java.io.File
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProfileSettingsFragment : Fragment(), BaseFragment {

    /**
     * The view model is scoped to the activity, not this fragment, so its state outlives the
     * fragment's view; onDestroy resets it for that reason.
     */
    private val viewModel: ProfileViewModel by sharedViewModel()

    lateinit var binding: FragmentProfileSettingsBinding
    /**
     * Set once the locked-profile dialog and drawer override have run, so repeated ProfileIsLocked
     * events in this fragment instance do nothing more.
     */
    private var hasRequiredFieldsDialogShown = false

    /**
     * Drawer items that, while the profile is locked, lead back to this screen without the
     * required-fields dialog; nav_about_app is handled separately and navigates normally.
     */
    private val permittedWithoutRequiredFieldsDestinations = setOf(
        R.id.nav_profile_settings,
        R.id.nav_drawer_exit,
        R.id.nav_about_app,
    )

    /**
     * Registered as a property so registration happens before the fragment is started, as the
     * Activity Result API requires; a null uri means the picker was cancelled and nothing happens.
     */
    private val pickAvatar =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                val rContext = requireContext()
                val filename = uri.getFilename(rContext)

                // Префикс временного файла должен быть не короче 3 символов
                val name = filename.substringBeforeLast('.')
                    .replace(Regex("[^A-Za-z0-9._-]"), "_")
                    .take(180)
                    .takeIf { it.length >= 3 }
                    ?: "img"

                // With no dot the default "" is returned, so "photo" gets the extension "jpg";
                // "x.p-n g" keeps only letters and digits, giving "png".
                val rawExt = filename.substringAfterLast('.', "")
                val extension = rawExt.replace(Regex("[^A-Za-z0-9]"), "").take(30)
                val ext = if (extension.isBlank()) "jpg" else extension

                // The picked content is checked against this empty cache file; the upload is only
                // started when canBeOpened returns true.
                val file = File.createTempFile(name, ".$ext", requireContext().cacheDir)

                if (file.canBeOpened(rContext, uri)) {
                    viewModel.upload(file)
                } else {
                    // The temp file is removed when the check fails, so rejected picks do not pile
                    // up in the cache directory.
                    file.delete()
                    showToast("Неподдерживаемый тип файла")
                }
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.reset()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        handleView()
        observeViewModel()
        // Requested after the collectors are launched, so the Loading, Error or Success result of
        // this call reaches observeUserInfo.
        viewModel.getUserInfo()
    }

    private fun setupView() = with(binding) {
        privateSurnameContainer.markAsRequired()
        privateNameContainer.markAsRequired()
        privatePatronymicContainer.markAsRequired()
        emailContainer.markAsRequired()
        phoneContainer.markAsRequired()
        acceptContent.markAsRequired()
        consentContent.markAsRequired()
    }

    /**
     * Every text watcher below only records an edit while userInfo holds a Success; during
     * Loading, Error or before the first result, the copy chain yields null and the edit is
     * dropped.
     */
    override fun handleView() = with(binding) {

        avatarContainer.setOnClickListener { changeAvatar() }
        savePerform.setOnClickListener { viewModel.updateUserInfo() }
        removeProfile.setOnClickListener { onRemoveProfileClicked() }

        publicName.doAfterTextChanged {
            viewModel.userInfo.value?.ifSuccess?.data?.copy(
                publicFirstName = it.toString(),
            )?.let {
                viewModel.setPerson(it)
            }
        }
        publicSurname.doAfterTextChanged {
            viewModel.userInfo.value?.ifSuccess?.data?.copy(
                publicSecondName = it.toString()
            )?.let {
                viewModel.setPerson(it)
            }
        }

        privateName.doAfterTextChanged {
            viewModel.userInfo.value?.ifSuccess?.data?.copy(
                firstName = it.toString()
            )?.let {
                viewModel.setPerson(it)
            }
        }
        privateSurname.doAfterTextChanged {
            viewModel.userInfo.value?.ifSuccess?.data?.copy(
                secondName = it.toString()
            )?.let {
                viewModel.setPerson(it)
            }
        }
        privatePatronymic.doAfterTextChanged {
            viewModel.userInfo.value?.ifSuccess?.data?.copy(
                patronymic = it.toString()
            )?.let {
                viewModel.setPerson(it)
            }
        }
        email.doAfterTextChanged {
            viewModel.userInfo.value?.ifSuccess?.data?.copy(
                email = it.toString()
            )?.let {
                viewModel.setPerson(it)
            }
        }
        with(EmailInputFormatter) {
            email.addEmailInputFilter(
                shouldShowError = true,
                errorMessage = "Неверный формат",
                errorContainer = emailContainer
            ) { viewModel.validateEmail(it) }
        }

        phone.doAfterTextChanged {
            // Edits reach the view model only while the field's tag equals "userInput"; the tag is
            // not assigned in this class, so whatever sets it decides which changes are recorded.
            if (phone.tag == "userInput") {
                viewModel.userInfo.value?.ifSuccess?.data?.copy(
                    phone = it.toString()
                )?.let {
                    viewModel.setPerson(it)
                }
            }
        }
        with(PhoneInputFilter) {
            phone.addPhoneInputFilter(
                shouldShowError = true,
                errorMessage = "Неверный формат",
                errorContainer = phoneContainer
            ) { viewModel.validatePhone(it) }
        }

        // Toggles the stored flag rather than reading the checkbox, and observeUserInfo then sets
        // isChecked from the stored value.
        accept.setOnClickListener {
            viewModel.userInfo.value?.ifSuccess?.data?.let { user ->
                user.copy(
                    agree = !user.agree
                )
            }?.let {
                viewModel.setPerson(it)
            }
        }
        consent.setOnClickListener {
            viewModel.userInfo.value?.ifSuccess?.data?.let { user ->
                user.copy(
                    personalDataAgree = !user.personalDataAgree
                )
            }?.let {
                viewModel.setPerson(it)
            }
        }
    }

    private fun onRemoveProfileClicked() {
        showAlertDialog(
            title = "Удалить профиль",
            message = "Удалив свой профиль, вы также удалите все свои обращения и вопросы. Вы уверены, что хотите удалить свой профиль?",
            positiveButtonText = "Да",
            positiveButton = { _, _ -> viewModel.deleteUser() },
            negativeButtonText = "Отменить",
            negativeButton = { dialogInterface, _ -> dialogInterface.dismiss() },
        )
    }

    private fun changeAvatar() {
        pickAvatar.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    /**
     * With a uri, the tint is cleared so the loaded picture keeps its own colours and the icon is
     * shown only while loading; without one, the icon itself is tinted and shown.
     */
    private fun setAvatar(uri: Uri?) {
        if (uri != null) {
            // Если аватар задан
            binding.avatar.setTint(null)
            Glide.with(this)
                .load(uri)
                .placeholder(R.drawable.ic_attach_photo)
                .circleCrop()
                .into(binding.avatar)
            binding.avatarChangePhoto.text = getString(R.string.profile_settings_change_photo)
        } else {
            // Если аватар отсутствует
            binding.avatar.setTint(R.color.color_denim)
            Glide.with(this)
                .load(R.drawable.ic_attach_photo)
                .centerCrop()
                .into(binding.avatar)
            binding.avatarChangePhoto.text = getString(R.string.profile_settings_set_photo)
        }
    }

    override fun observeViewModel() {
        // Each flow gets its own child coroutine, because collectLatest on these flows does not
        // return and would block the next collector. launchWhenStarted pauses collection while the
        // view is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeUserInfo() }
            launch { observeUploadPhoto() }
            launch { observeSingleEvents() }
            launch { observeUserDeletion() }
        }
    }

    private suspend fun observeUserInfo() = with(binding) {
        viewModel.userInfo.collectLatest { userInfoResult ->
            when (userInfoResult) {
                is ResultWrapper.Loading -> {
                    progress.progress.visible()
                    content.gone()
                }
                is ResultWrapper.Error -> {
                    progress.progress.gone()
                    content.visible()
                    showToast(userInfoResult.message.toString())
                }
                is ResultWrapper.Success -> {
                    progress.progress.gone()
                    content.visible()

                    // Инициализируем поля данными
                    if (publicName.text.isNullOrEmpty())
                        publicName.setText(userInfoResult.data.publicFirstName)
                    if (publicSurname.text.isNullOrEmpty())
                        publicSurname.setText(userInfoResult.data.publicSecondName)
                    // The Cyrillic filter only takes the user's input: added after the stored names
                    // are set, it keeps them as the server sent them (e.g. "И.")
                    publicName.addCyrillicFilter()
                    publicSurname.addCyrillicFilter()

                    if (privateName.text.isNullOrEmpty())
                        privateName.setText(userInfoResult.data.firstName)
                    // Locked fields stay filled but disabled, so the user sees the value and
                    // cannot edit it here.
                    privateName.isEnabled = !userInfoResult.data.lockedFields.firstName
                    if (privateSurname.text.isNullOrEmpty())
                        privateSurname.setText(userInfoResult.data.secondName)
                    privateSurname.isEnabled = !userInfoResult.data.lockedFields.secondName
                    if (privatePatronymic.text.isNullOrEmpty())
                        privatePatronymic.setText(userInfoResult.data.patronymic)
                    privatePatronymic.isEnabled = !userInfoResult.data.lockedFields.patronymic

                    if (email.text.isNullOrEmpty())
                        email.setText(userInfoResult.data.email)
                    email.isEnabled = !userInfoResult.data.lockedFields.email
                    if (phone.text.isNullOrEmpty())
                        phone.setText(userInfoResult.data.phone)
                    phone.isEnabled = !userInfoResult.data.lockedFields.phone

                    // Only applied while the image view has no drawable; later avatar changes come
                    // through observeUploadPhoto, which calls setAvatar directly.
                    if (avatar.drawable == null) {
                        setAvatar(userInfoResult.data.avatar)
                    }

                    // Инициализируем чек-боксы
                    accept.isChecked = userInfoResult.data.agree
                    consent.isChecked = userInfoResult.data.personalDataAgree

                    // Размечаем ссылки
                    acceptContent.highlight(
                        arrayOf(
                            getString(R.string.profile_settings_accept_rules) to
                                    View.OnClickListener { onRulesClick() },
                            getString(R.string.profile_settings_accept_terms_of_use) to
                                    View.OnClickListener { onTermsOfUseClick() },
                            getString(R.string.profile_settings_accept_policy) to
                                    View.OnClickListener { onPolicyClick() },
                        )
                    )
                    consentContent.highlight(
                        arrayOf(
                            getString(R.string.profile_settings_consent_consent) to
                                    View.OnClickListener { onConsentClick() },
                        )
                    )

                    // Once set to true, this code never sets the flag back to false, so both
                    // checkboxes stay visible after the user ticks them and for as long as the
                    // shared view model lives.
                    if (userInfoResult.data.agree == false
                        || userInfoResult.data.personalDataAgree == false
                    ) {
                        viewModel.shouldShowAgreement = true
                    }

                    // Отображаем чек-боксы
                    acceptContainer.visibility =
                        if (viewModel.shouldShowAgreement) View.VISIBLE else View.GONE
                    consentContainer.visibility =
                        if (viewModel.shouldShowAgreement) View.VISIBLE else View.GONE

                    // Если пользователь ввел некорректные данные
                    if (!viewModel.isValid) {
                        // Marks blank email or phone and unticked agreements in red.
                        checkAreRequiredFieldsValid(userInfoResult.data)
                    }
                }
                // Null is the flow's empty state, before any request has been made.
                null -> Unit
            }
        }
    }

    private fun onRulesClick() {
        findNavController().navigate(
            ProfileSettingsFragmentDirections.globalActionRulesDialog()
        )
    }

    private fun onTermsOfUseClick() {
        findNavController().navigate(
            ProfileSettingsFragmentDirections.globalActionTermsOfUseDialog()
        )
    }

    private fun onPolicyClick() {
        findNavController().navigate(
            ProfileSettingsFragmentDirections.globalActionPolicyDialog()
        )
    }

    private fun onConsentClick() {
        findNavController().navigate(
            ProfileSettingsFragmentDirections.globalActionConsentDialog()
        )
    }

    /**
     * The avatar container is disabled while an upload runs, so a second pick cannot start until
     * the first finishes.
     */
    private suspend fun observeUploadPhoto() = with(binding) {
        viewModel.uploadPhoto.collectLatest { uploadPhotoResult ->
            when (uploadPhotoResult) {
                is ResultWrapper.Loading -> {
                    avatarContainer.isEnabled = false
                    progressLoadImage.progress.visible()
                }
                is ResultWrapper.Error -> {
                    avatarContainer.isEnabled = true
                    progressLoadImage.progress.gone()
                    showToast(uploadPhotoResult.message.toString())
                }
                is ResultWrapper.Success -> {
                    avatarContainer.isEnabled = true
                    progressLoadImage.progress.gone()
                    // The uploaded file's uri is shown at once and also written into the user, so
                    // the next save sends the new avatar.
                    val uri = uploadPhotoResult.data.file
                    setAvatar(uri)
                    viewModel.userInfo.value?.ifSuccess?.data?.copy(
                        avatar = uri,
                    )?.let { newPerson ->
                        viewModel.setPerson(newPerson)
                    }
                }
                else -> progressLoadImage.progress.gone()
            }
        }
    }

    private suspend fun observeSingleEvents() = with(binding) {
        viewModel.singleEvent.collectLatest { singleEvent ->
            when (singleEvent) {
                is ProfileViewModel.SingleEvent.ProfileSaved -> {
                    this@ProfileSettingsFragment.showAlertDialog(
                        title = "Профиль",
                        message = "Ваш профиль успешно сохранен",
                        positiveButtonText = "Закрыть",
                        positiveButton = { dialog, _ -> dialog.dismiss() },
                    )

                    // After the first successful save of a locked profile, the drawer is handed
                    // back to the activity's default navigation setup, which ends the override
                    // installed for ProfileIsLocked.
                    if (viewModel.isProfileLocked) {
                        viewModel.unlockProfileSettings()
                        (requireActivity() as? MainActivity)?.setupWithDefaultNavController()
                    }
                }
                is ProfileViewModel.SingleEvent.ProfileNotSaved -> {
                    this@ProfileSettingsFragment.showAlertDialog(
                        title = "Профиль",
                        message = singleEvent.errorMessage,
                        positiveButtonText = "Закрыть",
                        positiveButton = { dialog, _ -> dialog.dismiss() },
                    )
                }
                is ProfileViewModel.SingleEvent.ProfileIsLocked -> {
                    // Returning from collectLatest ends only this event's handling; collection
                    // continues with the next event.
                    if (hasRequiredFieldsDialogShown) {
                        return@collectLatest
                    }

                    hasRequiredFieldsDialogShown = true
                    showEmptyRequiredFieldsDialog()

                    (requireActivity() as? MainActivity)?.let { activity ->
                        activity.navigationView.setNavigationItemSelectedListener { menuItem ->
                            menuItem.isChecked = true

                            if (menuItem.itemId == R.id.nav_about_app) {
                                findNavController().navigate(
                                    R.id.nav_about_app
                                )
                            } else {
                                // Example: tapping nav_drawer_exit from another screen navigates
                                // back here with no dialog; tapping an item outside the permitted
                                // set also navigates back here, then shows the dialog and closes
                                // the drawer.
                                if (findNavController().currentDestination?.id != R.id.nav_profile_settings) {
                                    findNavController().navigate(
                                        R.id.nav_profile_settings
                                    )
                                }

                                if (menuItem.itemId !in permittedWithoutRequiredFieldsDestinations) {
                                    showEmptyRequiredFieldsDialog()
                                    activity.closeDrawer(true)
                                }
                            }

                            // False tells NavigationView not to show the item as selected itself;
                            // the checked state is set manually above.
                            false
                        }
                    }
                }
                is ProfileViewModel.SingleEvent.RequiredFieldsAreEmpty -> {
                    // Shows the reminder and marks each missing required value for the user
                    // carried by the event.
                    showEmptyRequiredFieldsDialog()
                    checkAreRequiredFieldsValid(singleEvent.user)
                }
            }
        }
    }

    private suspend fun observeUserDeletion() = with(binding) {
        viewModel.userDeletion.collectLatest { userDeletionResult ->
            when (userDeletionResult) {
                is ResultWrapper.Loading -> {
                    // Both actions are blocked while deletion runs, so a save or a second delete
                    // cannot start; Error enables them again.
                    savePerform.disable()
                    removeProfile.disable()
                }
                is ResultWrapper.Error -> {
                    savePerform.isEnabled = true
                    removeProfile.isEnabled = true
                    showToast(userDeletionResult.message.toString())
                }
                is ResultWrapper.Success -> {
                    // A successful deletion logs the user out with the UserDeleted status rather
                    // than navigating from here.
                    viewModel.setUserLoggedOut(LogoutStatus.UserDeleted)
                }
                null -> Unit
            }
        }
    }

    /**
     * Only sets errors for blank email or phone and never clears them; the checkbox tints are set
     * both ways, red when unticked and the normal selector when ticked.
     */
    private fun checkAreRequiredFieldsValid(user: User) = with(binding) {
        if (user.email.isBlank()) {
            emailContainer.error = "Пожалуйста, укажите Ваш email"
        }
        if (user.phone.isBlank()) {
            phoneContainer.error = "Пожалуйста, укажите Ваш номер телефона"
        }
        accept.buttonTintList = if (!user.agree) {
            ColorStateList.valueOf(
                accept.resources.getColor(
                    R.color.color_red_orange_error,
                    null
                )
            )
        } else {
            accept.resources.getColorStateList(
                R.color.selector_checkbox_primary_background,
                null
            )
        }
        consent.buttonTintList = if (!user.personalDataAgree) {
            ColorStateList.valueOf(
                consent.resources.getColor(
                    R.color.color_red_orange_error,
                    null
                )
            )
        } else {
            consent.resources.getColorStateList(
                R.color.selector_checkbox_primary_background,
                null
            )
        }
    }

    /**
     * Informational only: its single button just closes the dialog, and what is missing is shown
     * by checkAreRequiredFieldsValid.
     */
    private fun showEmptyRequiredFieldsDialog() {
        showAlertDialog(
            title = "Внимание!",
            message = "Для полноценной работы в системе недостаточно данных. Пожалуйста, заполните обязательные поля и согласитесь с правилами портала",
            positiveButtonText = "Заполнить данные",
            positiveButton = { dialog, _ -> dialog.dismiss() }
        )
    }
}
