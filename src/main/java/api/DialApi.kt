package api

import com.dradanor.orunningplus.bean.DialFitCloudBean
import com.dradanor.orunningplus.bean.DialInfoComplex
import com.dradanor.orunningplus.bean.FitCloudDialCustomInfo
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The watch face and sport mode server: the faces and custom face parts for a watch (by its
 * hardware version, screen and tool version) and the sport mode files. The "signed" requests carry
 * the app's common parameters; the others go to a host set in the remote configuration.
 */
interface DialApi {
    @GET("dial/custom")
    fun getDialCustomInfo(
        @Query("rawVersion") rawVersion: String, @Query("lcd") lcd: Int, @Query("toolVersion") toolVersion: String,
        @QueryMap values: Map<String, String>, @QueryMap crc: Map<String, String>
    ): Observable<FitCloudDialCustomInfo>

    @GET("dial/custom")
    fun getDialCustomInfoByLcd(@Query("lcd") lcd: Int, @Query("toolVersion") toolVersion: String): Observable<FitCloudDialCustomInfo>

    @GET("dial/customgui")
    fun getDialCustomGui(
        @Query("rawVersion") rawVersion: String, @Query("lcd") lcd: Int, @Query("toolVersion") toolVersion: String,
        @QueryMap values: Map<String, String>, @QueryMap crc: Map<String, String>
    ): Observable<DialInfoComplex>

    @GET("dial/customgui")
    fun getDialCustomGuiByType(
        @Query("rawVersion") rawVersion: String, @Query("lcd") lcd: Int, @Query("toolVersion") toolVersion: String,
        @Query("type") type: String
    ): Observable<DialInfoComplex>

    @GET("dial/list")
    fun getMoreDialsSigned(
        @Query("deviceId") deviceId: String, @Query("lcd") lcd: Int, @Query("toolVersion") toolVersion: String,
        @QueryMap values: Map<String, String>, @QueryMap crc: Map<String, String>
    ): Observable<DialFitCloudBean>

    @GET("dial/list")
    fun getMoreDials(@Query("deviceId") deviceId: String, @Query("lcd") lcd: Int, @Query("toolVersion") toolVersion: String): Observable<DialFitCloudBean>

    @GET("sport/binlist")
    fun getSportBinList(
        @Query("rawVersion") rawVersion: String, @QueryMap values: Map<String, String>, @QueryMap crc: Map<String, String>
    ): Observable<ResponseBody>

    @GET("sport/binlist")
    fun getConfiguredSportBinList(@Query("rawVersion") rawVersion: String): Observable<ResponseBody>
}
