package com.daldavo.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import com.daldavo.stubs.StubServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not one of the tests: run with -Dtest=AppStart): the app from its
 * launcher against the server replacement, signed in with the seeded token or, with
 * -Dstart.token= (empty), signed out. Prints the texts of the screen it lands on and saves a PNG
 * of it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart : AppTest() {
    override val token: String? = System.getProperty("start.token", StubServer.TOKEN).ifEmpty { null }

    @Test
    fun start() {
        val activity = startFromSplash()
        val end = System.currentTimeMillis() + 5000
        waitUntil { System.currentTimeMillis() > end }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        root.shownTexts().forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/app-start.png")
    }
}
