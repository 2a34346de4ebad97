// Stand-in for the app's server (for tests and the README's start command): the in-memory state,
// seeded from seed.json. Every default below only lets Gson fill what the seed leaves out.
package com.daldavo.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Base64

class User(
    var id: String = "",
    var firstName: String = "",
    var secondName: String = "",
    var midName: String = "",
    var nicknameFirstName: String = "",
    var nicknameSecondName: String = "",
    var email: String = "",
    var phone: String = "",
    var password: String? = null,
    var token: String? = null,
    var avatarFileId: Int? = null,
    var active: Boolean = true,
    var agree: Boolean = false,
    var personalDataAgree: Boolean = false,
    var lockedFields: MutableMap<String, Boolean> = mutableMapOf(),
)

class Subcategory(var id: Int = 0, var title: String = "", var description: String = "", var androidIcon: String? = null)

class Category(
    var id: Int = 0,
    var title: String = "",
    var comment: String = "",
    var iosIcon: String? = null,
    var androidIcon: String? = null,
    var subcategories: List<Subcategory> = listOf(),
)

class Problem(
    var id: Int = 0,
    var authorId: String = "",
    var categoryId: Int = 0,
    var title: String = "",
    var text: String = "",
    var status: String = "on_moderation",
    var district: String? = null,
    var city: String? = null,
    var address: String = "",
    var date: String = "",
    var rating: Int = 0,
    var approved: Boolean = false,
    var demands: String = "",
    var attachmentIds: List<Int> = listOf(),
    var incidentImageIds: List<Int> = listOf(),
    var developerImageIds: List<Int> = listOf(),
)

class TimelineAttachment(var fileId: Int = 0, var title: String = "")

class TimelineEntry(
    var id: Int = 0,
    var problemId: Int = 0,
    var parentId: Int? = null,
    var authorId: String = "",
    var text: String = "",
    var date: String = "",
    var attachments: List<TimelineAttachment> = listOf(),
)

class Comment(
    var id: Int = 0,
    var problemId: Int = 0,
    var authorId: String = "",
    var text: String = "",
    var date: String = "",
    var attachmentFileId: Int? = null,
)

class QuestionSubcategory(var id: Int = 0, var title: String = "")

class QuestionCategory(
    var id: Int = 0,
    var title: String = "",
    var image: String? = null,
    var subcategories: List<QuestionSubcategory> = listOf(),
)

class Question(
    var id: Int = 0,
    var authorId: String = "",
    var categoryId: Int = 0,
    var title: String = "",
    var text: String = "",
    var answer: String = "",
    var date: String = "",
    var status: String = "new",
    var stars: Int = 0,
    var hasNewActivity: Int = 0,
)

class Faq(
    var id: Int = 0,
    var categoryId: Int = 0,
    var question: String = "",
    var answer: String = "",
    var voteTrue: Int = 0,
    var voteFalse: Int = 0,
)

class StoredFile(var id: Int = 0, var title: String = "", var type: String = "", var base64: String = "") {
    @Transient var bytes: ByteArray = ByteArray(0)
}

class Place(var lat: Double = 0.0, var lon: Double = 0.0, var districtId: Int = 0, var cityName: String = "", var address: String = "")

class Holidays(var text: String = "", var active: Boolean = false)

class VersionInfo(var minApiVersion: Int = 2, var message: String = "", var link: String = "")

/** The whole state; the seed file has exactly these keys. */
class Seed(
    var users: MutableList<User> = mutableListOf(),
    var categories: List<Category> = listOf(),
    var problems: MutableList<Problem> = mutableListOf(),
    var timeline: MutableList<TimelineEntry> = mutableListOf(),
    var comments: MutableList<Comment> = mutableListOf(),
    var questionCategories: List<QuestionCategory> = listOf(),
    var questions: MutableList<Question> = mutableListOf(),
    var faqs: List<Faq> = listOf(),
    var files: MutableList<StoredFile> = mutableListOf(),
    var places: List<Place> = listOf(),
    var texts: Map<String, String> = mapOf(),
    var holidays: Holidays = Holidays(),
    var version: VersionInfo = VersionInfo(),
    var form: JsonObject = JsonObject(),
) {
    companion object {
        fun load(gson: Gson): Seed {
            val stream = Seed::class.java.getResourceAsStream("/seed.json") ?: error("seed.json is missing")
            val seed = stream.reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
            seed.files.forEach { it.bytes = Base64.getDecoder().decode(it.base64) }
            return seed
        }
    }
}

/** One vote of one user on one FAQ entry. */
class Vote(val id: Int, val faqId: Int, val userId: String, val value: Boolean, val date: String)

// What tests can read back after the app has posted something.
data class SupportMessage(val userId: String?, val device: String?, val system: String?, val message: String)
data class SentForm(val categoryId: Int, val userId: String, val body: String, val values: Map<String, String>, val problemId: Int)
data class PostedComment(val problemId: Int, val userId: String, val text: String, val attachmentId: Long?)
data class RecordedRequest(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: String)
