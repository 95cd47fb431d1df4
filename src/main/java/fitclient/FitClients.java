/*
 * Static access to the Google Fit history client of a context and signed-in account. The class
 * holds no state.
 */
package fitclient;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.HistoryClient;

/** The Google Fit clients of the signed-in account. */
public final class FitClients {
    /**
     * The private constructor leaves only the static method for use.
     */
    private FitClients() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return Fitness.getHistoryClient(context, account);
    }
}
