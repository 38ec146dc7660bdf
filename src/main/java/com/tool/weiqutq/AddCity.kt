/*
 * Lets the user pick one of nine fixed cities from a grid and appends its id to the "&"-joined
 * "mylist" string in shared preferences. A click checks whether the id is already saved and how
 * many ids are saved, then writes the new string. It then posts UpdateMessatge, and 500 ms later
 * posts UpdateMessatge1 and closes the screen; CityManager rebuilds its list on UpdateMessatge1.
 */
package com.tool.weiqutq

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.tool.weiqutq.bus.RxBus
import kotlinx.android.synthetic.main.activity_add_manager.*

class AddCity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_manager)
        initView()
    }

    fun initView() {
        btn_back.setOnClickListener {
            finish()
        }
        val adapter = DistrictAdapter(this)
        gview.adapter = adapter
        gview.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            val string = WhApp.getWhAppContext().sharedPreferences.getString("mylist", "")
            val edit = WhApp.getWhAppContext().sharedPreferences.edit()
            val districtData = getDistrictData()
            // The click handler uses the grid position as an index into getDistrictData(), so the
            // grid's rows must keep that list's order. toInt() turns "310100" into 310100, and
            // toString() gives back the same digits for comparing and storing.
            val cityId = districtData[position].Id.toInt()
            var alreadyAdded = false
            var arr = TextUtils.split(string,"&")
            // An empty "mylist" splits to an empty array, so the first pick is accepted. With nine
            // saved ids this check fails, the "at most 9" toast shows and nothing is written.
            if(arr.size<9){
                for (item in arr) {
                    // Compares whole entries, so "110100" matches only "110100" and not an id that
                    // merely contains it.
                    if(TextUtils.equals(item,cityId.toString())){
                        alreadyAdded = true
                        break
                    }
                    Log.e("AddCity==",item)
                }
                if(!alreadyAdded){
                    // Appends after a separator: "110100" plus 310100 gives "110100&310100"; an
                    // empty list gives "310100". commit() writes synchronously, so listeners to the
                    // message below read the updated list.
                    edit.putString("mylist",if (TextUtils.isEmpty(string)) cityId.toString() else string + "&"+cityId)
                    edit.commit()
                    Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show()
                    RxBus.getDefault().post(UpdateMessatge())
                    // Runs 500 ms later from the grid view's queue, so the screen stays open
                    // briefly after the success toast. The second message is posted just before
                    // finish().
                    gview.postDelayed(Runnable {
                        RxBus.getDefault().post(UpdateMessatge1())
                        finish()
                    },500)
                }else{
                    Toast.makeText(this, "已添加过", Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(this, "最多添加9个", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Builds a fresh list on each call. It holds the same nine id and name pairs that
    // CityManager.districtData maps back to names.
    fun getDistrictData(): List<DistrictDaga> {
        val list: MutableList<DistrictDaga> = ArrayList()
        list.add(DistrictDaga("北京", "110100"))
        list.add(DistrictDaga("上海", "310100"))
        list.add(DistrictDaga("广州", "440100"))
        list.add(DistrictDaga("天津", "120100"))
        list.add(DistrictDaga("深圳", "440300"))
        list.add(DistrictDaga("武汉", "420100"))
        list.add(DistrictDaga("哈尔滨", "230100"))
        list.add(DistrictDaga("乌鲁木齐", "650100"))
        list.add(DistrictDaga("重庆", "500100"))
        return list
    }
}
