/*
 * Lets the user generate AI images from a typed prompt and turn a chosen one into a watch face.
 * Tapping refresh runs generate() in the activity's MainScope, stores the returned file paths in
 * html and copies them into imageList, which backs the two-column grid. Each download-complete
 * event repeats that copy, so the grid picks up files as they arrive. Tapping a tile posts an
 * ai_image_add event carrying its position, and onGetEvent turns that position back into a path in
 * html. EventBus registration in initData is paired with the unregister and the scope cancel in
 * onDestroy.
 */
package com.dradanor.orunningplus.function.ai

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.callback.CallbackDispatcher
import com.brinevia.openai.api.http.Timeout
import com.brinevia.openai.api.image.ImageCreation
import com.brinevia.openai.client.OpenAI
import com.brinevia.openai.client.OpenAIConfig
import com.bumptech.glide.Glide
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityOpenaiDialBinding
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFileTask
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ai.WhisperTranscriber
import com.dradanor.orunningplus.view.RoundCornerImageView
import event.EventMessage
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import okhttp3.OkHttpClient
import okhttp3.Request
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds

/**
 * The activity is its own CoroutineScope, backed by MainScope, so every bare launch here runs on
 * the main thread and all of them are cancelled together by cancel() in onDestroy.
 */
class OpenAIDialActivity : BaseActivity<ActivityOpenaiDialBinding>(), CoroutineScope {
    lateinit var adapter: AIImageAdapter
    private val scope = MainScope()
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place from html rather
     * than replaced, so the adapter keeps the same reference and notifyDataSetChanged is enough.
     */
    private val imageList = mutableListOf<Any>()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    override fun getLayoutId()= LayoutIds.activity_openai_dial

    override fun initInfo() {
    }

