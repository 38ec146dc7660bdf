/*
 * Hosts two fragments, fgWeather and fgZhuanPan, in the fgView pager. Two tab buttons switch
 * between the pages and swap their icons.
 */
package com.tool.weiqutq

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.activtiy_main_home.*

class Home : AppCompatActivity(){
    // Filled by initFg, and the adapter reads pages from it by index, so a second initFg call
    // would append duplicates.
    private val frags = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activtiy_main_home)
        initFg()
    }

    fun initFg() {
        frags.add(fgWeather())
        frags.add(fgZhuanPan())
        // FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is used
        // only when a page is first built.
        val fragmentPagerAdapter = object: FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return frags[position]
            }

            override fun getCount(): Int {
                return frags.size
            }
        }
        fgView.adapter = fragmentPagerAdapter
        // Tab one shows tianqi1 and zhuanpan2, and tab two shows tianqi2 and zhuanpan1. Passing
        // false to setCurrentItem jumps to the page without the scroll animation.
        one.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                vone.setImageDrawable(view?.context?.getDrawable(R.mipmap.tianqi1))
                vtwo.setImageDrawable(view?.context?.getDrawable(R.mipmap.zhuanpan2))
                fgView.setCurrentItem(0,false)
            }

        })
        two.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                vone.setImageDrawable(view?.context?.getDrawable(R.mipmap.tianqi2))
                vtwo.setImageDrawable(view?.context?.getDrawable(R.mipmap.zhuanpan1))
                fgView.setCurrentItem(1,false)
            }

        })


    }


}
