/*
 * Runs Robolectric tests on the questions feed, its filter sheet, a single question with its
 * answer and rating, and My questions, using a base class that other question tests share. A test
 * first shapes the stub server's seed, then starts MainActivity, reaches a screen through the
 * drawer, and waits until the nav host's primary fragment has the expected type before reading its
 * view. Rows are found by their shown text, and the lists are scrolled until a row appears, which
 * also triggers the paging requests recorded in server.requests. explained turns a wait that fails
 * with an IllegalStateException into an AssertionError that names what was awaited and the latest
 * toast.
 */
package com.daldavo.mobile.ui.questions_feed

import android.content.DialogInterface
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.mobile.AppTest
import com.daldavo.mobile.R
import com.daldavo.mobile.descendants
import com.daldavo.mobile.shownTexts
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.ask_question.AskQuestionFragment
import com.daldavo.mobile.ui.my_questions.empty.MyQuestionsEmptyFragment
import com.daldavo.mobile.ui.my_questions.feed.MyQuestionsFeedFragment
import com.daldavo.mobile.ui.question.QuestionFragment
import com.daldavo.mobile.ui.questions_filter.QuestionsFilterBottomSheetFragment
import com.daldavo.stubs.Question
import com.daldavo.stubs.Seed
import com.daldavo.stubs.StubServer
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Helpers of the questions tests (this file and ask_question/AskQuestionTest.kt). */
abstract class QuestionsAppTest : AppTest() {
    /**
     * start sets this field, so every helper that reads main needs start to run first.
     */
    lateinit var main: MainActivity

