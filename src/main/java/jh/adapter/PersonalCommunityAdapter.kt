/*
 * Binds a list of ReplyModel objects to list rows, inflating a row only when no recycled view is
 * given and caching its child views in a ViewHolder kept in the row's tag. getView fills the
 * avatar, name, time, like count and the isDz image, and shows either plain content or colored
 * HTML that adds the quoted reply. A like tap calls praiseAction, which posts to one of two
 * endpoints and, only on success, changes the model in place and calls notifyDataSetChanged so
 * getView redraws it. Comment taps go to commentListener; while it is null they do nothing.
 */
package jh.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ssjhvip.com.R

import jh.interfaces.OnItemPictureClickListener
import jh.model.ReplyModel
import jh.model.UserModel
import jh.utils.HttpUtils

import org.json.JSONObject

public  class PersonalCommunityAdapter(private val context: Context, private val datas: List<ReplyModel>,
                                       private val listener: OnItemPictureClickListener) : BaseAdapter() {

    private val inflater: LayoutInflater
    private var hideIcon: Boolean? = null
     var commentListener: PersonalCommunityAdapter.Listener<ReplyModel>? = null

    /**
     * 自定义控件集合
     */
    inner class ViewHolder(view: View) {

        /**
         * Each view is looked up once per inflated row; findViewById returns null when an id is
         * absent from the layout, so every use goes through a safe call.
         */
        var avatar: ImageView? = null
        var name: TextView? = null
        var title: TextView? = null
        var time: TextView? = null
        var praise: TextView? =null
        var praiseBtn: View? = null
        var commentBtn: View? =null
        var dz: ImageView? =null

        init {
            avatar = view.findViewById(R.id.avatar)
            name = view.findViewById<TextView>(R.id.name)
            title = view.findViewById<TextView>(ir.mahdi.mzip.R.id.title)
            time = view.findViewById<TextView>(ir.mahdi.mzip.R.id.time)
            praise= view.findViewById(R.id.praise);
            praiseBtn= view.findViewById(R.id.praiseBtn);
            commentBtn=view.findViewById(R.id.commentBtn)
            dz=view.findViewById(R.id.dz)
        }
    }



    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        // 声明控件用的类
        var holder: ViewHolder?
       lateinit var convertView: View
        // A null view means no recycled row is available; otherwise the holder is taken back from
        // the tag set when that row was first inflated.
        if (view == null) {
            convertView = inflater.inflate(R.layout.personal_layout_community_item, null)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            convertView = view
            holder = convertView.tag as ViewHolder
        }

        holder.let {
            val model = datas[position]
            holder.praise?.text=String.format("%s", model.likeNumber);
            holder.name?.text = model.nickName
            holder.time?.text = model.createTime

            Glide.with(context).load(model.photo).into(holder.avatar)

            // Both click listeners are set again on every bind, so a recycled row acts on its
            // current model instead of the one it showed before.
            holder.commentBtn?.setOnClickListener{commentListener?.onClick((model))}
            holder.praiseBtn?.setOnClickListener{

                praiseAction(model,position)
            }
            // Only isDz equal to 1 selects the pressed image; any other value shows the normal
            // one.
            if (model.isDz==1){
                holder.dz?.setImageDrawable(context.resources.getDrawable(R.mipmap.press));
            }else{
                holder.dz?.setImageDrawable(context.resources.getDrawable(R.mipmap.press_norme));
            }

            if (model.communicationReply!=null){
                // The digits in %1s, %2s and %3s are minimum widths, not argument indexes, so
                // arguments fill in order; for example content "hi", nickName "Ann" and reply "ok"
                // give "hi ", "@Ann" and ": ok" in three font spans.
                val html ="<font color=\"#222222\">%1s</font><font color=\"#ff8110\">%2s</font><font color=\"#808080\">%3s</font>"
                val content = String.format(html,model.content+" ","@"+model.communicationReply?.nickName,": "+model.communicationReply?.content)
                // The string must go through setTextForHtml so the font tags turn into colored
                // spans instead of appearing as raw text.
                holder.title?.text=setTextForHtml(content)
            }else{
                holder.title?.text = model.content
            }
        }// 在此处对控件进行控制


        return convertView
    }

    /**
     * The endpoint is chosen from the current isDz: 1 posts to qxDz, anything else to updateLike,
     * both with the id, loginToken and type "2".
     */
    private fun praiseAction(model: ReplyModel,posi:Int) {
        val mUser=UserModel.getUserInfo(context)
        var param =HashMap<String,String>()
        param["id"]= model.id.toString()
        param["loginToken"]=mUser.loginToken
        param["type"]="2"
        if (model.isDz==1) {
            HttpUtils.POST("/api/communicationcircle/qxDz", param, object : HttpUtils.HttpResponse {
                override fun callback(response: JSONObject?, error: String?, ex: Exception?) {
                    // On an error or exception the model is left unchanged, so the row keeps its
                    // previous count and image.
                    if (ex != null || error != null) {

                    } else {
                        // For example likeNumber 5 with isDz 1 becomes 4 with isDz 0;
                        // notifyDataSetChanged then rebinds the visible rows.
                        model.likeNumber = model.likeNumber - 1
                        model.isDz=0
                        this@PersonalCommunityAdapter.notifyDataSetChanged()
                    }
                }
            })
        }else{
            HttpUtils.POST("/api/communicationcircle/updateLike", param, object : HttpUtils.HttpResponse {
                override fun callback(response: JSONObject?, error: String?, ex: Exception?) {
                    if (ex != null || error != null) {

                    } else {

                        model.likeNumber = model.likeNumber + 1
                        model.isDz=1
                        this@PersonalCommunityAdapter.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    fun setOnCommentListener(listener:Listener<ReplyModel>){
        commentListener=listener
    }
     public interface Listener<T>{
         /**
          * Receives the ReplyModel of the row whose comment button was tapped.
          */
         fun onClick(t: ReplyModel)
     }

    fun setTextForHtml(html: String): Spanned? {
        // From Android N the flags overload is used; older versions use the single-argument
        // Html.fromHtml, which was deprecated at that level.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV)
        } else {
            Html.fromHtml(html)
        }
    }

}
