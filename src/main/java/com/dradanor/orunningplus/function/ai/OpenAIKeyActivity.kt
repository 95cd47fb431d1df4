/*
 * Lets the user enter, replace or remove the OpenAI key kept under the "open_ai" preference. On
 * open it fills the field from that preference and, when a key is stored, shows the delete link
 * and the "update" label. When only the app config supplies a key, it shows a notice instead.
 * Saving writes the trimmed text, posts ai_key_update and returns to OpenAIDialActivity. Deleting
 * goes through a confirm dialog that clears the preference and posts the same event, and the save
 * button stays enabled only while the trimmed field is non-empty.
 */
package com.dradanor.orunningplus.function.ai

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityOpenaiKeyBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.CommonDialog
import config.AppConfig
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.EventBus
import res.StringIds

class OpenAIKeyActivity : BaseActivity<ActivityOpenaiKeyBinding>() {
    override fun getLayoutId()= LayoutIds.activity_openai_key

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.chatgpt_ai_watchface),true)
        // Theme colors are applied only when the model carries a main color
        getThemeColor()?.takeIf { it.mainColor != null }?.run {
            // Same theme rule as the dial screen: with Logger enabled, the title colors are
            // skipped for the "white" style, and an empty color string falls back to white.
            if (Logger.getInstance().isEnabled()){
                if (themeStyle!="white") {
                    mBind.includeToolbar.tvTitle.setTextColor(
                        if (titleTextColor == "" || TextUtils.isEmpty(titleTextColor)) ContextCompat.getColor(this@OpenAIKeyActivity, R.color.white) else Color.parseColor(titleTextColor)
                    )
                    mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                        if (titleBarColor== "" || TextUtils.isEmpty(titleBarColor)) ContextCompat.getColor(this@OpenAIKeyActivity, R.color.white) else Color.parseColor(titleBarColor)
                    )
                }
            }else{
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (titleTextColor == "" || TextUtils.isEmpty(titleTextColor)) ContextCompat.getColor(this@OpenAIKeyActivity, R.color.white) else Color.parseColor(titleTextColor)
                )
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    if (titleBarColor== "" || TextUtils.isEmpty(titleBarColor)) ContextCompat.getColor(this@OpenAIKeyActivity, R.color.white) else Color.parseColor(titleBarColor)
                )
            }
            mBind.tvKeyTitle.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvKeyTip.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvKeyDescription.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvDeleteKey.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvDefaultKeyNotice.setTextColor(ColorUtils.getColor(textColor))
            mBind.ivKeyIcon.setColorFilter(ColorUtils.getColor(textColor))
            // Two background colors give a left-to-right gradient; otherwise the first one is used
            // as a solid color.
            if (backGroundColorLists?.size==2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.getColor(backGroundColorLists?.get(0)),
                        ColorUtils.getColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.layoutBackground.background = gradientDrawable
            }else{
                mBind.layoutBackground.setBackgroundColor(ColorUtils.getColor(backGroundColorLists?.get(0)))
            }
            if (iconColor!="") {
                if (themeStyle != "white") {
                    mBind.includeToolbar.ivBack.setColorFilter(ColorUtils.getColor(iconColor))
                }
            }
        }

        var clickableSpan = ConnectSpan()
        val text = getString(StringIds.businesscard_tutorial)
        val spannableString = SpannableString(text)
        // The underline, the span and the green color all cover the whole text, from index 0 to
        // its length, so the entire line reads as one link.
        spannableString.setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(ColorIds.icon_green_color)), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBind.tvTutorial.text = spannableString
        mBind.tvTutorial.setOnClickListener {
            var oauth = "https://platform.openai.com/api-keys"
            val uri = Uri.parse(oauth)
            // parseUri on a plain https URI yields a view intent for that URI, so the key page
            // opens in whatever app handles web links.
            startActivity(Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME))
        }
        var clickableSpanDelete = DeleteKeySpan()
        val textDelete = getString(StringIds.delete_key_exit)
        val spannableStringDelete = SpannableString(textDelete)
        spannableStringDelete.setSpan(UnderlineSpan(), 0, textDelete.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringDelete.setSpan(clickableSpanDelete, 0, textDelete.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringDelete.setSpan(ForegroundColorSpan(resources.getColor(ColorIds.icon_green_color)), 0, textDelete.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBind.tvDeleteKey.text = spannableStringDelete
        mBind.tvDeleteKey.setOnClickListener {
            dialog.show()
        }

        // The config key matters only for the notice, which is made visible when nothing is stored
        // under "open_ai" and the config supplies a non-empty key.
        var openAiKey=SpUtils.getString("open_ai","")
        var ossAiKey=AppConfig.getOpenAiKey()
        if (openAiKey.isEmpty()&&ossAiKey.isNotEmpty()){
            mBind.tvDefaultKeyNotice.visibility=View.VISIBLE
        }
        // Prefilling happens before the text watcher below is attached, so the button state for
        // the prefilled key is set once by hand after the watcher code.
        if (openAiKey.isNotEmpty()) {
            mBind.etKey.setText(openAiKey)
            mBind.btnUseKey.setText(getString(StringIds.update))
            mBind.tvDeleteKey.visibility=View.VISIBLE
        }
        mBind.btnUseKey.setOnClickListener {
            // SpUtils.putString takes the value first and the key second. Surrounding spaces are
            // dropped, e.g. " abc " is saved as "abc".
            SpUtils.putString(mBind.etKey.text.toString().trim(),"open_ai")
            EventBus.getDefault().post(EventMessage("ai_key_update", ""))
            // On to the AI faces (OpenAIKeyClickListener's save-and-open); the one that opened this screen is brought back.
            startActivity(Intent(this, OpenAIDialActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
        }
        mBind.etKey.transformationMethod = KeyTransformationMethod()
        // Sets the initial state: a prefilled key enables the button with the primary background,
        // while an empty field or one holding only spaces disables it and turns it grey.
        mBind.btnUseKey.isEnabled=!TextUtils.isEmpty(mBind.etKey.text.toString().trim())
        mBind.btnUseKey.setBackgroundResource(if (mBind.btnUseKey.isEnabled) DrawableIds.bg_bt_primary else DrawableIds.bg_bt_grey)
        mBind.etKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Rechecked on every edit, so "   " counts as empty and greys the button.
                mBind.btnUseKey.isEnabled=!TextUtils.isEmpty(charSequence.toString().trim())
                if (mBind.btnUseKey.isEnabled){
                    mBind.btnUseKey.setBackgroundResource(DrawableIds.bg_bt_primary)
                }else{
                    mBind.btnUseKey.setBackgroundResource(DrawableIds.bg_bt_grey)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        mBind.ivClearKey.setOnClickListener {
            dialog.show()
        }
        // The lateinit dialog is assigned here, after the click listeners above that show it.
        // Those listeners only run on a tap once initView has finished, so dialog is set by then.
        dialog=getDialog(this,
            ResourceUtils.getString(StringIds.reminder),
            ResourceUtils.getString(StringIds.chatgpt_key_delete_desc))
            .setNegtiveText(ResourceUtils.getString(StringIds.button_cancel))
            .setPositiveText(ResourceUtils.getString(StringIds.ok))
        dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            // Storing "" makes the next getString("open_ai","") read as no key. Clearing the field
            // also fires the watcher, which disables the save button.
            override fun onPositiveClick() {
                SpUtils.putString("","open_ai")
                mBind.etKey.setText("")
                mBind.tvDeleteKey.visibility=View.GONE
                mBind.btnUseKey.setText(getString(StringIds.use_this_key))
                // This is the same event a save posts, so its listeners handle a removal just as
                // they handle a new key.
                EventBus.getDefault().post(EventMessage("ai_key_update", ""))

                dialog.dismiss()
            }
            override fun onNegtiveClick() {
                dialog.dismiss()
            }
        })
    }
    lateinit var dialog:CommonDialog
    companion object{
        const val defaultIndex=0
    }

    override fun initData() {
    }
    override fun onClick(v: View) {
    }

}
