/*
 * Provides ProblemsAppTest, the shared base for the problems-area tests, and ProblemsFeedTest,
 * which checks the public feed, its filter sheet, the user's own list and how each status renders.
 * The base drives MainActivity's drawer, navigation host, lists and tabs by view id. Its lookups
 * walk the window's descendants and keep only views actually on screen, so a list in a hidden tab
 * is never picked up; list items are told from load-state rows by whether they have a title view.
 * The feed tests follow the app's requests to /case and /case/self by query string, and make the
 * server fail on purpose to reach the retry footer. The status test binds parsed problems into
 * both adapters' view holders without any screen.
 */
package com.daldavo.mobile.ui.problems_feed

import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daldavo.domain.models.problem.Problem
import com.daldavo.mobile.AppTest
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemProblemBinding
import com.daldavo.mobile.descendants
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.filter.FilterBottomSheetFragment
import com.daldavo.mobile.ui.my_problems.MyProblemsFragment
import com.daldavo.mobile.ui.my_problems.adapter.MyProblemsAdapter
import com.daldavo.mobile.ui.problem.ProblemFragment
import com.daldavo.mobile.ui.problems_feed.adapter.ProblemsFeedAdapter
import com.daldavo.stubs.StubServer
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** The tests of the problems area: the app signed in as user 1, with helpers to reach its screens. */
abstract class ProblemsAppTest : AppTest() {

    /** Starts signed in and waits for the drawer the main screen opens at its start. */
    protected fun startMain(): MainActivity =
        (startFromSplash() as MainActivity).also { main -> waitUntil { main.drawerLayout.isOpen } }

    /** Taps a drawer item and waits until its screen shows. */
    protected fun MainActivity.go(item: Int, screen: Class<*>) {
        // performIdentifierAction runs the menu item's action as a tap on it would.
        navigationView.menu.performIdentifierAction(item, 0)
        // The wait ends only when the navigation host's current fragment is of the given class.
        waitUntil { screen.isInstance(screen()) }
        // the app closes the drawer with an animation, which nothing draws to its end here
        drawerLayout.closeDrawer(GravityCompat.START, false)
    }

    /**
     * The current destination of the main navigation host, or null until that host has a primary
     * fragment.
     */
    protected fun MainActivity.screen(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_navigation) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The view with this id that shows on the screen, if any. */
    protected fun MainActivity.shown(id: Int): View? =
        window.decorView.descendants().firstOrNull { it.id == id && it.isShown && it.getGlobalVisibleRect(Rect()) }

    /** The cards of the shown list. */
    protected fun MainActivity.rows(list: Int = R.id.problemsList): List<View> = (shown(list) as? RecyclerView)?.items().orEmpty()

    /**
     * Throws if this view has no TextView with that id.
     */
    protected fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * Works only on the tab layout that is on screen; the not-null assertion makes a wrong
     * position fail at once.
     */
    protected fun MainActivity.selectTab(position: Int) = (shown(R.id.tab_layout) as TabLayout).getTabAt(position)!!.select()

    /** The item views of a list that carry a view with this id (not its load state rows). */
    protected fun RecyclerView.items(id: Int = R.id.title): List<View> =
        (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<View>(id) != null }

    /**
     * Searches the whole subtree, hidden views included, unlike shown, and throws when no view has
     * the id.
     */
    protected fun View.find(id: Int): View = descendants().first { it.id == id }

    /**
     * Query strings of the recorded requests to exactly this path, in the order sent; a missing
     * query becomes an empty string.
     */
    protected fun caseRequests(path: String = "/case") = server.requests.filter { it.path == path }.map { it.query.orEmpty() }

