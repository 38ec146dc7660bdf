/*
 * Backs AddCity's grid: the city list is read once from AddCity when the adapter is built, and
 * each cell is the platform's one-line text row showing that city's name.
 */
package com.tool.weiqutq

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * AddCity's grid: one cell per city of AddCity.getDistrictData(), in that order.
 */
class DistrictAdapter(val context: Context) : BaseAdapter() {
    /**
     * The cast means the adapter can only be built with an AddCity as its context; any other
     * Context throws ClassCastException here.
     */
    private val list = (context as AddCity).getDistrictData()

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = convertView ?: View.inflate(context, android.R.layout.simple_list_item_1, null)
        (v as TextView).text = list[position].name
        return v
    }
}
