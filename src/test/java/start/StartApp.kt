package start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.NoteApp
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import di.AppContainer
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, Robolectric: NoteApp (built from the manifest), then MainActivity, and saves a PNG
 * of the first screen. Run: mvn -q -o test -Dtest=StartApp  (writes <buildDir>/start-screen.png, target/ by default).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<NoteApp>()
        // Two notes, so that the home screen's grid has something to show.
        val useCases = AppContainer.provideUseCases(app)
        runBlocking {
            useCases.addNote(NoteEntity(title = "Welcome", content = "Notes you write show up here.", timestamp = System.currentTimeMillis() - 60_000))
            useCases.addNote(NoteEntity(title = "Shopping", content = "Milk\nBread\nApples", timestamp = System.currentTimeMillis()))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Shopping").fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("buildDir") ?: "target", "start-screen.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen saved: $file")
    }
}
