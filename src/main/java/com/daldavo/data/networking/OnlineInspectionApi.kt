/*
 * Declares the remote API as a Retrofit interface: each suspend method ties one HTTP verb and one
 * path from Endpoints to a call, and Retrofit generates the implementation. The paths are
 * relative, so they resolve against the base URL the Retrofit instance is built with. Every method
 * returns a Retrofit Response, so a non-2xx status reaches the caller as a value to inspect rather
 * than as an exception, while network failures still throw. Several paths serve more than one
 * verb; for example, person is read with GET, written with PUT and removed with DELETE.
 */
package com.daldavo.data.networking

import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.data.serialization.requests.AddProblemCommentRequest
import com.daldavo.data.serialization.requests.ChangeProblemStatusRequest
import com.daldavo.data.serialization.requests.FeedbackRequest
import com.daldavo.data.serialization.requests.PersonRequest
import com.daldavo.data.serialization.requests.QuestionRequest
import com.daldavo.data.serialization.requests.RateQuestionRequest
import com.daldavo.data.serialization.requests.ReverseGeocodeDataRequest
import com.daldavo.data.serialization.requests.SessionDataRequest
import com.daldavo.data.serialization.requests.SupportDataRequest
import com.daldavo.domain.models.authorization.GosUslugiData
import com.daldavo.domain.models.authorization.GosUslugiLogin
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
import com.daldavo.domain.models.problem.ProblemsMetaData
import com.daldavo.domain.models.problem.TimelineMetaData
import com.daldavo.domain.models.problem.form.AngryForm
import com.daldavo.domain.models.problem.form.output.OutputAngryForm
import com.daldavo.domain.models.questions.Faq
import com.daldavo.domain.models.questions.FaqDetails
import com.daldavo.domain.models.questions.Feedback
import com.daldavo.domain.models.questions.Question
import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionDetails
import com.daldavo.domain.models.questions.QuestionsMetaData
import com.daldavo.domain.models.region.ReverseGeocodeLocation
import com.daldavo.domain.models.statistics.ApiVersion
import com.daldavo.domain.models.statistics.Statistics
import com.daldavo.domain.models.support.HolidaysDummy
import com.daldavo.domain.models.user.User
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface OnlineInspectionApi {

    /**
     * Shares its path with getQuestionDetails; the PUT body carries the rating, and the reply is
     * parsed as QuestionDetails.
     */
    @PUT(Endpoints.Questions.QUESTION_QUESTION_ID)
    suspend fun rateQuestion(
        @Path("questionId") questionId: Int,
        @Body rateQuestionRequest: RateQuestionRequest,
    ): Response<QuestionDetails>

    /**
     * Sends the profile in the body and gets a User back; the same person path also serves
     * getPerson and deletePerson.
     */
    @PUT(Endpoints.Person.PERSON)
    suspend fun putPerson(
        @Body personRequest: PersonRequest
    ): Response<User>

    @DELETE(Endpoints.Person.PERSON)
    suspend fun deletePerson(): Response<Unit>

    @GET(Endpoints.Person.PERSON)
    suspend fun getPerson(): Response<User>

    /**
     * Both values go into the query string, e.g. esia-auth?code=a&state=b, and Retrofit
     * URL-encodes them.
     */
    @GET(Endpoints.Person.ESIA_AUTH)
    suspend fun esiaAuthorization(
        @Query("code") code: String,
        @Query("state") state: String
    ): Response<GosUslugiData>

    /**
     * Uses the same session path as loginViaEmail, with DELETE instead of POST.
     */
    @DELETE(Endpoints.Person.SESSION)
    suspend fun clearSession(): Response<Unit>

    @GET(Endpoints.Person.GOSUSLUGI)
    suspend fun getGosuslugiLogin(): Response<GosUslugiLogin>

    /**
     * Retrofit leaves any null filter out of the URL, so passing null for all four sends only page
     * and perPage, which are always present.
     */
    @GET(Endpoints.Questions.QUESTION)
    suspend fun getQuestions(
        @Query("userId") userId: String?,
        @Query("categoryId") categoryId: Int?,
        @Query("status") status: String?,
        @Query("issetAnswer") issetAnswer: Boolean?,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
    ): Response<ResponseMetaData<List<Question>>>

    /**
     * Unlike getQuestions, it has no userId filter and parses the reply as QuestionsMetaData
     * rather than a generic ResponseMetaData list.
     */
    @GET(Endpoints.Questions.QUESTION_SELF)
    suspend fun getMyQuestions(
        @Query("categoryId") categoryId: Int?,
        @Query("status") status: String?,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int
    ): Response<QuestionsMetaData>

    /**
     * Puts page and perPage before the filters, unlike getQuestions, which matters to callers that
     * pass arguments by position; null filters are left out of the query.
     */
    @GET(Endpoints.Cases.CASE)
    suspend fun getProblems(
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
        @Query("userId") userId: String?,
        @Query("categoryId") categoryId: Int?,
        @Query("status") status: String?
    ): Response<ResponseMetaData<List<Problem>>>

    @GET(Endpoints.Questions.QUESTION_QUESTION_ID)
    suspend fun getQuestionDetails(
        @Path("questionId") questionId: Int
    ): Response<QuestionDetails>

    /**
     * caseId is a String here, unlike the Int question ids, and fills the {case_id} segment; for
     * example, "abc" gives case/abc.
     */
    @GET(Endpoints.Cases.CASE_ID)
    suspend fun getProblem(
        @Path("case_id") caseId: String
    ): Response<Problem>

    @GET(Endpoints.Cases.CASE_SELF)
    suspend fun getMyProblems(
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
        @Query("categoryId") categoryId: Int?,
        @Query("status") status: String?
    ): Response<ProblemsMetaData>

    /**
     * Pages through the timeline of one case: caseId goes into the path, while page and perPage go
     * into the query.
     */
    @GET(Endpoints.Cases.CASE_ID_TIMELINE)
    suspend fun getProblemTimeline(
        @Path("case_id") caseId: String,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
    ): Response<TimelineMetaData>

    @GET(Endpoints.Statistic.STATISTIC)
    suspend fun getStatistics(): Response<Statistics>

    /**
     * Takes the id as a String, while sendFaqFeedback fills the same {questionId} segment from an
     * Int; Retrofit turns both into text.
     */
    @GET(Endpoints.Questions.QUESTION_FAQ)
    suspend fun getFaqDetails(
        @Path("questionId") questionId: String
    ): Response<FaqDetails>

    @GET(Endpoints.Questions.QUESTION_CATEGORY_ID)
    suspend fun getFaqs(
        @Query("categoryId") categoryId: Int?,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
    ): Response<ResponseMetaData<List<Faq>>>

    /**
     * Reads comments page by page from the same path that addProblemComments posts to.
     */
    @GET(Endpoints.Cases.CASE_ID_COMMENT)
    suspend fun getProblemComments(
        @Path("case_id") caseId: String,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
    ): Response<ResponseMetaData<List<Comment>>>

    @GET(Endpoints.Cases.RUBRICS)
    suspend fun getCategories(
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
    ): Response<ResponseMetaData<List<Category>>>

    /**
     * Fetches the form for one category; sendAngryForm posts an OutputAngryForm to this same path.
     */
    @GET(Endpoints.Cases.FORM)
    suspend fun getAngryForm(@Path("categoryId") categoryId: Int): Response<AngryForm>

    @GET(Endpoints.Info.RULES)
    suspend fun getRulesInfo(): Response<Rules>

    @GET(Endpoints.Info.AGREEMENT)
    suspend fun getAgreementInfo(): Response<Agreement>

    @GET(Endpoints.Info.ABOUT_US)
    suspend fun getAboutUsInfo(): Response<AboutUs>

    @GET(Endpoints.Info.CONSENT_PERSONAL_DATA)
    suspend fun getConsentPersonalData(): Response<ConsentPersonalData>

    @GET(Endpoints.Info.POLICY_PERSONAL_DATA)
    suspend fun getPolicyPersonalData(): Response<PolicyPersonalData>

    @GET(Endpoints.Questions.QUESTION_CATEGORIES)
    suspend fun getQuestionCategories(
        @Query("page") page: Int,
        @Query("perPage") perPage: Int
    ): Response<ResponseMetaData<List<QuestionCategory>>>

    @GET(Endpoints.Support.HOLIDAYS_DUMMY)
    suspend fun getHolidaysDummy(): Response<HolidaysDummy>

    @POST(Endpoints.Support.SUPPORT)
    suspend fun writeToSupport(
        @Body supportDataRequest: SupportDataRequest
    ): Response<Unit>

    @POST(Endpoints.Info.CHECK_VERSION)
    suspend fun getVersion(): Response<ApiVersion>

    /**
     * The response type is Any, so no specific model is bound to the reply body.
     */
    @POST(Endpoints.Cases.FORM)
    suspend fun sendAngryForm(
        @Path("categoryId") categoryId: Int,
        @Body angryFormData: OutputAngryForm
    ): Response<Any>

    @POST(Endpoints.Questions.QUESTION_FAQ_VOTE)
    suspend fun sendFaqFeedback(
        @Path("questionId") questionId: Int,
        @Body feedback: FeedbackRequest
    ): Response<Feedback>

    @POST(Endpoints.Questions.QUESTION)
    suspend fun sendQuestion(
        @Body questionRequest: QuestionRequest
    ): Response<Unit>

    @POST(Endpoints.Cases.CASE_ID_COMMENT)
    suspend fun addProblemComments(
        @Path("case_id") caseId: String,
        @Body addProblemCommentRequest: AddProblemCommentRequest
    ): Response<Comment>

    @Multipart
    @POST(Endpoints.File.FILE)
    suspend fun uploadFile(
        @Part file: MultipartBody.Part
    ): Response<DomainFile>

    /**
     * Returns the same GosUslugiData type as esiaAuthorization, so both sign-in routes yield one
     * result model.
     */
    @POST(Endpoints.Person.SESSION)
    suspend fun loginViaEmail(
        @Body sessionDataRequest: SessionDataRequest
    ): Response<GosUslugiData>

    /**
     * resolveProblem and closeProblem take the same request body type and both return a
     * ProblemRating; they differ only in the resolve or close path segment.
     */
    @POST(Endpoints.Cases.CASE_ID_RESOLVE)
    suspend fun resolveProblem(
        @Path("case_id") caseId: String,
        @Body changeProblemStatusRequest: ChangeProblemStatusRequest
    ): Response<ProblemRating>

    @POST(Endpoints.Cases.CASE_ID_CLOSE)
    suspend fun closeProblem(
        @Path("case_id") caseId: String,
        @Body changeProblemStatusRequest: ChangeProblemStatusRequest
    ): Response<ProblemRating>

    /**
     * The request data travels in a POST body rather than in the query string, and the reply is
     * parsed as ReverseGeocodeLocation.
     */
    @POST(Endpoints.Region.REVERSE_GEOCODE)
    suspend fun reverseGeocode(
        @Body reverseGeocode: ReverseGeocodeDataRequest
    ): Response<ReverseGeocodeLocation>
}
