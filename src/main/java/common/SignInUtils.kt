package common

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.api.Scope

/** Google sign-in checks for the extra scopes a feature needs. */
object SignInUtils {
    @JvmStatic
    fun getAccountForExtension(context: Context, extension: GoogleSignInOptionsExtension): GoogleSignInAccount =
        GoogleSignIn.getAccountForExtension(context, extension)

    @JvmStatic
    fun hasPermissions(account: GoogleSignInAccount?, extension: GoogleSignInOptionsExtension): Boolean =
        GoogleSignIn.hasPermissions(account, extension)

    @JvmStatic
    fun toScopeArray(scopes: List<Scope>): Array<Scope> = scopes.toTypedArray()

    /** The value; throws NullPointerException with [message] when it is null. */
    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

    /** The text; throws IllegalArgumentException when it is empty. */
    @JvmStatic
    fun checkNotEmpty(text: String?): String {
        require(!text.isNullOrEmpty()) { "Given String is empty or null" }
        return text
    }

    /** The account name; throws IllegalArgumentException when it is empty. */
    @JvmStatic
    fun checkAccountName(name: String?): String = checkNotEmpty(name)
}
