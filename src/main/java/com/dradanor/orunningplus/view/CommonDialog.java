/*
 * Builds its whole view tree in code in the constructor, so every setter can run before show();
 * onCreate only attaches the panel to the window and sizes it. The picture, the second line and,
 * unless asked for, the check box start hidden and appear when their setters run. Both buttons go
 * through click, which tells the OnClickBottomListener and then the Boolean callback, whichever
 * are set; neither step dismisses the dialog.
 */
package com.dradanor.orunningplus.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanor.orunningplus.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's message dialog: a title, a message (optionally with a picture above it, a second line
 * and a check box below it) and a cancel and an OK button; a single dialog shows only OK. The
 * buttons do not close the dialog: the bottom listener does.
 */
public class CommonDialog extends Dialog {

    /** The two buttons; each kind of listener overrides one of the two pairs. */
    public interface OnClickBottomListener {
        /**
         * The dialog calls only onOkClick and onCancelClick; their defaults forward to
         * onPositiveClick and onNegtiveClick, so a listener that overrides onOkClick never reaches
         * its own onPositiveClick unless it calls it.
         */
        default void onOkClick() { onPositiveClick(); }

        default void onCancelClick() { onNegtiveClick(); }

        default void onPositiveClick() { }

        default void onNegtiveClick() { }
    }

    /** The check box, told its new state. */
    public interface onCheckBoxListener {
        /**
         * Called from the check box's change listener on every change of its state, whether by a
         * tap or by setChecked.
         */
        void onCheck(boolean check);
    }

    /** The check box, told whether it is ticked. */
    public interface OnCheckBoxListener {
        void onCheckBoxEnable(boolean enabled);
    }

    private final LinearLayout panel;
    private final TextView titleView;
    private final ImageView imageView;
    private final TextView messageView;
    private final TextView descriptionView;
    private final CheckBox checkBox;
    private final LinearLayout buttonBar;
    private final TextView negativeButton;
    private final TextView positiveButton;
    /**
     * The object listener and the Boolean callback are kept apart: setting one does not clear the
     * other, and when both are set, both run on each click.
     */
    private OnClickBottomListener bottomListener;
    private Function1<? super Boolean, Unit> bottomCallback;
    private onCheckBoxListener checkBoxListener;

    public CommonDialog(Context context, boolean single, boolean showCheckBox) {
        super(context);
        // The bottom padding is only 8dp because each button adds 12dp of its own below its text.
        int pad = dp(20);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, dp(8));
        titleView = text(context, 18, Color.BLACK);
        imageView = new ImageView(context);
        // The picture and the description start GONE; setImageResId and setMessageDescription make
        // them visible.
        imageView.setVisibility(View.GONE);
        messageView = text(context, 15, Color.DKGRAY);
        descriptionView = text(context, 13, Color.GRAY);
        descriptionView.setVisibility(View.GONE);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // checkBoxListener is read when the state changes, so a listener set after construction
        // still gets the events; with none set, a change is ignored.
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checkBoxListener != null) checkBoxListener.onCheck(checked);
        });
        panel.addView(titleView);
        panel.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        panel.addView(messageView);
        panel.addView(descriptionView);
        panel.addView(checkBox);
        buttonBar = new LinearLayout(context);
        // END puts the buttons at the trailing edge: the right in left-to-right languages, the
        // left in right-to-left ones.
        buttonBar.setGravity(Gravity.END);
        negativeButton = button(context, context.getString(R.string.button_cancel));
        positiveButton = button(context, context.getString(R.string.ok));
        negativeButton.setOnClickListener(v -> click(false));
        positiveButton.setOnClickListener(v -> click(true));
        buttonBar.addView(negativeButton);
        buttonBar.addView(positiveButton);
        panel.addView(buttonBar);
        // Called last because setSingle touches negativeButton, which must already exist.
        setSingle(single);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView; Android throws if content is
        // added first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is four fifths of the screen, multiplied before dividing, so 1080 px gives
            // 864 px; the height follows the content.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Runs the listener before the callback, so a listener that throws keeps the callback from
     * running.
     */
    private void click(boolean positive) {
        if (bottomListener != null) {
            if (positive) bottomListener.onOkClick();
            else bottomListener.onCancelClick();
        }
        if (bottomCallback != null) bottomCallback.invoke(positive);
    }

    private int dp(int value) {
        // Converts dp to pixels by the display density and drops the fraction: 20dp at density
        // 2.625 is 52.5 px, so 52.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(0, 0, 0, dp(10));
        return view;
    }

    private TextView button(Context context, String label) {
        // Starts from the text() style; its 12dp/16dp padding then replaces the 10dp bottom
        // padding that text() set.
        TextView view = text(context, 16, Color.BLACK);
        view.setText(label);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the title line, so the message moves up.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setMessageDescription(String description) {
        descriptionView.setText(description);
        // Shows the line even for an empty string; nothing here hides it again.
        descriptionView.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setImageResId(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setNegtive(String text) {
        negativeButton.setText(text);
        return this;
    }

    public CommonDialog setNegtiveText(String text) {
        return setNegtive(text);
    }

    public CommonDialog setPositive(String text) {
        positiveButton.setText(text);
        return this;
    }

    public CommonDialog setPositiveText(String text) {
        return setPositive(text);
    }

    public void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void setPositiveBackground(int resId) {
        positiveButton.setBackgroundResource(resId);
    }

    /** Shows only the OK button. */
    public CommonDialog setSingle(boolean single) {
        // Hides only cancel; OK stays, and setButtonsShown hides the whole bar.
        negativeButton.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Shows or hides both buttons. */
    public CommonDialog setButtonsShown(boolean shown) {
        buttonBar.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setCheckBoxText(String text) {
        checkBox.setText(text);
        // Shows the check box even when the constructor was told to hide it.
        checkBox.setVisibility(View.VISIBLE);
    }

    public void setOnonCheckBoxListener(onCheckBoxListener listener) {
        checkBoxListener = listener;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        bottomListener = listener;
        return this;
    }

    /** The callback is told true for OK and false for cancel. */
    public CommonDialog setOnClickBottomListener(Function1<? super Boolean, Unit> callback) {
        bottomCallback = callback;
        return this;
    }

    public CommonDialog setOnClickBottomListener_2(OnClickBottomListener listener) {
        return setOnClickBottomListener(listener);
    }

    public CommonDialog setBottomClickListener(OnClickBottomListener listener) {
        return setOnClickBottomListener(listener);
    }

    public CommonDialog setOnDialogBottomClickListener(OnClickBottomListener listener) {
        return setOnClickBottomListener(listener);
    }

    /** Colours the panel, its texts and its buttons (the theme's colours). */
    public void setColors(int background, int text, int secondaryText, int button) {
        // The title, the message and the check box share one text colour. Both buttons take
        // button, which replaces any earlier setPositiveTextColor, so call that after this method
        // to keep a separate OK colour.
        panel.setBackgroundColor(background);
        titleView.setTextColor(text);
        messageView.setTextColor(text);
        checkBox.setTextColor(text);
        descriptionView.setTextColor(secondaryText);
        negativeButton.setTextColor(button);
        positiveButton.setTextColor(button);
    }
}
