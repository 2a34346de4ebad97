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
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * Every remote call runs inside withContext(Dispatchers.IO) and goes through returnSafely, so
 * blocking network work stays off the caller's thread and the caller receives a ResultWrapper.
 */
class MainRepositoryImpl(
    private val onlineInspectionApi: OnlineInspectionApi,
    private val sharedPreferences: Storage.SharedPreferences,
    private val database: Storage.Database,
    private val gson: Gson,
) : MainRepository {

    override fun setEnvironment(environment: Environment) = sharedPreferences.setEnvironment(environment)

    override fun getEnvironment() = sharedPreferences.getEnvironment()

    override fun setLogging(shouldLogging: Boolean) =
        sharedPreferences.setLogging(shouldLogging)

    /**
     * The stored value is an Int. -1 means the choice was never made, 1 enables logging, and 0 or
     * any other number falls back to DoNotLog.
     */
    override fun getLogging(): LoggingStrategy =
        when (sharedPreferences.getLogging()) {
            -1 -> LoggingStrategy.NeverSettled
            1 -> LoggingStrategy.ShouldLog
            0 -> LoggingStrategy.DoNotLog
            else -> LoggingStrategy.DoNotLog
        }

    override suspend fun writeToSupport(device: String, system: String, message: String): ResultWrapper<Unit> =
        withContext(Dispatchers.IO) {
            returnSafely {
                onlineInspectionApi.writeToSupport(
                    device,
                    system,
                    message,
                )
            }
        }

    override suspend fun getHolidaysDummy(): ResultWrapper<HolidaysDummy> =
        withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.getHolidaysDummy() }
        }

    override suspend fun getAboutUsInfo(): ResultWrapper<AboutUs> =
        withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.getAboutUsInfo() }
        }

    override suspend fun getRulesInfo(): ResultWrapper<Rules> =
        withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.getRulesInfo() }
        }

    override suspend fun getAgreementInfo(): ResultWrapper<Agreement> =
        withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.getAgreementInfo() }
        }

    override suspend fun getConsentPersonalDataInfo(): ResultWrapper<ConsentPersonalData> =
        withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.getConsentPersonalDataInfo() }
        }

    override suspend fun getPolicyPersonalDataInfo(): ResultWrapper<PolicyPersonalData> =
        withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.getPolicyPersonalDataInfo() }
        }

    override suspend fun getStatistics(): ResultWrapper<Statistics> = withContext(Dispatchers.IO) {
        returnSafely { onlineInspectionApi.getStatistics() }
    }

    override suspend fun getVersion(): ResultWrapper<ApiVersion> = withContext(Dispatchers.IO) {
        returnSafely { onlineInspectionApi.getVersion() }
    }

    override suspend fun uploadFile(file: File): ResultWrapper<DomainFile> {
        // The extension match is case-sensitive and has no separate case for "jpg", so "PNG",
        // "jpg", "jpeg" and files without an extension are all sent as image/jpeg.
        val contentType = when (file.extension) {
            "png" -> "image/png"
            "pdf" -> "application/pdf"
            else -> "image/jpeg"
        }

        return withContext(Dispatchers.IO) {
            // The three type strings are well-formed, so toMediaTypeOrNull never yields null here.
            returnSafely { onlineInspectionApi.uploadFile(UploadFileInput(file, contentType.toMediaTypeOrNull())) }
        }
    }

    override suspend fun getProblems(
        currentPage: Int,
        perPage: Int,
        userId: String,
        categoryId: Int?,
        status: ProblemStatus?,
    ): ResultWrapper<ResponseMetaData<List<Problem>>> = withContext(Dispatchers.IO) {
        returnSafely {
            // The caller's currentPage is passed unchanged as nextPage, with no offset added. A
            // null categoryId or status is passed through as null.
            onlineInspectionApi.getProblems(
                nextPage = currentPage,
                pageSize = perPage,
                user = userId,
                parentCategoryId = categoryId,
                state = status?.stateName,
            )
        }
    }

    override suspend fun getMyProblems(
        currentPage: Int,
        perPage: Int,
        categoryId: Int?,
        status: ProblemStatus?,
    ): ResultWrapper<ProblemsMetaData> = withContext(Dispatchers.IO) {
        returnSafely {
            // Same paging and filter mapping as getProblems, but without a user id.
            onlineInspectionApi.getMyProblems(
                nextPage = currentPage,
                pageSize = perPage,
                parentCategoryId = categoryId,
                state = status?.stateName,
            )
        }
    }

    override suspend fun getProblemTimeline(
        problemId: String,
        currentPage: Int,
        perPage: Int,
    ): ResultWrapper<TimelineMetaData> = withContext(Dispatchers.IO) {
        returnSafely {
            onlineInspectionApi.getProblemTimeline(
                id = problemId,
                nextPage = currentPage,
                pageSize = perPage,
            )
        }
    }

    override suspend fun getProblemComments(
        problemId: String,
        currentPage: Int,
        perPage: Int,
    ): ResultWrapper<ResponseMetaData<List<Comment>>> = withContext(Dispatchers.IO) {
        returnSafely {
            onlineInspectionApi.getProblemComments(
                problemId = problemId,
                nextPage = currentPage,
                pageSize = perPage,
            )
        }
    }

    override suspend fun addProblemComment(problem: Problem, message: String): ResultWrapper<Comment> = withContext(Dispatchers.IO) {
        returnSafely {
            // The id is sent as a string, and the problem's followUpId travels in the body
            // together with the message.
            onlineInspectionApi.addProblemComment(
                problem.id.toString(),
                BodyMessage(message, problem.followUpId)
            )
        }
    }

    override suspend fun getCategories(
        currentPage: Int,
        perPage: Int,
    ): ResultWrapper<ResponseMetaData<List<Category>>> = withContext(Dispatchers.IO) {
        returnSafely {
            onlineInspectionApi.getCategories(
                nextPage = currentPage,
                pageSize = perPage,
            )
        }
    }

    override suspend fun setUser(user: User, avatarId: Int?): ResultWrapper<User> = withContext(Dispatchers.IO) {
        returnSafely {
            onlineInspectionApi.setUser(
                user.run {
                    // mobilePhone is sent as phoneNumber and avatarId as attachment. A null
                    // avatarId sends a null attachment.
                    SetUserInput(
                        firstName = firstName,
                        lastName= lastName,
                        middleName = middleName,
                        email = email,
                        phoneNumber = mobilePhone,
                        attachment = avatarId,
                        withAdSubscription =isAdSubscribed,
                        withEventSubscription =isEventSubscribed,
                    )
                }
            )
        }
    }

    override suspend fun getUser(shouldLoadFromApi: Boolean): ResultWrapper<User> = withContext(Dispatchers.IO) {
        if (shouldLoadFromApi) {
            returnSafely {
                // Only a Success is written to the database, which keeps the last good user
                // cached. A Failure leaves the stored user as it was.
                onlineInspectionApi.getUser().also {
                    when (it) {
                        is ResultWrapper.Success -> database.setUser(it.value)
                        is ResultWrapper.Failure -> Unit
                    }
                }
            }
        } else {
            // This local read is not wrapped in returnSafely, so an exception from
            // database.getUser() reaches the caller instead of becoming a Failure.
            return@withContext ResultWrapper.Success(database.getUser())
        }
    }

    /**
     * This removes only the local copy and makes no API call. Use deleteUser for the server
     * account.
     */
    override suspend fun clearUserData(user: User) = withContext(Dispatchers.IO) {
        database.deleteUser(user)
    }

    /**
     * This deletes the account on the server only, and the database keeps its user until
     * clearUserData is called.
     */
    override suspend fun deleteUser(): ResultWrapper<Unit> = withContext(Dispatchers.IO) {
        returnSafely { onlineInspectionApi.deleteUser() }
    }

    override suspend fun getAngryForm(categoryId: Int): ResultWrapper<AngryForm> = withContext(Dispatchers.IO) {
        returnSafely { onlineInspectionApi.getAngryForm(categoryId) }
    }

    override suspend fun sendAngryForm(
        categoryId: Int,
        angryForm: OutputAngryForm,
    ): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        // The result type is Any, so callers get no typed payload from a successful send.
        returnSafely { onlineInspectionApi.sendAngryForm(categoryId, angryForm) }
    }

    override suspend fun closeProblem(
        caseId: Int,
        comment: String,
        rating: Int,
        attachments: List<String>,
    ): ResultWrapper<ProblemRating> = withContext(Dispatchers.IO) {
        // closeProblem and resolveProblem take identical arguments and differ only in the endpoint
        // they call. Keep the argument order the same when editing either one.
        returnSafely { onlineInspectionApi.closeProblem(caseId, comment, rating, attachments) }
    }

    override suspend fun resolveProblem(
        caseId: Int,
        comment: String,
        rating: Int,
        attachments: List<String>,
    ): ResultWrapper<ProblemRating> = withContext(Dispatchers.IO) {
        returnSafely { onlineInspectionApi.resolveProblem(caseId, comment, rating, attachments) }
    }

    override suspend fun getLocation(data: ReverseGeocodeData): ResultWrapper<ReverseGeocodeLocation> = withContext(Dispatchers.IO) {
        returnSafely { onlineInspectionApi.getLocation(ReverseGeocodeLocationInput(data)) }
    }

    override suspend fun getQuestionCategories(currentPage: Int, perPage: Int): ResultWrapper<ResponseMetaData<List<QuestionCategory>>> {
        return withContext(Dispatchers.IO) {
            returnSafely {
                onlineInspectionApi.getQuestionCategories(
                    nextPage = currentPage,
                    pageSize = perPage,
                )
            }
        }
    }

    override suspend fun getFaqsFeed(categoryId: Int?, currentPage: Int, perPage: Int): ResultWrapper<ResponseMetaData<List<Faq>>> {
        return withContext(Dispatchers.IO) {
            returnSafely {
                // A null categoryId is sent as an empty string, so categoryIds is always supplied
                // as a non-null value.
                onlineInspectionApi.getFaqsFeed(
                    nextPage = currentPage,
                    pageSize = perPage,
                    categoryIds = categoryId?.toString() ?: ""
                )
            }
        }
    }

    override suspend fun getFaqDetails(questionId: Int): ResultWrapper<FaqDetails> {
        return withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.getFaqDetails(questionId) }
        }
    }

    override suspend fun sendFaqFeedback(
        questionId: Int,
        faqUserFeedback: FaqUserFeedback,
    ): ResultWrapper<Feedback> {
        return withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.sendFaqFeedback(questionId, faqUserFeedback) }
        }
    }

    override suspend fun askQuestion(categoryId: Int, subject: String, description: String): ResultWrapper<Unit> {
        return withContext(Dispatchers.IO) {
            // The arguments are named because the constructor's parameter order differs from this
            // method's order (subject, description).
            returnSafely { onlineInspectionApi.askQuestion(AskQuestionInput(categoryId = categoryId, description = description, subject = subject)) }
        }
    }

    override suspend fun getQuestions(userId: String, categoryId: Int?, status: QuestionStatus?, onlyWithAnswer: Boolean?, page: Int, perPage: Int): ResultWrapper<ResponseMetaData<List<Question>>> {
        return withContext(Dispatchers.IO) {
            returnSafely {
                // page maps straight to nextPage. onlyWithAnswer and status may be null, and they
                // are forwarded as null.
                onlineInspectionApi.getQuestions(
                    nextPage = page,
                    pageSize = perPage,
                    parentCategoryId = categoryId,
                    state = status?.stateName,
                    showOnlyAnswered = onlyWithAnswer,
                    user = userId
                )
            }
        }
    }

    override suspend fun getMyQuestions(categoryId: Int?, status: QuestionStatus?, page: Int, perPage: Int): ResultWrapper<QuestionsMetaData> {
        return withContext(Dispatchers.IO) {
            returnSafely {
                onlineInspectionApi.getMyQuestions(
                    nextPage = page,
                    pageSize = perPage,
                    parentCategoryId = categoryId,
                    state = status?.stateName,
                )
            }
        }
    }

    override suspend fun getQuestionDetails(questionId: Int): ResultWrapper<QuestionDetails> {
        return withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.getQuestionDetails(questionId) }
        }
    }

    override suspend fun rateQuestion(questionId: Int, rating: Int): ResultWrapper<QuestionDetails> {
        return withContext(Dispatchers.IO) {
            returnSafely { onlineInspectionApi.rateQuestion(questionId, rating = rating) }
        }
    }
}
