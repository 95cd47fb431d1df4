package signin

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** The Google account the user last signed in with, if any. */
object SignInHelper {
    @JvmStatic
    fun getLastAccount(context: Context): GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)
}
