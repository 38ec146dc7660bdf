/*
 * A dialog with no title bar, a transparent window background, a dimmed backdrop and dismissal on
 * outside touch, all set up in onCreate.
 */
package com.tool.weiqutq

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

class DgShow(val mContext: Activity) : Dialog(mContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate and before any content is set, or Android rejects the
        // window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        window?.attributes = params
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCanceledOnTouchOutside(true)

        // 点击其他区域可取消
    }

    override fun show() {

        super.show()
    }


}