    /** The server replacement's state, to shape it before a test. */
    val seed: Seed get() = StubServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(server) as Seed

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main = it }

    /**
     * Only a resumed fragment with a view counts as the screen. During a transition this gives
     * null, so waits keep polling.
     */
    fun screen(): Fragment? = (main.supportFragmentManager.findFragmentById(R.id.nav_host_navigation) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment?.takeIf { it.isResumed && it.view != null }

    inline fun <reified T : Fragment> waitFor(): View = waitForScreen(T::class.java)

    fun waitForScreen(type: Class<out Fragment>): View {
        // The wait ends once the primary fragment is of the given type. If it fails, the message
        // names both the expected screen and the one shown.
        explained({ "${type.simpleName} expected, ${screen()?.javaClass?.simpleName} shown" }) { waitUntil { type.isInstance(screen()) } }
        // requireView cannot throw here, because screen() accepts only fragments whose view is not
        // null.
        return screen()!!.requireView()
    }

    /** Runs [block]; a failure tells [what] was awaited and the latest toast. */
    fun <T> explained(what: () -> String, block: () -> T): T = try {
        block()
    } catch (e: IllegalStateException) {
        throw AssertionError("${what()}; latest toast: ${ShadowToast.getTextOfLatestToast()}", e)
    }

    /**
     * performIdentifierAction triggers the drawer item's action, just as a tap on it would.
     */
    fun drawer(item: Int) = main.navigationView.menu.performIdentifierAction(item, 0)

    fun back() = main.onBackPressedDispatcher.onBackPressed()

    fun calls(method: String, path: String) = server.requests.filter { it.method == method && it.path == path }

    /** The shown text view of [root] with exactly this text. */
    fun View.textView(text: String): TextView? = descendants()
        .firstOrNull { it is TextView && it.isShown && it.text.toString().trim() == text } as TextView?

    /** The list row (the child of the nearest list) that shows [text], scrolling the list down until it does. */
    fun View.row(text: String): View {
        var found: View? = null
        explained({ "\"$text\" not among ${shownTexts()}" }) {
            waitUntil {
                found = textView(text)?.let { v ->
                    var row: View = v
                    // Climbs the parent chain to the direct child of the RecyclerView, that is,
                    // the whole list item, so that its other fields can be read with text(id).
                    while (row.parent !is RecyclerView) row = row.parent as View
                    row
                }
                // While the text is not found, scrolls every shown list down by 300 pixels on each
                // poll. In the feed this brings in further pages.
                if (found == null) descendants().filterIsInstance<RecyclerView>().filter { it.isShown }.toList().forEach { it.scrollBy(0, 300) }
                found != null
            }
        }
        return found!!
    }

    /** Lets the app run for [ms] milliseconds of wall time. */
    fun settle(ms: Long = 500) {
        // Waits on wall-clock time rather than idle state, so that delayed work in the app gets a
        // chance to run.
        val end = System.currentTimeMillis() + ms
        waitUntil { System.currentTimeMillis() > end }
    }

    fun pullToRefresh(view: View) {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // as a finished swipe would, without performing the gesture.
        val layout = view.findViewById<SwipeRefreshLayout>(R.id.refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
    fun View.shown(id: Int): Boolean = findViewById<View>(id).isShown
}

@RunWith(RobolectricTestRunner::class)
class QuestionsTest : QuestionsAppTest() {

    /**
     * Collects the query strings of the GET /question requests, treating a missing query as an
     * empty string.
     */
    private fun feedRequests() = calls("GET", "/question").map { it.query.orEmpty() }

    /**
     * The counter sits in the action view of the My questions drawer item.
     */
    private fun counter() = main.navigationView.menu.findItem(R.id.nav_my_questions).actionView!!.findViewById<TextView>(R.id.counter)

    private fun filterAction() = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_filters).actionView!!

    /**
     * The sheet is ready once it can be found by the tag "QuestionFilter" and its apply button is
     * enabled.
     */
    private fun openFilter(): View {
        filterAction().performClick()
        var sheet: View? = null
        waitUntil {
            sheet = (main.supportFragmentManager.findFragmentByTag("QuestionFilter") as? QuestionsFilterBottomSheetFragment)?.view
            sheet?.findViewById<View>(R.id.applyFilter)?.isEnabled == true
        }
        return sheet!!
    }

    @Test
    fun `the feed pages the questions with number, text, date, author, status and rating, a row opens the question`() {
        // Adds 15 older questions, numbered 101 to 115, each with its own minute in the time
        // string and status "new".
        repeat(15) { seed.questions += Question(101 + it, "2", 21, "Старый вопрос ${101 + it}", "Текст", "", "2024-03-01 10:%02d:00".format(it), "new") }
        start()
        drawer(R.id.nav_questions_feed)
        val feed = waitFor<QuestionsFeedFragment>()
        val first = feed.row("Вопрос №8")
        assertEquals("Как заказать выписку?", first.text(R.id.title))
        assertEquals("Из домовой книги.", first.text(R.id.message)) // a text that fits gets no "..."
        assertEquals("08.04.2024 17:00", first.text(R.id.date))
        assertEquals("Олег Сидоров", first.text(R.id.author))
        assertEquals("Есть ответ", first.text(R.id.status))
        // An answered question without stars shows no rating.
        assertFalse(first.shown(R.id.rating))
        assertEquals("Отклонён", feed.row("Вопрос №6").text(R.id.status))
        feed.row("Вопрос №5").let { assertTrue(it.shown(R.id.rating)); assertEquals(4f, it.findViewById<RatingBar>(R.id.rating).rating) }
        assertEquals("На модерации", feed.row("Вопрос №4").text(R.id.status))
        assertEquals("В работе", feed.row("Вопрос №3").text(R.id.status))
        assertFalse(feed.shown(R.id.noQuestions))
        // the second page comes on scrolling, and a pull refreshes from the first
        feed.row("Вопрос №101")
        // Question No. 101 lies beyond the first page, so finding it scrolls the feed until page 2
        // is requested with perPage=20.
        assertTrue(feedRequests().toString(), feedRequests().any { it.contains("page=2") && it.contains("perPage=20") })
        val before = feedRequests().size
        pullToRefresh(feed)
        // Counts only the requests made after the pull, and one of them must ask for page 1 again.
        waitUntil { feedRequests().drop(before).any { it.contains("page=1") } }

        feed.row("Вопрос №101").performClick()
        val question = waitFor<QuestionFragment>()
        waitUntil { question.shown(R.id.content) && question.text(R.id.number) == "Вопрос №101" }
        assertEquals("Старый вопрос 101", question.text(R.id.category))
    }

    @Test
    fun `the filter narrows the feed to a subcategory with answers under its header, with the badge, clearing brings all back, and it closes on rotation`() {
        start()
        drawer(R.id.nav_questions_feed)
        val feed = waitFor<QuestionsFeedFragment>()
        feed.row("Вопрос №8")
        assertFalse(filterAction().findViewById<View>(R.id.filterBadge).isShown)

        var sheet = openFilter()
        assertTrue(sheet.textView("Жилищные вопросы") != null && sheet.textView("Документы") != null)
        // Tapping the category row expands it, and then its subcategory is picked.
        sheet.row("Транспорт").performClick()
        sheet.row("Парковки").performClick()
        sheet.findViewById<View>(R.id.onlyWithAnswer).performClick()
        sheet.findViewById<View>(R.id.applyFilter).performClick()
        // The applied filter sends the subcategory's id 22 and the answered-only flag in the feed
        // query.
        waitUntil { feedRequests().last().let { it.contains("categoryId=22") && it.contains("issetAnswer=true") } }
        // The filtered feed shows a header row with the subcategory name above its questions.
        assertEquals("Парковки", feed.row("Парковки").text(R.id.category))
        feed.row("Вопрос №5")
        assertFalse(feed.textView("Вопрос №7") != null)
        assertTrue(filterAction().findViewById<View>(R.id.filterBadge).isShown)

        // the header alone counts as no questions
        seed.questions.removeIf { it.id == 5 }
        pullToRefresh(feed)
        waitUntil { feed.shown(R.id.noQuestions) }
        assertTrue(feed.textView("Парковки") != null)

        sheet = openFilter()
        // On reopening, the sheet restores the previous choice.
        waitUntil { (sheet.findViewById<View>(R.id.onlyWithAnswer) as android.widget.CheckBox).isChecked }
        sheet.findViewById<View>(R.id.clear).performClick()
        sheet.findViewById<View>(R.id.applyFilter).performClick()
        waitUntil { !feedRequests().last().contains("categoryId") && !feedRequests().last().contains("issetAnswer") }
        feed.row("Вопрос №8")
        assertFalse(feed.shown(R.id.noQuestions))
        assertFalse(filterAction().findViewById<View>(R.id.filterBadge).isShown)

        // rebuilt with the sheet open, as on rotation, the feed comes back without it, and it opens again
        openFilter()
        // main is replaced with the new activity instance, because the helpers read main.
        main = main.recreated()
        waitUntil { screen() is QuestionsFeedFragment && main.supportFragmentManager.findFragmentByTag("QuestionFilter") == null }
        openFilter()
    }

    @Test
    fun `one's own answered question is read in full and rated, five stars ask to rate the app and My questions shows them`() {
        // Nine paragraphs make the answer long enough to need more than four lines.
        val answer = (1..8).joinToString("") { "<p>Ремонт запланирован на следующий год, этап $it.</p>" } + "<p>Конец ответа.</p>"
        seed.questions.first { it.id == 2 }.answer = answer
        start()
        drawer(R.id.nav_my_questions)
        waitFor<MyQuestionsFeedFragment>().row("Вопрос №2").performClick()
        val view = waitFor<QuestionFragment>()
        waitUntil { view.shown(R.id.content) && view.shown(R.id.answerExpand) }
        assertEquals("02.04.2024 11:00", view.text(R.id.date))
        assertEquals("Есть ответ", view.text(R.id.status))
        // The visible line count is the smaller of maxLines and lineCount, so a collapsed answer
        // gives 4.
        val shownLines = { view.findViewById<TextView>(R.id.answer).let { minOf(it.maxLines, it.lineCount) } }
        assertEquals(4, shownLines())
        view.findViewById<View>(R.id.answerExpand).performClick()
        waitUntil { shownLines() > 4 }
        assertTrue(view.text(R.id.answer).contains("Конец ответа."))
        assertEquals("Свернуть", view.text(R.id.answerExpand))
        view.findViewById<View>(R.id.answerExpand).performClick()
        waitUntil { shownLines() == 4 }
        assertEquals("Читать ответ полностью", view.text(R.id.answerExpand))

        waitUntil { view.shown(R.id.rateContainer) }
        val publish = view.findViewById<View>(R.id.publish)
        // Publish stays disabled until stars have been chosen.
        assertFalse(publish.isEnabled)
        view.findViewById<RatingBar>(R.id.rate).rating = 5f
        publish.performClick()
        waitUntil { calls("PUT", "/question/2").isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing == true }
        // The request body holds only the star count.
        assertEquals("""{"stars":5}""", calls("PUT", "/question/2").single().body)
        assertEquals(5, seed.questions.first { it.id == 2 }.stars)
        val rated = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Ответ успешно оценен", rated.findViewById<TextView>(android.R.id.message)!!.text.toString())
        rated.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for a dialog other than the confirmation, namely the prompt to rate the app.
        waitUntil { ShadowDialog.getLatestDialog().let { it !== rated && it.isShowing } }
        val rateApp = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Оцените, пожалуйста, работу приложения", rateApp.findViewById<TextView>(android.R.id.message)!!.text.toString())
        rateApp.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button opens the store page for this app's package.
        waitUntil { shadowOf(app).nextStartedActivity?.data?.toString() == "market://details?id=${app.packageName}" }
        // After rating, the rating form is hidden and the given stars are shown instead.
        assertFalse(view.shown(R.id.rateContainer))
        assertEquals(5f, view.findViewById<RatingBar>(R.id.rating).rating)

        back()
        val mine = waitFor<MyQuestionsFeedFragment>()
        waitUntil { mine.row("Вопрос №2").shown(R.id.rating) }
        assertEquals(5f, mine.row("Вопрос №2").findViewById<RatingBar>(R.id.rating).rating)
    }

    @Test
    fun `only one's own answered unrated question offers the rating, and four stars bring no app-rating prompt`() {
        start()
        drawer(R.id.nav_questions_feed)
        // Waits for the matching number because the question screen may still show an earlier
        // question. settle then gives the optional parts time to appear before the test asserts
        // that they are absent.
        fun open(number: Int): View {
            waitFor<QuestionsFeedFragment>().row("Вопрос №$number").performClick()
            val view = waitFor<QuestionFragment>()
            waitUntil { view.shown(R.id.content) && view.text(R.id.number) == "Вопрос №$number" }
            settle()
            return view
        }
        // someone else's unrated answer: author shown, no rating
        open(7).let { assertEquals("Мария Петрова", it.text(R.id.author)); assertFalse(it.shown(R.id.rateContainer)) }
        back()
        // one's own unanswered question
        open(3).let { assertFalse(it.shown(R.id.rateContainer)); assertFalse(it.shown(R.id.answerContainer)) }
        back()
        val view = open(2)
        assertTrue(view.shown(R.id.rateContainer))
        view.findViewById<RatingBar>(R.id.rate).rating = 4f
        view.findViewById<View>(R.id.publish).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val rated = ShadowDialog.getLatestDialog()
        (rated as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // With four stars no second dialog follows: the latest dialog is still the confirmation,
        // now dismissed.
        assertTrue(ShadowDialog.getLatestDialog() === rated && !rated.isShowing)
        assertEquals(4, seed.questions.first { it.id == 2 }.stars)
        back()
        // one's own rated answer shows its stars only
        open(1).let { assertFalse(it.shown(R.id.rateContainer)); assertEquals(5f, it.findViewById<RatingBar>(R.id.rating).rating) }
    }

    @Test
    fun `My questions lists one's own questions with answer counters and the drawer counts them, none opens the empty screen`() {
        start()
        // The drawer counter shows the user's 4 seeded questions once it is loaded.
        waitUntil { counter().visibility == View.VISIBLE && counter().text == "4" }
        drawer(R.id.nav_my_questions)
        val mine = waitFor<MyQuestionsFeedFragment>()
        val first = mine.row("Вопрос №4")
        assertEquals("Где получить справку о составе семьи?", first.text(R.id.title))
        assertEquals("На модерации", first.text(R.id.status))
        // A question without answers shows no answer counter.
        assertFalse(first.shown(R.id.answersCounter))
        mine.row("Вопрос №1").let { assertTrue(it.shown(R.id.answersCounter)); assertEquals("1", it.text(R.id.answersCounter)) }
    }

    @Test
    fun `with no questions of one's own My questions is the empty screen, whose button opens Ask a question`() {
        // Removes all of the current user's questions before start, so the counter and the empty
        // screen apply.
        seed.questions.removeIf { it.authorId == StubServer.USER_ID }
        start()
        drawer(R.id.nav_my_questions)
        val empty = waitFor<MyQuestionsEmptyFragment>()
        // With no questions of one's own, the counter is not visible.
        assertTrue(counter().visibility != View.VISIBLE)
        empty.findViewById<View>(R.id.askQuestion).performClick()
        waitFor<AskQuestionFragment>()
    }

    @Test
    fun `question statuses map to and from the server's words, and an unknown word is refused`() {
        // Uses the Gson from the Koin container, so the app's own mapping for QuestionStatus is
        // the one being tested.
        val gson = GlobalContext.get().get<Gson>()
        mapOf("new" to QuestionStatus.OnModeration, "in_progress" to QuestionStatus.InProgress,
            "rejected" to QuestionStatus.Rejected, "answered" to QuestionStatus.Answered).forEach { (word, status) ->
            assertEquals(status, gson.fromJson("\"$word\"", QuestionStatus::class.java))
            assertEquals("\"$word\"", gson.toJson(status))
        }
        // An unknown word makes fromJson throw a JsonParseException rather than return a default.
        assertTrue(runCatching { gson.fromJson("\"closed\"", QuestionStatus::class.java) }.exceptionOrNull() is JsonParseException)
    }
}
