package com.daldavo.mobile.ui

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.navigation.NavigationView
import com.daldavo.core.downloader.FileDownloader
import com.daldavo.core.exceptions.AuthException
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.images.AvatarGenerator
import com.daldavo.core.ui.Keyboard
import com.daldavo.core.ui.Snackbar.SnackbarLength
import com.daldavo.core.ui.Snackbar.showSnackbarWithoutRecreation
import com.daldavo.core.ui.Toast.showToast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.models.authorization.LogoutStatus
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ActivityMainBinding
import com.daldavo.mobile.ui.environment_switcher.EnvironmentSwitcherDialogFragment
import com.daldavo.mobile.ui.environment_switcher.environmentSwitcherHandler
import com.daldavo.mobile.ui.login.LoginActivity
import com.daldavo.mobile.ui.profile_settings.ProfileViewModel
import com.yandex.mapkit.MapKitFactory

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var binding: ActivityMainBinding

    private val mainRepository: MainRepository by inject()

    private val environmentSwitcherDialogFragment: EnvironmentSwitcherDialogFragment by inject()

    // Вызывается после закрытия бокового меню при смене экрана
    var onCloseDrawer: (() -> Unit)? = null

    private val viewModel by viewModel<ProfileViewModel>()

    // Экраны со своим заголовком, на которых ActionBar скрывается
    private val customAppBarDestinations = setOf(
        R.id.nav_report_problem,
        R.id.reportProblemSubcategory,
        R.id.reportProblemAngryForm,
        R.id.termsOfUseDialog,
        R.id.policyDialog,
        R.id.consentDialog,
        R.id.rulesDialog,
        R.id.ownQuestion,
        R.id.ownQuestionFinish,
        R.id.faqs_feed,
        R.id.faq,
        R.id.howToAsk,
        R.id.photoPager,
    )

    // Отслеживание завершения файлового загрузок
    private val onFileDownloadedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The nullable String equals returns false for a null intent or action, so the
            // intent!! below only runs on a real completion broadcast.
            if (intent?.action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // If the extra is missing, the id falls back to 0. When no row matches the id,
                // moveToFirst returns false and nothing is shown.
                val downloadId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                if (context != null) {
                    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    // query may return null, and use closes the cursor after the block, including
                    // when it throws.
                    manager.query(query)?.use { cursor ->
                        try {
                            if (cursor.moveToFirst()) {
                                val htmlString = "Загрузка завершена"
                                val localUri =
                                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                                showSnackbarWithoutRecreation(
                                    binding.root,
                                    htmlString,
                                    SnackbarLength.Indefinite,
                                    "Открыть",
                                ) {
                                    // The click work runs in lifecycleScope, so it is cancelled
                                    // once the activity is destroyed.
                                    lifecycleScope.launch {
                                        try {
                                            val intent = FileDownloader.getIntent(context, Uri.parse(localUri))
                                            // If no installed app can open the file, the system
                                            // downloads list opens instead.
                                            this@MainActivity.startActivity(intent)
                                        } catch (e: ActivityNotFoundException) {
                                            //user doesn't have a suitable app to handle the file
                                            startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
                                        }
                                    }
                                }

                            }
                        } catch (e: Exception) {
                            // Any failure while reading the row, such as a missing column from
                            // getColumnIndexOrThrow, opens the system downloads list and shows the
                            // exception text.
                            startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
                            showToast(e.toString())
                        }
                    }
                }

            }
        }
    }

    // Destinations that should be considered as top level destinations.
    val topLevelDestinations = setOf(
        R.id.nav_my_problems,
        R.id.nav_problems_feed,
        R.id.nav_my_questions,
        R.id.nav_questions_feed,
        R.id.nav_profile_settings,
        R.id.nav_about_app,
        R.id.myQuestionsEmpty,
        R.id.nav_report_problem,
        R.id.nav_ask_question,
    )

    /**
     * DrawerLayout для открытия и закрытия панели NavigationView.
     */
    val drawerLayout: DrawerLayout
        get() = binding.drawerLayout

    /**
     * NavigationView для обработки нажатий элементов в нем.
     */
    val navigationView: NavigationView
        get() = binding.navView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge: строка состояния и навигационная панель рисуются поверх контента
        enableEdgeToEdge()

        // MapKit инициализируется в Activity
        MapKitFactory.initialize(this)

        // binding is lateinit and must be assigned before the download receiver is registered,
        // because onReceive reads binding.root.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Отступы от системных баров для содержимого и бокового меню
        applyMainEdgeToEdgeInsets()

        // Установка светлой темы независимо от настроек системы.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Установка обработчика событий загрузки файла
        registerReceiver(
            onFileDownloadedReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED,
        )

        // Установка обработчика неотловленных иключений
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            when (e) {
                // При попытке неавторизованного доступа на сервер
                // происходит принудительный переход на экран авторизации
                is AuthException -> {
                    // This replaces the process-wide default handler. Only AuthException is
                    // handled here, and exceptions of other types go to the previous handler.
                    viewModel.forceExit()

                    val intent = Intent(this, LoginActivity::class.java)
                    this.startActivity(intent)

                    // finish is skipped if the activity is already finishing or destroyed.
                    if (!this.isFinishing && !this.isDestroyed) {
                        this.finish()
                    }
                }
                else -> previousHandler?.uncaughtException(thread, e)
            }
        }

        // Order matters here. setupActionBar installs the support action bar that setupDrawer
        // binds to the NavController. setupDrawer assigns appBarConfiguration, which
        // onSupportNavigateUp reads. The placeholder avatar is set before user info starts
        // loading.
        setupActionBar()
        setupDrawer()
        setAvatarPlaceholder()
        handleView()
        observeViewModel()

        // При создании Activity навигационное меню открывается автоматически.
        openDrawer(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registerReceiver call in onCreate.
        unregisterReceiver(onFileDownloadedReceiver)
    }

    /**
     * Переход вверх через NavController, иначе - поведение по умолчанию.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_navigation)
        // When navigateUp returns false, the default up behaviour of the activity is used.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Отступы от системных баров для основного содержимого и бокового меню.
     */
    private fun applyMainEdgeToEdgeInsets() {
        binding.appBarMain.root.applySystemBarsInsets()
        ViewCompat.setOnApplyWindowInsetsListener(binding.navView) { drawer, windowInsets ->
            // Боковое меню не заходит под статус-бар и навигационную панель
            val sysBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only top and bottom padding follow the system bars, and the existing left and right
            // padding is kept.
            drawer.setPadding(
                drawer.paddingLeft,
                sysBars.top,
                drawer.paddingRight,
                sysBars.bottom,
            )
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    private fun setupActionBar() {
        binding.appBarMain.toolbar.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.let {
                it.setTitle(R.string.menu_drawer_my_problems)
            }
        }
    }

    /**
     * Установка обработчиков нажатий.
     */
    private fun handleView() {
        // Аватар в шапке бокового меню открывает переключатель окружения.
        val avatar = binding.navView.getHeaderView(0).findViewById<View>(R.id.avatar)
        avatar.environmentSwitcherHandler(environmentSwitcherDialogFragment, this@MainActivity)

        // Кнопки внизу бокового меню.
        binding.reportProblem.setOnClickListener {
            onReportClicked()
        }
        binding.askQuestion.setOnClickListener {
            askQuestionClicked()
        }

        // Кнопка "Выйти"
        binding.navView.menu.findItem(R.id.nav_drawer_exit).setOnMenuItemClickListener {
            onExitClicked()
            // Returning true marks the click as handled, so the exit item does not trigger
            // NavController navigation.
            true
        }
    }

    /**
     * Открывает фрагмент "Сообщить о проблеме".
     */
    private fun onReportClicked() {
        // performIdentifierAction goes through the same menu callback as a tap, so navigation
        // follows the listener installed by setupWithNavController.
        binding.navView.menu.performIdentifierAction(R.id.nav_report_problem, 0)
    }

    /**
     * Открывает фрагмент "Задать вопрос.".
     */
    fun askQuestionClicked() {
        binding.navView.menu.performIdentifierAction(R.id.nav_ask_question, 0)
    }

    /**
     * Выйти из аккаунта
     */
    private fun onExitClicked() {
        // The screen only changes once observeLogout receives Success with UserLoggedOut.
        viewModel.setUserLoggedOut(LogoutStatus.UserLoggedOut)
    }

    /**
     * Настройка меню слева.
     */
    private fun setupDrawer() {
        val drawerLayout = binding.drawerLayout
        val navigationView = binding.navView

        val navController = findNavController(R.id.nav_host_navigation)

        // На тестовых окружениях отображать их название под именем и фамилией пользователя,
        // а на продакшен - скрывать
        when (val environment = mainRepository.getEnvironment()) {
            // On test environments the header shows the environment title and uses the debug
            // background colour.
            Environment.TestHttps, Environment.TestHttp -> {
                val environmentName = environment.title
                binding.navView.getHeaderView(0)
                    .findViewById<TextView>(R.id.environment).apply {
                        // trimIndent strips common leading indentation and blank first and last
                        // lines from the title.
                        text = environmentName.trimIndent()
                        visible()
                    }

                binding.navView.getHeaderView(0)
                    .findViewById<ConstraintLayout>(R.id.headerContainer).apply {
                        setBackgroundColor(getColor(R.color.color_drawer_debug_mode))
                    }
            }
            else -> {
                binding.navView.getHeaderView(0)
                    .findViewById<View>(R.id.environment)
                    .gone()
                binding.navView.getHeaderView(0)
                    .findViewById<ConstraintLayout>(R.id.headerContainer).apply {
                        setBackgroundColor(getColor(R.color.color_drawer_production_mode))
                    }
            }
        }

        // Passing each menu ID as a set of IDs because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener {
                // No fallback handling for navigate up
                return@setFallbackOnNavigateUpListener false
            }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Handling NavigationView item click events
        navigationView.setupWithNavController(navController)

        // hamburger icon
        val toolbar = binding.appBarMain.toolbar
        val toggle = getActionBarDrawerToggle(drawerLayout, toolbar)

        // This listener fires only while the drawer indicator is disabled, that is, when the
        // toolbar shows the back arrow.
        toggle.setToolbarNavigationClickListener {
            // Return graphically the hamburger icon to toolbar
            toggle.isDrawerIndicatorEnabled = true

            // Everytime, you press the toolbar arrow, you will return to the parent fragment.
            navController.navigateUp()
        }

        // Toolbar и содержимое сдвигаются вслед за выезжающей панелью
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // slideOffset runs from 0 (closed) to 1 (open). For example, an 800 px drawer at
                // 0.5 shifts the toolbar and content by 400 px.
                val moveFactor = (drawerView.width * slideOffset)

                this@MainActivity.binding.appBarMain.toolbar.translationX = moveFactor
                this@MainActivity.binding.appBarMain.content.root.translationX = moveFactor
            }

            override fun onDrawerOpened(drawerView: View) {
                // Keyboard hide if present
                Keyboard.hideKeyboard(this@MainActivity, binding.root)

                // When fully open, the shift equals the whole drawer width.
                val moveFactor = drawerView.width.toFloat()

                this@MainActivity.binding.appBarMain.toolbar.translationX = moveFactor
                this@MainActivity.binding.appBarMain.content.root.translationX = moveFactor
            }

            override fun onDrawerClosed(drawerView: View) {
                // Do nothing
            }
        })

        var backCallback: OnBackPressedCallback? = null

        // Listen for navigation changes
        navController.addOnDestinationChangedListener { _, destination, _ ->
            // Click navigation
            binding.drawerLayout.close()
            onCloseDrawer?.invoke()

            // Hamburger icon only on top level destinations
            toggle.isDrawerIndicatorEnabled = this@MainActivity.topLevelDestinations.contains(destination.id)

            // Destinations in customAppBarDestinations draw their own header, so the ActionBar is
            // hidden there and shown everywhere else.
            if (! customAppBarDestinations.contains(destination.id)) {
                supportActionBar?.show()
            } else {
                supportActionBar?.hide()
            }

            // A new back callback is added on every destination change. The dispatcher gives
            // priority to the most recently added enabled callback, so the one for the current
            // destination handles Back. The callback of the previous destination is removed
            // first.
            backCallback?.remove()
            backCallback = onBackPressedDispatcher.addCallback(this@MainActivity) {
                when {
                    // In a top level destination
                    this@MainActivity.topLevelDestinations.contains(destination.id) -> {
                        // Close the Activity
                        if (binding.drawerLayout.isOpen()) {
                            if (!this@MainActivity.isFinishing && !this@MainActivity.isDestroyed) {
                                this@MainActivity.finish()
                            }
                        } else {
                            openDrawer(true)
                        }
                    }
                    // Inner fragments
                    else -> navController.navigateUp()
                }

            }
            // syncState redraws the toolbar icon after isDrawerIndicatorEnabled changes.
            toggle.syncState()
        }
    }

    /**
     * Delayed DrawerLayout.open()
     */
    fun openDrawer(animate: Boolean) {
        // launchWhenStarted suspends until the activity is at least STARTED. The drawer then opens
        // 50 ms later.
        lifecycleScope.launchWhenStarted {
            delay(50)
            binding.drawerLayout.openDrawer(GravityCompat.START, animate)
        }
    }

    /**
     * Delayed DrawerLayout.close()
     */
    fun closeDrawer(animate: Boolean) {
        // Same as openDrawer: waits for STARTED, then closes the drawer 50 ms later.
        lifecycleScope.launchWhenStarted {
            delay(50)
            binding.drawerLayout.closeDrawer(GravityCompat.START, animate)
        }
    }

    /**
     * Get ActionBarDrawerToggle
     */
    fun getActionBarDrawerToggle(
        drawerLayout: DrawerLayout,
        toolbar: Toolbar
    ): ActionBarDrawerToggle = ActionBarDrawerToggle(
        this,
        drawerLayout,
        toolbar,
        R.string.application_open,
        R.string.application_close
    ).also { toggle ->
        // The toggle tracks the drawer state
        drawerLayout.addDrawerListener(toggle)
        // syncState makes the icon match the current drawer state right after creation.
        toggle.syncState()
    }

    /**
     * Установка аватара пользователю
     */
    private fun setAvatar(avatar: Uri) {
            // DiskCacheStrategy.ALL caches both the source image and the circle-cropped result.
            GlideExtended.with(this)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(binding.navView.getHeaderView(0).findViewById(R.id.avatar))
        }

    /**
     * Установка сгенерированного аватара с инициалами вместо фото пользователя.
     */
    private fun setAvatarPlaceholder(firstLetters: String = "?") {
        // The default "?" is shown until user info arrives or when there is no avatar.
        Glide.with(this)
            .load(AvatarGenerator.avatarImage(
                context = this,
                size = 200,
                firstLetters = firstLetters,
                backgroundColor = getColor(R.color.color_amber),
            ))
            .circleCrop()
            .into(binding.navView.getHeaderView(0).findViewById(R.id.avatar))
    }

    private fun observeViewModel() {
        with(viewModel) {
            // User info is requested before the collectors start. The collectors pause while the
            // activity is stopped.
            getUserInfo()

            lifecycleScope.launchWhenStarted {
                launch { observeUserInfo() }
                launch { observeLogout() }
            }
        }
    }

    /**
     * Отображение аватара, имени и фамилии пользователя и счётчиков его записей
     */
    suspend fun observeUserInfo() {
        // collectLatest cancels handling of the previous value when a new one arrives.
        viewModel.userInfo.collectLatest {
            when (it) {
                is ResultWrapper.Loading -> {
                    // Do nothing
                }
                is ResultWrapper.Success -> {
                    // Установка аватара или заглушки с инициалами
                    it.data.avatar?.let { avatar ->
                        setAvatar(avatar)
                    } ?: kotlin.run {
                        // Initials are surname first, then first name. For example, secondName
                        // "Smith" and firstName "Anna" give "SA". An empty name adds no letter.
                        setAvatarPlaceholder(
                            firstLetters = listOfNotNull(it.data.secondName.firstOrNull(), it.data.firstName.firstOrNull()).joinToString("")
                        )
                    }

                    // Установка имени и фамилии пользователя
                    with(binding.navView.getHeaderView(0)) {
                        findViewById<TextView>(R.id.name).text = it.data.firstName
                        findViewById<TextView>(R.id.surname).text = it.data.secondName
                    }

                    showProblemsCounter(it.data.totalRecordsCount)
                    showQuestionsCounter(it.data.totalQuestionCounter)

                    // A profile with empty required fields opens profile settings and locks that
                    // screen. The drawer is then closed with animation.
                    if (it.data.hasEmptyRequiredFields()) {
                        // Open profile settings and lock the profile settings screen
                        binding.navView.menu.performIdentifierAction(R.id.nav_profile_settings, 0)
                        viewModel.setProfileSettingsLocked()

                        // Close drawer if open
                        closeDrawer(true)
                    }
                }

                is ResultWrapper.Error -> {
                    when (it.exception) {
                        // Ошибка авторизации - выход на экран авторизации
                        is AuthException -> {
                            viewModel.forceExit()

                            val intent = Intent(this@MainActivity, LoginActivity::class.java)
                            startActivity(intent)

                            // The guard keeps finish from being called on an activity that is
                            // already closing.
                            if (!this@MainActivity.isFinishing && !this@MainActivity.isDestroyed) {
                                finish()
                            }
                        }
                    }

                    // The toast is shown for every error, including the AuthException case after
                    // the login screen has been started.
                    showToast(it.message.toString())
                }
                null -> Unit
            }
        }
    }

    suspend fun observeLogout() {
        viewModel.logout.collectLatest {
            when (it) {
                is ResultWrapper.Loading -> {
                    // Do nothing
                }
                is ResultWrapper.Success -> {
                    when (it.data) {
                        LogoutStatus.UserLoggedOut -> {
                            // Открытие экрана авторизации приложения
                            val intent = Intent(this@MainActivity, LoginActivity::class.java)
                            startActivity(intent)

                            // Закрытие главного окна приложения, если оно ещё не закрывается
                            if (!this@MainActivity.isFinishing && !this@MainActivity.isDestroyed) {
                                this@MainActivity.finish()
                            }
                        }

                        LogoutStatus.UserDeleted -> {
                            // Открытие экрана авторизации приложения с информацией об удалении пользователя
                            val intent = Intent(this@MainActivity, LoginActivity::class.java)
                            // This key must match the extra that LoginActivity reads to show the
                            // deletion message.
                            intent.putExtra("user_deleted", true)
                            startActivity(intent)

                            // Закрытие главного окна приложения, если оно ещё не закрывается
                            if (!this@MainActivity.isFinishing && !this@MainActivity.isDestroyed) {
                                this@MainActivity.finish()
                            }
                        }

                        LogoutStatus.NotLoggedOut -> {
                            // Do nothing
                        }
                    }
                }
                is ResultWrapper.Error -> {
                    // Token couldn't be cleared
                    Log.e("logout", "Can`t clear user token due to no internet connection")
                }
                null -> Unit
            }
        }
    }

    /**
     * Привязка NavigationView к NavController по умолчанию.
     */
    fun setupWithDefaultNavController() {
        // This re-binds NavigationView item clicks to the NavController of nav_host_navigation.
        binding.navView.setupWithNavController(findNavController(R.id.nav_host_navigation))
    }

    /**
     * Отображение количества записей о проблемах в меню бокового слайдера.
     */
    fun showProblemsCounter(problemsCount: Int?) {
        // A null or non-positive count hides the counter and notification icon.
        if (problemsCount != null && problemsCount > 0) {
            val menuItem = binding.navView.menu.findItem(R.id.nav_my_problems)
            val actionView = menuItem.actionView
            val counter = actionView?.findViewById<TextView>(R.id.counter)
            val notification = actionView?.findViewById<ImageView>(R.id.notification)

            counter?.text = getString(R.string.problems_message_count, problemsCount)
            counter?.visible()
            notification?.visible()

            // Без actionView у пункта меню счётчик скрывается
            if (actionView == null) {
                hideProblemsCounter()
            }
        } else {
            hideProblemsCounter()
        }
    }

    private fun hideProblemsCounter() {
        val menuItem = binding.navView.menu.findItem(R.id.nav_my_problems)
        val actionView = menuItem.actionView
        val counter = actionView?.findViewById<TextView>(R.id.counter)
        val notification = actionView?.findViewById<ImageView>(R.id.notification)

        counter?.gone()
        notification?.gone()
    }

    /**
     * Отображение количества записей в меню бокового слайдера в пункте "Мои вопросы".
     */
    fun showQuestionsCounter(problemsCount: Int?) {
        // The same rule applies as for problems: a null or non-positive count hides the counter.
        if (problemsCount != null && problemsCount > 0) {
            val menuItem = binding.navView.menu.findItem(R.id.nav_my_questions)
            val actionView = menuItem.actionView
            val counter = actionView?.findViewById<TextView>(R.id.counter)
            val notification = actionView?.findViewById<ImageView>(R.id.notification)

            counter?.text = getString(R.string.problems_message_count, problemsCount)
            counter?.visible()
            notification?.visible()

            // Без actionView у пункта меню счётчик скрывается
            if (actionView == null) {
                hideQuestionsCounter()
            }
        } else {
            hideQuestionsCounter()
        }
    }

    private fun hideQuestionsCounter() {
        val menuItem = binding.navView.menu.findItem(R.id.nav_my_questions)
        val actionView = menuItem.actionView
        val counter = actionView?.findViewById<TextView>(R.id.counter)
        val notification = actionView?.findViewById<ImageView>(R.id.notification)

        counter?.gone()
        notification?.gone()
    }

    private companion object {
        // Taken once, before any MainActivity sets its handler, so a new activity hands other
        // exceptions to it rather than to the handler of the activity it replaces.
        val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    }
}
