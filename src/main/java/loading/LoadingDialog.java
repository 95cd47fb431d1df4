/*
 * Builds a loading dialog that can't be dismissed by touching outside it, with a tappable label.
 * Showing and dismissing it first notify the device query found for the app context, if there is
 * one. The constructor sets the layout and label text and colour, centres the window and clears
 * its background.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvelio.fundo.dfu.ResourceStrings;
import com.just.agentweb.R;
import com.dradanor.orunningplus.AnimIds;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.LayoutIds;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.StyleIds;
import com.dradanor.orunningplus.ViewIds;

import device.DeviceInfoQuery;

import dialogs.DialogCancelListener;

import com.dradanor.orunningplus.utils.DateUtils;

import kotlin.jvm.internal.Intrinsics;

import res.StringIds;

public final class LoadingDialog extends Dialog {
   public static final int DEFAULT_VALUE = 0;

   public LoadingDialog(Context context) {
      super(context, StyleIds.loading_dialog);
      Intrinsics.checkNotNullParameter(context, "context");
      int id  = StringIds.stop;
      String str = ResourceStrings.getString(OSportApplication.appCompanion, id, "getContext().resources.getString(id)");

      // Only cancel calls, such as a back press or a label tap, or explicit dismiss calls close
      // it, so the cancel listener registered next sees those closes.
      setCanceledOnTouchOutside(false);
      setOnCancelListener(new DialogCancelListener(this, 1));
      setContentView(LayoutIds.loading_dialog_sos);
      View findViewById = findViewById(ViewIds.tv_loading_tx);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_loading_tx)");
      TextView textView = (TextView) findViewById;
      textView.setText(str);

      textView.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white));
      // Dialog.cancel() runs the cancel listener and then dismiss(), so a label tap also reaches
      // the overridden dismiss and notifies the device query.
      textView.setOnClickListener(v -> cancel());
      AnimationUtils.loadAnimation(context, AnimIds.loading_animation);
      Window window = getWindow();
      // checkNotNull throws if the dialog has no window, so the gravity and background steps never
      // run on null.
      Intrinsics.checkNotNull(window);
      // Gravity 17 is Gravity.CENTER, which places the dialog in the middle of the screen.
      window.getAttributes().gravity = 17;
      Window window2 = getWindow();
      Intrinsics.checkNotNull(window2);
      // Replaces the default dialog window background so only the inflated layout is drawn.
      window2.setBackgroundDrawableResource(android.R.color.transparent);
   }

   @Override
   public final void dismiss() {
      // The query is told before the framework closes the window; with no query found the dialog
      // still closes normally.
      DeviceInfoQuery query = DateUtils.findDeviceQuery(AppContext.getContext());
      if (query != null) {
         query.onDismiss();
      }
      super.dismiss();
   }

   @Override
   public final void show() {
      // As in dismiss, the query hears about the change first, and super.show() runs whether or
      // not one exists.
      DeviceInfoQuery query = DateUtils.findDeviceQuery(AppContext.getContext());
      if (query != null) {
         query.onShow();
      }
      super.show();
   }
}
