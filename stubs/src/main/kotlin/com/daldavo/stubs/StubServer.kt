// Stand-in for the app's server (for tests and the README's start command). It answers every call
// of the app's API from in-memory state seeded from seed.json, listening on 127.0.0.1 only.
//
// Seeded sign-in: user "1" (Иван Иванов), XAuthToken "token-ivanov", e-mail "ivanov@example.test",
// password "ivanov-pass". The government sign-in stand-in lives under /esia-standin/authorize.
package com.daldavo.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.cos

/** Thrown by a handler; answered as {"message": ..., "status": code}, the error shape the app reads. */
class HttpError(val code: Int, message: String) : Exception(message)

class StubServer(private val requestedPort: Int = 0) {

    companion object {
        const val TOKEN = "token-ivanov"
        const val USER_ID = "1"
        const val EMAIL = "ivanov@example.test"
        const val PASSWORD = "ivanov-pass"
        const val ESIA_STANDIN_PATH = "esia-standin/authorize"
        private val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val TIMELINE: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm dd.MM.yy")
        private val FINISHED = setOf("solved", "closed", "rejected")
    }

    private class Redirect(val location: String)
    private class RawFile(val type: String, val bytes: ByteArray)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val lock = Any()
    private val seed = Seed.load(gson)
    private val tokens = HashMap<String, String>() // token -> user id
    private val esiaCodes = HashMap<String, Pair<String, String>>() // code -> (user id, state)
    private val votes = mutableListOf<Vote>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    // ---- Test hooks ----
    /** Paths (e.g. "statistic" or "case/self", with or without the leading slash) answered with HTTP 500. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** false makes check-version answer that the app's version is outdated. */
    @Volatile var versionValid: Boolean = true
    /** The holidays-dummy switch. */
    @Volatile var holidaysActive: Boolean = seed.holidays.active
    /** The user the government sign-in stand-in signs in (by default "3", whose names are locked). */
    @Volatile var esiaUserId: String = "3"
    val supportMessages: MutableList<SupportMessage> = CopyOnWriteArrayList()
    val sentForms: MutableList<SentForm> = CopyOnWriteArrayList()
    val postedComments: MutableList<PostedComment> = CopyOnWriteArrayList()
    /** Every request received, header names in lower case. */
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    init {
        seed.users.forEach { u -> u.token?.let { tokens[it] = u.id } }
    }

