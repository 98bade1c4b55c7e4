/*
 * Binds a list of CModel posts to recycled row views, filling avatar, name, level, text, time,
 * like and comment counts, and an image grid for each row. The delete and like buttons send POSTs
 * through HttpUtils with the stored login token. On success the handler changes datas or the model
 * itself, then calls notifyDataSetChanged so getView redraws from those same objects. Comment taps
 * go to commentListener, and image taps go to the listener handed to NineGridTestLayout along with
 * the row position. Deletion is reachable only through the confirm button of the dialog that
 * initDialog shows.
 */
package jh.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ssjhvip.com.R

import jh.interfaces.OnItemPictureClickListener
import jh.model.CModel
import jh.model.UserModel
import jh.utils.HttpUtils
import jh.view.BxDialog
import jh.view.NineGridTestLayout

import org.json.JSONObject

/**
 * ListView adapter for CModel posts. A deleted post is removed from the screen's own list and likes
 * change the model in place, each only after the server call succeeds, followed by a redraw.
 */
class CommunityAdapter(private val context: Context,
                       private var datas: List<CModel>,
                       private val listener: OnItemPictureClickListener)
    : BaseAdapter() {

    /**
     * Built once from the constructor's context and reused for every newly inflated row.
     */
    private val inflater = LayoutInflater.from(context)
    private var hideIcon: Boolean? = null
    /**
     * Created on the first delete tap and kept. Its button listeners are set again on each show,
     * so they act on the most recently tapped model.
     */
    private var bxDialog: BxDialog? = null
    var commentListener: Listener<CModel>? = null
    /**
     * The count reads datas directly, so a post removed in deletedModel drops out at the next
     * notifyDataSetChanged.
     */
    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A reused convertView brings its ViewHolder from the tag set at inflation. Both branches of
     * each visibility and icon choice set a value, so no state from the row's previous post
     * carries over.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder? = null
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_community_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val model = datas.get(position)
        // A null or blank photo clears the reused avatar's Glide load, so an earlier post's
        // picture is not shown.
        if (!model.photo.isNullOrBlank()) {
            Glide.with(context).load(model.photo).into(holder?.avatar)
        } else {
            Glide.clear(holder?.avatar)
        }
        holder?.name?.setText(model.nickName)
        holder?.level?.setText(model.vipLevel?.toUpperCase())
        holder?.title?.setText(model.content)
        holder?.time?.setText(model.postTime)
        // The count is turned into a string first, because TextView.setText with an Int reads it
        // as a resource id.
        holder?.praise?.setText("" + model.likeNumber)
        holder?.commentBtn?.setOnClickListener {
            commentListener?.onClick(model)
        }
        // Only an isDel of 1 shows the delete button; any other value hides it.
        if (model.isDel == 1) {
            holder?.deletedBtn?.visibility = View.VISIBLE
        } else {
            holder?.deletedBtn?.visibility = View.GONE
        }
        holder?.deletedBtn?.setOnClickListener {
            initDialog(model)
        }
        holder?.praiseBtn?.setOnClickListener {
            praiseAction(model)
        }
        // An isDz of 1 picks the pressed icon. praiseAction reads the same flag to choose between
        // unliking and liking.
        if (model.isDz == 1) {
            holder.dz?.setImageDrawable(context.resources.getDrawable(R.mipmap.press))
        } else {
            holder.dz?.setImageDrawable(context.resources.getDrawable(R.mipmap.press_norme))
        }
        val imgs = model.imgs
        // The grid is shown only for a non-empty image list. It gets the shared picture listener
        // and this row's position.
        if (imgs != null && imgs.size > 0) {
            holder?.nineTestlayout?.visibility = View.VISIBLE
            holder?.nineTestlayout?.setListener(listener)
            holder?.nineTestlayout?.setItemPosition(position)
            holder?.nineTestlayout?.setIsShowAll(false)
            holder?.nineTestlayout?.setSpacing(5f)
            // The grid receives only each image's fileName; a null entry throws here because of
            // the non-null assertion.
            val list = ArrayList<String>()
            imgs.forEach {
                list.add(it!!.fileName)
            }
            holder?.nineTestlayout?.setUrlList(list)
        } else {
            holder?.nineTestlayout?.visibility = View.GONE
        }
        holder?.comment?.setText("${model.pinlunNumber}")
        return view
    }

    inner class ViewHolder(view: View) {
        var deletedBtn = view.findViewById<TextView>(R.id.deleted_btn)
        var avatar = view.findViewById<ImageView>(R.id.avatar)
        var vip = view.findViewById<ImageView>(R.id.vip_icon)
        var name = view.findViewById<TextView>(R.id.name)
        var level = view.findViewById<TextView>(R.id.level)
        var title = view.findViewById<TextView>(ir.mahdi.mzip.R.id.title)
        var time = view.findViewById<TextView>(ir.mahdi.mzip.R.id.time)
        var comment = view.findViewById<TextView>(R.id.comment)
        var praise = view.findViewById<TextView>(R.id.praise)
        var praiseBtn = view.findViewById<View>(R.id.praiseBtn)
        var commentBtn = view.findViewById<View>(R.id.commentBtn)
        var dz = view.findViewById<ImageView>(R.id.dz)
        var tag: TextView? = null
        var nineTestlayout = view.findViewById<NineGridTestLayout>(R.id.nineTestlayout)
    }

    /**
     * Sends the post id with the login token. Nothing changes on screen unless the callback
     * reports success.
     */
    private fun deletedModel(model: CModel) {
        val userInfo = UserModel.getUserInfo(context)
        val map = HashMap<String, String>()
        map["loginToken"] = userInfo.loginToken
        map["id"] = model.id.toString()

        HttpUtils.POST("/api/communicationcircle/deleteCCircle", map, object : HttpUtils.HttpResponse {
            override fun callback(`object`: JSONObject?, s: String?, e: Exception?) {
                // Success means no exception and a null s; a message in s or an exception leaves
                // the list as it is.
                if (e == null && s == null) {
                    // Removed from the screen's own list, so later refreshes and pages still show.
                    (datas as MutableList<CModel>).remove(model)
                    notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Confirm dismisses the dialog and then deletes; cancel only dismisses.
     */
    private fun initDialog(model: CModel) {
        if (bxDialog == null) {
            bxDialog = BxDialog(context, R.style.myDialog).loadLayout(R.layout.dialog_layout)
            bxDialog?.setGCCanceledOnTouchOutside(true)
        }
        // Setting the listener here ties confirm to this tap's model, not the model from the
        // dialog's first use.
        bxDialog?.setOnClickListener(R.id.btn_sure, View.OnClickListener {
            bxDialog?.dismiss()
            deletedModel(model)
        })
        bxDialog?.setOnClickListener(R.id.btn_cancel, View.OnClickListener {
            bxDialog?.dismiss()
        })
        bxDialog?.show()
    }

    /**
     * Both endpoints get the same parameters, with type fixed at 1. For example, an unliked post
     * with 7 likes goes through updateLike and becomes 8 with isDz 1; tapping again calls qxDz and
     * returns it to 7 with isDz 0.
     */
    private fun praiseAction(model: CModel) {
        val userInfo = UserModel.getUserInfo(context)
        val map = HashMap<String, String>()
        map.put("id", "${model.id}")
        map.put("loginToken", userInfo.loginToken)
        map.put("type", "1")
        if (model.isDz == 1) {
            HttpUtils.POST("/api/communicationcircle/qxDz", map, object : HttpUtils.HttpResponse {
                override fun callback(`object`: JSONObject?, s: String?, e: Exception?) {
                    if (e == null && s == null) {
                        model.likeNumber = model.likeNumber - 1
                        model.isDz = 0
                        notifyDataSetChanged()
                    }
                }
            })

        } else {
            HttpUtils.POST("/api/communicationcircle/updateLike", map, object : HttpUtils.HttpResponse {
                override fun callback(`object`: JSONObject?, s: String?, e: Exception?) {
                    if (e == null && s == null) {
                        model.likeNumber = model.likeNumber + 1
                        model.isDz = 1
                        notifyDataSetChanged()
                    }
                }
            })
        }

    }

    var clickListener : ((CModel) -> Unit)? = null

    fun setMyListener(clickListener: (CModel) -> Unit) {
        this.clickListener = clickListener
    }

    /**
     * onClick takes a CModel whatever T is. getView calls it from the comment button with that
     * row's model.
     */
    interface Listener<T> {
        fun onClick(model: CModel)
    }

    /**
     * The field is read when the button is clicked, so the latest listener set applies to every
     * row, even rows already drawn.
     */
    fun setOnCommentListener(listener: Listener<CModel>) {
        this.commentListener = listener
    }
}
