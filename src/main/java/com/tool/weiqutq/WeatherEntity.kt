/*
 * A city's current weather, with its daily forecasts in weatherDateList; strings start empty.
 */
package com.tool.weiqutq

class WeatherEntity {
    var country = ""
    var province = ""
    var text = ""
    var temp = ""
    var feels_like = ""
    var rh = ""
    var wind_dir = ""
    var uptime = ""
    val weatherDateList = ArrayList<WeatherDataEntity>()
}
