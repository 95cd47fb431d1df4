package kotlin.text;

import java.util.regex.Matcher;

/** A regex match over its matcher. */
public final class i_2 {
    public final Matcher a;

    public i_2(Matcher matcher) {
        this.a = matcher;
    }
}
