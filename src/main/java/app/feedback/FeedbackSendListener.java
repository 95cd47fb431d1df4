/*
 * Handles the two buttons of the feedback confirm dialog. OK builds a SEND_MULTIPLE mail intent
 * from the feedback form: it validates the description, firmware and brand fields, then assembles
 * a body of app, device, OS and language details followed by brand, device type and issue text. It
 * attaches the selected media and a diagnostic log file, and opens an app chooser only if every
 * check passed. The activity's isEnabled field carries the result of validation through to the
 * final launch, and both buttons end by dismissing the dialog.
 */
package app.feedback;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.valbelia.command.CommonHelpers;
import com.luck.picture.lib.entity.LocalMedia;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.bean.DeviceIdUtil;
import com.dradanor.orunningplus.databinding.ActivityFeedBackBinding;
import com.dradanor.orunningplus.function.help.feedback.FeedBackActivity;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.CommonDialog;

import com.dradanor.orunningplus.utils.CommonUtils;

import constants.AppKeys;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

import res.StringIds;

import strings.StringUtils;

public final class FeedbackSendListener implements CommonDialog.OnClickBottomListener {
    public final CommonDialog dialog;
    public final FeedBackActivity activity;
    /**
     * Items are cast to LocalMedia when the attachments are built, and each path becomes a stream
     * Uri.
     */
    public final List mediaList;

    public FeedbackSendListener(CommonDialog commonDialog, FeedBackActivity feedBackActivity, List list) {
        this.dialog = commonDialog;
        this.activity = feedBackActivity;
        this.mediaList = list;
    }

    @Override
    public final void onCancelClick() {
        this.dialog.dismiss();
    }

