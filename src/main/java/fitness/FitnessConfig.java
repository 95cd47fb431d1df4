/*
 * A sign-in extension built from FitnessConfigBuilder. It copies the builder's scopes, returns
 * them as a fresh list from getImpliedScopes, and reports the FITNESS type with an empty options
 * bundle.
 */
package fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The Google Fit data types a sign-in must cover, held as the read scopes they imply. */
public final class FitnessConfig implements GoogleSignInOptionsExtension {
    public final HashSet<Scope> scopes;

    public FitnessConfig(FitnessConfigBuilder builder) {
        // The set is copied, so later addDataType calls on the builder leave this config
        // unchanged.
        this.scopes = new HashSet<>(builder.scopes);
    }

    public static FitnessConfigBuilder builder() {
        return new FitnessConfigBuilder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }
}
