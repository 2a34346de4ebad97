/*
 * Drives MainActivity under Robolectric through reporting a problem the way a user does: category
 * list, subcategory, description, the holidays check, the four-step form pager, sending, and the
 * user's problem list. Helpers find the shown navigation destination, then the current form step's
 * fragment inside the pager, then RecyclerView rows by their label text. Loading and navigation
 * are asynchronous, so each action is followed by waitUntil polling. The server object from
 * AppTest records requests and sent forms and takes switches such as holidaysActive and failing. A
 * second class checks the string helpers that turn schema names into field names.
 */
package com.daldavo.mobile.ui.report_problem

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.daldavo.core.extensions.String.lastSegment
import com.daldavo.core.extensions.String.toLowerCamelCase
import com.daldavo.mobile.AppTest
import com.daldavo.mobile.R
import com.daldavo.mobile.descendants
import com.daldavo.mobile.shownTexts
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.holidays_dummy.HolidaysDummyFragment
import com.daldavo.mobile.ui.my_problems.MyProblemsFragment
import com.daldavo.mobile.ui.report_problem.angry_form.ReportProblemAngryFormFragment
import com.daldavo.mobile.ui.report_problem.angry_form.step.adapter.AngryFormAdapter
import com.daldavo.mobile.ui.report_problem.description.ReportProblemDescriptionFragment
import com.daldavo.mobile.ui.report_problem.subcategory.ReportProblemSubcategoryFragment
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Drives the "report a problem" flow of MainActivity as a user does. */
@RunWith(RobolectricTestRunner::class)
class ReportProblemTest : AppTest() {
    /**
     * Only openDescription assigns this, so every helper that touches the activity, nav host or
     * content resolver (picked too) must run after it; before that they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /**
     * The cast throws if the container holds a fragment other than a NavHostFragment.
     */
    private fun nav() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_navigation) as NavHostFragment)

    /**
     * The nav host marks its current destination as primary. The takeIf returns null while that
     * fragment has no view yet, so waitUntil conditions keep polling instead of throwing.
     */
    private fun screen(): Fragment? = nav().childFragmentManager.primaryNavigationFragment?.takeIf { it.view != null }

    /**
     * Reads only child views, that is rows laid out on screen, not every adapter item. A missing
     * RecyclerView gives an empty list, so isNotEmpty() checks simply stay false.
     */
    private fun View.list(id: Int): List<View> =
        findViewById<RecyclerView?>(id)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.orEmpty()

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The row of [list] in this view that shows [text]. */
    private fun View.row(list: Int, text: String): View = list(list).first { row ->
        row.descendants().any { it is TextView && it !is EditText && it.text.toString().removeSuffix("*") == text }
    }

    /**
     * The !! throws for a dialog without a window.
     */
    private fun Dialog.view(): View = window!!.decorView

    /** The dialog that [action] opens. */
    private fun dialogOf(action: () -> Unit): Dialog {
        // Remembers the newest dialog first so a dialog from an earlier step is not taken for the
        // new one. The wait also requires a different instance that is showing.
        val before = ShadowDialog.getLatestDialog()
        action()
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    /** Drawer button "report a problem" → the first category → its first subcategory: the description. */
    private fun openDescription(): View {
        // setup() moves the activity through create, start and resume, so its views and nav host
        // exist.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.reportProblem).performClick()
        // A row with a title view means the category items themselves have been laid out.
        waitUntil { screen()?.view?.list(R.id.categories)?.any { it.findViewById<View>(R.id.title) != null } == true }
        // row ignores a trailing asterisk and EditText contents, so required labels match and
        // typed text never does.
        val category = screen()!!.requireView().row(R.id.categories, "Дороги")
        assertEquals("Проблемы раздела «Дороги»", category.text(R.id.description))
        category.performClick()
        // The as? cast keeps the wait false while the category screen is still primary.
        waitUntil { (screen() as? ReportProblemSubcategoryFragment)?.view?.list(R.id.subcategories)?.isNotEmpty() == true }
        screen()!!.requireView().row(R.id.subcategories, "Ямы на дорогах").performClick()
        waitUntil { screen() is ReportProblemDescriptionFragment }
        return screen()!!.requireView()
    }

    /** The description's "proceed", through the holidays gate, to the first step of the form. */
    private fun openForm() {
        openDescription().findViewById<View>(R.id.proceed).performClick()
        // Proceed passes through the holidays check first, so this waits until the first form step
        // has laid out field rows.
        waitUntil { stepOrNull()?.list(R.id.fields)?.isNotEmpty() == true }
    }

    /**
     * Throws unless the shown destination's view has a viewPager, that is, while the form is
     * shown.
     */
    private fun pager(): ViewPager2 = screen()!!.requireView().findViewById(R.id.viewPager)

    /**
     * Looks up the page fragment by the tag "f" plus the current item, the tag form
     * FragmentStateAdapter gives its pages. It is null while that page is not yet created.
     */
    private fun stepOrNull(): View? = (screen() as? ReportProblemAngryFormFragment)
        ?.childFragmentManager?.findFragmentByTag("f${pager().currentItem}")?.view

    /** The view of the shown step. */
    private fun step(): View = stepOrNull()!!

    private fun field(label: String): View = step().row(R.id.fields, label)

    private fun input(label: String): EditText = field(label).findViewById(R.id.text)

    /**
     * Null when the field's TextInputLayout shows no error.
     */
    private fun error(label: String) = field(label).findViewById<TextInputLayout>(R.id.container).error?.toString()

    private fun click(id: Int) = step().findViewById<View>(id).performClick()

    /**
     * toStep is 1-based like the "step N of 4" label, while currentItem is 0-based, so proceed(2)
     * waits for item 1 with its fields laid out.
     */
    private fun proceed(toStep: Int) {
        click(R.id.proceed)
        waitUntil { pager().currentItem == toStep - 1 && stepOrNull()?.list(R.id.fields)?.isNotEmpty() == true }
    }

    /**
     * The cast relies on first having matched a RadioButton; no match throws
     * NoSuchElementException.
     */
    private fun radio(label: String, option: String) = field(label).findViewById<RadioGroup>(R.id.radioGroup)
        .descendants().first { it is RadioButton && it.text == option } as RadioButton

    /** Fills the required fields of step 1 and goes on to step 2. */
    private fun toStep2() {
        openForm()
        // The name and the publication radio are what step 1 needs before proceed lets it go.
        input("Имя").setText("Иван")
        radio("Публикация имени", "Публично").performClick()
        proceed(2)
    }

    /** Fills the required fields of step 3 and goes on to the last step. */
    private fun step3ToLast() {
        input("Тема").setText("Яма у дома")
        input("Описание").setText("Большая яма у подъезда")
        input("Адрес").setText("ул. Ленина, 1")
        proceed(4)
    }

    /**
     * Goes through all four steps, filling only the required fields of steps 1 and 3.
     */
    private fun toLastStep() {
        toStep2()
        proceed(3)
        step3ToLast()
    }

    private fun send() {
        // Send is enabled only with both accept and consent ticked, and it updates asynchronously,
        // hence the wait before the tap.
        click(R.id.accept)
        click(R.id.consent)
        waitUntil { step().findViewById<View>(R.id.send).isEnabled }
        click(R.id.send)
    }

    /** Taps the option [option] in the select dialog of the field [label]. */
    private fun choose(label: String, option: String) {
        // The select dialog opens from the field's input. Its title must equal the field label,
        // and tapping an option closes it, which the wait confirms.
        val dialog = dialogOf { field(label).findViewById<View>(R.id.input).performClick() }
        assertEquals(label, dialog.view().text(R.id.title))
        dialog.view().row(R.id.options, option).performClick()
        waitUntil { !dialog.isShowing }
    }

    private fun TextView.clickLink(link: String) {
        // The cast throws if the text carries no spans. The span picked is the one starting at the
        // first occurrence of link; if link is absent, indexOf gives -1 and first throws.
        val spans = text as Spanned
        spans.getSpans(0, spans.length, ClickableSpan::class.java).first { spans.getSpanStart(it) == spans.indexOf(link) }.onClick(this)
    }

    @Test
    fun `the categories lead through a subcategory and its description to the form`() {
        val description = openDescription()
        assertEquals("Ямы на дорогах", description.text(R.id.title))
        assertEquals("Сообщите о проблеме: ямы на дорогах", description.text(R.id.description))
        // The first rubrics request asks for page 1 with ten per page.
        assertTrue(server.requests.first { it.path == "/category/rubrics" }.query!!.contains("page=1&perPage=10"))
        waitUntil { server.requests.any { it.path == "/file/2" } } // the category icon
        description.findViewById<View>(R.id.proceed).performClick()
        waitUntil { stepOrNull()?.list(R.id.fields)?.isNotEmpty() == true }
        // Both the holidays check and the form of category 101 must have been requested before the
        // first step shows.
        assertTrue(server.requests.any { it.path == "/holidays-dummy" } && server.requests.any { it.path == "/category/101/form" })
        val card = step().findViewById<View>(R.id.categoryCard)
        assertEquals(listOf("Дороги", "Ямы на дорогах"), listOf(card.text(R.id.title), card.text(R.id.description)))
        assertEquals("Шаг 1 из 4", step().text(R.id.stepNumber))
    }

    @Test
    fun `while the service pause is on, its message is shown instead of the form`() {
        server.holidaysActive = true
        openDescription().findViewById<View>(R.id.proceed).performClick()
        waitUntil { screen() is HolidaysDummyFragment && screen()!!.requireView().text(R.id.message).isNotEmpty() }
        assertEquals("В праздничные дни ответы могут задерживаться.", screen()!!.requireView().text(R.id.message))
        assertTrue(screen()!!.requireView().findViewById<View>(R.id.title).isShown)
        assertTrue(server.requests.none { it.path.endsWith("/form") })
    }

    @Test
    fun `the filled form is sent and the new problem is in My problems`() {
        toLastStep()
        assertFalse(step().findViewById<View>(R.id.proceed).isShown)
        send()
        // Waits until the user's problem list shows the new problem's subject.
        waitUntil { screen() is MyProblemsFragment && main.window.decorView.shownTexts().contains("Яма у дома") }
        assertEquals("Обращение успешно подано", ShadowToast.getTextOfLatestToast())
        // single() also asserts that exactly one form was sent.
        val sent = server.sentForms.single()
        assertEquals(101, sent.categoryId)
        val body = JsonParser.parseString(sent.body).asJsonObject.getAsJsonObject("stage1")
        assertEquals("""{"nicknameFirst":"Иван","nicknameSecond":"","visibility":"public"}""", body["step1"].asJsonObject["applicant"].toString())
        // Step 2 was skipped: the empty type select is sent as "", and category and activity as
        // "-".
        assertEquals("""{"type":"","category":"-","activity":"-","chief":""}""", body["step2"].asJsonObject["job"].toString())
        val place = body["step3"].asJsonObject["place"].asJsonObject
        // The district is sent as its option value "1", not the label the select shows.
        assertEquals(listOf("ул. Ленина, 1", "1"), listOf(place["address"].asString, place["district"].asString))
        assertEquals("""{"hideName":"no","reason":""}""", body["step4"].asJsonObject["consent"].toString())
    }

    @Test
    fun `proceed holds a step with empty required fields, the arrow and Back go a step back`() {
        openForm()
        // Swiping is off, so pages change only through proceed and back.
        assertFalse(pager().isUserInputEnabled)
        assertEquals(main.getColor(R.color.color_orange_white), (field("Фамилия").background as ColorDrawable).color)
        // Notes such as the required-fields hint are rows of the same list, found by label like
        // fields.
        assertTrue(field("Поля со звёздочкой обязательны").isShown && field("Публичные сообщения видят все").isShown)
        click(R.id.proceed)
        waitUntil { error("Имя") == "Обязательное поле" }
        // A held proceed shows the error and leaves the pager on item 0.
        assertEquals(0, pager().currentItem)
        // the chosen option survives the redraw of its row when proceed is held again
        radio("Публикация имени", "Скрыто").performClick()
        click(R.id.proceed)
        val fields = step().findViewById<RecyclerView>(R.id.fields)
        // Waits until the adapter holds a valid Radio item and the list has no pending updates or
        // running animations, so the redrawn row is in place before it is read.
        waitUntil {
            (fields.adapter as AngryFormAdapter).currentList.any { it is AngryFormAdapter.AngryFormItem.Radio && it.isValid } &&
                !fields.hasPendingAdapterUpdates() && fields.itemAnimator?.isRunning != true
        }
        val options = field("Публикация имени").findViewById<RadioGroup>(R.id.radioGroup).descendants().filter { it is RadioButton }
        assertEquals(listOf("Публично", "Скрыто"), options.map { (it as RadioButton).text }.toList())
        assertTrue(radio("Публикация имени", "Скрыто").isChecked)
        input("Имя").setText("Ivan Иван7")
        // The name input drops characters it does not accept: "Ivan Иван7" loses the Latin letters
        // and the digit and keeps " Иван", leading space included.
        assertEquals(" Иван", input("Имя").text.toString())
        proceed(2)
        assertEquals("Шаг 2 из 4", step().text(R.id.stepNumber))
        screen()!!.requireView().findViewById<View>(R.id.arrowBack).performClick()
        waitUntil { pager().currentItem == 0 }
        // Going back keeps the entered text and the chosen radio.
        assertEquals(" Иван", input("Имя").text.toString())
        assertTrue(radio("Публикация имени", "Скрыто").isChecked)
        proceed(2)
        // System back goes back one step; at the first step a second back leaves the form for the
        // description.
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { pager().currentItem == 0 }
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { screen() is ReportProblemDescriptionFragment }
    }

    @Test
    fun `the organisation type select reveals category and activity for a budget one only`() {
        toStep2()
        // The category and activity rows are in the list but hidden until a budget type is chosen.
        assertFalse(field("Категория").isShown || field("Деятельность").isShown)
        choose("Тип организации", "Бюджетная")
        waitUntil { field("Тип организации").findViewById<EditText>(R.id.input).text.toString() == "Бюджетная" }
        waitUntil { field("Категория").isShown && field("Деятельность").isShown }
        click(R.id.proceed)
        // Visible empty selects are required, so proceed stays on item 1.
        waitUntil { field("Категория").findViewById<TextInputLayout>(R.id.container).error != null }
        assertEquals(1, pager().currentItem)
        choose("Категория", "Здравоохранение")
        // Choosing another type hides the two rows again, and a hidden field no longer holds
        // proceed back.
        choose("Тип организации", "Без типа")
        waitUntil { !field("Категория").isShown && !field("Деятельность").isShown }
        proceed(3)
        assertTrue(field("Расскажите, что случилось.").isShown)
        // a held proceed scrolls to the first wrong field; a select without a default keeps its first option
        input("Тема").setText("Яма у дома")
        input("Описание").setText("Большая яма у подъезда")
        click(R.id.proceed)
        // The wait also needs the scroll position to have moved to the first field with an error.
        waitUntil { error("Адрес") != null && step().findViewById<View>(R.id.scrollView).scrollY > 0 }
        assertNull(error("Тема"))
        assertEquals("Центральный", field("Район").findViewById<EditText>(R.id.input).text.toString())
        step3ToLast()
        send()
        waitUntil { server.sentForms.isNotEmpty() }
        val job = JsonParser.parseString(server.sentForms.single().body).asJsonObject["stage1"].asJsonObject["step2"].asJsonObject["job"]
        // Category was chosen earlier but is hidden now, so it is sent as "-", while the type is
        // sent as its value "no_type".
        assertEquals("""{"type":"no_type","category":"-","activity":"-","chief":""}""", job.toString())
    }

    @Test
    fun `on the last step the checkbox shows its reason field, sending needs it and both boxes, links open the legal texts`() {
        toLastStep()
        assertFalse(field("Причина").isShown || field("Укажите причину").isShown)
        assertTrue(step().shownTexts().containsAll(listOf("Внимание", "Заведомо ложные сообщения удаляются")))
        // Tapping the checkbox row shows both the reason input and its hint row.
        field("Скрыть мои данные от исполнителя").performClick()
        waitUntil { field("Причина").isShown && field("Укажите причину").isShown }
        click(R.id.accept)
        click(R.id.consent)
        // With the checkbox set, both boxes ticked are not enough: send stays off while the reason
        // is empty.
        waitUntil { !step().findViewById<View>(R.id.send).isEnabled }
        input("Причина").setText("Конфликт интересов")
        waitUntil { step().findViewById<View>(R.id.send).isEnabled }
        // Unticking either box turns send off again.
        click(R.id.consent)
        waitUntil { !step().findViewById<View>(R.id.send).isEnabled }

        // The link opens a nav destination shown as a dialog; dismissing it returns the controller
        // to the form.
        val rules = dialogOf { step().findViewById<TextView>(R.id.acceptContent).clickLink("правилами") }
        assertEquals(R.id.rulesDialog, nav().navController.currentDestination?.id)
        rules.dismiss()
        waitUntil { nav().navController.currentDestination?.id == R.id.reportProblemAngryForm }
        dialogOf { step().findViewById<TextView>(R.id.consentContent).clickLink("согласие на обработку персональных данных") }
        assertEquals(R.id.consentDialog, nav().navController.currentDestination?.id)
    }

    /** Registers a file at a content Uri with its display name, as a picker or the media store keeps it. */
    private fun picked(name: String, uri: Uri = Uri.parse("content://picker.test/$name")): Uri = uri.also {
        // Both streams are registered so the app can write to and read from the Uri. The supplier
        // gives a fresh stream on each read.
        shadowOf(main.contentResolver).registerOutputStream(uri, java.io.ByteArrayOutputStream())
        shadowOf(main.contentResolver).registerInputStreamSupplier(uri) { "%PDF-1.4 test".byteInputStream() }
        // The cursor gives the same name for every column and reports a first row, so any
        // display-name query returns it.
        shadowOf(main.contentResolver).setCursor(uri, object : BaseCursor() {
            override fun getColumnIndex(columnName: String) = 0
            override fun moveToFirst() = true
            override fun getString(columnIndex: Int) = name
            override fun close() = Unit
        })
    }

    /** Opens the files dialog of the field [label], taps [source] and answers the started picker with [result]. */
    private fun attach(label: String, source: Int, result: Intent) {
        // The source button lives in the files dialog that the field's attach area opens.
        dialogOf { field(label).findViewById<View>(R.id.attachContainer).performClick() }.view().findViewById<View>(source).performClick()
        // The Intent the dialog started for result is answered with RESULT_OK and result, which
        // returns to the app as the picker's answer.
        val started = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    @Test
    fun `photos from the gallery and the camera are uploaded up to the field's maximum and can be removed`() {
        toStep2()
        proceed(3)
        // A lambda, so each call reads the current rows after redraws.
        val images = { field("Фотографии").list(R.id.attachedImages) }
        attach("Фотографии", R.id.gallery, Intent().setData(picked("photo.jpg")))
        waitUntil { images().size == 1 }
        picked("img.jpg", Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1")) // where the camera's shot is stored
        // The camera returns only a small bitmap in "data"; the shot is found through the media
        // store Uri registered just above.
        attach("Фотографии", R.id.camera, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        waitUntil { images().size == 2 }
        // Each attached photo makes one POST to /file.
        assertEquals(2, server.requests.count { it.path == "/file" && it.method == "POST" })
        // Two photos reach the field's maximum, so the attach area hides; removing one shows it
        // again.
        assertFalse(field("Фотографии").findViewById<View>(R.id.attachContainer).isShown)
        images().first().findViewById<View>(R.id.close).performClick()
        waitUntil { images().size == 1 }
        assertTrue(field("Фотографии").findViewById<View>(R.id.attachContainer).isShown)
        step3ToLast()
        send()
        waitUntil { server.sentForms.isNotEmpty() }
        val photos = JsonParser.parseString(server.sentForms.single().body).asJsonObject
            .getAsJsonObject("stage1").getAsJsonObject("step3").getAsJsonObject("photos")["incidentPictures"]
        // Only the photo left after the removal is sent.
        assertEquals(1, photos.asJsonArray.size())
    }

    @Test
    fun `a document is uploaded into its field, a failed upload stops the spinner, info tells the limits`() {
        toStep2()
        proceed(3)
        val documents = { field("Документы") }
        // Uploads answer with a server error until the set is cleared.
        server.failing += "file"
        attach("Документы", R.id.document, Intent().setData(picked("act.pdf")))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Внутренняя ошибка сервера" }
        waitUntil { !documents().findViewById<View>(R.id.progressFiles).isShown }
        server.failing.clear()
        attach("Документы", R.id.document, Intent().setData(picked("act.pdf")))
        waitUntil { documents().list(R.id.attachedFiles).size == 1 }
        // The shown name starts with the picked file's stem and an underscore rather than the
        // exact picked name.
        assertTrue(documents().list(R.id.attachedFiles).single().text(R.id.filename).startsWith("act_"))
        // One document is this field's maximum, so the attach area hides.
        assertFalse(documents().findViewById<View>(R.id.attachContainer).isShown)
        val info = dialogOf { documents().findViewById<View>(R.id.info).performClick() }.view().shownTexts()
        assertTrue(info.contains("Можно прикрепить файлов: 1. Допустимые форматы: application/pdf"))
    }

    @Test
    fun `a tap on the map puts a placemark with the found address, confirm fills district, city and address`() {
        // Permissions are granted before the map dialog opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        toStep2()
        proceed(3)
        val dialog = dialogOf { field("Указать на карте").performClick() }
        val map = dialog.view().descendants().first { it is MapView } as MapView
        // The map must be laid out with a width before screen positions can be computed.
        waitUntil { map.isShown && map.width > 0 }
        val at = map.screenPositionOf(Point(55.8, 37.6))
        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point 50 ms apart act as a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
        // The placemark's only shown text is the address found for the tapped point.
        waitUntil { map.shownTexts() == listOf("пр. Мира, 15") }
        dialog.view().findViewById<View>(R.id.confirm).performClick()
        // Confirm fills the address, city and district fields of step 3 from the found place.
        waitUntil { input("Адрес").text.toString() == "пр. Мира, 15" }
        assertEquals("Энск", input("Город").text.toString())
        assertEquals("Северный", field("Район").findViewById<EditText>(R.id.input).text.toString())
    }
}

/** The name rules the form reads its schema with. */
class FormNameRulesTest {
    @Test
    fun `order entries and clauses name fields by camel case and the last bracketed segment`() {
        // Underscores join words into lower camel case; a double underscore still gives one
        // capital, and a leading capital is lowered.
        assertEquals("incidentPictures", "incident_pictures".toLowerCamelCase())
        assertEquals("nicknameFirst", "nickname__first".toLowerCamelCase())
        assertEquals("fileIds", "FileIds".toLowerCamelCase())
        // lastSegment returns the text inside the last pair of delimiters, so "a[b][c]" gives "c".
        // An unclosed bracket or no bracket gives null.
        assertEquals("visibility", "fields[visibility]".lastSegment("[", "]"))
        assertEquals("c", "a[b][c]".lastSegment("[", "]"))
        assertNull("fields[open".lastSegment("[", "]"))
        assertNull("fields".lastSegment("[", "]"))
    }
}