    @Override
    public final void onOkClick() {
        boolean isWhitespace;
        FeedBackActivity feedBackActivity = this.activity;
        // isEnabled starts true for each attempt, and any failed check below clears it. The intent
        // is still fully assembled, but the chooser is launched only if the flag stays true.
        feedBackActivity.isEnabled = true;
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.log("sendMail " + feedBackActivity.permissions);
        // The recipient list is whatever the activity holds in its permissions field.
        intent.putExtra("android.intent.extra.EMAIL", feedBackActivity.permissions);
        ColorUtils colorUtils = ColorUtils.INSTANCE;
        String description = ((ActivityFeedBackBinding) feedBackActivity.getMBind()).etDescription.getText().toString();
        // trims leading and trailing whitespace
        int endIndex = description.length() - 1;
        boolean startFound = false;
        int startIndex = 0;
        while (startIndex <= endIndex) {
            if (Intrinsics.compare(description.charAt(!startFound ? startIndex : endIndex), 32) <= 0) {
                isWhitespace = true;
            } else {
                isWhitespace = false;
            }
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true;
                } else {
                    startIndex++;
                }
            } else if (isWhitespace) {
                endIndex--;
            } else {
                break;
            }
        }
        String issueText = description.subSequence(startIndex, endIndex + 1).toString();
        // The checks do not return early, so each empty field shows its own toast and several
        // toasts can appear from one tap.
        if (issueText.length() == 0) {
            feedBackActivity.showToast(StringIds.tip_describe);
            feedBackActivity.isEnabled = false;
        }
        if (StringsKt.trim(((ActivityFeedBackBinding) feedBackActivity.getMBind()).etFirmware.getText().toString()).toString().length() == 0) {
            feedBackActivity.showToast(StringIds.tip_firmware);
            feedBackActivity.isEnabled = false;
        }
        // The brand is read from the text field only while inputText is still empty; a value set
        // earlier is kept.
        if (Intrinsics.areEqual(feedBackActivity.inputText, "")) {
            feedBackActivity.inputText = StringsKt.trim(((ActivityFeedBackBinding) feedBackActivity.getMBind()).etBrand.getText().toString()).toString();
        }
        if (feedBackActivity.inputText.length() == 0) {
            feedBackActivity.showToast(StringIds.tip_device_brand);
            feedBackActivity.isEnabled = false;
        }
        // Issue block lines are label, tab, value. The issue label is followed by a newline so the
        // description starts on its own line.
        StringBuilder issueBuilder = new StringBuilder();
        String string = CommonHelpers.getAppResources(OSportApplication.appCompanion, "getContext().resources").getString(StringIds.brand);
        issueBuilder.append(string + ":\t").append(feedBackActivity.inputText).append("\n");
        Resources resources = AppContext.getContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getContext().resources");
        issueBuilder.append(resources.getString(StringIds.feedback_devicetype) + ":\t")
                .append(String.valueOf(feedBackActivity.compactUpperName)).append("\n");
        Resources resources1 = AppContext.getContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources1, "getContext().resources");
        issueBuilder.append(resources1.getString(StringIds.feedbackissure) + ":\t\n").append(issueText).append("\n");
        // The app line joins version name, channel and version code as "name,channel,Build:code".
        String appVersion = colorUtils.getVersionName(feedBackActivity) + "," + colorUtils.getChannelName(feedBackActivity) + ",Build:" + colorUtils.getVersionCode(feedBackActivity);
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("APP:\t");
        infoBuilder.append(appVersion);
        infoBuilder.append('\n');
        Resources resources2 = AppContext.getContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources2, "getContext().resources");
        infoBuilder.append(resources2.getString(StringIds.feedback_devicename) + ":\t");
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        infoBuilder.append(brand + " " + Build.MODEL + '\n');
        Resources resources3 = AppContext.getContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources3, "getContext().resources");
        infoBuilder.append(resources3.getString(StringIds.feedback_system_os) + ":\t");
        infoBuilder.append("Android " + Build.VERSION.RELEASE + '\n');
        Resources resources4 = AppContext.getContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources4, "getContext().resources");
        infoBuilder.append(resources4.getString(StringIds.setting_language) + ":\t");
        infoBuilder.append(Locale.getDefault().getLanguage());
        String deviceInfo = infoBuilder.toString();
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(deviceInfo);
        textBuilder.append('\n');
        textBuilder.append(issueBuilder.toString());
        // The mail text is the device block, a newline, then the issue block.
        String mailText = textBuilder.toString();
        intent.putExtra("android.intent.extra.TEXT", mailText);
        intent.putExtra("android.intent.extra.SUBJECT", " Android " + colorUtils.getVersionName(feedBackActivity));
        ArrayList arrayList = new ArrayList();
        for (LocalMedia media : (List<LocalMedia>) this.mediaList) {
            arrayList.add(Uri.parse(media.getPath()));
        }
        // If buildFeedbackJson throws, the error is only printed and the buffer stays empty, so
        // nothing is saved. The log attachment below is added regardless.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append(feedBackActivity.buildFeedbackJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stringBuffer.length() > 0) {
            String feedbackJson = stringBuffer.toString();
            DeviceIdUtil.saveDeviceAuthorityManagement(feedbackJson, AppContext.getContext());
        }
        String logDirectory = StringUtils.concat(AppKeys.logDirectory.getAbsolutePath(), File.separator);
        File file = new File(logDirectory, "DoNotDeleteDiagnosticLogs.json");
        // The log file is exposed through the app's FileProvider authority so the mail app can
        // read it. It is always appended after the media Uris.
        arrayList.add(Uri.parse(String.valueOf(FileProvider.getUriForFile(AppContext.getContext(), AppKeys.fileProviderAuthority, file))));
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
        intent.setType("image/*");
        String separator = LogConfig.LINE_SEPARATOR;
        CommonUtils.logList("sendMail== ", arrayList);
        Intent chooser = Intent.createChooser(intent, feedBackActivity.getString(StringIds.choose_email));
        if (feedBackActivity.isEnabled) {
            feedBackActivity.startActivity(chooser);
        }
        // Dismissal happens whether or not the chooser was launched.
        this.dialog.dismiss();
    }
}
