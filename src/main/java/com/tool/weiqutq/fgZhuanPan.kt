/*
 * Lets the user spin a prize wheel up to three times, with each spin gated behind a full-screen
 * ad. Tapping the start button loads an ad from one of two ad SDKs, alternating between them on
 * each accepted tap. When that ad closes or fails, the SDK callback runs afterFullVideoAd. That
 * callback spends one play, updates the counter text and, on a background Timer, replays the
 * wheel's frame animation before showing a no-win toast and the button again. The fields num,
 * playCount and timer carry this state between the click handler, the ad callbacks, the timer task
 * and onDestroyView.
 */
package com.tool.weiqutq

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class fgZhuanPan : Fragment() {
    private var layoutRes = 0
    /**
     * Kept so that both the timer task itself and onDestroyView can cancel the running spin; each
     * new spin replaces it.
     */
    var timer: Timer? = null
    /**
     * Counts animation starts in the current spin; 0 means no spin is running, and only then does
     * afterFullVideoAd start a new one.
     */
    internal var playCount = 0
    /**
     * Plays left out of the three shown in the counter text; every ad callback lowers it by one,
     * whether the ad closed or failed.
     */
    var num = 3
    /**
     * Picks the SDK for the next ad; starting from false, successive taps go CSJ, GDT, CSJ.
     */
    var isShowGDT = false

    /**
     * Passed to both loaders as the ad-finished callback; the code argument is not read and the
     * result is always 0.
     */
    fun afterFullVideoAd(code: Int): Int {
        // Lowered before any check, so 3 reads 2/3 after the first ad and 0/3 after the third,
        // after which the click handler refuses further plays.
        num--
        requireView().findViewById<TextView>(R.id.cur_num).text = "剩余次数：" + num + "/3"
        val animationDrawable =
            requireView().findViewById<ImageView>(R.id.zhuanpan).drawable as AnimationDrawable
        // A callback that arrives while a spin is running (playCount above 0) only spends the play
        // and does not start a second timer.
        if (playCount <= 0) {
            // Replays the wheel animation five times, then reports no win and shows the start button again
            val timer = Timer("", false)
            // Worked: the tick at 0 ms starts the animation and sets playCount to 1, ticks at 720
            // to 2880 ms bring it to 5, and the tick at 3600 ms takes the else branch. Each tick
            // stops the drawable first, so isRunning is false and start restarts it.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    animationDrawable.stop()
                    if (playCount < 5) {
                        if (!animationDrawable.isRunning()) {
                            animationDrawable.start();
                            playCount++
                        }
                    } else {
                        // Reset so the next ad callback passes the playCount <= 0 check and can
                        // spin again.
                        playCount = 0
                        // Posted so that the toast and the button change run on the view's UI
                        // thread rather than on the Timer's thread.
                        requireView().findViewById<ImageView>(R.id.btn_startFrame).post {
                            Toast.makeText(
                                WhApp.getWhAppContext(),
                                "很遗憾！没有中奖！",
                                Toast.LENGTH_SHORT
                            ).show()
                            requireView().findViewById<ImageView>(R.id.btn_startFrame)
                                .visibility = View.VISIBLE
                        }
                        // Cancels through the field, which holds this same timer, because it was
                        // stored right after scheduling, long before this sixth tick.
                        this@fgZhuanPan.timer!!.cancel()
                    }
                }
            }, 0, 720)
            this.timer = timer
        }
        return 0
    }

    fun initView() {
        // afterFullVideoAd casts this drawable to AnimationDrawable, so the resource must load as
        // one.
        requireView().findViewById<ImageView>(R.id.zhuanpan).setImageResource(R.drawable.zhuanpan)
        requireView().findViewById<ImageView>(R.id.btn_startFrame)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The button is hidden so taps cannot start a second ad while one is loading
                    // or spinning. The end of the spin, or having no plays left, shows it again.
                    view.setVisibility(View.INVISIBLE)
                    // With no plays left, the button is restored at once, because no ad callback
                    // will come to show it again.
                    if (num > 0) {
                        if (isShowGDT) {
                            loadGDTFullAd(
                                "YOUR_GDT_POS_ID",
                                view.getContext() as Activity,
                                this@fgZhuanPan::afterFullVideoAd
                            )
                        } else {
                            loadCSJFullAd(
                                "YOUR_CSJ_CODE_ID",
                                view.getContext() as Activity,
                                this@fgZhuanPan::afterFullVideoAd
                            )
                        }
                        // Flipped only when a load starts, so a refused tap does not change which
                        // SDK comes next.
                        isShowGDT = !isShowGDT
                    } else {
                        view.setVisibility(View.VISIBLE)
                        Toast.makeText(view.getContext(), "没有次数了", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Only one interstitial is kept, so a new load closes and destroys the previous one first.
     */
    private var iad: UnifiedInterstitialAD? = null
    private fun loadGDTFullAd(codeId: String, context: Activity, method: (Int) -> Int) {
        val option: VideoOption = VideoOption.Builder()
            .setAutoPlayMuted(false)
            .build()
        if (iad != null) {
            iad!!.close()
            iad!!.destroy()
            iad = null
        }
        // One anonymous object serves as the ad listener and, once the ad arrives, as its media
        // listener too.
        iad = UnifiedInterstitialAD(
            context,
            codeId,
            object : UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
                override fun onADReceive() {
                    iad!!.setMediaListener(this)
                }

                // The ad is shown only once its video is cached, not when it is first received.
                override fun onVideoCached() {
                    if (iad != null) {
                        iad!!.showFullScreenAD(context)
                    }
                }

                override fun onNoAD(error: AdError?) {
                    String.format(
                        Locale.getDefault(),
                        "onNoAD, error code: %d, error msg: %s",
                        error!!.errorCode, error.errorMsg
                    )
                    // A failed load still reports back, so the play is spent and the wheel spins
                    // even though no ad was shown.
                    method.invoke(0)
                }

                override fun onADOpened() {
                }

                override fun onADExposure() {
                }

                override fun onADClicked() {
                }

                override fun onADLeftApplication() {
                }

                // The normal path: the spin starts after the user closes the ad.
                override fun onADClosed() {
                    method.invoke(0)
                }

                override fun onVideoInit() {
                }

                override fun onVideoError(error: AdError?) {
                    method.invoke(0)
                }

                override fun onVideoLoading() {
                }

                override fun onVideoReady(l: Long) {
                }

                override fun onVideoStart() {
                }

                override fun onVideoPause() {
                }

                override fun onVideoComplete() {
                }

                override fun onVideoPageOpen() {
                }

                override fun onVideoPageClose() {
                }
            })
        iad!!.setVideoOption(option)
        iad!!.setMinVideoDuration(5)
        iad!!.setMaxVideoDuration(30)
        iad!!.setVideoPlayPolicy(0)
        // Only starts the load; showing happens later from onVideoCached.
        iad!!.loadFullScreenAD()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreateView, which the framework calls after onCreate.
        layoutRes = R.layout.fg_zhuanpan
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    /**
     * A spin still running stops with the view that its ticks touch, and the next play spins anew.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        playCount = 0
    }

    /**
     * Runs here because initView reaches views through requireView, which needs the view that
     * onCreateView has already returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    //穿山甲
    var mttFullVideoAd: TTFullScreenVideoAd? = null
    /**
     * A load error passes the SDK's error code to method, and closing the shown ad passes 0; the
     * isShow flag is not read.
     */
    private fun loadCSJFullAd(
        codeId: String,
        context: Activity,
        method: (Int) -> Int,
        isShow: Boolean = true
    ) {
        // A fresh ad loader is created from the given activity on every call.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(500f, 500f)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        mTTAdNative!!.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String) {
                    method.invoke(code)
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    // Stored so that the cache callback below, which receives no ad, can show it.
                    mttFullVideoAd = ad
                    mttFullVideoAd!!.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                        }

                        override fun onAdVideoBarClick() {
                        }

                        override fun onAdClose() {
                            // The spin starts only after the user closes the video.
                            method(0)
                        }

                        override fun onVideoComplete() {
                        }

                        override fun onSkippedVideo() {
                        }
                    })
                    ad.setDownloadListener(object : TTAppDownloadListener {
                        override fun onIdle() {
                        }

                        override fun onDownloadActive(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String,
                            appName: String
                        ) {
                        }

                        override fun onDownloadPaused(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String,
                            appName: String
                        ) {
                        }

                        override fun onDownloadFailed(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String,
                            appName: String
                        ) {
                        }

                        override fun onDownloadFinished(
                            totalBytes: Long,
                            fileName: String,
                            appName: String
                        ) {
                        }

                        override fun onInstalled(fileName: String, appName: String) {
                        }
                    })
                }

                override fun onFullScreenVideoCached() {
                    // Relies on onFullScreenVideoAdLoad having stored the ad before the cache
                    // callback arrives; the ad is shown in the gift-bonus scene.
                    mttFullVideoAd!!.showFullScreenVideoAd(
                        context,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                        null
                    )
                }
            })
    }

    companion object {
        private val LAYOUT_RES = "LAYOUT_RES"
    }
}
