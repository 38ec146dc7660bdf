/*
 * Builds a swipeable weather pager whose pages come from the '&'-separated "mylist" preference,
 * with one fgWeaterItem page per entry. initView clears the earlier pages, parses the list into
 * frags, and then initPager and initIndicator build the adapter and the dot indicator from that
 * list. After the activity is created, an RxBus subscription to UpdateMessatge events reruns
 * initView on the main thread, and onDestroyView clears that subscription. Because initView calls
 * requireView, it only works while the fragment's view exists.
 */
package com.tool.weiqutq

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tool.weiqutq.bus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 天气容器页面
 */
class fgWeather : Fragment() {

    /**
     * Set in onCreate and read in onCreateView, which runs after it, so the inflated layout is
     * always activity_home.
     */
    private var layoutRes = 0

    /**
     * Backs the adapter's getItem and getCount and the indicator's circle count. It is refilled on
     * every initView call.
     */
    private val frags = ArrayList<Fragment>()
    private var mCompositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCompositeDisposable = CompositeDisposable()
        layoutRes = R.layout.activity_home
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    /**
     * Creates the composite lazily if it is missing. A null disposable throws at the !! before
     * anything is added.
     */
    fun addSubscribe(disposable: Disposable?) {
        if (mCompositeDisposable == null)
            mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(disposable!!)
    }

    // The update events touch the view, so their subscription ends with it; onActivityCreated
    // subscribes again for a new view.
    override fun onDestroyView() {
        super.onDestroyView()
        mCompositeDisposable?.clear()
    }

    /**
     * initView runs here rather than in onCreate because it needs requireView. The subscription
     * observes on the main thread because initView touches views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        addSubscribe(
            RxBus.getDefault()
                .toObservable(UpdateMessatge::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    initView()
                })
        )
    }


    fun initView() {

        // A missing key yields the empty default, which falls into the else branch below.
        val s = WhApp.getWhAppContext().sharedPreferences.getString("mylist", "")
        // Earlier pages and their listeners are dropped first, so a rebuild on an update event
        // does not repeat them.
        frags.clear()
        requireView().findViewById<ViewPager>(R.id.cur_view_pager).removeAllViews()
        requireView().findViewById<ViewPager>(R.id.cur_view_pager).clearOnPageChangeListeners()
        Log.e("fuck == ", s)
        if (!TextUtils.isEmpty(s)) {
            // Each entry must parse as a decimal integer. i gives each page its position: with
            // "101&202", the pages are fgWeaterItem(context, 101, 0) and fgWeaterItem(context,
            // 202, 1).
            var s1 = TextUtils.split(s, "&")
            var i = 0
            Log.e("fuck == ", s1.size.toString())
            for (v in s1) {
                Log.e("fuck == ", v)
                frags.add(
                    fgWeaterItem(
                        getContext()!!,
                        Integer.parseInt(v),
                        i++
                    )
                )
            }

        } else {

            // commit writes synchronously, so the read just below already sees the default list,
            // and the pager gets exactly one page at index 0.
            val editor = WhApp.getWhAppContext().sharedPreferences.edit()
            // 默认城市编码
            editor.putString("mylist", 110100.toString())
            editor.commit()
            var s1 = TextUtils.split(
                WhApp.getWhAppContext().sharedPreferences.getString("mylist", ""),
                "&"
            )
            var i = 0
            for (v in s1) {
                Log.e("i==", v)
                frags.add(
                    fgWeaterItem(
                        getContext()!!,
                        Integer.parseInt(v),
                        i++
                    )
                )

            }
        }

        // frags must be filled before these two calls, because both size themselves from
        // frags.size.
        initPager()
        initIndicator()
        // The listener looks up the indicator on every event via requireView and passes scroll,
        // selection and state changes to it.
        requireView().findViewById<ViewPager>(R.id.cur_view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    requireView().findViewById<MagicIndicator>(R.id.bottom_indicator)
                        .onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    requireView().findViewById<MagicIndicator>(R.id.bottom_indicator).onPageSelected(
                        position
                    )
                }

                override fun onPageScrollStateChanged(state: Int) {
                    requireView().findViewById<MagicIndicator>(R.id.bottom_indicator)
                        .onPageScrollStateChanged(state)
                }
            })

        // Links the same indicator and pager through the library's helper after the manual
        // listener has been added.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.bottom_indicator),
            requireView().findViewById<ViewPager>(R.id.cur_view_pager)
        )
    }




    // The state adapter removes the pages of the adapter it replaces, so a rebuild shows the new
    // pages rather than reattaching the old ones.
    private fun initPager() {
        // getItem and getCount read frags live, so they reflect whatever the list holds when the
        // pager queries them.
        val adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return frags[position]
            }

            override fun getCount(): Int {
                return frags.size
            }
        }
        val pager = requireView().findViewById<ViewPager>(R.id.cur_view_pager)
        pager.adapter = adapter
    }

    /**
     * Draws one circle per page, dark gray for normal and cyan for selected. Two pages give two
     * circles.
     */
    private fun initIndicator() {
        val circleCount = frags.size
        val navigator = ScaleCircleNavigator(getContext())
        navigator.setCircleCount(circleCount)
        navigator.setNormalCircleColor(Color.DKGRAY)
        navigator.setSelectedCircleColor(Color.CYAN)
        requireView().findViewById<MagicIndicator>(R.id.bottom_indicator).navigator =
            navigator
    }

    companion object {
        private const val LAYOUT_RES = "LAYOUT_RES"
    }

}
