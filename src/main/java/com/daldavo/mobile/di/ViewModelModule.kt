/*
 * Declares the Koin definitions that build the app's screen view models, one factory lambda per
 * class. Koin stores these lambdas when the module is loaded and runs one only when a screen asks
 * for that view model type. Inside a lambda, each get() call fills one constructor argument, and
 * this is checked only when the lambda runs.
 */
package com.daldavo.mobile.di

import com.daldavo.mobile.ui.about_app.consent_personal_data.ConsentPersonalDataViewModel
import com.daldavo.mobile.ui.about_app.faq_feed.FaqsFeedViewModel
import com.daldavo.mobile.ui.about_app.help.on_boarding.HelpOnBoardingViewModel
import com.daldavo.mobile.ui.about_app.policy_personal_data.PolicyPersonalDataViewModel
import com.daldavo.mobile.ui.about_app.project.AboutProjectViewModel
import com.daldavo.mobile.ui.about_app.rules.RulesViewModel
import com.daldavo.mobile.ui.about_app.support.SupportViewModel
import com.daldavo.mobile.ui.about_app.terms.TermsOfUseViewModel
import com.daldavo.mobile.ui.ask_question.AskQuestionViewModel
import com.daldavo.mobile.ui.ask_question.how_to_ask.HowToAskViewModel
import com.daldavo.mobile.ui.faq.FaqViewModel
import com.daldavo.mobile.ui.filter.FilterViewModel
import com.daldavo.mobile.ui.holidays_dummy.HolidaysDummyViewModel
import com.daldavo.mobile.ui.login.authorization.AuthorizationViewModel
import com.daldavo.mobile.ui.login.authorization.email.AuthorizationEmailViewModel
import com.daldavo.mobile.ui.login.authorization.esia.AuthorizationEsiaViewModel
import com.daldavo.mobile.ui.my_problems.MyProblemsViewModel
import com.daldavo.mobile.ui.my_problems.all.AllMyProblemsFeedViewModel
import com.daldavo.mobile.ui.my_problems.solved.SolvedMyProblemsFeedViewModel
import com.daldavo.mobile.ui.my_questions.feed.MyQuestionsFeedViewModel
import com.daldavo.mobile.ui.own_question.OwnQuestionViewModel
import com.daldavo.mobile.ui.problem.ProblemViewModel
import com.daldavo.mobile.ui.problem.tabs.comments.CommentsViewModel
import com.daldavo.mobile.ui.problem.tabs.timeline.TimelineViewModel
import com.daldavo.mobile.ui.problems_feed.ProblemsFeedViewModel
import com.daldavo.mobile.ui.problems_feed.all.AllProblemsFeedViewModel
import com.daldavo.mobile.ui.problems_feed.solved.SolvedProblemsFeedViewModel
import com.daldavo.mobile.ui.profile_settings.ProfileViewModel
import com.daldavo.mobile.ui.question.QuestionViewModel
import com.daldavo.mobile.ui.questions_feed.QuestionsFeedViewModel
import com.daldavo.mobile.ui.questions_filter.QuestionsFilterViewModel
import com.daldavo.mobile.ui.report_problem.angry_form.ReportProblemAngryFormViewModel
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.AngryFormFilesViewModel
import com.daldavo.mobile.ui.report_problem.angry_form.step.map.AngryFormMapViewModel
import com.daldavo.mobile.ui.report_problem.category.ReportProblemViewModel
import com.daldavo.mobile.ui.splash_screen.SplashScreenViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin resolves each entry by type when it is requested, not in the order listed, so lines can be
 * reordered or added anywhere in this block. Each get() supplies a constructor parameter by its
 * type (MainRepository, AuthorizationRepository) from dataModule.
 */
val viewModelModule = module {
    // viewModel makes Koin create each one through the Android ViewModel machinery, so a screen
    // gets one instance per ViewModelStoreOwner (an activity-shared one through sharedViewModel).
    viewModel { MyProblemsViewModel() }
    // Koin infers the type that get() asks for from the constructor parameter it fills. If a
    // constructor's parameter type changes, that type needs its own definition somewhere, or
    // creating this view model throws at runtime instead of failing to compile.
    viewModel { AllMyProblemsFeedViewModel(get()) }
    viewModel { SolvedMyProblemsFeedViewModel(get()) }
    viewModel { AllProblemsFeedViewModel(get()) }
    viewModel { SolvedProblemsFeedViewModel(get()) }
    viewModel { MyQuestionsFeedViewModel(get()) }
    // This class and MyProblemsViewModel are built with no arguments, so creating them never
    // depends on any other Koin definition. They still need a line here so that screens can obtain
    // them through Koin.
    viewModel { ProblemsFeedViewModel() }
    viewModel { ProblemViewModel(get()) }
    viewModel { CommentsViewModel(get()) }
    viewModel { TimelineViewModel(get()) }
    viewModel { QuestionsFeedViewModel(get()) }
    viewModel { AskQuestionViewModel(get()) }
    viewModel { HelpOnBoardingViewModel() }
    viewModel { AuthorizationViewModel(get()) }
    // With two get() calls, Koin resolves each argument separately by its own parameter type, in
    // constructor order. If both parameters had the same type, both would receive an instance from
    // the same definition.
    viewModel { AuthorizationEsiaViewModel(get(), get()) }
    viewModel { AuthorizationEmailViewModel(get(), get()) }
    viewModel { SupportViewModel(get()) }
    viewModel { RulesViewModel(get()) }
    viewModel { AboutProjectViewModel(get()) }
    viewModel { TermsOfUseViewModel(get()) }
    // This constructor and ProfileViewModel's each take two resolved dependencies. If either type
    // has no definition, the failure appears only when this screen first requests its view model,
    // not when the app starts.
    viewModel { SplashScreenViewModel(get(), get()) }
    viewModel { ProfileViewModel(get(), get()) }
    viewModel { FilterViewModel(get()) }
    viewModel { ReportProblemViewModel(get()) }
    viewModel { ReportProblemAngryFormViewModel(get()) }
    viewModel { AngryFormFilesViewModel(get()) }
    viewModel { QuestionsFilterViewModel(get()) }
    viewModel { ConsentPersonalDataViewModel(get()) }
    viewModel { PolicyPersonalDataViewModel(get()) }
    // HowToAskViewModel and HelpOnBoardingViewModel take no arguments, like the other no-argument
    // entries.
    viewModel { HowToAskViewModel() }
    viewModel { AngryFormMapViewModel(get()) }
    viewModel { FaqsFeedViewModel(get()) }
    viewModel { FaqViewModel(get()) }
    viewModel { OwnQuestionViewModel(get()) }
    viewModel { QuestionViewModel(get()) }
    // A new view model must be given its own line here, with one get() for each constructor
    // parameter. Without it, a request for that class fails at runtime, because nothing at compile
    // time checks that a definition exists.
    viewModel { HolidaysDummyViewModel(get()) }
}
