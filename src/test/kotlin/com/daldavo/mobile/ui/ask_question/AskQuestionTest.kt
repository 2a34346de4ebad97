/*
 * Walks the Ask a question flow on a signed-in `MainActivity`. It goes from categories and their
 * server paging, through subcategories and FAQ lists with their vote ratings, to a single FAQ and
 * its votes, the holidays gate and the own-question form. It ends in My questions.
 * `openAskQuestion` starts the app and presses the ask button, and `openFaq` goes on from there
 * through a category, an optional subcategory and an FAQ row, waiting until the answer is shown.
 * Votes and posted questions are checked in the request log the server records.
 */
package com.daldavo.mobile.ui.ask_question

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.mobile.R
import com.daldavo.mobile.ui.ask_question.adapter.QuestionCategoriesAdapter
import com.daldavo.mobile.ui.about_app.faq_feed.FaqsFeedFragment
import com.daldavo.mobile.ui.ask_question.how_to_ask.HowToAskFragment
import com.daldavo.mobile.ui.faq.FaqFragment
import com.daldavo.mobile.ui.holidays_dummy.HolidaysDummyFragment
import com.daldavo.mobile.ui.my_questions.feed.MyQuestionsFeedFragment
import com.daldavo.mobile.ui.own_question.OwnQuestionFragment
import com.daldavo.mobile.ui.own_question.finish.OwnQuestionFragmentFinish
import com.daldavo.mobile.ui.pages.RulesDialogFragment
import com.daldavo.mobile.ui.questions_feed.QuestionsAppTest
import com.daldavo.stubs.QuestionCategory
import com.daldavo.stubs.QuestionSubcategory
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AskQuestionTest : QuestionsAppTest() {

    /**
     * Every recorded POST whose path ends in `/vote`; a test can count it or pick one vote by its
     * path.
     */
    private fun votes() = server.requests.filter { it.method == "POST" && it.path.endsWith("/vote") }

    /** Ask a question from the drawer's button. */
    private fun openAskQuestion(): View {
        start()
        main.findViewById<View>(R.id.askQuestion).performClick()
        return waitFor<AskQuestionFragment>()
    }

    /** Ask a question → a category → its subcategory, if it has any → the FAQ with this question. */
    private fun openFaq(category: String, subcategory: String?, faq: String): View {
        val ask = openAskQuestion()
        ask.row(category).performClick()
        // With a null subcategory the category row leads straight to the FAQ list.
        subcategory?.let { ask.row(it).performClick() }
        waitFor<FaqsFeedFragment>().row(faq).performClick()
        val view = waitFor<FaqFragment>()
        // The answer container being shown marks the FAQ as loaded before the caller taps anything
        // on it.
        waitUntil { view.findViewById<View>(R.id.answerContainer).isShown }
        return view
    }

    @Test
    fun `Ask a question lists the categories after popular questions (on page one only), and any subcategory opens its FAQs`() {
        // Adds categories 5 to 12, each with one subcategory whose id is ten times the category id
        // plus one; for example, category 12 has subcategory 121.
        seed.questionCategories += (5..12).map { QuestionCategory(it, "Категория $it", null, listOf(QuestionSubcategory(it * 10 + 1, "Подкатегория $it"))) }
        val ask = openAskQuestion()
        val categories = (ask.findViewById<RecyclerView>(R.id.categories).adapter as ConcatAdapter).adapters
            .filterIsInstance<QuestionCategoriesAdapter>().single()
        ask.row("Популярные вопросы")
        ask.row("Категория 12")
        // Thirteen items are the popular-questions row, four seeded categories and the eight added
        // ones; reaching that count needs the second page, which is checked next.
        waitUntil { categories.snapshot().items.size == 13 }
        assertTrue(server.requests.any { it.path == "/question/categories" && it.query.orEmpty().contains("page=2") })
        // The popular row's id -1 leads, and the categories follow in server order.
        assertEquals(listOf(-1, 1, 2, 3, 4) + (5..12), categories.snapshot().items.map { it.id })

        // the last row (bound into a recycled row) expands into its own subcategory and opens its FAQs
        ask.row("Категория 12").performClick()
        ask.row("Подкатегория 12").performClick()
        val faqs = waitFor<FaqsFeedFragment>()
        // The subcategory's id, 121, goes to the server as `categoryId`.
        waitUntil { server.requests.any { it.path == "/question/faq" && it.query.orEmpty().contains("categoryId=121") } }
        // The FAQ list is titled with the category's name, not the subcategory's.
        assertEquals("Категория 12", faqs.findViewById<View>(R.id.category).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun `how to ask shows its four steps`() {
        openAskQuestion().findViewById<View>(R.id.howToAsk).performClick()
        val steps = waitFor<HowToAskFragment>()
        (1..4).forEach { steps.row("Шаг $it") }
        assertTrue(steps.row("Шаг 4").findViewById<TextView>(R.id.description).text.startsWith("Если вы не нашли среди них ответа"))
    }

    @Test
    fun `popular questions list every FAQ with its votes, and satisfied votes the answer useful, thanks and counts`() {
        openAskQuestion().row("Популярные вопросы").performClick()
        val faqs = waitFor<FaqsFeedFragment>()
        faqs.row("Как выбрать управляющую компанию?")
        val rating = { waitFor<FaqsFeedFragment>().row("Где узнать расписание автобусов?").findViewById<TextView>(R.id.rating).text.toString() }
        // The rating text ends in a tab character, and the comparison includes it.
        assertEquals("Полезно: 20 · Бесполезно: 1\t", rating())
        // both counts are coloured, the useless one as well
        val colored = faqs.row("Где узнать расписание автобусов?").findViewById<TextView>(R.id.rating).text as Spanned
        // Each count is its own clickable span, and the trailing tab falls inside the span for the
        // useless count.
        assertEquals(listOf("20", "1\t"), colored.getSpans(0, colored.length, ClickableSpan::class.java).map { colored.subSequence(colored.getSpanStart(it), colored.getSpanEnd(it)).toString() })
        // The popular list requests FAQs without any `categoryId`.
        assertFalse(calls("GET", "/question/faq").last().query.orEmpty().contains("categoryId"))
        faqs.row("Где узнать расписание автобусов?").performClick()
        val faq = waitFor<FaqFragment>()
        waitUntil { faq.findViewById<TextView>(R.id.answer).text.contains("На сайте перевозчика и на остановках.") }
        faq.findViewById<View>(R.id.satisfied).performClick()
        waitUntil { faq.findViewById<View>(R.id.thanksgivingContainer).isShown }
        // A useful vote sends `value` true for FAQ 3.
        assertEquals("""{"value":true}""", votes().single { it.path == "/question/faq/3/vote" }.body)
        back()
        // Back on the list, the useful count rises from 20 to 21.
        waitUntil { rating() == "Полезно: 21 · Бесполезно: 1\t" }
    }

    @Test
    fun `ask my question votes useless once and passes the holidays gate to the own-question form`() {
        server.holidaysActive = true
        var faq = openFaq("Транспорт", "Парковки", "Как оформить парковочное разрешение?")
        faq.findViewById<View>(R.id.askMyQuestion).performClick()
        val gate = waitFor<HolidaysDummyFragment>()
        waitUntil { gate.findViewById<TextView>(R.id.message).text.toString().trim() == "В праздничные дни ответы могут задерживаться." }
        // Asking one's own question casts a useless vote, with `value` false.
        assertEquals("""{"value":false}""", votes().single().body)

        back()
        server.holidaysActive = false
        faq = waitFor<FaqFragment>()
        // A second GET of FAQ 4 shows that the page reloaded after coming back, so the next tap
        // acts on the fresh page.
        waitUntil { calls("GET", "/question/faq/4").size == 2 }
        settle()
        faq.findViewById<View>(R.id.askMyQuestion).performClick()
        val form = waitFor<OwnQuestionFragment>()
        assertEquals("Парковки", form.findViewById<TextView>(R.id.category).text.toString())
        // Still one vote: asking again from the same FAQ sends no second one.
        assertEquals(1, votes().size)
    }

    @Test
    fun `the own question needs a subject, a description and the accepted rules, sent, it leads to My questions`() {
        // a category without subcategories leads to the form too, with its own name
        openFaq("Экология", null, "Куда сдать батарейки?").findViewById<View>(R.id.askMyQuestion).performClick()
        val form = waitFor<OwnQuestionFragment>()
        assertEquals("Экология", form.findViewById<TextView>(R.id.category).text.toString())
        val send = form.findViewById<View>(R.id.send)
        // An empty form shows both field errors at once.
        send.performClick()
        assertEquals("Пожалуйста, заполните тему вопроса", form.findViewById<TextInputLayout>(R.id.subjectContainer).error)
        assertEquals("Введите текст вопроса", form.findViewById<TextInputLayout>(R.id.descriptionContainer).error)
        form.findViewById<TextView>(R.id.subject).text = "Справка для субсидии"
        form.findViewById<TextView>(R.id.description).text = "Какие документы нужны?"
        // Typing a subject clears its error.
        assertNull(form.findViewById<TextInputLayout>(R.id.subjectContainer).error)
        send.performClick()
        settle()
        // Even with both fields filled, nothing is posted until the rules are accepted.
        assertTrue(server.requests.none { it.method == "POST" && it.path == "/question" })

        // the rules link opens the rules
        val rules = form.findViewById<TextView>(R.id.acquaintance)
        (rules.text as Spanned).getSpans(0, rules.text.length, ClickableSpan::class.java).single().onClick(rules)
        var dialog: RulesDialogFragment? = null
        waitUntil {
            // The rules dialog is looked up in the navigation host's child fragments on each pass
            // until its text has loaded.
            dialog = main.supportFragmentManager.findFragmentById(R.id.nav_host_navigation)!!.childFragmentManager.fragments
                .filterIsInstance<RulesDialogFragment>().firstOrNull()
            dialog?.view?.findViewById<TextView>(R.id.message)?.text?.toString()?.trim() == "Правила портала: сообщайте только о реальных проблемах."
        }
        dialog!!.requireView().findViewById<View>(R.id.exit).performClick()
        waitFor<OwnQuestionFragment>()

        form.findViewById<CheckBox>(R.id.accept).isChecked = true
        send.performClick()
        val finish = waitFor<OwnQuestionFragmentFinish>()
        val sent = server.requests.single { it.method == "POST" && it.path == "/question" }
        // The body carries the category id and both fields, in this order.
        assertEquals("""{"categoryId":4,"questionTitle":"Справка для субсидии","questionText":"Какие документы нужны?"}""", sent.body)
        finish.findViewById<View>(R.id.proceed).performClick()
        val mine = waitFor<MyQuestionsFeedFragment>()
        assertEquals("Справка для субсидии", mine.row("Вопрос №9").findViewById<TextView>(R.id.title).text.toString())
        val counter = main.navigationView.menu.findItem(R.id.nav_my_questions).actionView!!.findViewById<TextView>(R.id.counter)
        // The My questions counter in the drawer updates to 5 after the new question.
        waitUntil { counter.text == "5" }
    }
}
