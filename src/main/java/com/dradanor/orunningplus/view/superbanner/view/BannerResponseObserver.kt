/*
 * Maps each BannerResponse from an RxJava stream into Realm models and replaces the stored
 * BannerModel with them, then hands the new model to onSuccess. Each banner is copied field by
 * field into a ListBannerModel. Its optional image and text lists become nested models only when
 * the response includes them. Any exception during mapping or writing, and any stream error, goes
 * to onFailure instead. onSubscribe and onComplete do nothing.
 */
package com.dradanor.orunningplus.view.superbanner.view

import com.dradanor.db.model.BannerImageModel
import com.dradanor.db.model.BannerModel
import com.dradanor.db.model.BannerTextModel
import com.dradanor.db.model.ListBannerModel
import com.dradanor.orunningplus.bean.BannerResponse
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import com.dradanor.orunningplus.utils.Logger

class BannerResponseObserver : Observer<BannerResponse> {
    /**
     * This receives the object built in onNext, not the managed copy that copyToRealm returns.
     */
    private val onSuccess: (BannerModel) -> Unit
    private val onFailure: () -> Unit

    constructor(onSuccess: (BannerModel) -> Unit, onFailure: () -> Unit) {
        this.onSuccess = onSuccess
        this.onFailure = onFailure
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(bannerResponse: BannerResponse) {
        try {
            SpUtils.putString(bannerResponse.digest, "banner_digest")
            val listBannerModels = realmListOf<ListBannerModel>()
            for (bannerBean in bannerResponse.bannerList) {
                val bannerModel = ListBannerModel()
                bannerModel.bannerId = bannerBean.bannerId
                bannerModel.bannerExpiration = bannerBean.bannerExpiration
                bannerModel.bannerPageName = bannerBean.bannerPageName
                bannerModel.bannerOrder = bannerBean.bannerOrder
                // addAll appends to the list the new model already holds rather than assigning a
                // new list.
                bannerModel.bannerBackColor.addAll(bannerBean.bannerBackColor)
                bannerModel.bannerBackColorDirection = bannerBean.bannerBackColorDirection
                bannerModel.bannerBackWidth = bannerBean.bannerBackWidth
                bannerModel.bannerBackHeight = bannerBean.bannerBackHeight
                bannerModel.bannerPushUrl = bannerBean.bannerPushUrl
                // When the response has no image list, this block is skipped and bannerImage keeps
                // the model's initial contents.
                bannerBean.bannerImage?.let {
                    val bannerImageModels = realmListOf<BannerImageModel>()
                    for (bannerImageBean in it) {
                        val bannerImageModel = BannerImageModel()
                        bannerImageModel.imageUrl = bannerImageBean.imageUrl
                        bannerImageModel.imagePushUrl = bannerImageBean.imagePushUrl
                        bannerImageModel.imageX = bannerImageBean.imageX
                        bannerImageModel.imageY = bannerImageBean.imageY
                        bannerImageModel.imageW = bannerImageBean.imageW
                        bannerImageModel.imageH = bannerImageBean.imageH
                        Logger.debug("输出bannerTextBeanbannerBean=" + bannerImageModel)
                        bannerImageModels.add(bannerImageModel)
                    }
                    bannerModel.bannerImage.addAll(bannerImageModels)
                }
                bannerBean.bannerText?.let {
                    val bannerTextModels = realmListOf<BannerTextModel>()
                    for (bannerTextBean in it) {
                        val bannerTextModel = BannerTextModel()
                        bannerTextModel.bannerTextTitle = bannerTextBean.bannerTextTitle
                        bannerTextModel.bannerTextBody = bannerTextBean.bannerTextBody
                        bannerTextModel.button1Text = bannerTextBean.button1Text
                        bannerTextModel.button1TextColor = bannerTextBean.button1TextColor
                        bannerTextModel.button1Url = bannerTextBean.button1Url
                        bannerTextModel.button2Text = bannerTextBean.button2Text
                        bannerTextModel.button2TextColor = bannerTextBean.button2TextColor
                        bannerTextModel.button2Url = bannerTextBean.button2Url
                        bannerTextModel.iconImage = bannerTextBean.iconImage
                        bannerTextModels.add(bannerTextModel)
                    }
                    val bannerTextList = bannerModel.bannerText
                    // Because of the ?. call, the built text models are dropped whenever the
                    // model's bannerText is null.
                    bannerTextList?.addAll(bannerTextModels)
                }
                listBannerModels.add(bannerModel)
            }
            // The top-level record carries the response's digest and sync interval along with the
            // list built above.
            val bannerBean = BannerModel()
            bannerBean.digest = bannerResponse.digest
            bannerBean.syncInterval = bannerResponse.syncInterval
            bannerBean.bannerList = listBannerModels
            // writeBlocking holds this thread until the transaction commits, so onSuccess runs
            // only after the new row is stored. If delete or copy throws, the write is cancelled
            // and the catch below reports failure.
            DatabaseHolder.db.writeBlocking {
                // The old banner goes in the same transaction that stores the new one.
                delete(query<BannerModel>().find())
                copyToRealm(bannerBean)
            }
            onSuccess(bannerBean)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            onFailure()
        }
    }

    override fun onError(e: Throwable) {
        // The throwable is discarded, and callers learn only that the request failed.
        onFailure()
    }

    override fun onComplete() {

    }
}
