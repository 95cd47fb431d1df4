package b0.a.a;

import android.content.Context;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/** An animated drawable of the app's gif resource resId. */
public class d extends GifDrawable {
    public d(Context context, int resId) throws IOException {
        super(context.getResources(), resId);
    }
}
