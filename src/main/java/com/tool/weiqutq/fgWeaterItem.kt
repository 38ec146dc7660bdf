/*
 * Shows the weather for one saved district as a page. onActivityCreated first wires the
 * district-selection button. It then takes the mIndex-th "&"-separated entry of the "mylist"
 * preference and passes it to initView. initView builds a Baidu weather API URL and sends it with
 * xUtils HttpUtils. When the reply has status 0, it parses the JSON into a WeatherEntity. setData
 * binds that entity to the forecast list and text views and caches today's high and low
 * temperatures in the shared preferences.
 */
package com.tool.weiqutq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.lidroid.xutils.http.client.HttpRequest
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * districtId is the fallback district used when the stored entry is 0. index picks this page's
 * entry from the saved "mylist" string. Both are kept in the arguments, so a page that the system
 * re-creates with the no-argument constructor gets them back in onCreate.
 */
class fgWeaterItem(context:Context,districtId:Int,index:Int) : Fragment() {
    /**
     * With this constructor, m_context becomes the application context, and setData hands that
     * context to the list adapter.
     */
    constructor() : this(WhApp.getWhAppContext(), 0, 0)

    private var permissionInfo: String? = null
    private val SDK_PERMISSION_REQUEST = 127
    /**
     * Fallback district for initView when the stored entry is 0. setData also uses it as the
     * preference key for the cached temperatures.
     */
    private var g_district_id: Int

    private var m_context:Context?=null
    private var mIndex:Int
    private var locationService: LocationService? = null

