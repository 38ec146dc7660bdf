/*
 * Fills one row per forecast day into the layout passed as resource, which must hold a TextView
 * with id text1; a reused convertView skips inflation.
 */
package com.tool.weiqutq

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * The forecast list: one row per day with its date, condition, high and low.
 */
class ListViewAdapter(context: Context, private val resource: Int, list: List<WeatherDataEntity>) :
    ArrayAdapter<WeatherDataEntity>(context, resource, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = convertView ?: View.inflate(context, resource, null)
        val day = getItem(position)!!
        // Date, condition and temperatures are joined by two spaces, and the row ends with the
        // range: a high of "30" and a low of "21" give "30℃/21℃", the same form WeatherTest reads
        // as the cached value.
        v.findViewById<TextView>(android.R.id.text1).text =
            day.date + "  " + day.text_day + "  " + day.high + "℃/" + day.low + "℃"
        return v
    }
}
