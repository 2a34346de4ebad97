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

import org.koin.dsl.module

/**
 * Koin resolves each entry by type when it is requested, not in the order listed, so lines can be
 * reordered or added anywhere in this block. Every view model here is built with an empty
 * constructor, so none of them pull other definitions from the graph; adding a constructor
 * parameter means changing its lambda to supply it, for example with get().
 */
val viewModelModule = module {
    // factory makes Koin build a new instance on every lookup and keep no reference to it. Two
    // screens that ask for the same type never share state through this module, and anything that
    // must outlive one lookup has to be held by the caller. Switching an entry to single would
    // make one instance shared across all callers for the app's lifetime.
    factory { MyProblemsViewModel() }
    factory { AllMyProblemsFeedViewModel() }
    factory { SolvedMyProblemsFeedViewModel() }
    factory { AllProblemsFeedViewModel() }
    factory { SolvedProblemsFeedViewModel() }
    factory { MyQuestionsFeedViewModel() }
    factory { ProblemsFeedViewModel() }
    factory { ProblemViewModel() }
    factory { CommentsViewModel() }
    factory { TimelineViewModel() }
    factory { QuestionsFeedViewModel() }
    factory { AskQuestionViewModel() }
    factory { HelpOnBoardingViewModel() }
    factory { AuthorizationViewModel() }
    factory { AuthorizationEsiaViewModel() }
    factory { AuthorizationEmailViewModel() }
    factory { SupportViewModel() }
    factory { RulesViewModel() }
    factory { AboutProjectViewModel() }
    factory { TermsOfUseViewModel() }
    factory { SplashScreenViewModel() }
    factory { ProfileViewModel() }
    factory { FilterViewModel() }
    factory { ReportProblemViewModel() }
    factory { ReportProblemAngryFormViewModel() }
    factory { AngryFormFilesViewModel() }
    factory { QuestionsFilterViewModel() }
    factory { ConsentPersonalDataViewModel() }
    factory { PolicyPersonalDataViewModel() }
    factory { HowToAskViewModel() }
    factory { AngryFormMapViewModel() }
    factory { FaqsFeedViewModel() }
    factory { FaqViewModel() }
    factory { OwnQuestionViewModel() }
    factory { QuestionViewModel() }
    factory { HolidaysDummyViewModel() }
}