    /** Pulls the shown list down, as the swipe gesture does. */
    protected fun MainActivity.pullToRefresh() {
        // The listener is read by reflection from SwipeRefreshLayout's private field mListener, so
        // onRefresh runs as it would after a pull, without any gesture. The field name must match
        // the library in use.
        val layout = shown(R.id.refresh) as SwipeRefreshLayout
        // isAccessible must be set before get, or reading the private field throws.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}

@RunWith(RobolectricTestRunner::class)
class ProblemsFeedTest : ProblemsAppTest() {

    @Test
    fun `the feed lists every problem page by page, the solved tab only solved ones, with refresh and retry`() {
        val main = startMain()
        main.go(R.id.nav_problems_feed, ProblemsFeedFragment::class.java)
        // The rows list is empty until the first page arrives.
        waitUntil { main.rows().isNotEmpty() }
        val first = main.rows().first()
        assertEquals("Проблема №1", first.text(R.id.title))
        assertEquals("Северный, Энск, пр. Мира, 15", first.text(R.id.address))
        assertEquals("21.11.2024 10:01", first.text(R.id.date))
        assertEquals("В работе", first.text(R.id.status))
        // The first load asks for page 1 with 10 per page.
        assertEquals("page=1&perPage=10", caseRequests().first())

        // the next page fails, the footer offers a retry that loads it
        server.failing += "case"
        val list = main.shown(R.id.problemsList) as RecyclerView
        // Scrolling to the last item on every check pulls the next page, until the retry footer
        // shows.
        waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); main.shown(R.id.retry) != null }
        server.failing.clear()
        // The failed query, the count of requests sent and the count of items shown are recorded
        // before the retry.
        val (failed, sent, shown) = Triple(caseRequests().last(), caseRequests().size, list.adapter!!.itemCount)
        main.shown(R.id.retry)!!.performClick()
        // The retry must resend the same query first and then grow the list beyond what was shown.
        waitUntil { caseRequests().drop(sent).firstOrNull() == failed && list.adapter!!.itemCount > shown }

        val before = caseRequests().size
        main.pullToRefresh()
        // A pull reloads from page 1.
        waitUntil { caseRequests().drop(before).any { it.contains("page=1&") } }

        main.selectTab(1)
        waitUntil { main.rows().firstOrNull()?.text(R.id.title) == "Проблема №2" }
        // The solved tab adds status=solved to its request.
        assertEquals("page=1&perPage=10&status=solved", caseRequests().first { it.contains("status") })
        assertTrue(main.rows().all { it.text(R.id.status) == "Решено" && it.findViewById<View>(R.id.rating).isShown })
    }

    /**
     * The sheet opens from the view described as Filters and is found by its tag, Filter, once its
     * view shows.
     */
    private fun MainActivity.openFilter(): FilterBottomSheetFragment {
        window.decorView.descendants().first { it.contentDescription == "Фильтры" && it.isShown }.performClick()
        var sheet: FilterBottomSheetFragment? = null
        waitUntil { (supportFragmentManager.findFragmentByTag("Filter") as FilterBottomSheetFragment?)?.also { sheet = it }?.view?.isShown == true }
        return sheet!!
    }

    /**
     * Waits for the row with this title in the sheet's top-level list, or in a nested list when
     * one is passed.
     */
    private fun FilterBottomSheetFragment.row(title: String, list: View = requireView().find(R.id.filters)): View {
        var row: View? = null
        waitUntil { (list as RecyclerView).items().firstOrNull { it.text(R.id.title) == title }?.also { row = it } != null }
        return row!!
    }

    @Test
    fun `the filter reloads both tabs for the chosen subcategory, shows its badge, clears and closes on rotation`() {
        val main = startMain()
        main.go(R.id.nav_problems_feed, ProblemsFeedFragment::class.java)
        main.selectTab(1)
        waitUntil { main.rows().firstOrNull()?.text(R.id.title) == "Проблема №2" }
        assertEquals(null, main.shown(R.id.filterBadge))

        var sheet = main.openFilter()
        val transport = sheet.row("Транспорт")
        // Clicking a category expands its nested list, where the subcategory is picked.
        transport.performClick()
        sheet.row("Остановки", transport.find(R.id.filters)).performClick()
        sheet.requireView().find(R.id.applyFilter).performClick()
        // Applying the filter reloads the open solved tab with categoryId 401.
        waitUntil { "page=1&perPage=10&categoryId=401&status=solved" in caseRequests() }
        waitUntil { main.shown(R.id.noProblems) != null }
        // No solved problem matches, so the empty text shows along with the filter badge.
        assertEquals("Решённых обращений пока нет", (main.shown(R.id.noProblems) as TextView).text)
        assertTrue(main.shown(R.id.filterBadge) != null)

        main.selectTab(0)
        waitUntil { main.rows().map { it.text(R.id.title) } == listOf("Проблема №8", "Проблема №21") }
        // The other tab reloads with the same category.
        assertTrue("page=1&perPage=10&categoryId=401" in caseRequests())
        assertTrue(main.shown(R.id.filterBadge) != null)

        sheet = main.openFilter()
        // the chosen subcategory shows chosen in its opened category
        assertTrue(sheet.row("Транспорт").find(R.id.filters).isShown)
        // Clear followed by apply drops categoryId from the next request and hides the badge.
        sheet.requireView().find(R.id.clear).performClick()
        sheet.requireView().find(R.id.applyFilter).performClick()
        waitUntil { main.rows().firstOrNull()?.text(R.id.title) == "Проблема №1" }
        assertTrue(!caseRequests().last().contains("categoryId"))
        assertEquals(null, main.shown(R.id.filterBadge))

        // rebuilt with the sheet open, as on rotation, the feed comes back without it, and it opens again
        main.openFilter()
        // recreated rebuilds the activity; the sheet must not come back with it, and it must still
        // open on the new activity.
        val rotated = main.recreated()
        waitUntil { rotated.screen() is ProblemsFeedFragment && rotated.supportFragmentManager.findFragmentByTag("Filter") == null }
        rotated.openFilter()
    }

