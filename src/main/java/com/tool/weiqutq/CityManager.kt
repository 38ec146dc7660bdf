/*
 * Shows the cities saved in the "&"-joined "mylist" preference, each with its name and a stored
 * text, and deletes one after a confirm dialog. initView() re-reads the preference and replaces
 * the adapter and listeners on each run. It runs on create, after each delete, and whenever an
 * UpdateMessatge1 arrives from the bus. delete() rewrites the preference without the chosen id and
 * posts UpdateMessatge. The bus subscription is held in a CompositeDisposable that onDestroy
 * clears.
 */
package com.tool.weiqutq

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.tool.weiqutq.bus.RxBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_city_manager.*

class CityManager : AppCompatActivity() {
    // Created on the first addSubscribe call. It stays null if nothing was subscribed, which the
    // ?. in onDestroy allows.
    private var mCompositeDisposable: CompositeDisposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_manager)
        initView()
        // Events are moved to the main thread before initView() runs, since it touches views.
        // AddCity posts this message after saving a new city.
        val subscription = RxBus.getDefault().toObservable(UpdateMessatge1::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<UpdateMessatge1?> {
                override fun accept(messatge: UpdateMessatge1?) {
                    initView()
                }

            })

        addSubscribe(subscription)
    }

    fun initView() {
        btn_back.setOnClickListener {
            finish()
        }
        jump_add_city.setOnClickListener {
            var intent = Intent(it.context,AddCity::class.java)
            startActivity(intent)
        }
        // The list is read once per initView call, and the adapter below captures this array.
        // Later preference changes appear only after initView runs again.
        val string = WhApp.getWhAppContext().sharedPreferences.getString("mylist", "")
        val arr = TextUtils.split(string,"&")
        val activity = this
        list_view.adapter = object : BaseAdapter(){
            override fun getCount(): Int {
                return arr!!.size
            }

            override fun getItem(position: Int): Any {
                return arr!![position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var v =
                    convertView ?: View.inflate(activity, R.layout.activity_city_manager_item, null)
                Log.e("id == ",arr[position])
                // districtData builds a new map on every access, so this lookup creates one map
                // per row. An id missing from the map yields null.
                var chengshi = districtData[arr[position]]
                Log.e("chengshi == ",chengshi.toString())
                v.findViewById<TextView>(R.id.chengshi).text = chengshi

                // Each city id is also a preferences key, holding the text shown in sheshidu. It
                // is only applied when non-empty; else a recycled row's text is cleared.
                var sheshidu= WhApp.getWhAppContext().sharedPreferences
                    .getString(arr!![position],"")
                Log.e("sheshidu == ",sheshidu)
                if(!TextUtils.isEmpty(sheshidu)){
                    v.findViewById<TextView>(R.id.sheshidu).text = sheshidu
                }else{
                    v.findViewById<TextView>(R.id.sheshidu).text = ""
                }

                return v
            }

        }
        // The dialog's confirm button passes this row position to delete(). delete() reads the
        // preference again and indexes the new array with that position.
        list_view.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                var builder = AlertDialog.Builder(this@CityManager);
                builder.setTitle("提示"); //设置标题
                builder.setMessage("是否要删除?"); //设置内容

               builder.setPositiveButton("确定",object : DialogInterface.OnClickListener{
                   override fun onClick(dialog: DialogInterface?, which: Int) {
                       delete(position)
                   }
               });

                builder.setNegativeButton("取消",object: DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }

                });
                builder.show();//显示对话框
            }
        }

    }

    fun delete(position:Int) {
        val string = WhApp.getWhAppContext().sharedPreferences.
            getString("mylist", "")
        val arr = TextUtils.split(string,"&")
        // Refuses when one or no id is saved, so once a city has been added the list can't be
        // emptied from here.
        if(arr.size<=1){
            Toast.makeText(this, "至少要保留一个", Toast.LENGTH_SHORT).show()
        }else{
            var addstr = ""
            // Keeps every entry not equal to the chosen id and joins them with "&":
            // "110100&310100&440100" with position 1 gives "110100&440100". Duplicates of the
            // chosen id are dropped too.
            arr.forEach {
                Log.e("i==",it)
                Log.e("arr11[position]==",arr[position])
                if(TextUtils.equals(arr[position],it)){

                }else{
                    if(!TextUtils.isEmpty(addstr)){
                        addstr += "&"+it
                    }else{
                        addstr += it
                    }

                }
            }
            val edit = WhApp.getWhAppContext().sharedPreferences.edit()
            edit.putString("mylist",addstr)
            // commit() writes synchronously, so the initView() call below already reads the
            // shortened list.
            edit.commit()
            initView()
            Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show()
            // Posted after the rebuild. This screen subscribes only to UpdateMessatge1, not to
            // this message.
            RxBus.getDefault().post(UpdateMessatge())
        }

    }

    // Maps each of the nine city ids to its display name, the same pairs AddCity offers.
    val districtData: HashMap<String, String>
        get() {
            val hashMap = HashMap<String, String>()
            hashMap["110100"] = "北京"
            hashMap["310100"] = "上海"
            hashMap["440100"] = "广州"
            hashMap["120100"] = "天津"
            hashMap["440300"] = "深圳"
            hashMap["420100"] = "武汉"
            hashMap["230100"] = "哈尔滨"
            hashMap["650100"] = "乌鲁木齐"
            hashMap["500100"] = "重庆"
            return hashMap
        }

    // Ends the list's subscription with the screen, so later events no longer rebuild it.
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable?.clear()
    }

    // Collects subscriptions so onDestroy can end them together. A null disposable throws here.
    fun addSubscribe(disposable: Disposable?) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(disposable!!)
    }
}