    val port: Int get() = server?.address?.port ?: error("StubServer is not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): StubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0)
        val pool = Executors.newFixedThreadPool(4) { Thread(it, "stub-server").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /** Issues a one-time code as the sign-in stand-in would, for tests that skip the redirect. */
    fun issueEsiaCode(userId: String = esiaUserId, state: String = UUID.randomUUID().toString()): String =
        synchronized(lock) {
            val code = "code-" + UUID.randomUUID()
            esiaCodes[code] = userId to state
            code
        }

    // ---- HTTP plumbing ----

    private inner class Call(val ex: HttpExchange, val seg: List<String>, val query: Map<String, String>, val body: ByteArray) {
        val method: String = ex.requestMethod.uppercase()
        val contentType: String = ex.requestHeaders.getFirst("Content-Type") ?: ""
        /** The address the client used, so links work whatever host name reached us. */
        val base: String = ex.requestHeaders.getFirst("Host")?.let { "http://$it/" } ?: baseUrl

        fun str(name: String): String? = query[name]?.takeIf { it.isNotBlank() }
        fun int(name: String): Int? = str(name)?.let { it.toIntOrNull() ?: throw HttpError(400, "Параметр $name должен быть числом") }
        fun userOrNull(): User? = ex.requestHeaders.getFirst("XAuthToken")?.let { tokens[it] }?.let { findUser(it) }
        fun user(): User = userOrNull() ?: throw HttpError(401, "Требуется авторизация")
        fun element(): JsonElement = if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body, Charsets.UTF_8))
        fun json(): JsonObject = element().let { if (it.isJsonObject) it.asJsonObject else throw HttpError(400, "Ожидался JSON-объект") }
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trim('/')
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            requests += RecordedRequest(
                ex.requestMethod, "/$path", ex.requestURI.rawQuery,
                ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") },
                if (type.startsWith("multipart/")) "<multipart, ${body.size} bytes>" else String(body, Charsets.UTF_8),
            )
            if (path in failing || "/$path" in failing) throw HttpError(500, "Внутренняя ошибка сервера")
            val call = Call(ex, path.split('/').filter { it.isNotEmpty() }.map { decode(it) }, parseQuery(ex.requestURI.rawQuery), body)
            when (val result = synchronized(lock) { route(call) }) {
                is Redirect -> {
                    ex.responseHeaders.set("Location", result.location)
                    ex.sendResponseHeaders(302, -1)
                }
                is RawFile -> {
                    ex.responseHeaders.set("Content-Type", result.type)
                    ex.sendResponseHeaders(200, if (result.bytes.isEmpty()) -1 else result.bytes.size.toLong())
                    ex.responseBody.write(result.bytes)
                }
                else -> sendJson(ex, 200, result)
            }
        } catch (e: HttpError) {
            sendJson(ex, e.code, mapOf("message" to e.message, "status" to e.code))
        } catch (e: JsonParseException) {
            sendJson(ex, 400, mapOf("message" to "Некорректный JSON: ${e.message}", "status" to 400))
        } catch (e: Exception) {
            sendJson(ex, 500, mapOf("message" to e.toString(), "status" to 500))
        } finally {
            ex.close()
        }
    }

    private fun sendJson(ex: HttpExchange, code: Int, body: Any?) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        }

    private fun route(c: Call): Any {
        val s = c.seg
        val m = c.method
        fun at(vararg parts: String) = s.size == parts.size && parts.indices.all { parts[it] == "*" || parts[it] == s[it] }
        return when {
            s.isEmpty() -> mapOf("message" to "stand-in server", "status" to 200)
            at("statistic") && m == "GET" -> statistic()
            at("check-version") && m == "POST" -> checkVersion(c)
            at("person") && m == "GET" -> userJson(c.user(), c.base)
            at("person") && m == "PUT" -> putPerson(c)
            at("person") && m == "DELETE" -> deletePerson(c)
            at("session") && m == "POST" -> login(c)
            at("session") && m == "DELETE" -> logout(c)
            at("gosuslugi") && m == "GET" -> mapOf("url" to c.base + ESIA_STANDIN_PATH + "?state=" + UUID.randomUUID())
            at("esia-standin", "authorize") && m == "GET" -> esiaAuthorize(c)
            at("esia-auth") && m == "GET" -> esiaAuth(c)
            at("case") && m == "GET" -> caseList(c)
            at("case", "self") && m == "GET" -> caseSelf(c)
            at("case", "*") && m == "GET" -> problemJson(problem(s[1]), c.base)
            at("case", "*", "timeline") && m == "GET" -> timeline(c, problem(s[1]))
            at("case", "*", "comment") && m == "GET" -> comments(c, problem(s[1]))
            at("case", "*", "comment") && m == "POST" -> addComment(c, problem(s[1]))
            at("case", "*", "resolve") && m == "POST" -> changeStatus(c, problem(s[1]), "solved")
            at("case", "*", "close") && m == "POST" -> changeStatus(c, problem(s[1]), "closed")
            at("category", "rubrics") && m == "GET" -> listResponse(c, seed.categories) { categoryJson(it, c.base) }
            at("category", "*", "form") && m == "GET" -> form(s[1])
            at("category", "*", "form") && m == "POST" -> sendForm(c, s[1])
            at("question") && m == "GET" -> questionList(c)
            at("question") && m == "POST" -> askQuestion(c)
            at("question", "self") && m == "GET" -> myQuestions(c)
            at("question", "categories") && m == "GET" -> listResponse(c, seed.questionCategories) { questionCategoryJson(it, c.base) }
            at("question", "faq") && m == "GET" -> faqList(c)
            at("question", "faq", "*") && m == "GET" -> faqDetails(c, faq(s[2]))
            at("question", "faq", "*", "vote") && m == "POST" -> vote(c, faq(s[2]))
            at("question", "*") && m == "GET" -> questionDetails(c, question(s[1]))
            at("question", "*") && m == "PUT" -> rateQuestion(c, question(s[1]))
            s.size == 1 && s[0] in seed.texts && m == "GET" -> seed.texts.getValue(s[0]).let { mapOf("content" to it, "text" to it) }
            at("holidays-dummy") && m == "GET" -> mapOf("text" to seed.holidays.text, "active" to holidaysActive)
            at("support") && m == "POST" -> support(c)
            at("file") && m == "POST" -> upload(c)
            at("file", "*") && m == "GET" -> file(s[1]).let { RawFile(it.type, it.bytes) }
            at("reverse-geocode") && m == "POST" -> reverseGeocode(c)
            else -> throw HttpError(404, "Нет такого метода: $m /${s.joinToString("/")}")
        }
    }

    // ---- Lookups and small helpers ----

    private fun now(): String = LocalDateTime.now().format(ISO)
    private fun fileUrl(base: String, id: Int) = base + "file/" + id
    private fun url(base: String, path: String?) = path?.let { if (it.startsWith("http")) it else base + it.trimStart('/') }
    private fun newToken(u: User): String = ("token-" + UUID.randomUUID()).also { tokens[it] = u.id }
    private fun findUser(id: String) = seed.users.firstOrNull { it.id == id }

    private fun problem(id: String) = seed.problems.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "Проблема $id не найдена")
    private fun question(id: String) = seed.questions.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "Вопрос $id не найден")
    private fun faq(id: String) = seed.faqs.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "Ответ $id не найден")
    private fun file(id: String) = seed.files.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "Файл $id не найден")

    /** A category or one of its subcategories: (id, title). */
    private fun categoryTitle(id: Int): String? = seed.categories.firstOrNull { it.id == id }?.title
        ?: seed.categories.flatMap { it.subcategories }.firstOrNull { it.id == id }?.title

    private fun inCategory(itemCategory: Int, filter: Int?) = filter == null || itemCategory == filter ||
        seed.categories.any { it.id == filter && it.subcategories.any { s -> s.id == itemCategory } }

    private fun inQuestionCategory(itemCategory: Int, filter: Int?) = filter == null || itemCategory == filter ||
        seed.questionCategories.any { it.id == filter && it.subcategories.any { s -> s.id == itemCategory } }

    private fun statuses(c: Call): Set<String>? = c.str("status")?.split(',')?.map { it.trim() }?.toSet()

    private fun JsonObject.prim(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
    private fun JsonObject.str(k: String): String? = prim(k)?.asString
    private fun JsonObject.dbl(k: String): Double? = prim(k)?.asString?.toDoubleOrNull()
    private fun JsonObject.int(k: String): Int? = dbl(k)?.toInt()
    private fun JsonObject.bool(k: String): Boolean? = prim(k)?.let { if (it.isBoolean) it.asBoolean else it.asString.toBooleanStrictOrNull() }
    private fun JsonObject.obj(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject

    /** One page of items plus the meta block the app reads; perPage <= 0 (the app sends -1) means all. */
    private fun <T> paged(c: Call, items: List<T>, render: (T) -> Any?): Pair<List<Any?>, Map<String, Int>> {
        val perPage = c.int("perPage") ?: 20
        val all = perPage <= 0
        val page = if (all) 1 else (c.int("page") ?: 1).coerceAtLeast(1)
        val slice = if (all) items else items.drop((page - 1) * perPage).take(perPage)
        val meta = mapOf(
            "currentPage" to page,
            "perPage" to if (all) items.size else perPage,
            "pageCount" to if (all) 1 else (items.size + perPage - 1) / perPage,
            "totalCount" to items.size,
        )
        return slice.map(render) to meta
    }

    private fun <T> listResponse(c: Call, items: List<T>, render: (T) -> Any?): Map<String, Any?> =
        paged(c, items, render).let { (data, meta) -> mapOf("data" to data, "meta" to meta) }

    // ---- JSON shapes (keys as the app's Gson adapters read them) ----

    private fun authorJson(id: String, base: String): Map<String, Any?>? = findUser(id)?.let { u ->
        mapOf("id" to u.id, "firstName" to u.firstName, "secondName" to u.secondName, "midName" to u.midName,
            "avatar" to u.avatarFileId?.let { fileUrl(base, it) })
    }

    private fun userJson(u: User, base: String): Map<String, Any?> {
        val mine = seed.problems.filter { it.authorId == u.id }.map { it.id }.toSet()
        val timelineCount = seed.timeline.count { it.problemId in mine }
        return mapOf(
            "id" to u.id, "firstName" to u.firstName, "secondName" to u.secondName,
            "midName" to u.midName, "patronymic" to u.midName,
            "nicknameFirstName" to u.nicknameFirstName, "publicFirstName" to u.nicknameFirstName,
            "nicknameSecondName" to u.nicknameSecondName, "publicSecondName" to u.nicknameSecondName,
            "email" to u.email, "phone" to u.phone,
            "avatar" to u.avatarFileId?.let { fileUrl(base, it) },
            "problemCounter" to seed.problems.count { it.authorId == u.id && it.status !in FINISHED },
            "totalProblemCounter" to mine.size,
            "timelineRecorsCount" to timelineCount, "timelineRecordsCount" to timelineCount,
            "totalRecordsCount" to recordsCount(mine),
            "totalQuestionCounter" to seed.questions.count { it.authorId == u.id },
            "active" to u.active, "agree" to u.agree, "personalDataAgree" to u.personalDataAgree,
            "lockedFields" to listOf("firstName", "secondName", "midName", "email", "phone").associateWith { u.lockedFields[it] ?: false },
        )
    }

    /** The sum of the problems' own recordsCount: their timeline records and comments. */
    private fun recordsCount(problems: Set<Int>) =
        seed.timeline.count { it.problemId in problems } + seed.comments.count { it.problemId in problems }

    private fun fileJson(f: StoredFile, base: String) = mapOf(
        "id" to f.id, "url" to fileUrl(base, f.id), "file" to "/file/${f.id}",
        "title" to f.title, "type" to f.type, "size" to f.bytes.size,
    )

    private fun problemJson(p: Problem, base: String): Map<String, Any?> {
        val comments = seed.comments.filter { it.problemId == p.id }
        val timeline = seed.timeline.count { it.problemId == p.id }
        return mapOf(
            "id" to p.id, "identity" to p.id, "author" to authorJson(p.authorId, base), "categoryId" to p.categoryId,
            "title" to p.title, "text" to p.text, "messageCount" to comments.size,
            "incidentImages" to p.incidentImageIds.map { fileUrl(base, it) },
            "developerImages" to p.developerImageIds.map { fileUrl(base, it) },
            "status" to p.status, "district" to p.district, "city" to p.city, "address" to p.address,
            "rating" to p.rating, "timelineRecordsCount" to timeline, "recordsCount" to timeline + comments.size,
            "date" to p.date, "inboundMessageCount" to comments.count { it.authorId != p.authorId },
            "approved" to p.approved, "demands" to p.demands,
            "attachments" to p.attachmentIds.mapNotNull { id -> seed.files.firstOrNull { it.id == id }?.let { fileJson(it, base) } },
        )
    }

    private fun categoryJson(k: Category, base: String) = mapOf(
        "id" to k.id, "title" to k.title, "comment" to k.comment,
        "iosIcon" to url(base, k.iosIcon), "androidIcon" to url(base, k.androidIcon),
        "subcategories" to k.subcategories.map {
            mapOf("id" to it.id, "title" to it.title, "description" to it.description, "androidIcon" to url(base, it.androidIcon))
        },
    )

    private fun questionJson(q: Question, base: String) = mapOf(
        "id" to q.id, "author" to authorJson(q.authorId, base), "categoryId" to q.categoryId,
        "questionTitle" to q.title, "questionText" to q.text, "answerTitle" to q.answer,
        "questionDate" to q.date, "status" to q.status, "stars" to q.stars, "hasNewActivity" to q.hasNewActivity,
    )

    private fun questionCategoryJson(k: QuestionCategory, base: String) = mapOf(
        "id" to k.id, "title" to k.title, "file" to k.image?.let { mapOf("file" to url(base, it)) },
        "subcategories" to k.subcategories.map { mapOf("id" to it.id, "title" to it.title) },
    )

    private fun faqJson(f: Faq) = mapOf(
        "id" to f.id, "question" to f.question,
        "voteTrue" to f.voteTrue + votes.count { it.faqId == f.id && it.value },
        "voteFalse" to f.voteFalse + votes.count { it.faqId == f.id && !it.value },
    )

    // ---- Handlers ----

    private fun statistic() = mapOf(
        "personCount" to seed.users.count { it.active },
        "solvedProblemCount" to seed.problems.count { it.status == "solved" },
    )

    private fun checkVersion(c: Call): Map<String, Any?> {
        val sent = c.ex.requestHeaders.getFirst("apiVersion")?.toIntOrNull()
        val valid = versionValid && (sent == null || sent >= seed.version.minApiVersion)
        return mapOf("success" to valid, "message" to if (valid) "" else seed.version.message, "link" to seed.version.link)
    }

    private fun login(c: Call): Map<String, Any?> {
        val b = c.json()
        val email = b.str("email")?.trim().orEmpty()
        val password = b.str("password").orEmpty()
        if (email.isEmpty() || password.isEmpty()) throw HttpError(400, "Введите e-mail и пароль")
        val u = seed.users.firstOrNull { it.email.equals(email, ignoreCase = true) }
        if (u == null || u.password == null || u.password != password) throw HttpError(400, "Неверный e-mail или пароль")
        if (!u.active) throw HttpError(403, "Учётная запись заблокирована")
        return mapOf("user" to userJson(u, c.base), "token" to newToken(u))
    }

    private fun logout(c: Call): Map<String, Any?> {
        c.user()
        tokens.remove(c.ex.requestHeaders.getFirst("XAuthToken"))
        return mapOf()
    }

    private val editable = mapOf(
        "firstName" to User::firstName, "secondName" to User::secondName, "midName" to User::midName,
        "nicknameFirstName" to User::nicknameFirstName, "nicknameSecondName" to User::nicknameSecondName,
        "email" to User::email, "phone" to User::phone,
    )

    private fun putPerson(c: Call): Map<String, Any?> {
        val u = c.user()
        val b = c.json()
        val changes = editable.mapNotNull { (key, prop) -> b.str(key)?.trim()?.takeIf { it != prop.get(u) }?.let { key to it } }.toMap()
        changes.keys.firstOrNull { u.lockedFields[it] == true }?.let { throw HttpError(400, "Поле $it нельзя изменить") }
        changes["email"]?.let { email ->
            if (!email.contains('@')) throw HttpError(400, "Некорректный e-mail")
            if (seed.users.any { it !== u && it.email.equals(email, ignoreCase = true) }) throw HttpError(400, "Этот e-mail уже занят")
        }
        val avatar = b.int("avatarId")?.also { file(it.toString()) }
        changes.forEach { (key, value) -> editable.getValue(key).set(u, value) }
        avatar?.let { u.avatarFileId = it }
        b.bool("agree")?.let { u.agree = it }
        b.bool("personalDataAgree")?.let { u.personalDataAgree = it }
        return userJson(u, c.base)
    }

    private fun deletePerson(c: Call): Map<String, Any?> {
        val u = c.user()
        seed.users.remove(u)
        tokens.values.removeAll { it == u.id }
        return mapOf()
    }

    /** The sign-in stand-in: signs in [esiaUserId] (or ?user=<id or e-mail>) and redirects back to our base address. */
    private fun esiaAuthorize(c: Call): Redirect {
        val state = c.str("state") ?: throw HttpError(400, "Не передан state")
        val wanted = c.str("user") ?: esiaUserId
        val u = seed.users.firstOrNull { it.id == wanted || it.email.equals(wanted, ignoreCase = true) }
            ?: throw HttpError(404, "Пользователь $wanted не найден")
        // The code is issued for the chosen user at once, with no credentials asked for. An OAuth
        // 2.0 authorization endpoint, whose code-and-state pattern this follows, must authenticate
        // the user before it issues a code.
        val code = "code-" + UUID.randomUUID()
        esiaCodes[code] = u.id to state
        return Redirect(c.base + "?code=" + code + "&state=" + URLEncoder.encode(state, Charsets.UTF_8))
    }

    private fun esiaAuth(c: Call): Map<String, Any?> {
        val code = c.str("code") ?: throw HttpError(400, "Не передан код авторизации")
        val (userId, state) = esiaCodes.remove(code) ?: throw HttpError(400, "Неизвестный или уже использованный код авторизации")
        if (c.query["state"] != state) throw HttpError(400, "Неверный параметр state")
        val u = findUser(userId) ?: throw HttpError(400, "Пользователь не найден")
        return mapOf("user" to userJson(u, c.base), "token" to newToken(u))
    }

    private val newestFirst = compareByDescending<Problem> { it.date }.thenByDescending { it.id }

    private fun caseList(c: Call): Map<String, Any?> {
        val userId = c.str("userId")
        val category = c.int("categoryId")
        val statuses = statuses(c)
        val items = seed.problems.filter {
            (userId == null || it.authorId == userId) && inCategory(it.categoryId, category) && (statuses == null || it.status in statuses)
        }.sortedWith(newestFirst)
        return listResponse(c, items) { problemJson(it, c.base) }
    }

    private fun caseSelf(c: Call): Map<String, Any?> {
        val u = c.user()
        val category = c.int("categoryId")
        val statuses = statuses(c)
        val mine = seed.problems.filter { it.authorId == u.id }
        val items = mine.filter { inCategory(it.categoryId, category) && (statuses == null || it.status in statuses) }.sortedWith(newestFirst)
        val (data, meta) = paged(c, items) { problemJson(it, c.base) }
        val ids = mine.map { it.id }.toSet()
        return mapOf(
            "data" to data, "problems" to data, "meta" to meta,
            "totalRecordsCount" to recordsCount(ids),
            "totalTimelineRecordsCount" to seed.timeline.count { it.problemId in ids },
        )
    }

    private fun daysLeft(p: Problem): Int = if (p.status in FINISHED) 0 else runCatching {
        val created = LocalDateTime.parse(p.date, ISO).toLocalDate()
        (30 - ChronoUnit.DAYS.between(created, LocalDate.now())).toInt().coerceAtLeast(0)
    }.getOrDefault(0)

    private fun timeline(c: Call, p: Problem): Map<String, Any?> {
        val items = seed.timeline.filter { it.problemId == p.id }.sortedBy { it.id }
        val (data, meta) = paged(c, items) { t ->
            val author = findUser(t.authorId)
            mapOf(
                "id" to t.id, "parentId" to t.parentId, "text" to t.text,
                "author" to authorJson(t.authorId, c.base),
                "authorName" to author?.let { "${it.firstName} ${it.secondName}".trim() },
                "date" to runCatching { LocalDateTime.parse(t.date, ISO).format(TIMELINE) }.getOrDefault(t.date),
                "attachments" to t.attachments.mapNotNull { a ->
                    seed.files.firstOrNull { it.id == a.fileId }?.let { f ->
                        mapOf("path" to fileUrl(c.base, f.id), "size" to f.bytes.size, "title" to a.title.ifEmpty { f.title })
                    }
                },
            )
        }
        return mapOf("data" to data, "daysLeft" to daysLeft(p), "meta" to meta)
    }

    private fun commentJson(k: Comment, base: String) = mapOf(
        "id" to k.id.toString(), "author" to authorJson(k.authorId, base), "text" to k.text, "date" to k.date,
        "attachment" to (k.attachmentFileId?.let { fileUrl(base, it) } ?: ""),
    )

    private fun comments(c: Call, p: Problem) =
        listResponse(c, seed.comments.filter { it.problemId == p.id }.sortedBy { it.id }) { commentJson(it, c.base) }

    private fun addComment(c: Call, p: Problem): Map<String, Any?> {
        val u = c.user()
        val b = c.json()
        val text = b.str("text")?.trim().orEmpty()
        if (text.isEmpty()) throw HttpError(400, "Введите текст комментария")
        val attachment = b.dbl("attachmentId")?.toLong()
        attachment?.let { file(it.toString()) }
        val comment = Comment(seed.comments.maxOfOrNull { it.id }?.plus(1) ?: 1, p.id, u.id, text, now(), attachment?.toInt())
        seed.comments += comment
        postedComments += PostedComment(p.id, u.id, text, attachment)
        return commentJson(comment, c.base)
    }

    private fun addTimeline(p: Problem, authorId: String, text: String) {
        seed.timeline += TimelineEntry(seed.timeline.maxOfOrNull { it.id }?.plus(1) ?: 1, p.id, null, authorId, text, now())
    }

    private fun changeStatus(c: Call, p: Problem, status: String): Map<String, Any?> {
        val u = c.user()
        if (p.authorId != u.id) throw HttpError(403, "Изменить статус может только автор проблемы")
        if (p.status == "solved" || p.status == "closed") throw HttpError(400, "Проблема уже закрыта")
        val b = c.json()
        val rating = b.int("rating") ?: 0
        if (rating !in 0..5) throw HttpError(400, "Оценка должна быть от 1 до 5")
        p.status = status
        p.rating = rating
        val text = b.obj("comment")?.str("text")?.trim().orEmpty()
        addTimeline(p, u.id, text.ifEmpty { if (status == "solved") "Заявитель подтвердил решение" else "Заявитель закрыл проблему" })
        return mapOf("rating" to rating)
    }

    private fun form(id: String): JsonObject {
        val title = id.toIntOrNull()?.let { categoryTitle(it) } ?: throw HttpError(404, "Категория $id не найдена")
        return seed.form.deepCopy().apply { addProperty("description", "$title: ${seed.form.get("description").asString}") }
    }

    /** Field names of the form that must be filled (required and not shown by a clause). */
    private fun requiredFields(): List<String> =
        seed.form.getAsJsonArray("stages").flatMap { it.asJsonObject.getAsJsonArray("steps") }
            .flatMap { it.asJsonObject.getAsJsonArray("blocks") }
            .flatMap { it.asJsonObject.getAsJsonObject("fields").entrySet().map { e -> e.value.asJsonObject } }
            .filter { it.get("required")?.asBoolean == true && !it.has("clause") }
            .map { it.get("name").asString }

    /** Finds field values anywhere in a sent form: "name": value, "name": {"value": ...} or {"name": n, "value": v}. */
    private fun collect(e: JsonElement, key: String?, out: MutableMap<String, JsonElement>) {
        when {
            e.isJsonObject -> {
                val o = e.asJsonObject
                val name = o.prim("name")?.asString
                when {
                    name != null && o.has("value") -> out.putIfAbsent(name, o.get("value"))
                    key != null && o.has("value") && !o.get("value").isJsonObject -> {
                        if (o.bool("isVisible") != false) out.putIfAbsent(key, o.get("value"))
                    }
                    else -> o.entrySet().forEach { (k, v) -> collect(v, k, out) }
                }
            }
            e.isJsonArray -> if (key != null && e.asJsonArray.all { it.isJsonPrimitive }) out.putIfAbsent(key, e)
                else e.asJsonArray.forEach { collect(it, key, out) }
            e.isJsonPrimitive && key != null -> out.putIfAbsent(key, e)
        }
    }

    private fun text(e: JsonElement): String = when {
        e.isJsonPrimitive -> e.asString
        e.isJsonArray -> e.asJsonArray.joinToString(", ") { text(it) }
        else -> ""
    }

    private fun sendForm(c: Call, id: String): Map<String, Any?> {
        val u = c.user()
        val categoryId = id.toIntOrNull()?.takeIf { categoryTitle(it) != null } ?: throw HttpError(404, "Категория $id не найдена")
        val raw = mutableMapOf<String, JsonElement>()
        collect(c.element(), null, raw)
        val values = raw.mapValues { text(it.value).trim() }
        val missing = requiredFields().filter { values[it].isNullOrEmpty() }
        if (missing.isNotEmpty()) throw HttpError(400, "Не заполнены обязательные поля: ${missing.joinToString()}")
        val pictures = raw["incidentPictures"]?.takeIf { it.isJsonArray }?.asJsonArray
            ?.mapNotNull { it.asString.toDoubleOrNull()?.toInt() }?.filter { id -> seed.files.any { it.id == id } }.orEmpty()
        val districtOptions = findField(seed.form, "district")?.getAsJsonArray("options")
        val district = values["district"]?.takeIf { it.isNotEmpty() }?.let { v ->
            districtOptions?.map { it.asJsonObject }?.firstOrNull { it.str("value") == v }?.str("label") ?: v
        }
        val p = Problem(
            id = (seed.problems.maxOfOrNull { it.id } ?: 0) + 1, authorId = u.id, categoryId = categoryId,
            title = values.getValue("title"), text = values.getValue("description"), status = "on_moderation",
            district = district, city = values["city"]?.takeIf { it.isNotEmpty() }, address = values.getValue("address"),
            date = now(), demands = values["demands"].orEmpty(), attachmentIds = pictures, incidentImageIds = pictures,
        )
        seed.problems += p
        addTimeline(p, u.id, "Проблема отправлена")
        sentForms += SentForm(categoryId, u.id, String(c.body, Charsets.UTF_8), values, p.id)
        return mapOf("success" to true, "id" to p.id)
    }

    private fun findField(e: JsonElement, name: String): JsonObject? = when {
        e.isJsonObject -> e.asJsonObject.let { o ->
            o.obj("fields")?.obj(name) ?: o.entrySet().firstNotNullOfOrNull { findField(it.value, name) }
        }
        e.isJsonArray -> e.asJsonArray.firstNotNullOfOrNull { findField(it, name) }
        else -> null
    }

    private fun questionList(c: Call): Map<String, Any?> {
        val userId = c.str("userId")
        val category = c.int("categoryId")
        val statuses = statuses(c)
        val answered = c.str("issetAnswer")?.let { it == "true" || it == "1" }
        val items = seed.questions.filter {
            (userId == null || it.authorId == userId) && inQuestionCategory(it.categoryId, category) &&
                (statuses == null || it.status in statuses) && (answered == null || it.answer.isNotBlank() == answered)
        }.sortedWith(compareByDescending<Question> { it.date }.thenByDescending { it.id })
        return listResponse(c, items) { questionJson(it, c.base) }
    }

    private fun myQuestions(c: Call): Map<String, Any?> {
        val u = c.user()
        val category = c.int("categoryId")
        val statuses = statuses(c)
        val mine = seed.questions.filter { it.authorId == u.id }
        val items = mine.filter { inQuestionCategory(it.categoryId, category) && (statuses == null || it.status in statuses) }
            .sortedWith(compareByDescending<Question> { it.date }.thenByDescending { it.id })
        val (data, meta) = paged(c, items) { questionJson(it, c.base) }
        return mapOf("data" to data, "totalQuestionCount" to mine.size, "meta" to meta)
    }

    private fun questionDetails(c: Call, q: Question): Map<String, Any?> {
        if (c.userOrNull()?.id == q.authorId) q.hasNewActivity = 0
        return questionJson(q, c.base)
    }

    private fun rateQuestion(c: Call, q: Question): Map<String, Any?> {
        val u = c.user()
        if (q.authorId != u.id) throw HttpError(403, "Оценить ответ может только автор вопроса")
        if (q.status != "answered") throw HttpError(400, "На вопрос ещё нет ответа")
        val stars = c.json().int("stars") ?: throw HttpError(400, "Не передана оценка")
        if (stars !in 1..5) throw HttpError(400, "Оценка должна быть от 1 до 5")
        q.stars = stars
        return questionJson(q, c.base)
    }

    private fun askQuestion(c: Call): Map<String, Any?> {
        val u = c.user()
        val b = c.json()
        val category = b.int("categoryId")
        if (category == null || seed.questionCategories.none { it.id == category || it.subcategories.any { s -> s.id == category } }) {
            throw HttpError(400, "Выберите категорию вопроса")
        }
        val title = b.str("questionTitle")?.trim().orEmpty()
        val text = b.str("questionText")?.trim().orEmpty()
        if (title.isEmpty() || text.isEmpty()) throw HttpError(400, "Введите тему и текст вопроса")
        val q = Question((seed.questions.maxOfOrNull { it.id } ?: 0) + 1, u.id, category, title, text, "", now(), "new")
        seed.questions += q
        return questionJson(q, c.base)
    }

    private fun faqList(c: Call): Map<String, Any?> {
        val category = c.int("categoryId")
        return listResponse(c, seed.faqs.filter { inQuestionCategory(it.categoryId, category) }) { faqJson(it) }
    }

    private fun faqDetails(c: Call, f: Faq): Map<String, Any?> {
        val mine = c.userOrNull()?.let { u -> votes.firstOrNull { it.faqId == f.id && it.userId == u.id } }
        // A FAQ of a category without subcategories answers with that category.
        val sub = seed.questionCategories.flatMap { it.subcategories }.firstOrNull { it.id == f.categoryId }
            ?: seed.questionCategories.firstOrNull { it.id == f.categoryId }?.let { QuestionSubcategory(it.id, it.title) }
        return faqJson(f) + mapOf(
            "answer" to f.answer, "userVoteValue" to mine?.value, "isUserVote" to (mine != null),
            "subcategory" to sub?.let { mapOf("id" to it.id, "title" to it.title) },
        )
    }

    private fun vote(c: Call, f: Faq): Map<String, Any?> {
        val u = c.user()
        val b = c.json()
        val value = b.bool("value") ?: b.bool("vote") ?: b.bool("useful")
            ?: b.entrySet().firstNotNullOfOrNull { (k, _) -> b.bool(k) }
            ?: throw HttpError(400, "Не передана оценка ответа")
        if (votes.any { it.faqId == f.id && it.userId == u.id }) throw HttpError(400, "Вы уже оценили этот ответ")
        val v = Vote(votes.size + 1, f.id, u.id, value, now())
        votes += v
        return mapOf("id" to v.id, "value" to v.value, "datetime" to v.date)
    }

    private fun support(c: Call): Map<String, Any?> {
        val b = c.json()
        val message = b.str("message")?.trim().orEmpty()
        if (message.isEmpty()) throw HttpError(400, "Введите сообщение")
        supportMessages += SupportMessage(c.userOrNull()?.id, b.str("device"), b.str("system"), message)
        return mapOf()
    }

    private fun upload(c: Call): Map<String, Any?> {
        c.user()
        val (name, type, bytes) = multipartFile(c.body, c.contentType) ?: throw HttpError(400, "Файл не передан")
        val f = StoredFile((seed.files.maxOfOrNull { it.id } ?: 0) + 1, name, type).also { it.bytes = bytes }
        seed.files += f
        return fileJson(f, c.base)
    }

    /** The part named "file" (or else the first part with a file name) of a multipart/form-data body. */
    private fun multipartFile(body: ByteArray, contentType: String): Triple<String, String, ByteArray>? {
        val boundary = contentType.split(';').map { it.trim() }.firstOrNull { it.startsWith("boundary=") }
            ?.removePrefix("boundary=")?.trim('"') ?: return null
        var fallback: Triple<String, String, ByteArray>? = null
        for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val headers = part.substring(0, headerEnd).lines()
            val disposition = headers.firstOrNull { it.startsWith("content-disposition", ignoreCase = true) } ?: continue
            val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                ?.let { String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) }
            val type = headers.firstOrNull { it.startsWith("content-type", ignoreCase = true) }?.substringAfter(':')?.trim()
                ?: "application/octet-stream"
            val found = Triple(filename ?: name ?: "file", type, part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
            if (name == "file") return found
            if (filename != null && fallback == null) fallback = found
        }
        return fallback
    }

    private fun reverseGeocode(c: Call): Map<String, Any?> {
        val b = c.json()
        val lat = b.dbl("lat") ?: throw HttpError(400, "Не переданы координаты")
        val lon = b.dbl("lon") ?: throw HttpError(400, "Не переданы координаты")
        val k = cos(Math.toRadians(lat))
        val place = seed.places.minByOrNull { (it.lat - lat) * (it.lat - lat) + (it.lon - lon) * (it.lon - lon) * k * k }
            ?: throw HttpError(404, "Адрес не найден")
        return mapOf("districtId" to place.districtId, "cityName" to place.cityName, "address" to place.address)
    }
}

/** Starts the stand-in on the port given as the first argument (default 8080), prints its base URL and blocks. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println(server.baseUrl)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    CountDownLatch(1).await()
}
