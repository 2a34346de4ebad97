/*
 * Registers each screen's ViewModel with Koin so Android screens can obtain it by type. Every
 * constructor argument is filled by get(), which looks up a matching definition in the loaded Koin
 * modules when that ViewModel is created.
 */
package com.daldavo.mobile.di

import com.daldavo.mobile.ui.about_app.help.on_boarding.HelpOnBoardingViewModel
import com.daldavo.mobile.ui.about_app.project.AboutProjectViewModel
import com.daldavo.mobile.ui.about_app.rules.RulesViewModel
import com.daldavo.mobile.ui.about_app.support.SupportViewModel
import com.daldavo.mobile.ui.about_app.terms.TermsOfUseViewModel
import com.daldavo.mobile.ui.ask_question.AskQuestionViewModel
import com.daldavo.mobile.ui.filter.FilterViewModel
import com.daldavo.mobile.ui.login.authorization.AuthorizationViewModel
import com.daldavo.mobile.ui.login.authorization.email.AuthorizationEmailViewModel
import com.daldavo.mobile.ui.login.authorization.esia.AuthorizationEsiaViewModel
import com.daldavo.mobile.ui.my_problems.MyProblemsViewModel
import com.daldavo.mobile.ui.my_problems.all.AllMyProblemsFeedViewModel
import com.daldavo.mobile.ui.problem.tabs.timeline.TimelineViewModel
import com.daldavo.mobile.ui.profile_settings.ProfileViewModel
import com.daldavo.mobile.ui.questions_feed.QuestionsFeedViewModel
import com.daldavo.mobile.ui.splash_screen.SplashScreenViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The module only takes effect once it is passed to startKoin or loadKoinModules together with the
 * modules that provide the get() dependencies. A missing definition shows up as a runtime failure
 * when that ViewModel is first requested, not at startup.
 */
val viewModelModule: Module = module {
    viewModel { SplashScreenViewModel(get(), get()) }
    viewModel { AuthorizationViewModel(get()) }
    viewModel { AuthorizationEmailViewModel(get(), get()) }
    viewModel { AuthorizationEsiaViewModel(get(), get()) }
    viewModel { AskQuestionViewModel(get()) }
    viewModel { QuestionsFeedViewModel(get()) }
    viewModel { ProfileViewModel(get(), get()) }
    viewModel { AllMyProblemsFeedViewModel(get()) }
    viewModel { TimelineViewModel(get()) }
    // MyProblemsViewModel and HelpOnBoardingViewModel take no arguments, so they depend on no
    // other definitions.
    viewModel { MyProblemsViewModel() }
    viewModel { AboutProjectViewModel(get()) }
    viewModel { FilterViewModel(get()) }
    viewModel { TermsOfUseViewModel(get()) }
    viewModel { RulesViewModel(get()) }
    viewModel { SupportViewModel(get()) }
    viewModel { HelpOnBoardingViewModel() }
}
