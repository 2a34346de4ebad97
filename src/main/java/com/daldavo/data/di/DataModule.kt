/*
 * Builds the Koin definitions for the data layer: an OkHttp client with its interceptor chain, a
 * Gson instance with custom type adapters, a Retrofit OnlineInspectionApi, preference storage, a
 * Room database and the two repositories built on top of them. Every definition is a lazy single,
 * so loading the module creates nothing; each object is built on its first get and then shared.
 * The private environment variable ties them together: the API definition reads it from stored
 * preferences, and the logging, Chucker, OkHttp and Gson definitions read it afterwards. Because
 * of this, OnlineInspectionApi has to be resolved before any of those four, and both repository
 * definitions ask for the API first.
 */
package com.daldavo.data.di

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.room.Room
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.daldavo.data.networking.OnlineInspectionApi
import com.daldavo.data.networking.interceptors.ApiVersionInterceptor
import com.daldavo.data.networking.interceptors.AuthHeaderInterceptor
import com.daldavo.data.networking.interceptors.PlatformInterceptor
import com.daldavo.data.repositories.AuthorizationRepositoryImpl
import com.daldavo.data.repositories.MainRepositoryImpl
import com.daldavo.data.serialization.adapters.AboutUsAdapter
import com.daldavo.data.serialization.adapters.AgreementAdapter
import com.daldavo.data.serialization.adapters.AngryFormAdapter
import com.daldavo.data.serialization.adapters.ApiVersionAdapter
import com.daldavo.data.serialization.adapters.AttachmentAdapter
import com.daldavo.data.serialization.adapters.AuthorAdapter
import com.daldavo.data.serialization.adapters.BlockAdapter
import com.daldavo.data.serialization.adapters.CategoryAdapter
import com.daldavo.data.serialization.adapters.ClauseAdapter
import com.daldavo.data.serialization.adapters.CommentAdapter
import com.daldavo.data.serialization.adapters.ConsentPersonalDataAdapter
import com.daldavo.data.serialization.adapters.DomainFileAdapter
import com.daldavo.data.serialization.adapters.EsiaAuthorizationAdapter
import com.daldavo.data.serialization.adapters.FaqAdapter
import com.daldavo.data.serialization.adapters.FaqDetailsAdapter
import com.daldavo.data.serialization.adapters.FeedbackAdapter
import com.daldavo.data.serialization.adapters.FieldAdapter
import com.daldavo.data.serialization.adapters.GosUslugiLoginAdapter
import com.daldavo.data.serialization.adapters.HolidaysDummyAdapter
import com.daldavo.data.serialization.adapters.LockedFieldsAdapter
import com.daldavo.data.serialization.adapters.OptionsAdapter
import com.daldavo.data.serialization.adapters.OutputAngryFormAdapter
import com.daldavo.data.serialization.adapters.OutputBlockAdapter
import com.daldavo.data.serialization.adapters.OutputFieldAdapter
import com.daldavo.data.serialization.adapters.OutputStageAdapter
import com.daldavo.data.serialization.adapters.OutputStepAdapter
import com.daldavo.data.serialization.adapters.PolicyPersonalDataAdapter
import com.daldavo.data.serialization.adapters.ProblemAdapter
import com.daldavo.data.serialization.adapters.ProblemRatingAdapter
import com.daldavo.data.serialization.adapters.ProblemStatusAdapter
import com.daldavo.data.serialization.adapters.ProblemsMetaDataAdapter
import com.daldavo.data.serialization.adapters.QuestionAdapter
import com.daldavo.data.serialization.adapters.QuestionCategoryAdapter
import com.daldavo.data.serialization.adapters.QuestionDetailsAdapter
import com.daldavo.data.serialization.adapters.QuestionStatusAdapter
import com.daldavo.data.serialization.adapters.QuestionSubcategoryAdapter
import com.daldavo.data.serialization.adapters.QuestionsMetaDataAdapter
import com.daldavo.data.serialization.adapters.ReverseGeocodeLocationAdapter
import com.daldavo.data.serialization.adapters.RulesAdapter
import com.daldavo.data.serialization.adapters.StageAdapter
import com.daldavo.data.serialization.adapters.StaticElementAdapter
import com.daldavo.data.serialization.adapters.StatisticsAdapter
import com.daldavo.data.serialization.adapters.StepAdapter
import com.daldavo.data.serialization.adapters.SubcategoryAdapter
import com.daldavo.data.serialization.adapters.TimelineAdapter
import com.daldavo.data.serialization.adapters.TimelineMetaDataAdapter
import com.daldavo.data.serialization.adapters.UriAdapter
import com.daldavo.data.serialization.adapters.UserAdapter
import com.daldavo.data.storage.Storage
import com.daldavo.data.storage.database.AppDatabase
import com.daldavo.data.storage.database.DatabaseImpl
import com.daldavo.data.storage.shared_preferences.SharedPreferencesImpl
import com.daldavo.domain.data.repositories.AuthorizationRepository
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.environment.stringify
import com.daldavo.domain.models.authorization.GosUslugiData
import com.daldavo.domain.models.authorization.GosUslugiLogin
import com.daldavo.domain.models.file.Attachment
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
import com.daldavo.domain.models.problem.Subcategory
import com.daldavo.domain.models.problem.Timeline
import com.daldavo.domain.models.problem.TimelineMetaData
import com.daldavo.domain.models.problem.form.AngryForm
import com.daldavo.domain.models.problem.form.Block
import com.daldavo.domain.models.problem.form.Clause
import com.daldavo.domain.models.problem.form.Field
import com.daldavo.domain.models.problem.form.Options
import com.daldavo.domain.models.problem.form.Stage
import com.daldavo.domain.models.problem.form.StaticElement
import com.daldavo.domain.models.problem.form.Step
import com.daldavo.domain.models.problem.form.output.OutputAngryForm
import com.daldavo.domain.models.problem.form.output.OutputBlock
import com.daldavo.domain.models.problem.form.output.OutputField
import com.daldavo.domain.models.problem.form.output.OutputStage
import com.daldavo.domain.models.problem.form.output.OutputStep
import com.daldavo.domain.models.questions.Faq
import com.daldavo.domain.models.questions.FaqDetails
import com.daldavo.domain.models.questions.Feedback
import com.daldavo.domain.models.questions.Question
import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionDetails
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.domain.models.questions.QuestionSubcategory
import com.daldavo.domain.models.questions.QuestionsMetaData
import com.daldavo.domain.models.region.ReverseGeocodeLocation
import com.daldavo.domain.models.statistics.ApiVersion
import com.daldavo.domain.models.statistics.Statistics
import com.daldavo.domain.models.support.HolidaysDummy
import com.daldavo.domain.models.user.Author
import com.daldavo.domain.models.user.LockedFields
import com.daldavo.domain.models.user.User
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Assigned only inside the OnlineInspectionApi definition, and reading it before that definition
 * has run throws UninitializedPropertyAccessException. Each single that reads it does so once,
 * when it is built, and then keeps that value for the rest of the Koin container's life.
 */
