/*
 * Builds a rating prompt entirely in code: a white vertical panel with a title and three tappable
 * text choices. Each choice goes through run to the action stored by the matching setter. The
 * setters return this, so they can be chained before show. Cancelling the dialog also counts as
 * choosing later.
 */
package com.dradanor.orunningplus.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanor.orunningplus.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks the user to rate the app: rate it in the store, send feedback instead, or decide later.
 * Each choice runs its action, which records the answer and closes the dialog.
 */
public class ScoreDialog extends Dialog {
    private final LinearLayout panel;
    private Function0<Unit> onGood;
    private Function0<Unit> onFeedback;
    private Function0<Unit> onLater;

    public ScoreDialog(Context context) {
        super(context);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, used both as the panel padding and as the top gap above each choice.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        panel.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setText(R.string.score_title);
        panel.addView(title);
        // The lambdas read the action fields at tap time, so actions set after construction still
        // take effect.
        addChoice(context, R.string.score_good, pad).setOnClickListener(v -> run(onGood));
        addChoice(context, R.string.score_feedback, pad).setOnClickListener(v -> run(onFeedback));
        addChoice(context, R.string.remind_later, pad).setOnClickListener(v -> run(onLater));
        // Back key or outside touch runs the later action; with none set, the cancel only closes
        // the dialog.
        setOnCancelListener(d -> {
            if (onLater != null) onLater.invoke();
        });
    }

    /**
     * With no action set, a tap just dismisses; when an action is set, closing the dialog is left
     * to that action.
     */
    private void run(Function0<Unit> action) {
        if (action != null) action.invoke();
        else dismiss();
    }

    /**
     * Adds the choice to the panel under the previous views, so choices appear in the order they
     * are added.
     */
    private TextView addChoice(Context context, int label, int pad) {
        TextView choice = new TextView(context);
        choice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        choice.setTextColor(Color.DKGRAY);
        choice.setText(label);
        choice.setPadding(0, pad, 0, 0);
        panel.addView(choice);
        return choice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panel is built in the constructor and only attached here, once the title bar has
        // been dropped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(panel);
    }

    /** Rate in the store. */
    public ScoreDialog setOnGoodClick(Function0<Unit> action) {
        onGood = action;
        return this;
    }

    /** Send feedback instead. */
    public ScoreDialog setOnFeedbackClick(Function0<Unit> action) {
        onFeedback = action;
        return this;
    }

    /** Not now: the later button or closing the dialog. */
    public ScoreDialog setOnLaterClick(Function0<Unit> action) {
        onLater = action;
        return this;
    }
}
