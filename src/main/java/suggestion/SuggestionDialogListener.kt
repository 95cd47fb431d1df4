package suggestion

import android.content.Intent
import com.dradanor.orunningplus.function.help.suggestion.GiveSuggestionActivity
import com.dradanor.orunningplus.view.CommonDialog

/** The leave-the-app dialog of a suggestion: OK hands the text and the app's state report to a sharing app. */
class SuggestionDialogListener(private val dialog: CommonDialog, private val activity: GiveSuggestionActivity) :
    CommonDialog.OnClickBottomListener {
    override fun onCancelClick() = dialog.dismiss()

    override fun onOkClick() {
        dialog.dismiss()
        val text = activity.mBind.etDescribe.text.toString() + "\n" + activity.buildFeedbackJson()
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