private lateinit var environment: Environment

/**
 * The order of these calls only registers definitions. Koin builds each single when it is first
 * requested, so reordering them does not change when environment gets set.
 */
val dataModule = module {
    // Interceptors
    provideAuthHeaderInterceptor()
    provideApiVersionInterceptor()
    providePlatformTypeInterceptor()
    provideHttpLoggingInterceptor()
    provideChuckerInterceptor()
    provideOkHttpClient()

    // Networking
    provideGson()
    provideRetrofitBuilder()
    provideApi()

    // SharedPreferences
    provideGeneralSharedPreferences()
    provideSharedPreferences()

    // Database
    provideAppDatabase()
    provideDatabase()

    // Repositories
    provideAuthRepository()
    provideMainRepository()
}

/**
 * The level is fixed when this single is first built. BODY logs headers and full request and
 * response bodies, while NONE logs nothing.
 */
private fun Module.provideHttpLoggingInterceptor() {
    single {
        HttpLoggingInterceptor().apply {
            // This calls isTestEnvironment, which needs environment to be set. OkHttpClient
            // resolves this single only while the API definition is being built, after the
            // assignment.
            level = if (isTestEnvironment()) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }
}

/**
 * This single is resolved only from the test branch of the OkHttp client. In other environments
 * neither the collector nor the interceptor is created by that client.
 */
private fun Module.provideChuckerInterceptor() {
    single {
        // Create the Collector
        val chuckerCollector = ChuckerCollector(
            context = get(),
            // Toggles visibility of the push notification
            showNotification = isTestEnvironment(),
            // Allows to customize the retention period of collected data
            retentionPeriod = RetentionManager.Period.ONE_HOUR,
        )

        // Create the Interceptor
        ChuckerInterceptor.Builder(context = get())
            // The previously created Collector
            .collector(chuckerCollector)
            // The max body content length in bytes, after this responses will be truncated.
            .maxContentLength(250_000L)
            // Read the whole response body even when the client does not consume the response completely.
            // This is useful in case of parsing errors or when the response body
            // is closed before being read like in Retrofit with Void and Unit types.
            .alwaysReadResponseBody(true)
            .build()
    }
}

/**
 * True only for Environment.TestHttp and Environment.TestHttps, and false for every other
 * Environment value. Like every reader of environment, it throws if called before the API
 * definition has assigned it.
 */
private fun isTestEnvironment(): Boolean =
    sequenceOf(Environment.TestHttp, Environment.TestHttps).contains(environment)

/**
 * The sharedPreferences argument is resolved by whatever type the constructor declares for it.
 * That type is either the Android SharedPreferences single or the Storage.SharedPreferences single
 * registered below.
 */
private fun Module.provideAuthHeaderInterceptor() {
    single {
        AuthHeaderInterceptor(
            sharedPreferences = get()
        )
    }
}

private fun Module.provideApiVersionInterceptor() {
    single { ApiVersionInterceptor() }
}

private fun Module.providePlatformTypeInterceptor() {
    single { PlatformInterceptor() }
}

/**
 * The 30-second limits apply separately to establishing the connection, to each read and to each
 * write; none of them caps the whole call.
 */
private fun Module.provideOkHttpClient() {
    single {
        // OkHttp runs application interceptors in the order they are added on the way out, and in
        // reverse on the way back. Logging and Chucker therefore record each request before the
        // auth, platform and API version interceptors run, and record each response after those
        // three have handled it.
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(get<HttpLoggingInterceptor>())
            .apply {
                // Resolving the Chucker interceptor only inside this branch keeps it out of the
                // chain, and out of the object graph, in non-test environments.
                if (isTestEnvironment()) {
                    addInterceptor(get<ChuckerInterceptor>())
                }
            }
            .addInterceptor(get<AuthHeaderInterceptor>())
            .addInterceptor(get<PlatformInterceptor>())
            .addInterceptor(get<ApiVersionInterceptor>())
            .build()
    }
}

/**
 * Each registerTypeAdapter call binds its adapter to exactly that class, not to its subclasses.
 * Types without an entry here fall back to Gson's default reflective handling.
 */
private fun Module.provideGson() {
    single {
        GsonBuilder().apply {
            registerTypeAdapter(GosUslugiLogin::class.java, GosUslugiLoginAdapter)
            registerTypeAdapter(Rules::class.java, RulesAdapter)
            registerTypeAdapter(AboutUs::class.java, AboutUsAdapter)
            registerTypeAdapter(Agreement::class.java, AgreementAdapter)
            registerTypeAdapter(ConsentPersonalData::class.java, ConsentPersonalDataAdapter)
            registerTypeAdapter(PolicyPersonalData::class.java, PolicyPersonalDataAdapter)
            registerTypeAdapter(GosUslugiData::class.java, EsiaAuthorizationAdapter)
            registerTypeAdapter(User::class.java, UserAdapter)
            registerTypeAdapter(LockedFields::class.java, LockedFieldsAdapter)
            registerTypeAdapter(Statistics::class.java, StatisticsAdapter)
            registerTypeAdapter(ApiVersion::class.java, ApiVersionAdapter)
            // UriAdapter, DomainFileAdapter and ProblemAdapter are constructed with the
            // environment value present when this single is built. Gson must therefore not be
            // requested before the API definition has assigned environment.
            registerTypeAdapter(Uri::class.java, UriAdapter(environment))
            registerTypeAdapter(DomainFile::class.java, DomainFileAdapter(environment))
            registerTypeAdapter(ProblemStatus::class.java, ProblemStatusAdapter)
            registerTypeAdapter(Problem::class.java, ProblemAdapter(environment))
            registerTypeAdapter(Author::class.java, AuthorAdapter)
            registerTypeAdapter(Attachment::class.java, AttachmentAdapter)
            registerTypeAdapter(Timeline::class.java, TimelineAdapter)
            registerTypeAdapter(TimelineMetaData::class.java, TimelineMetaDataAdapter)
            registerTypeAdapter(ProblemsMetaData::class.java, ProblemsMetaDataAdapter)
            registerTypeAdapter(Comment::class.java, CommentAdapter)
            registerTypeAdapter(Category::class.java, CategoryAdapter)
            registerTypeAdapter(Subcategory::class.java, SubcategoryAdapter)
            registerTypeAdapter(AngryForm::class.java, AngryFormAdapter)
            registerTypeAdapter(Clause::class.java, ClauseAdapter)
            registerTypeAdapter(Field::class.java, FieldAdapter)
            registerTypeAdapter(Block::class.java, BlockAdapter)
            registerTypeAdapter(Stage::class.java, StageAdapter)
            registerTypeAdapter(StaticElement::class.java, StaticElementAdapter)
            registerTypeAdapter(Step::class.java, StepAdapter)
            registerTypeAdapter(Options::class.java, OptionsAdapter)
            registerTypeAdapter(Category::class.java, CategoryAdapter)
            registerTypeAdapter(Subcategory::class.java, SubcategoryAdapter)
            registerTypeAdapter(OutputAngryForm::class.java, OutputAngryFormAdapter)
            registerTypeAdapter(OutputStage::class.java, OutputStageAdapter)
            registerTypeAdapter(OutputStep::class.java, OutputStepAdapter)
            registerTypeAdapter(OutputBlock::class.java, OutputBlockAdapter)
            registerTypeAdapter(OutputField::class.java, OutputFieldAdapter)
            registerTypeAdapter(ReverseGeocodeLocation::class.java, ReverseGeocodeLocationAdapter)
            registerTypeAdapter(Faq::class.java, FaqAdapter)
            registerTypeAdapter(QuestionCategory::class.java, QuestionCategoryAdapter)
            registerTypeAdapter(QuestionSubcategory::class.java, QuestionSubcategoryAdapter)
            registerTypeAdapter(FaqDetails::class.java, FaqDetailsAdapter)
            registerTypeAdapter(Question::class.java, QuestionAdapter)
            registerTypeAdapter(QuestionStatus::class.java, QuestionStatusAdapter)
            registerTypeAdapter(QuestionDetails::class.java, QuestionDetailsAdapter)
            registerTypeAdapter(QuestionsMetaData::class.java, QuestionsMetaDataAdapter)
            registerTypeAdapter(Feedback::class.java, FeedbackAdapter)
            registerTypeAdapter(HolidaysDummy::class.java, HolidaysDummyAdapter)
            registerTypeAdapter(ProblemRating::class.java, ProblemRatingAdapter)
            // Lenient mode lets the parser accept input that strict JSON rejects, such as unquoted
            // names, single-quoted strings or extra top-level values.
            setLenient()
        }.create()
    }
}

/**
 * The builder is shared, mutable and carries no base URL, and Retrofit's build fails without one.
 * The API definition adds the URL and calls build. The converter factory captures the Gson single,
 * so requesting this builder also builds Gson.
 */
private fun Module.provideRetrofitBuilder() {
    single {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .client(get<OkHttpClient>())
    }
}

private fun Module.provideApi() {
    single<OnlineInspectionApi> {
        // The environment is stored here for the Gson adapters and the Chucker collector
        environment = get<Storage.SharedPreferences>().getEnvironment()

        // Resolving the builder builds Gson first and then OkHttpClient with its interceptors, and
        // both read environment, which the line above has just set. baseUrl mutates the shared
        // builder, and Retrofit rejects a URL whose path does not end in a slash, so stringify has
        // to return one that does.
        get<Retrofit.Builder>()
            .baseUrl(environment.server.stringify())
            .build()
            .create(OnlineInspectionApi::class.java)
    }
}

/**
 * All stored preferences live in one private file named SharedPreferencesSettings. The environment
 * read during API creation comes from the same store. get<Context>() works only if an Android
 * context was registered with Koin at startup.
 */
private fun Module.provideGeneralSharedPreferences() {
    single<SharedPreferences> {
        get<Context>().getSharedPreferences(
            "SharedPreferencesSettings", Context.MODE_PRIVATE
        )
    }
}

/**
 * SharedPreferencesImpl wraps the Android preferences single above. It is resolved first of all
 * the definitions here, because the API definition needs it to read the environment.
 */
private fun Module.provideSharedPreferences() {
    single<Storage.SharedPreferences> {
        SharedPreferencesImpl(
            sharedPreferences = get()
        )
    }
}

/**
 * The API is listed as the first argument, so creating this repository also sets environment. Any
 * Gson or OkHttp lookup made after this point is therefore safe.
 */
private fun Module.provideAuthRepository() {
    single<AuthorizationRepository> {
        AuthorizationRepositoryImpl(
            onlineInspectionApi = get(),
            sharedPreferences = get(),
            database = get(),
        )
    }
}

/**
 * MainRepositoryImpl receives the same Gson single that Retrofit's converter uses. Any JSON it
 * handles directly goes through the same type adapters and the same captured environment as
 * network responses.
 */
private fun Module.provideMainRepository() {
    single<MainRepository> {
        // Named arguments are evaluated in the order written, so onlineInspectionApi resolves first
        // and sets environment before gson is requested. Putting gson ahead of it could throw the
        // first time this is created.
        MainRepositoryImpl(
            onlineInspectionApi = get(),
            sharedPreferences = get(),
            database = get(),
            gson = get()
        )
    }
}

/**
 * The database file is named database. With fallbackToDestructiveMigration, a schema version
 * change that has no matching migration makes Room drop and recreate the tables. Locally stored
 * data is then lost instead of the database failing to open.
 */
private fun Module.provideAppDatabase() {
    single {
        Room.databaseBuilder(
            context = get(),
            klass = AppDatabase::class.java,
            name = "database",
        ).fallbackToDestructiveMigration()
            .build()
    }
}

/**
 * DatabaseImpl wraps the single AppDatabase, so every consumer of Storage.Database shares one Room
 * instance and one connection pool.
 */
private fun Module.provideDatabase() {
    single<Storage.Database> {
        DatabaseImpl(
            database = get()
        )
    }
}
