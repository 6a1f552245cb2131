/*
 * STAND-IN (stubs/): AppSetup starts the outside services (third-party SDKs) that NoteApp brings up once the
 * "first_open"/"first_open2" preferences or a posted "STAR" event allow it. Those services can't run here, so
 * this plain stand-in only logs each call under the tag "AppSetup".
 */
package util

import android.content.Context
import android.util.Log

object AppSetup {
    fun init(context: Context) {
        Log.i("AppSetup", "init: outside services not available (stand-in) for " + context.packageName)
    }

    fun refresh(context: Context) {
        Log.i("AppSetup", "refresh: outside services not available (stand-in) for " + context.packageName)
    }
}
