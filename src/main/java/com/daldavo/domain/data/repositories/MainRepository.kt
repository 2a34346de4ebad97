/*
 * Declares the app's main data contract: info pages, statistics and version, questions and FAQs,
 * problems with their timelines and comments, the user profile, file upload, support messages and
 * reverse geocoding. Suspend calls return their data inside ResultWrapper. List calls take a page
 * number and a page size, and most of them return ResponseMetaData around a list, while the "my"
 * variants return their own metadata types. Environment and logging accessors are plain
 * synchronous functions.
 */
package com.daldavo.domain.data.repositories

import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.core.wrapper.ResultWrapper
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

interface MainRepository {
    suspend fun getAboutUsInfo(): ResultWrapper<AboutUs>
    suspend fun getConsentPersonalDataInfo(): ResultWrapper<ConsentPersonalData>
    suspend fun getPolicyPersonalDataInfo(): ResultWrapper<PolicyPersonalData>
    suspend fun getRulesInfo(): ResultWrapper<Rules>
    suspend fun getAgreementInfo(): ResultWrapper<Agreement>
    suspend fun getStatistics(): ResultWrapper<Statistics>
    suspend fun getVersion(): ResultWrapper<ApiVersion>
    suspend fun getHolidaysDummy(): ResultWrapper<HolidaysDummy>

    /**
     * Returns a DomainFile for the given local file. Note that the attachment lists of
     * closeProblem and resolveProblem take strings, not DomainFile values.
     */
    suspend fun uploadFile(file: File): ResultWrapper<DomainFile>

    suspend fun writeToSupport(
        device: String,
        system: String,
        message: String
    ): ResultWrapper<Unit>

    /**
     * Here the page number is named currentPage, while getQuestions and getMyQuestions name it
     * page; perPage is the page size in each case.
     */
    suspend fun getQuestionCategories(
        currentPage: Int,
        perPage: Int
    ): ResultWrapper<ResponseMetaData<List<QuestionCategory>>>

    /**
     * userId, categoryId, status and onlyWithAnswer are nullable; a null one is not sent.
     */
    suspend fun getQuestions(
        userId: String?,
        categoryId: Int?,
        status: QuestionStatus?,
        onlyWithAnswer: Boolean?,
        page: Int,
        perPage: Int
    ): ResultWrapper<ResponseMetaData<List<Question>>>

    /**
     * Has no userId parameter, unlike getQuestions, and returns QuestionsMetaData instead of a
     * ResponseMetaData list; categoryId and status are nullable.
     */
    suspend fun getMyQuestions(
        categoryId: Int?,
        status: QuestionStatus?,
        page: Int,
        perPage: Int
    ): ResultWrapper<QuestionsMetaData>

    suspend fun askQuestion(
        categoryId: Int,
        subject: String,
        description: String
    ): ResultWrapper<Unit>

    /**
     * Question ids are Int here, as in rateQuestion and getFaqDetails, whereas problem ids in
     * getProblemTimeline and getProblemComments are String.
     */
    suspend fun getQuestionDetails(questionId: Int): ResultWrapper<QuestionDetails>

    suspend fun sendFaqFeedback(
        questionId: Int,
        faqUserFeedback: FaqUserFeedback
    ): ResultWrapper<Feedback>

    /**
     * Returns the updated QuestionDetails rather than Unit, so the caller receives the question's
     * details back from the rating call itself.
     */
    suspend fun rateQuestion(
        questionId: Int,
        rating: Int
    ): ResultWrapper<QuestionDetails>

    suspend fun getFaqsFeed(
        categoryId: Int?,
        currentPage: Int,
        perPage: Int
    ): ResultWrapper<ResponseMetaData<List<Faq>>>

    suspend fun getFaqDetails(questionId: Int): ResultWrapper<FaqDetails>

    /**
     * shouldLoadFromApi defaults to false, so a bare getUser() takes the non-API path; pass true
     * to ask for a load from the API.
     */
    suspend fun getUser(shouldLoadFromApi: Boolean = false): ResultWrapper<User>

    /**
     * avatarId defaults to null, so a call that edits only text fields does not need to pass one.
     * The resulting User comes back in the wrapper.
     */
    suspend fun setUser(
        user: User,
        avatarId: Int? = null
    ): ResultWrapper<User>

    suspend fun deleteUser(): ResultWrapper<Unit>

    /**
     * Unlike deleteUser, this returns no ResultWrapper, so the caller gets no success or failure
     * value from it.
     */
    suspend fun clearUserData(user: User)

    suspend fun getProblems(
        currentPage: Int,
        perPage: Int,
        userId: String?,
        categoryId: Int?,
        status: ProblemStatus?
    ): ResultWrapper<ResponseMetaData<List<Problem>>>

    /**
     * Has the same signature as resolveProblem. attachments may be null or empty.
     */
    suspend fun closeProblem(
        caseId: Int,
        comment: String,
        rating: Int,
        attachments: List<String>?
    ): ResultWrapper<ProblemRating>

    suspend fun resolveProblem(
        caseId: Int,
        comment: String,
        rating: Int,
        attachments: List<String>?
    ): ResultWrapper<ProblemRating>

    /**
     * The personal counterpart of getProblems: it has no userId parameter, and its result is
     * ProblemsMetaData instead of a ResponseMetaData list.
     */
    suspend fun getMyProblems(
        currentPage: Int,
        perPage: Int,
        categoryId: Int?,
        status: ProblemStatus?
    ): ResultWrapper<ProblemsMetaData>

    /**
     * Takes only a category id; sendAngryForm then takes the same kind of id together with the
     * filled OutputAngryForm.
     */
    suspend fun getAngryForm(categoryId: Int): ResultWrapper<AngryForm>

    /**
     * The result type is Any, so callers can check success but cannot read a typed body.
     */
    suspend fun sendAngryForm(
        categoryId: Int,
        angryForm: OutputAngryForm
    ): ResultWrapper<Any>

    suspend fun getProblemTimeline(
        problemId: String,
        currentPage: Int,
        perPage: Int
    ): ResultWrapper<TimelineMetaData>

    /**
     * Takes the whole Problem rather than its id string, and returns the created Comment.
     */
    suspend fun addProblemComment(
        problem: Problem,
        message: String
    ): ResultWrapper<Comment>

    suspend fun getProblemComments(
        problemId: String,
        currentPage: Int,
        perPage: Int
    ): ResultWrapper<ResponseMetaData<List<Comment>>>

    suspend fun getCategories(
        currentPage: Int,
        perPage: Int
    ): ResultWrapper<ResponseMetaData<List<Category>>>

    /**
     * This accessor and the three below are not suspend functions, so they can be called outside a
     * coroutine.
     */
    fun getEnvironment(): Environment

    fun setEnvironment(environment: Environment)

    /**
     * Exposes a LoggingStrategy, while setLogging takes a Boolean and the preferences storage
     * keeps an Int.
     */
    fun getLogging(): LoggingStrategy

    fun setLogging(shouldLogging: Boolean)

    /**
     * Turns a ReverseGeocodeData request into a ReverseGeocodeLocation, wrapped in ResultWrapper
     * like the other suspend calls.
     */
    suspend fun getLocation(data: ReverseGeocodeData): ResultWrapper<ReverseGeocodeLocation>
}
