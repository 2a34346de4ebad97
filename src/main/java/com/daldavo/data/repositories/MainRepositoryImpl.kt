/*
 * Implements MainRepository as a thin layer that sends each call either to the shared-preferences
 * storage or to a helper function that takes the same arguments. The environment and logging
 * settings are read and written synchronously on the caller's thread. Every other operation
 * switches to Dispatchers.IO with withContext. All of them except clearUserData run their helper
 * inside returnSafely and return its ResultWrapper. The class holds no mutable state of its own,
 * and anything persisted lives in the injected storage objects.
 */
package com.daldavo.data.repositories

import com.google.gson.Gson
import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.returnSafely
import com.daldavo.data.networking.OnlineInspectionApi
import com.daldavo.data.storage.Storage
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.environment.logging.LoggingStrategy
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.info.AboutUs
import com.daldavo.domain.models.info.Agreement
import com.daldavo.domain.models.info.ConsentPersonalData
import com.daldavo.domain.models.info.PolicyPersonalData
import com.daldavo.domain.models.info.Rules
import com.daldavo.domain.models.problem.Category
import com.daldavo.domain.models.problem.Comment
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemRating
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.domain.models.problem.ProblemsMetaData
import com.daldavo.domain.models.problem.TimelineMetaData
import com.daldavo.domain.models.problem.form.AngryForm
import com.daldavo.domain.models.problem.form.output.OutputAngryForm
import com.daldavo.domain.models.questions.Faq
import com.daldavo.domain.models.questions.FaqDetails
import com.daldavo.domain.models.questions.FaqUserFeedback
import com.daldavo.domain.models.questions.Feedback
import com.daldavo.domain.models.questions.Question
import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionDetails
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.domain.models.questions.QuestionsMetaData
import com.daldavo.domain.models.region.ReverseGeocodeData
import com.daldavo.domain.models.region.ReverseGeocodeLocation
import com.daldavo.domain.models.statistics.ApiVersion
import com.daldavo.domain.models.statistics.Statistics
import com.daldavo.domain.models.support.HolidaysDummy
import com.daldavo.domain.models.user.User
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Three of the four dependencies are internal rather than private, so code in the same module can
 * reach the API client, the database and the Gson instance. sharedPreferences is private, so only
 * this class can use it.
 */