    @Test
    fun `my problems list the user's problems with their counters, solved ones on the second tab, and reload when a problem's details close`() {
        val main = startMain()
        // The main screen starts on the user's own list, so no navigation is needed.
        waitUntil { main.rows().size > 1 }
        val (first, second) = main.rows()
        assertEquals("Проблема №1", first.text(R.id.title))
        assertEquals("8", first.text(R.id.messageCounter))
        assertTrue(first.findViewById<View>(R.id.messageCounter).isShown)
        assertEquals("Решено", second.text(R.id.status))
        // A solved problem hides its message counter and shows its rating instead.
        assertTrue(!second.findViewById<View>(R.id.messageCounter).isShown && second.findViewById<View>(R.id.rating).isShown)
        // the drawer counts the total the list reports
        val counter = main.navigationView.menu.findItem(R.id.nav_my_problems).actionView!!.find(R.id.counter) as TextView
        waitUntil { counter.text == "11" }
        // the profile counts the same: the problems' new records
        assertTrue((URL(server.baseUrl + "person").openConnection() as HttpURLConnection).apply { setRequestProperty("XAuthToken", StubServer.TOKEN) }
            .inputStream.reader().readText().contains("\"totalRecordsCount\":11"))

        main.selectTab(1)
        waitUntil { main.rows().firstOrNull()?.text(R.id.title) == "Проблема №2" }
        assertTrue(main.rows().all { it.text(R.id.status) == "Решено" })
        // The user's own list loads from /case/self with 20 per page.
        assertEquals("page=1&perPage=20&status=solved", caseRequests("/case/self").first { it.contains("status") })

        main.selectTab(0)
        waitUntil { main.rows().isNotEmpty() }
        main.rows().first().performClick()
        waitUntil { main.screen() is ProblemFragment }
        // Requests are counted before going back, so only the reload after the return is checked.
        val sent = caseRequests("/case/self").size
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { main.screen() is MyProblemsFragment && main.rows().isNotEmpty() }
        // Returning reloads page 1 of the unfiltered first tab.
        waitUntil { caseRequests("/case/self").drop(sent).any { it.contains("page=1&") && !it.contains("status") } }
    }

    @Test
    fun `each status reads from its wire name into its text and colour, with the rating once finished`() {
        // The app's own Gson from Koin, so the status wire names parse as they do in the app.
        val gson = GlobalContext.get().get<Gson>()
        // A themed context, so the item layout inflates with the app's attributes.
        val context = ContextThemeWrapper(app, R.style.Theme_App)
        val (green, red, grey) = listOf(0xFF29AB87, 0xFFFF3F34, 0xFF5F6A73).map { it.toInt() }
        // Each wire name maps to its text, its colour and whether the rating shows; in_progress
        // and time_left read the same.
        listOf(
            "solved" to Triple("Решено", green, true), "closed" to Triple("Закрыто", green, true),
            "in_progress" to Triple("В работе", red, false), "time_left" to Triple("В работе", red, false),
            "on_moderation" to Triple("На модерации", 0xFF86949F.toInt(), false),
            "answered" to Triple("Получен ответ", 0xFF02A4D3.toInt(), false),
            "rejected" to Triple("Отклонено", grey, false), "facts_not_confirmed" to Triple("Факты не подтвердились", grey, false),
        ).forEach { (wire, shown) ->
            val problem = gson.fromJson("""{"identity":1,"status":"$wire","rating":4,"recordsCount":2}""", Problem::class.java)
            val feed = ItemProblemBinding.inflate(LayoutInflater.from(context))
            // Assigning problem binds the item views, the same way in both adapters' holders.
            ProblemsFeedAdapter.ViewHolder(feed, null).problem = problem
            val mine = ItemProblemBinding.inflate(LayoutInflater.from(context))
            MyProblemsAdapter.ViewHolder(mine, null).problem = problem
            listOf(feed, mine).forEach {
                // The wire name is the failure message, so a mismatch names the status that broke.
                assertEquals(wire, shown, Triple(it.status.text.toString(), it.status.currentTextColor, it.rating.visibility == View.VISIBLE))
            }
            // my problems count the records of a problem still in work
            assertEquals(wire, !shown.third, mine.messageCounter.visibility == View.VISIBLE)
        }
    }
}