    init {
        this.g_district_id=districtId
        this.mIndex=index
        this.m_context=context
        arguments = Bundle().apply { putInt("districtId", districtId); putInt("index", index) }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        g_district_id = requireArguments().getInt("districtId")
        mIndex = requireArguments().getInt("index")

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain the selectdistrict, FunctionList, country, temp,
        // text_day, wind_dir and updatetime views that are looked up later.
        return inflater.inflate(R.layout.activity_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initSelectDistrict reads this.view, which exists only after onCreateView has returned,
        // so it is called here and not in onCreate.
        initSelectDistrict()
        val selectCity = WhApp.getWhAppContext().getSharedPreferences().getString("mylist", "")
        // For a "mylist" value of "101&0", arr is ["101", "0"]. With mIndex 1, the entry "0"
        // becomes district 0, so initView falls back to g_district_id. An mIndex past the end of
        // arr, or an entry that is not an integer, throws here.
        val arr = TextUtils.split(selectCity, "&")
        Log.e("onActivityCreated", arr[mIndex])

        val city: String = arr[mIndex]
        initView(city.toInt())
    }

    fun initView(district_id: Int) {

        Log.e("district_id", district_id.toString())
        val cityID = if (district_id == 0) g_district_id else district_id

        val baiduApiKey = "YOUR_BAIDU_AK"
        // The query holds the district id, a fixed key and a fixed mcode value. With
        // data_type=all, the parser below reads both the "now" object and the "forecasts" array
        // from the reply.
        val url =
            "http://api.map.baidu.com/weather/v1/?district_id=" + cityID + "&data_type=all&ak=" + baiduApiKey + "&mcode=" + "BC:F8:2A:55:02:7C:DE:5F:93:14:BB:17:70:94:3D:A0:45:78:C0:82;com.tool.weiqutq"
        val weather = WeatherEntity()


        //XUtils 第一个参数表示请示方式，第二个参数表示请求路径，第三个参数为一个请求回调
        val utils = HttpUtils(60000)
        // The request runs asynchronously with a 60000 ms timeout. The reply can therefore arrive
        // after the page's view is gone, which setData checks for.
        utils.send(HttpRequest.HttpMethod.GET, url, object : RequestCallBack<String>() {
            override fun onSuccess(responseInfo: ResponseInfo<String>) {
                try {
                    //生成json对象
                    val RootJson = JSONObject(responseInfo.result)
                    Log.e("onSuccess", responseInfo.result)
                    if (RootJson.getInt("status") == 0) {
                        //天气数据表单体
                        val weatherJson = RootJson.getJSONObject("result")
                        //城市信息
                        Log.e("weather", "weather==1")
                        val localJson = weatherJson.getJSONObject("location")
                        Log.e("weather", "weather==1")
                        weather.country = localJson.getString("country")
                        Log.e("weather", "weather==2")
                        weather.province = localJson.getString("province")
                        Log.e("weather", "weather==3")
                        //当前天气信息
                        val nowJson = weatherJson.getJSONObject("now")
                        Log.e("weather", "weather==4")
                        weather.text = nowJson.getString("text")
                        Log.e("weather", "weather==5")
                        weather.temp = nowJson.getInt("temp").toString()
                        Log.e("weather", "weather==6")
                        weather.feels_like = nowJson.getInt("feels_like").toString()
                        Log.e("weather", "weather==7")
                        weather.rh = nowJson.getInt("rh").toString()
                        Log.e("weather", "weather==8")
                        weather.uptime = nowJson.getString("uptime")
                        weather.wind_dir = nowJson.getString("wind_dir")
                        Log.e("weather", "weather==9")
                        val weatherDateListJson = weatherJson.getJSONArray("forecasts")
                        val lastIndex =
                            weatherDateListJson.length() - 1
                        Log.e("weather", "weather==10+$lastIndex")
                        weather.weatherDateList.clear()
                        var i = 0
                        // Copies the forecasts in array order. lastIndex is length - 1, so an
                        // empty array adds nothing.
                        while (i <= lastIndex) {
                            val itemJson = weatherDateListJson.getJSONObject(i)
                            Log.e("fuck", ":::" + itemJson.getString("text_day"))
                            val weatherData = WeatherDataEntity()
                            weatherData.text_day = itemJson.getString("text_day")
                            weatherData.date = itemJson.getString("date")
                            weatherData.high = itemJson.getInt("high").toString()
                            weatherData.low = itemJson.getInt("low").toString()
                            weather.weatherDateList.add(weatherData)
                            i++
                        }
                        setData(weather)

                    }
                } catch (e: JSONException) {

                    e.printStackTrace()
                }
            }

            // Network failures are only logged, and the page keeps its previous content.
            override fun onFailure(e: HttpException, s: String) {
                Log.e("onFailure", s)
            }
        })
    }

    private fun setData(weather: WeatherEntity) {
        // A response that arrives after the page's view is gone is dropped. At least one forecast
        // entry is required, because index 0 is read below.
        if (view == null) return
        val FunctionList = view!!.findViewById<ListView>(R.id.FunctionList)



        // Each row uses the platform layout android.R.layout.activity_list_item. m_context is the
        // constructor's context, or the application context after re-creation.
        val adapter =
            ListViewAdapter(m_context!!, android.R.layout.activity_list_item, weather.weatherDateList)
        FunctionList.setAdapter(adapter)
        Log.e("weather", "fuck" + weather.province)
        //当前城市
        var tv_Address = view!!.findViewById<TextView>(R.id.country)
        tv_Address.setText(weather.province)
        var tv_Tempnow = view!!.findViewById<TextView>(R.id.temp)
        tv_Tempnow.setText(weather.temp)
        var tv_text = view!!.findViewById<TextView>(R.id.text_day)
        tv_text.setText(weather.text)
        var tv_wind_dir = view!!.findViewById<TextView>(R.id.wind_dir)
        tv_wind_dir.setText(weather.wind_dir)
        // Cuts the first 12 characters of uptime at positions 4, 6, 8 and 10 and joins the pieces
        // with "-", "-", "-" and ":", so "aaaabbccddee" becomes "aaaa-bb-cc-dd:ee".
        // TextUtils.substring throws if uptime is shorter than 12 characters.
        val data_uptime: String =  TextUtils.substring(
            weather.uptime,
            0,
            4
        ) + "-" + TextUtils.substring(
            weather.uptime,
            4,
            6
        ) + "-" + TextUtils.substring(
            weather.uptime,
            6,
            8
        ) + "-" + TextUtils.substring(
            weather.uptime,
            8,
            10
        ) + ":" + TextUtils.substring(weather.uptime, 10, 12)
        var tv_updatetime = view!!.findViewById<TextView>(R.id.updatetime)
        tv_updatetime.setText(data_uptime)


        // Index 0 is taken as today's forecast.
        // 缓存当天最高/最低温度
        val tmpData = WhApp.getWhAppContext().getSharedPreferences().edit()
        // A high of 30 and a low of 20 are stored as "30℃/20℃" under the key g_district_id.
        // commit() writes the value synchronously.
        tmpData .putString(
            g_district_id.toString(),  weather.weatherDateList[0].high + "℃" + "/" + weather.weatherDateList[0].low + "℃"
        )
        tmpData.commit()
    }

    //城市选择按钮
    fun initSelectDistrict() {
        // this.view!! requires the view to exist, so this method must run after onCreateView, as
        // it does from onActivityCreated.
        val selectDistrict =
            this.view!!.findViewById<ImageView>(R.id.selectdistrict)
        selectDistrict.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val context = v.context
                // CityManager opens as a new screen, and no result is requested back from it.
                val intent = Intent(context, CityManager::class.java)
                startActivity(intent)
            }
        })
    }

    //时间戳转实际时间
    fun getDateToString(
        milSecond: Long,
        pattern: String
    ): String {
        // milSecond is read as milliseconds since the epoch. SimpleDateFormat formats in the
        // default locale and time zone and throws IllegalArgumentException for an invalid pattern.
        val date = Date(milSecond)
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }
}
