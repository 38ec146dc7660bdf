/*
 * Shows a splash ad when the app starts and then opens Home. onCreate reads the "isShowCsj"
 * preference. It loads the ad through loadGDTSplashAd when the flag is true and through
 * loadCSJSplashAd otherwise, then saves the opposite value for the next start. Both loaders render
 * into the adContainer layout and report the end of the ad by calling the function they are given,
 * which here is jumpMain. Several callbacks can fire for one ad, so jumpMain acts on its first
 * call only.
 */
package com.tool.weiqutq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * 启动页面
 */
class LaunchAt : AppCompatActivity() {
    /**
     * Load timeout in milliseconds. Only loadCSJSplashAd passes it; loadGDTSplashAd gives its SDK
     * 0 instead.
     */
    private val AD_TIME_OUT = 3000
    private var jumped = false

    /**
     * 跳转
     */
    fun jumpMain(code: Int): Int {
        // Callback target for both ad loaders. The code argument is ignored, and 0 is returned
        // only to fit the (Int) -> Int parameter type. finish() removes this screen so Back from
        // Home does not return to the splash. Only the first call navigates, so a later callback
        // (a click, then the dismiss) starts no second Home.
        if (jumped) return 0
        jumped = true
        val view = findViewById<RelativeLayout>(R.id.adContainer)
        val context = view.context
        val i = Intent(context, Home::class.java)
        startActivity(i)
        finish()
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.at_launch)
        // 每次启动在两家开屏广告之间轮换
        val isShowCsj = WhApp.getWhAppContext().getSharedPreferences().getBoolean("isShowCsj", false)
        if (isShowCsj){
            val tvSkip = findViewById<TextView>(R.id.tvSkipView)
            // The skip label is shown only on the loadGDTSplashAd path and is hidden on the other
            // path.
            tvSkip.visibility = View.VISIBLE
            //开屏广告加载到“开屏容器”中即会开始展示
            val view = findViewById<RelativeLayout>(R.id.adContainer)
            loadGDTSplashAd("YOUR_GDT_SPLASH_ID",this,view,::jumpMain)
        }else{
            val tvSkip = findViewById<TextView>(R.id.tvSkipView)
            tvSkip.visibility = View.GONE
            //开屏广告加载到“开屏容器”中即会开始展示
            val view = findViewById<RelativeLayout>(R.id.adContainer)
            loadCSJSplashAd("YOUR_CSJ_SPLASH_ID",this,view,::jumpMain)
        }
        // commit() writes synchronously, so the flipped flag is stored before onCreate returns,
        // whichever loader was chosen.
        WhApp.getWhAppContext().getSharedPreferences().edit().apply {
            this.putBoolean("isShowCsj",!isShowCsj)
            commit()
        }
    }


    /**
     * 加载开屏广告
     */
    fun loadCSJSplashAd(mCodeId: String, context: Context, layout: RelativeLayout, method: (code: Int) -> Int) {
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build()
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // Load errors and timeouts go to Home at once. The timeout is AD_TIME_OUT, 3000 ms,
            // passed as the last argument of loadSplashAd.
            override fun onError(code: Int, message: String) {
                method.invoke(0)
            }

            override fun onTimeout() {
                method.invoke(0)
            }

            // A loaded ad's view replaces whatever layout holds. If there is no view, or the
            // activity is already finishing, Home is opened at once, but the interaction listeners
            // below are still attached.
            override fun onSplashAdLoad(ad: TTSplashAd) {
                //获取SplashView
                val view = ad.splashView
                if (view != null && layout != null) { //把SplashView 添加到ViewGroup中
                    // The cast requires context to be an Activity; onCreate passes this screen.
                    if (!(context as Activity).isFinishing) {
                        layout.removeAllViews()
                        layout.addView(view)
                    } else {
                        method.invoke(0)
                    }
                } else {
                    method.invoke(0)
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    // Clicks and shows are ignored here; only a skip or the end of the display
                    // time leads to Home.
                    override fun onAdClicked(view: View, type: Int) {
                    }

                    override fun onAdShow(view: View, type: Int) {
                    }

                    override fun onAdSkip() {
                        method.invoke(0)
                    }

                    override fun onAdTimeOver() {
                        method.invoke(0)
                    }
                })
                // 4: 下载类广告
                if (ad.interactionType == 4) {
                    // Interaction type 4 marks download ads, and only they get this listener. A
                    // failed download also calls method, which returns at once if jumpMain has
                    // already run.
                    ad.setDownloadListener(object : TTAppDownloadListener {
                        var hasShow = false
                        override fun onIdle() {}
                        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                            if (!hasShow) {
                                hasShow = true
                            }
                        }

                        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
                        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                            method.invoke(0)
                        }

                        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
                        override fun onInstalled(fileName: String, appName: String) {}
                    })
                }
            }
        }, AD_TIME_OUT)
    }


    /**
     * 加载开屏广告
     */
    fun loadGDTSplashAd(mCodeId: String, context: Context, layout: RelativeLayout, method: (code: Int) -> Int) {
        val fetchSplashADTime = System.currentTimeMillis()
        // The SDK renders into layout itself. Clicking the ad, dismissing it and getting no ad
        // all continue to Home.
        val splashAD = SplashAD(context as Activity, layout, mCodeId, object : SplashADListener {
            override fun onADClicked() { // 开屏广告点击事件
                method.invoke(0)
            }

            override fun onADExposure() { // 开屏广告曝光事件
            }

            override fun onADDismissed() { //关闭开屏广告
                method.invoke(0)
            }

            override fun onADLoaded(expireTimestamp: Long) { // 广告加载成功回调
            }

            override fun onNoAD(error: AdError) { // 加载广告失败
                method.invoke(0)
            }

            // The presentation and tick callbacks do nothing, so the remaining time is never
            // written to tvSkipView.
            override fun onADPresent() {
                // 广告展示回调
            }

            override fun onADTick(millisUntilFinished: Long) {
                // 广告剩余展示时间回调
            }
        }, 0)
        splashAD.fetchAndShowIn(layout) //拉取并展示广告
    }

}