    override fun initView() {
        mBind.tvTitle.text=getString(StringIds.chatgpt_ai_watchface)
        mBind.ivBack.visibility=View.VISIBLE
        mBind.ivBack.setColorFilter(ContextCompat.getColor(AppContext.getContext(), ColorIds.toolbarIconColor))
        mBind.ivBack.setOnClickListener {
            finish()
        }
        // Theme colors are applied only when the model carries a main color
        getThemeColor()?.takeIf { it.mainColor != null }?.run {
            // When Logger is enabled, the title colors are skipped for the "white" theme style;
            // otherwise they are applied whatever the style. An empty or blank color string falls
            // back to white in both branches.
            if (Logger.getInstance().isEnabled()){
                if (themeStyle!="white") {
                    mBind.tvTitle.setTextColor(
                        if (titleTextColor == "" || TextUtils.isEmpty(titleTextColor)) ContextCompat.getColor(this@OpenAIDialActivity, R.color.white) else Color.parseColor(titleTextColor)
                    )
                    mBind.viewTitleBar.setBackgroundColor(
                        if (titleBarColor== "" || TextUtils.isEmpty(titleBarColor)) ContextCompat.getColor(this@OpenAIDialActivity, R.color.white) else Color.parseColor(titleBarColor)
                    )
                }
            }else{
                mBind.tvTitle.setTextColor(
                    if (titleTextColor == "" || TextUtils.isEmpty(titleTextColor)) ContextCompat.getColor(this@OpenAIDialActivity, R.color.white) else Color.parseColor(titleTextColor)
                )
                mBind.viewTitleBar.setBackgroundColor(
                    if (titleBarColor== "" || TextUtils.isEmpty(titleBarColor)) ContextCompat.getColor(this@OpenAIDialActivity, R.color.white) else Color.parseColor(titleBarColor)
                )
            }
            mBind.tvDescription.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvHint.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvSetKey.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvPromptLabel.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvTip.setTextColor(ColorUtils.getColor(textColor))
            mBind.tvNotice.setTextColor(ColorUtils.getColor(textColor))
            // Exactly two background colors give a left-to-right gradient; any other count paints
            // the first entry as a solid color.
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
            // Icons are tinted only when the icon color is non-empty and the theme style is not
            // "white".
            if (iconColor!="") {
                if (themeStyle != "white") {
                    mBind.ivBack.setColorFilter(ColorUtils.getColor(iconColor))
                    mBind.ivRefresh.setColorFilter(ColorUtils.getColor(iconColor))
                    mBind.ivLoading.setColorFilter(ColorUtils.getColor(iconColor))
                }
            }
        }

        mBind.rvImages.layoutManager = GridLayoutManager(this, 2)
        adapter = AIImageAdapter(LayoutIds.item_ai_picture, imageList)
        // Posts the tapped position, e.g. "2" for the third tile, and then closes the screen;
        // onGetEvent parses it back to pick html[2].
        adapter.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().post(EventMessage("ai_image_add", "$position"))
            finish()
        }
        mBind.rvImages.adapter = adapter
        // One full turn every 2000 ms, repeated forever at a constant speed, until end() is called
        // when results arrive or the activity is destroyed.
        val rotateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(mBind.ivLoading, "rotation", 0f, 360f)
        rotateAnimator.duration = 2000 // 动画持续时间，单位为毫秒
        rotateAnimator.repeatCount = ObjectAnimator.INFINITE // 设置动画循环次数为无限
        rotateAnimator.interpolator = LinearInterpolator() // 设置插值器为线性插值器
        rotateAnimators.playTogether(rotateAnimator) // 将动画添加到动画集合中
        mBind.layoutLoading.visibility= View.GONE
        mBind.rvImages.visibility= View.GONE
        mBind.btnConfirm.setOnClickListener {
            //显示没有可用图片了
        }
        mBind.tvSetKey.setOnClickListener {
            startActivity(Intent(this,OpenAIKeyActivity::class.java))
        }
        mBind.ivRefresh.setOnClickListener {
            //再来一组
            mBind.layoutLoading.visibility= View.VISIBLE
            mBind.rvImages.visibility= View.GONE
            rotateAnimators.start()
            mBind.btnConfirm.isEnabled=false
            mBind.btnConfirm.setBackgroundResource(DrawableIds.bg_bt_grey)
            // generate() suspends on the request while the main thread stays free. When it
            // resumes, the returned paths, or null on failure, replace html and the grid is
            // refilled, so a failed request leaves the grid empty.
            launch {
                html = generate()
                mBind.btnConfirm.isEnabled=true
                mBind.btnConfirm.setBackgroundResource(DrawableIds.bg_bt_primary)
                mBind.layoutLoading.visibility= View.GONE
                mBind.rvImages.visibility= View.VISIBLE
                imageList.clear()
                html?.let { imageList.addAll(it) }
                adapter.notifyDataSetChanged()
                rotateAnimators.end()
            }
        }
        // This disabled state lasts only until the coroutine below runs after initView returns.
        // html is still null then, so the coroutine re-enables the button and shows an empty grid.
        mBind.btnConfirm.isEnabled=false
        mBind.btnConfirm.setBackgroundResource(DrawableIds.bg_bt_grey)
        launch {
            mBind.btnConfirm.isEnabled=true
            mBind.btnConfirm.setBackgroundResource(DrawableIds.bg_bt_primary)
            mBind.layoutLoading.visibility= View.GONE
            mBind.rvImages.visibility= View.VISIBLE
            imageList.clear()
            html?.let { imageList.addAll(it) }
            adapter.notifyDataSetChanged()
            rotateAnimators.end()
        }
        mBind.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Paths of the latest batch in grid order. It is null until the first refresh and after a
     * failed one, and tile positions index into it.
     */
    var html:MutableList<String>?=null

