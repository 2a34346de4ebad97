/*
 * Exercises the problem details screen of the signed-in app. It covers the description, timeline
 * and comments tabs, file downloads, the photo viewer, and resolving and closing with ratings,
 * plus the ownership rule of ProblemViewModel and the paging keys of ProblemTimelineSource. The UI
 * tests start with startMain, find a problem's card with openProblem, switch tabs with selectTab
 * and read the current tab with shownTab; checks go by view ids and by the requests the test
 * server records. reportProblemWithFiles posts straight to the server over HTTP before the app
 * starts, so the app later loads that problem like any other. The last two tests skip the UI and
 * call the repository and the paging source taken from Koin inside runBlocking.
 */
package com.daldavo.mobile.ui.problem

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.ProblemTimelineSource
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.mobile.R
import com.daldavo.mobile.descendants
import com.daldavo.mobile.shownTexts
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.photo_viewer.PhotoPagerFragment
import com.daldavo.mobile.ui.problem.tabs.timeline.TimelineFragment
import com.daldavo.mobile.ui.problem.tabs.timeline.TimelineViewModel
import com.daldavo.mobile.ui.problems_feed.ProblemsAppTest
import com.daldavo.mobile.ui.problems_feed.ProblemsFeedFragment
import com.daldavo.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import java.io.File
import java.net.HttpURLConnection
import java.time.Duration
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProblemTest : ProblemsAppTest() {

    /** Opens the problem with this title from the shown list of problems, as a tap on its card does. */
    private fun MainActivity.openProblem(title: String): ProblemFragment {
        // Each failed check scrolls the list by 200 px and yields false, so the wait keeps
        // scrolling until the card with this exact title is laid out. A RecyclerView only has
        // views for the cards near its viewport.
        waitUntil { rows().any { it.text(R.id.title) == title } || false.also { (shown(R.id.problemsList) as? RecyclerView)?.scrollBy(0, 200) } }
        // performClick on the card stands for the tap. The wait that follows needs both the
        // ProblemFragment destination and a visible view pager.
        rows().first { it.text(R.id.title) == title }.performClick()
        waitUntil { screen() is ProblemFragment && shown(R.id.view_pager) != null }
        return screen() as ProblemFragment
    }

    /** The view of the problem's current tab, once it shows. */
    private fun MainActivity.shownTab(): View {
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which by
        // default equals the position, so the tag below finds the current tab's fragment.
        val pager = shown(R.id.view_pager) as ViewPager2
        var tab: View? = null
        waitUntil {
            tab = (screen() as ProblemFragment).childFragmentManager.findFragmentByTag("f" + pager.currentItem)?.view
            // Requiring a visible rect keeps a tab that is created but still off screen from being
            // returned.
            tab?.getGlobalVisibleRect(Rect()) == true
        }
        return tab!!
    }

    /**
     * Sends a down and an up at (1, 1) in the view's own coordinates, so the view's touch handling
     * runs instead of a direct performClick. It is used on the file name.
     */
    private fun tap(view: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0))
    }

    /**
     * Setting doOutput makes the connection a POST carrying the user's token. Any status other
     * than 200 fails with the error body as the message; otherwise the response body is returned.
     */
    private fun call(path: String, type: String, body: String): String = (URL(server.baseUrl + path).openConnection() as HttpURLConnection).run {
        doOutput = true
        setRequestProperty("XAuthToken", StubServer.TOKEN)
        setRequestProperty("Content-Type", type)
        outputStream.use { it.write(body.toByteArray()) }
        check(responseCode == 200) { errorStream.reader().readText() }
        inputStream.reader().readText()
    }

    /**
     * Builds a one-part multipart body with the boundary "part", whose content is the file name
     * itself. The new file's id is then read from the JSON answer with a regex on "id".
     */
    private fun upload(name: String, type: String): Int = call(
        "file", "multipart/form-data; boundary=part",
        "--part\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$name\"\r\nContent-Type: $type\r\n\r\n$name\r\n--part--\r\n",
    ).let { Regex("\"id\":(\\d+)").find(it)!!.groupValues[1].toInt() }

    /**
     * The sentence is 35 characters, so twelve repeats give 420, more than the 360 the description
     * shows before it collapses.
     */
    private val longText = "Во дворе третью неделю стоит вода. ".repeat(12)

    /** As another device of the user would: a new problem with two pictures and a PDF act. */
    private fun reportProblemWithFiles() {
        // Two PNG images and one PDF are uploaded. The list's toString, for example [5, 6, 7], is
        // valid JSON and goes straight into incidentPictures.
        val files = listOf(upload("Двор.png", "image/png"), upload("Акт.pdf", "application/pdf"), upload("Лужа.png", "image/png"))
        // The problem is posted through category 101's form with the signed-in token, so it
        // belongs to this user.
        call("category/101/form", "application/json",
            """{"title":"Вода во дворе","description":"$longText","address":"ул. Новая, 1","nicknameFirst":"Иван","visibility":"public","category":"101","activity":"жилец","incidentPictures":$files}""")
    }

    @Test
    fun `a problem opens with its title, counted tabs and its description`() {
        val main = startMain()
        val problem = main.openProblem("Проблема №1")
        val view = problem.requireView()
        assertEquals("Проблема №1", (view.find(R.id.title) as TextView).text.toString())
        // The tab strip shows each counter as a separate text after its tab name. The wait is
        // needed because the counters arrive after the problem loads.
        waitUntil { view.find(R.id.tab_layout).shownTexts() == listOf("Описание", "Ход работы", "+5", "Сообщения", "+3") }

        val description = main.shownTab()
        waitUntil { (description.find(R.id.name) as TextView).text == "Иван Иванов" }
        assertEquals("21.11.2024 10:01", description.text(R.id.date))
        assertEquals("Описание проблемы №1: требуется вмешательство.", description.text(R.id.description))
        assertEquals("Северный, Энск, пр. Мира, 15", description.text(R.id.address))
        assertEquals("В работе", description.text(R.id.status))
        // The colour is compared as an ARGB int; toInt turns the Long literal into the signed
        // value that TextView reports.
        assertEquals(0xFFFF3F34.toInt(), (description.find(R.id.status) as TextView).currentTextColor)
    }

    @Test
    fun `one's own problem shows its text collapsed and its PDF files, which a tap downloads and opens`() {
        // Posted before the app starts, so the app's first load already includes this problem.
        reportProblemWithFiles()
        val main = startMain()
        main.openProblem("Вода во дворе")
        val description = main.shownTab()
        val text = description.find(R.id.description) as TextView
        // Collapsed, the text ends with the expand label, and what precedes the label must be
        // exactly the first 360 characters.
        waitUntil { text.text.endsWith("... Развернуть") }
        assertEquals(longText.take(360), text.text.toString().removeSuffix("... Развернуть"))
        // The label is a ClickableSpan inside the text, so calling its onClick stands for a tap;
        // single also requires exactly one such span.
        fun clickLabel() = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(text) }
        clickLabel()
        // Expanded, the text loses its trailing space and ends with the collapse label; a second
        // click collapses it again.
        assertEquals("${longText.trim()} Свернуть", text.text.toString())
        clickLabel()
        assertTrue(text.text.endsWith("... Развернуть"))

        val files = description.find(R.id.files) as RecyclerView
        // Of the three uploads, the PDF goes to the files list and the two PNGs go to the images
        // list.
        waitUntil { files.childCount == 1 && (description.find(R.id.images) as RecyclerView).childCount == 2 }
        val file = files.getChildAt(0).find(R.id.filename) as TextView
        // The file name is followed by its size in brackets.
        assertTrue(file.text.toString(), file.text.startsWith("Акт.pdf ("))
        tap(file)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        waitUntil { downloads.requestCount == 1 }
        // The download id is not known here, so the first id from 0 to 9 that has a request is
        // taken; firstNotNullOf throws if none has one.
        val request = shadowOf((0L..9L).firstNotNullOf { downloads.getRequest(it) })
        // The download comes from the server's file path and is saved under the file's own name.
        assertTrue(request.uri.toString().startsWith(server.baseUrl + "file/"))
        assertTrue(request.destination.toString().endsWith("/Акт.pdf"))
        // Marking the request successful and writing a file with a PDF header at its destination
        // lets the second tap open the file instead of downloading it again.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // once downloaded, a tap opens the file
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeText("%PDF-1.4")
        tap(file)
        var opened: Intent? = null
        waitUntil { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // The view intent points at the downloaded file, judged by its last path segment.
        assertEquals("Акт.pdf", opened!!.data!!.lastPathSegment)
    }

    @Test
    fun `a tap on a picture opens the photo viewer on that picture`() {
        reportProblemWithFiles()
        val main = startMain()
        main.openProblem("Вода во дворе")
        val images = main.shownTab().find(R.id.images) as RecyclerView
        waitUntil { images.childCount == 2 }
        // Tapping the second of the two pictures must open the viewer holding both pictures,
        // positioned on index 1.
        images.getChildAt(1).performClick()
        waitUntil { main.screen() is PhotoPagerFragment }
        val pager = main.screen()!!.requireView().find(R.id.pager) as ViewPager2
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        // Closing the viewer returns to the problem's details.
        main.screen()!!.requireView().find(R.id.close).performClick()
        waitUntil { main.screen() is ProblemFragment }
    }

    @Test
    fun `the timeline lists the records, and resolving with five stars updates it and offers rating the app`() {
        val main = startMain()
        main.openProblem("Проблема №1")
        // Position 1 is the timeline tab.
        main.selectTab(1)
        val timeline = main.shownTab()
        val list = timeline.find(R.id.processList) as RecyclerView
        // Four records with a description; items leaves out the load-state rows.
        waitUntil { list.items(R.id.description).size == 4 }
        // a record that follows another shows the other's text as its subtitle
        val request = list.items(R.id.description)[1]
        assertEquals("Оператор Портала", request.text(R.id.name))
        // The timeline writes the time first, then day, month and a two-digit year.
        assertEquals("09:15 02.03.24", request.text(R.id.date))
        assertEquals("Проблема принята в работу", request.text(R.id.subtitle))
        assertEquals("Направлен запрос в управу района", request.text(R.id.description))
        // The attachment's file name shows inside the record.
        assertTrue(request.shownTexts().contains("Запрос.png"))
        assertEquals("Обращение в работе", timeline.text(R.id.timelineStatus))
        waitUntil { timeline.find(R.id.timeLeft).isShown }
        assertEquals("Срок ответа истёк", timeline.text(R.id.timeLeft))

        // Solve opens the solveComment card inside the timeline; the comment and the rating are
        // set on its views directly.
        timeline.find(R.id.solve).performClick()
        val card = timeline.find(R.id.solveComment)
        (card.find(R.id.comment) as EditText).setText("Яму заделали")
        (card.find(R.id.rating) as RatingBar).rating = 5f
        card.find(R.id.send).performClick()
        // The comment comes back as a new timeline record once the timeline reloads after the
        // resolve.
        waitUntil { list.items(R.id.description).any { it.text(R.id.description) == "Яму заделали" } }
        // The last resolve request's body carries the rating as the integer 5.
        assertTrue(server.requests.last { it.path == "/case/1/resolve" }.body.contains("\"rating\":5"))
        // Once the problem is resolved, the solve button, the status and the deadline container
        // are all hidden.
        assertTrue(!timeline.find(R.id.solve).isShown && !timeline.find(R.id.timelineStatus).isShown && !timeline.find(R.id.timeLeftContainer).isShown)
        // Five stars bring up the dialog that offers to rate the app.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.shownTexts().contains("Оценить приложение"))
        main.selectTab(0)
        // The description tab must then show the solved status.
        waitUntil { main.shownTab().text(R.id.status) == "Решено" }
    }

    @Test
    fun `the comments tab lists the problem's messages and sends a new one`() {
        val main = startMain()
        val problem = main.openProblem("Проблема №1")
        // Position 2 is the comments tab.
        main.selectTab(2)
        val list = main.shownTab().find(R.id.commentsList) as RecyclerView
        waitUntil { list.items(R.id.description).size == 3 }
        assertEquals(listOf("Яма стала ещё больше", "Подтверждаю, проезжала вчера", "Спасибо, информация передана исполнителю"),
            list.items(R.id.description).map { it.text(R.id.description) })
        assertEquals("Мария Петрова", list.items(R.id.description)[1].text(R.id.name))

        // The message input bar belongs to the problem fragment, not to the tab's view, and shows
        // while this tab is open.
        val bar = problem.requireView().find(R.id.messageInputContainer)
        assertTrue(bar.isShown)
        (bar.find(R.id.messageText) as EditText).setText("Когда закончат?")
        bar.find(R.id.messageSend).performClick()
        // postedComments holds what the server received; single requires exactly one message.
        waitUntil { server.postedComments.isNotEmpty() }
        assertEquals("Когда закончат?", server.postedComments.single().text)
        // Scrolls to the last item on every check, so the new message, added at the end, gets laid
        // out.
        waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.items(R.id.description).lastOrNull()?.text(R.id.description) == "Когда закончат?" }
    }

    @Test
    @Config(qualifiers = "ru")
    fun `the days left read in plural, expired at zero, and not at all without a figure`() {
        val main = startMain()
        val problem = main.openProblem("Проблема №1")
        main.selectTab(1)
        val timeline = main.shownTab()
        waitUntil { timeline.find(R.id.timeLeft).isShown }
        val fragment = problem.childFragmentManager.fragments.filterIsInstance<TimelineFragment>().single()
        // The provider is scoped to the fragment, so this is the same ViewModel instance the
        // fragment observes.
        val viewModel = ViewModelProvider(fragment)[TimelineViewModel::class.java]
        fun shownText() = timeline.text(R.id.timeLeft).takeIf { timeline.find(R.id.timeLeftContainer).isShown }
        // Each figure is pushed straight into the ViewModel. Zero must show the expired text, and
        // null must hide the container, which shownText turns into null.
        listOf(1 to "Остался 1 день", 3 to "Осталось 3 дня", 5 to "Осталось 5 дней", 21 to "Остался 21 день",
            0 to "Срок ответа истёк", null to null).forEach { (days, text) ->
            viewModel.onReceiveDaysLeft(days)
            // If the short wait throws, runCatching drops the failure, and the assertEquals below
            // reports the mismatch with both values.
            runCatching { waitUntil(3) { shownText() == text } }
            assertEquals(text, shownText())
        }
    }

    @Test
    fun `closing with fewer than five stars closes the problem without asking to rate the app`() {
        val main = startMain()
        // Problem 3 offers close in its timeline, and its status reads as answered.
        main.openProblem("Проблема №3")
        main.selectTab(1)
        val timeline = main.shownTab()
        waitUntil { timeline.find(R.id.close).isShown }
        assertEquals("По обращению получен ответ", timeline.text(R.id.timelineStatus))
        timeline.find(R.id.close).performClick()
        val card = timeline.find(R.id.closeComment)
        (card.find(R.id.rating) as RatingBar).rating = 3f
        card.find(R.id.send).performClick()
        waitUntil { !timeline.find(R.id.close).isShown }
        // There must be exactly one close request, and it carries the rating 3.
        assertTrue(server.requests.single { it.path == "/case/3/close" }.body.contains("\"rating\":3"))
        waitUntil { (timeline.find(R.id.processList) as RecyclerView).items(R.id.description).isNotEmpty() }
        // A second of clock time passes after the list reloads, so a delayed dialog would have
        // shown by now; getLatestDialog must still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun `another user's problem shows its status in the timeline, without resolve and close`() {
        val main = startMain()
        // This problem is opened from the public feed, not from the start screen's list.
        main.go(R.id.nav_problems_feed, ProblemsFeedFragment::class.java)
        main.openProblem("Проблема №27")
        main.selectTab(1)
        val timeline = main.shownTab()
        waitUntil { timeline.find(R.id.timelineStatus).isShown }
        assertEquals("По обращению получен ответ", timeline.text(R.id.timelineStatus))
        // Another user's problem shows neither resolve nor close.
        assertTrue(!timeline.find(R.id.solve).isShown && !timeline.find(R.id.close).isShown)
    }

    @Test
    fun `a problem is one's own only when its author is the signed-in user`() = runBlocking {
        // The repository comes from Koin, the same one the app uses.
        val repository = GlobalContext.get().get<MainRepository>()
        // The cast fails the test if the call did not succeed.
        val problems = (repository.getProblems(1, 40, null, null, null) as ResultWrapper.Success).data.data
        val mine = problems.first { it.author?.id == StubServer.USER_ID }
        // The condition also matches a problem without an author, since a null id differs from the
        // user's.
        val others = problems.first { it.author?.id != StubServer.USER_ID }
        val viewModel = ProblemViewModel(repository)
        // The third case is the user's own problem with its author removed.
        suspend fun own() = listOf(mine, others, mine.copy(author = null)).map { viewModel.isMyProblem(it) }
        // before the user is known, not even a problem without an author counts as one's own
        assertEquals(listOf(false, false, false), own())
        // Once the user is loaded into the repository, only the problem whose author id matches
        // counts as one's own.
        repository.getUser(true)
        assertEquals(listOf(true, false, false), own())
    }

    @Test
    fun `the timeline source steps one page at a time and refreshes from the first`() = runBlocking {
        // A paging source for the timeline of case 1.
        val source = ProblemTimelineSource(GlobalContext.get().get(), "1")
        suspend fun keys(params: PagingSource.LoadParams<Int>) =
            (source.load(params) as PagingSource.LoadResult.Page).let { it.prevKey to it.nextKey }
        // Refresh with key 4 still loads page 1, giving no previous key and 2 as the next key.
        assertEquals(null to 2, keys(PagingSource.LoadParams.Refresh(4, 2, false)))
        // Appending from page 2 gives 1 and 3 as neighbours.
        assertEquals(1 to 3, keys(PagingSource.LoadParams.Append(2, 2, false)))
        // Page 3 comes back with no next key, so it is the end.
        assertEquals(2 to null, keys(PagingSource.LoadParams.Append(3, 2, false)))
        // Prepending with key 1 loads page 1 again, with no previous key.
        assertEquals(null to 2, keys(PagingSource.LoadParams.Prepend(1, 2, false)))
        // The recorded queries show the pages in the order loaded: 1, 2, 3, then 1.
        assertEquals(listOf("page=1&perPage=2", "page=2&perPage=2", "page=3&perPage=2", "page=1&perPage=2"),
            server.requests.filter { it.path == "/case/1/timeline" }.map { it.query })
    }
}
