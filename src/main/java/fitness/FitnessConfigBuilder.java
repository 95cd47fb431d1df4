/*
 * A chainable builder, and FitnessConfig copies its package-private scope set.
 */
package fitness;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;

/** Collects the Fit read scope of each data type added. */
public final class FitnessConfigBuilder {
    final HashSet<Scope> scopes = new HashSet<>();

    public FitnessConfigBuilder addDataType(DataType type) {
        String name = type.getName();
        // Names with heart_rate give body, names with distance give location, and all others give
        // activity. For example, com.google.step_count.delta gives fitness.activity.read, and
        // repeats are kept once.
        String area = name.contains("heart_rate") ? "body" : name.contains("distance") ? "location" : "activity";
        scopes.add(new Scope("https://www.googleapis.com/auth/fitness." + area + ".read"));
        return this;
    }
}
