/*
 * Shows Pic items as square grid cells through BaseQuickAdapter, sizing each cell to a third of
 * the screen width less 30. A picStr of "-1" marks the add slot, which shows a placeholder and no
 * delete label.
 */
package jh.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ssjhvip.com.R

import jh.model.Pic
import jh.utils.ScreenUtils

import org.jetbrains.anko.margin

class PostAdapter(layoutResId: Int, data: java.util.ArrayList<Pic>?) : BaseQuickAdapter<Pic, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Pic) {
        val picView = helper.getView<ImageView>(R.id.img_item_pic)
        val rootView = helper.getView<LinearLayout>(R.id.ll_root_item)
        val delView = helper.getView<TextView>(R.id.tv_del_pic)
        val lp = LinearLayout.LayoutParams(rootView.layoutParams)
        // With integer division, a 1080-pixel screen gives (1080 - 30) / 3 = 350 for both width
        // and height.
        lp.width = (ScreenUtils.getScreenWidth(mContext) - 30) / 3
        lp.height = lp.width
        picView.scaleType =ImageView.ScaleType.CENTER_CROP

        // Sets all four margins to 5 on the copied layout params before they are applied.
        lp.margin = 5
        rootView.layoutParams = lp
        if (item.picStr == "-1") {
            picView.setImageResource(R.drawable.ic_add_photo)
            delView.visibility = View.GONE
        } else {
            delView.visibility = View.VISIBLE
            Glide.with(mContext).load(item.picStr).into(picView)
        }


    }
}
