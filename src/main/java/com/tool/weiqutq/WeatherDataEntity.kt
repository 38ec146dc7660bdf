/*
 * One forecast day; every value is a string, empty until set.
 */
package com.tool.weiqutq

class WeatherDataEntity {
    var date = ""
    var text_day = ""
    var high = ""
    var low = ""
}