    /**
     * Asks the OpenAI client for images of the prompt with the saved key (read as WhisperTranscriber
     * reads it) and downloads each into the "ai_image" folder that AIImageHistoryActivity lists;
     * each finished download posts ai_image_download_complete. Gives the files' paths, or null when
     * the request fails (a refused key): the grid then stays empty.
     */
    private suspend fun generate(): MutableList<String>? = runCatching {
        // The socket timeout is raised to 60 seconds because image generation can take a long time
        // to answer.
        val openAI = OpenAI(OpenAIConfig(WhisperTranscriber.apiKey, Timeout(socket = 60.seconds)))
        val folder = File(filesDir, "ai_image").apply { mkdirs() }
        // n = 4 asks for four images, which fill two rows of the two-column grid.
        openAI.imageURL(ImageCreation(mBind.etPrompt.text.toString(), n = 4)).mapIndexed { i, image ->
            File(folder, "${System.currentTimeMillis()}_$i.png").path.also { path ->
                OkHttpClient().newCall(Request.Builder().url(image.url).build()).enqueue(FileDownloadCallback(path, 0))
            }
        }.toMutableList()
    }.onFailure { Logger.error("AI image", it) }.getOrNull()
    /**
     * Initialised when the activity object is built, so it already exists when initView adds the
     * rotation to it, even though it is declared further down.
     */
    private val rotateAnimators=AnimatorSet()
    override fun onDestroy() {
        super.onDestroy()
        // 终止动画
        rotateAnimators.end()
        // 清空动画对象
        rotateAnimators.cancel()
        // Stopping events and the scope here means no late download-complete event or unfinished
        // generate() touches the views of a destroyed activity.
        unregisterEventBus(this)
        cancel()
    }
    override fun onResume() {
        super.onResume()
        Logger.log("onResume")
    }

    override fun initData() {
        registerEventBus(this)
    }

    override fun onClick(v: View) {
    }

    /**
     * Because the subscription is sticky, the last sticky EventMessage is delivered as soon as
     * initData registers. html is null at that point, so an "ai_image_add" delivered then does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetEvent(event: EventMessage ) {
        // Each finished download refreshes the whole grid from html, so tiles whose files were
        // still downloading get another chance to load on the next event.
        if (event.type== "ai_image_download_complete") {
            Logger.log("Image \u4e0b\u8f7d\u5b8c\u6210\uff01")
            launch {
                mBind.btnConfirm.isEnabled=true
                mBind.btnConfirm.setBackgroundResource(DrawableIds.bg_bt_primary)
                mBind.layoutLoading.visibility= View.GONE
                mBind.rvImages.visibility= View.VISIBLE
                imageList.clear()
                html?.let { imageList.addAll(it) }
                adapter.notifyDataSetChanged()
                rotateAnimators.end()
            }
        }
        // A tapped image (its position in html) goes to the connected watch as a dial and is shown
        // with its prompt.
        if (event.type == "ai_image_add") html?.getOrNull("${event.data}".toInt())?.let {
            // UNDISPATCHED starts the ClockFaceFileTask at once on this thread, running until it
            // first suspends, instead of waiting for a later turn of the main thread. Cancelling
            // the scope in onDestroy also cancels this job.
            launch(start = CoroutineStart.UNDISPATCHED, block = ClockFaceFileTask(File(it), null))
            // Counts AI dials used: it reads the stored count (0 when unset), adds one and writes
            // the result back under the same key, e.g. 3 becomes 4.
            SpUtils.put(SpUtils.getInt("use_an_ai_dial", 0) + 1, "use_an_ai_dial")
            CallbackDispatcher(this, 14).onItemClick(adapter, mBind.rvImages, "${event.data}".toInt())
        }
    }

    companion object{
        private const val defaultIndex=0
        /**
         * Glide.with(activity) ties the load to the activity's lifecycle, so the request is
         * dropped when the activity is destroyed.
         */
        fun loadImage(image: RoundCornerImageView, activity: OpenAIDialActivity, dialImage: File) {
            Glide.with(activity)
                .load(dialImage)
                .into(image)
        }
    }

}