class MainRepositoryImpl(
    internal val onlineInspectionApi: OnlineInspectionApi,
    private val sharedPreferences: Storage.SharedPreferences,
    internal val database: Storage.Database,
    internal val gson: Gson,
) : MainRepository {

    /**
     * Environment writes and reads go straight to shared preferences without withContext, so they
     * run on whichever thread calls them.
     */
    override fun setEnvironment(environment: Environment) = sharedPreferences.setEnvironment(environment)

    override fun getEnvironment() = sharedPreferences.getEnvironment()

    override fun setLogging(shouldLogging: Boolean) =
        sharedPreferences.setLogging(shouldLogging)

    /**
     * Maps the stored integer to a strategy: -1 means the choice was never made, 1 means log and 0
     * means do not log. Any other value, such as 2, also falls back to DoNotLog instead of
     * failing.
     */
    override fun getLogging(): LoggingStrategy =
        when (sharedPreferences.getLogging()) {
            -1 -> LoggingStrategy.NeverSettled
            1 -> LoggingStrategy.ShouldLog
            0 -> LoggingStrategy.DoNotLog
            else -> LoggingStrategy.DoNotLog
        }

    /**
     * Each suspend operation from here on has the same shape. withContext moves the work to the IO
     * dispatcher and suspends the caller until it finishes, so these methods may be called from
     * the main thread. returnSafely produces the ResultWrapper that is handed back.
     */
    override suspend fun writeToSupport(device: String, system: String, message: String): ResultWrapper<Unit> =
        withContext(Dispatchers.IO) {
            returnSafely {
                writeToSupportResult(
                    device,
                    system,
                    message,
                )
            }
        }

    override suspend fun getHolidaysDummy(): ResultWrapper<HolidaysDummy> =
        withContext(Dispatchers.IO) {
            returnSafely { getHolidaysDummyResult() }
        }

    override suspend fun getAboutUsInfo(): ResultWrapper<AboutUs> =
        withContext(Dispatchers.IO) {
            returnSafely { aboutUsInfoResult() }
        }

    override suspend fun getRulesInfo(): ResultWrapper<Rules> =
        withContext(Dispatchers.IO) {
            returnSafely { fetchRulesInfo() }
        }

    override suspend fun getAgreementInfo(): ResultWrapper<Agreement> =
        withContext(Dispatchers.IO) {
            returnSafely { agreementInfoResult() }
        }

    override suspend fun getConsentPersonalDataInfo(): ResultWrapper<ConsentPersonalData> =
        withContext(Dispatchers.IO) {
            returnSafely { getConsentPersonalDataInfoResult() }
        }

    override suspend fun getPolicyPersonalDataInfo(): ResultWrapper<PolicyPersonalData> =
        withContext(Dispatchers.IO) {
            returnSafely { fetchPolicyPersonalData() }
        }

    override suspend fun getStatistics(): ResultWrapper<Statistics> = withContext(Dispatchers.IO) {
        returnSafely { fetchStatistics() }
    }

    override suspend fun getVersion(): ResultWrapper<ApiVersion> = withContext(Dispatchers.IO) {
        returnSafely { fetchVersion() }
    }

    /**
     * The content type is chosen on the calling thread from the file name alone, before the switch
     * to IO. For example, "scan.PDF" lowercases to "pdf" and is sent as application/pdf, while
     * "notes.txt" falls into the image/jpeg branch.
     */
    override suspend fun uploadFile(file: File): ResultWrapper<DomainFile> {
        // The extension match ignores case and has no separate case for "jpg", so
        // "jpg", "jpeg" and files without an extension are all sent as image/jpeg.
        val contentType = when (file.extension.lowercase()) {
            "png" -> "image/png"
            "pdf" -> "application/pdf"
            else -> "image/jpeg"
        }

        return withContext(Dispatchers.IO) {
            returnSafely { uploadFileResult(file, contentType) }
        }
    }

    /**
     * userId, categoryId and status are nullable and passed on unchanged, so the helper decides
     * what null means. currentPage and perPage are not range-checked here.
     */
    override suspend fun getProblems(
        currentPage: Int,
        perPage: Int,
        userId: String?,
        categoryId: Int?,
        status: ProblemStatus?,
    ): ResultWrapper<ResponseMetaData<List<Problem>>> = withContext(Dispatchers.IO) {
        returnSafely { fetchProblems(currentPage, perPage, userId, categoryId, status) }
    }

    /**
     * Unlike getProblems, this takes no userId and returns ProblemsMetaData instead of a
     * ResponseMetaData list.
     */
    override suspend fun getMyProblems(
        currentPage: Int,
        perPage: Int,
        categoryId: Int?,
        status: ProblemStatus?,
    ): ResultWrapper<ProblemsMetaData> = withContext(Dispatchers.IO) {
        returnSafely { getMyProblemsResult(currentPage, perPage, categoryId, status) }
    }

    override suspend fun getProblemTimeline(
        problemId: String,
        currentPage: Int,
        perPage: Int,
    ): ResultWrapper<TimelineMetaData> = withContext(Dispatchers.IO) {
        returnSafely { fetchProblemTimeline(problemId, currentPage, perPage) }
    }

    override suspend fun getProblemComments(
        problemId: String,
        currentPage: Int,
        perPage: Int,
    ): ResultWrapper<ResponseMetaData<List<Comment>>> = withContext(Dispatchers.IO) {
        returnSafely { fetchProblemComments(problemId, currentPage, perPage) }
    }

    /**
     * The helper receives the whole Problem, not just an id, together with the message text.
     */
    override suspend fun addProblemComment(problem: Problem, message: String): ResultWrapper<Comment> = withContext(Dispatchers.IO) {
        returnSafely { addProblemCommentResult(problem, message) }
    }

    override suspend fun getCategories(
        currentPage: Int,
        perPage: Int,
    ): ResultWrapper<ResponseMetaData<List<Category>>> = withContext(Dispatchers.IO) {
        returnSafely { categoriesResult(currentPage, perPage) }
    }

    /**
     * avatarId is nullable and is passed on unchanged alongside the user.
     */
    override suspend fun setUser(user: User, avatarId: Int?): ResultWrapper<User> = withContext(Dispatchers.IO) {
        returnSafely { setUserResult(user, avatarId) }
    }

    /**
     * The shouldLoadFromApi flag is only passed through, and the helper acts on it.
     */
    override suspend fun getUser(shouldLoadFromApi: Boolean): ResultWrapper<User> = withContext(Dispatchers.IO) {
        returnSafely { getUserResult(shouldLoadFromApi) }
    }

    /**
     * Unlike the other operations, this calls database.deleteUser directly with no returnSafely.
     * Any exception it throws therefore reaches the caller, and the return type is whatever
     * deleteUser returns.
     */
    override suspend fun clearUserData(user: User) = withContext(Dispatchers.IO) {
        database.deleteUser(user)
    }

    /**
     * This is separate from clearUserData above. It goes through deleteUserResult with no
     * arguments and reports the outcome as ResultWrapper<Unit>.
     */
    override suspend fun deleteUser(): ResultWrapper<Unit> = withContext(Dispatchers.IO) {
        returnSafely { deleteUserResult() }
    }

    override suspend fun getAngryForm(categoryId: Int): ResultWrapper<AngryForm> = withContext(Dispatchers.IO) {
        returnSafely { angryFormResult(categoryId) }
    }

    /**
     * The success type is Any, so callers get no typed payload from a send.
     */
    override suspend fun sendAngryForm(
        categoryId: Int,
        angryForm: OutputAngryForm,
    ): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        returnSafely { sendAngryFormResult(categoryId, angryForm) }
    }

    /**
     * The helper takes attachments before rating, the reverse of this signature's order. Their
     * types differ, so swapping them by mistake would not compile.
     */
    override suspend fun closeProblem(
        caseId: Int,
        comment: String,
        rating: Int,
        attachments: List<String>?,
    ): ResultWrapper<ProblemRating> = withContext(Dispatchers.IO) {
        returnSafely { closeProblemResult(caseId, comment, attachments, rating) }
    }

    /**
     * Same parameters and argument reordering as closeProblem, but the call goes to
     * resolveProblemResult instead.
     */
    override suspend fun resolveProblem(
        caseId: Int,
        comment: String,
        rating: Int,
        attachments: List<String>?,
    ): ResultWrapper<ProblemRating> = withContext(Dispatchers.IO) {
        returnSafely { resolveProblemResult(caseId, comment, attachments, rating) }
    }

    override suspend fun getLocation(data: ReverseGeocodeData): ResultWrapper<ReverseGeocodeLocation> = withContext(Dispatchers.IO) {
        returnSafely { getLocationResult(data) }
    }

    override suspend fun getQuestionCategories(currentPage: Int, perPage: Int): ResultWrapper<ResponseMetaData<List<QuestionCategory>>> {
        return withContext(Dispatchers.IO) {
            returnSafely { fetchQuestionCategories(currentPage, perPage) }
        }
    }

    /**
     * categoryId may be null and comes before the paging arguments, unlike getProblems, where
     * paging comes first.
     */
    override suspend fun getFaqsFeed(categoryId: Int?, currentPage: Int, perPage: Int): ResultWrapper<ResponseMetaData<List<Faq>>> {
        return withContext(Dispatchers.IO) {
            returnSafely { getFaqsFeedResult(categoryId, currentPage, perPage) }
        }
    }

    override suspend fun getFaqDetails(questionId: Int): ResultWrapper<FaqDetails> {
        return withContext(Dispatchers.IO) {
            returnSafely { getFaqDetailsResult(questionId) }
        }
    }

    override suspend fun sendFaqFeedback(
        questionId: Int,
        faqUserFeedback: FaqUserFeedback,
    ): ResultWrapper<Feedback> {
        return withContext(Dispatchers.IO) {
            returnSafely { sendFaqFeedbackResult(questionId, faqUserFeedback) }
        }
    }

    override suspend fun askQuestion(categoryId: Int, subject: String, description: String): ResultWrapper<Unit> {
        return withContext(Dispatchers.IO) {
            returnSafely { askQuestionResult(categoryId, subject, description) }
        }
    }

    /**
     * All four filters are nullable and are passed on unchanged, together with page and perPage,
     * in the same order as this signature.
     */
    override suspend fun getQuestions(userId: String?, categoryId: Int?, status: QuestionStatus?, onlyWithAnswer: Boolean?, page: Int, perPage: Int): ResultWrapper<ResponseMetaData<List<Question>>> {
        return withContext(Dispatchers.IO) {
            returnSafely { fetchQuestions(userId, categoryId, status, onlyWithAnswer, page, perPage) }
        }
    }

    /**
     * Compared with getQuestions, this takes no userId or onlyWithAnswer and yields
     * QuestionsMetaData.
     */
    override suspend fun getMyQuestions(categoryId: Int?, status: QuestionStatus?, page: Int, perPage: Int): ResultWrapper<QuestionsMetaData> {
        return withContext(Dispatchers.IO) {
            returnSafely { getMyQuestionsResult(categoryId, status, page, perPage) }
        }
    }

    override suspend fun getQuestionDetails(questionId: Int): ResultWrapper<QuestionDetails> {
        return withContext(Dispatchers.IO) {
            returnSafely { fetchQuestionDetails(questionId) }
        }
    }

    /**
     * Rating returns QuestionDetails, the same type as getQuestionDetails, not a rating-specific
     * type.
     */
    override suspend fun rateQuestion(questionId: Int, rating: Int): ResultWrapper<QuestionDetails> {
        return withContext(Dispatchers.IO) {
            returnSafely { rateQuestionResult(questionId, rating) }
        }
    }
}
