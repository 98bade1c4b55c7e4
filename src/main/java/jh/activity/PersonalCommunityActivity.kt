/*
 * Shows one post, passed in through the launching intent, as the header of a paged list of its
 * replies, and lets the user like it or reply to it. initData reads the saved user and the post,
 * then calls getData, which posts page and size to the floor-list endpoint and appends each parsed
 * page to datas, the list the adapter also holds. Pull-to-refresh and a successful comment both
 * clear datas and reload from page 1; load-more raises page and a failed load lowers it again.
 * replyModel holds the reply being answered between the adapter's comment tap and sendData.
 */
package jh.activity

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.widget.SwipeRefreshLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ssjhvip.com.R

import constans.ItemPositionKeys

import jh.adapter.PersonalCommunityAdapter
import jh.interfaces.OnItemPictureClickListener
import jh.model.CModel
import jh.model.ReplyModel
import jh.model.UserModel
import jh.utils.HttpUtils
import jh.utils.NavigationBar
import jh.view.AlertView
import jh.view.MyListView
import jh.view.NineGridTestLayout

import kotlinx.android.synthetic.main.acitvity_personal_community.*
import kotlinx.android.synthetic.main.layout_community_details_header.view.*

import org.json.JSONException
import org.json.JSONObject

class PersonalCommunityActivity : BaseActivity(), View.OnClickListener {

    /**
     * The post on show, read from the intent extra "CModel"; the header, the like toggle, getData
     * and sendData all read its id, counters and isDz flag.
     */
    var cModel: CModel? = null
    private var userModel: UserModel? = null

    /**
     * Page to ask for next, starting at 1; raised by load-more, reset to 1 on refresh or after a
     * comment, and lowered again when a later page fails.
     */
    private var page = 1
    private val size = 20
    /**
     * The same list is handed to the adapter, so every clear or addAll here is followed by
     * notifyDataSetChanged to keep the rows in step.
     */
    private val datas = ArrayList<ReplyModel>()
    private var adapter: PersonalCommunityAdapter? = null
    private var progressBar: ProgressBar? = null
    /**
     * Last list row whose picture was tapped, sent to the preview as its start item position.
     */
    private var itemPosition: Int = 0
    private var rightItem: LinearLayout? = null

    /**
     * Reply the next comment answers; null means the comment goes to the post itself.
     */
    private var replyModel: ReplyModel? = null
    override fun getLayoutId(): Int {
        return R.layout.acitvity_personal_community
    }

    override fun initData(savedInstanceState: Bundle?) {
        userModel = UserModel.getUserInfo(this)
        // The non-null cast throws if the launching intent carries no CModel, so callers must
        // always put one under "CModel".
        cModel = intent.getSerializableExtra("CModel") as CModel
        getData()
    }

    /**
     * Scene transitions and transitionName need Lollipop, hence the annotation on this method.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {

        backButton = find(R.id.back_buton)
        showBackButton()
        title = find(R.id.navigation_title)
        title.text = "交流圈"
        progressBar = find(R.id.progressBar)
        rightItem = find(R.id.navigation_item)
        rightItem?.visibility = View.GONE
        // Picture taps in a reply row open ImagePreviewActivity with a shared-element transition
        // from the tapped ImageView's transitionName.
        adapter = PersonalCommunityAdapter(this@PersonalCommunityActivity, datas, object : OnItemPictureClickListener {
            override fun onItemPictureClick(position: Int, imagePosition: Int, uri: String?, imageList: List<String>?, imageView: ImageView?) {
                itemPosition = position
                val i = Intent(this@PersonalCommunityActivity, ImagePreviewActivity::class.java)
                // The cast needs the listener to pass a java.util.ArrayList; any other List type
                // throws here.
                i.putStringArrayListExtra("imageList", imageList as java.util.ArrayList<String>)
                i.putExtra(ItemPositionKeys.START_ITEM_POSITION, itemPosition)
                i.putExtra(ItemPositionKeys.START_IMAGE_POSITION, imagePosition)
                val options = ActivityOptions.makeSceneTransitionAnimation(
                        this@PersonalCommunityActivity, imageView, imageView!!.transitionName)
                startActivity(i, options.toBundle())
            }
        })

        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_community_details_header, null)
        // The avatar loads only for a non-blank photo, so an empty value leaves the layout's
        // default image in place.
        if(!cModel?.photo.isNullOrBlank()){
            Glide.with(this)
                    .load(cModel?.photo)
                    .into(headerView.avatar)
        }
        headerView.name.text = cModel?.nickName
        headerView.level.text = cModel?.vipLevel?.toUpperCase()
        headerView.title.text = cModel?.content

        val  imgs: List<CModel.Images?>? = cModel?.imgs
        // The nine-image grid shows only when the post has at least one image; otherwise it is
        // hidden.
        if(imgs != null && imgs.size>0){
            val nineGrid: NineGridTestLayout? =  headerView.nineTestlayout
            nineGrid?.visibility = View.VISIBLE
            nineGrid?.setListener(object : OnItemPictureClickListener {
                override fun onItemPictureClick(position: Int, imagePosition: Int, uri: String?, imageList: List<String>?, imageView: ImageView?) {
                    val i = Intent(this@PersonalCommunityActivity, ImagePreviewActivity::class.java)
                    i.putStringArrayListExtra("imageList", imageList as java.util.ArrayList<String>)
                    // The header grid's own item position, 0.
                    i.putExtra(ItemPositionKeys.START_ITEM_POSITION, position)
                    i.putExtra(ItemPositionKeys.START_IMAGE_POSITION, imagePosition)
                    val options = ActivityOptions.makeSceneTransitionAnimation(
                            this@PersonalCommunityActivity, imageView, imageView!!.transitionName)
                    startActivity(i, options.toBundle())
                }
            })
            nineGrid?.setItemPosition(0)
            nineGrid?.setIsShowAll(false)
            nineGrid?.setSpacing(5f)
            val iList   =  ArrayList<String>()
            // Each image entry must be non-null; its fileName becomes one grid URL, in list order.
            for(item in  imgs){
                iList.add(item!!.fileName)
            }
            nineGrid?.setUrlList(iList)

        }else{
            headerView.nineTestlayout?.visibility = View.GONE
        }
        // isDz equal to 1 marks the post as already liked by this user and picks the pressed icon.
        if(cModel?.isDz==1){
            headerView.dz?.setImageDrawable(resources.getDrawable(R.mipmap.press))
        }else{
            headerView.dz?.setImageDrawable(resources.getDrawable(R.mipmap.press_norme))
        }
        headerView.time.text = cModel?.postTime
        headerView.comment.text = cModel?.pinlunNumber.toString()
        headerView.praise.text = cModel?.likeNumber.toString()
        headerView.praiseBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val userModel = UserModel.getUserInfo(this@PersonalCommunityActivity)
                val map = HashMap<String, String>()
                map["id"] = cModel?.id.toString()
                map["loginToken"] = userModel.loginToken
                map["type"] = "1"

                // The like button toggles: a liked post calls qxDz and, on success, lowers
                // likeNumber by one and clears isDz, e.g. 5 becomes 4; an unliked post calls
                // updateLike and raises it by one. On error or a server message nothing changes,
                // so the header keeps its old state.
                if (cModel?.isDz == 1) {
                    HttpUtils.POST("/api/communicationcircle/qxDz", map, object : HttpUtils.HttpResponse {
                        override fun callback(jsonObject: JSONObject?, message: String?, exception: Exception?) {
                            if (exception == null && message == null) {
                                cModel!!.likeNumber -= 1
                                cModel?.isDz = 0
                                headerView.praise.text = cModel?.likeNumber.toString()
                                headerView.dz?.setImageDrawable(resources.getDrawable(R.mipmap.press_norme))
                            }
                        }
                    })
                } else {
                    HttpUtils.POST("/api/communicationcircle/updateLike", map, object : HttpUtils.HttpResponse {
                        override fun callback(jsonObject: JSONObject?, message: String?, exception: Exception?) {
                            if (exception == null && message == null) {
                                cModel!!.likeNumber += 1
                                cModel?.isDz = 1
                                headerView.praise.text = cModel?.likeNumber.toString()
                                headerView.dz?.setImageDrawable(resources.getDrawable(R.mipmap.press))
                            }
                        }
                    })
                }


            }

        })
        list_view.addHeaderView(headerView)
        list_view.adapter = adapter
        // Load-more asks for the next page; getData undoes the increment if that page fails.
        list_view.setLoadListener(object : MyListView.LoadListener {
            override fun onLoad() {
                page++;
                getData();
            }
        })
        swipe_refresh.setColorSchemeResources(R.color.colorMain)
        swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh empties the list at once, then reloads from page 1; the spinner stops in
                // getData's callback.
                datas.clear()
                adapter?.notifyDataSetChanged()
                page = 1
                getData()
            }
        })
        // Starts the spinner for the first load begun in initData; getData's callback turns it
        // off.
        swipe_refresh.isRefreshing = true

        // Tapping comment on a reply makes it the target, shows its nickname in the hint and opens
        // the keyboard.
        adapter?.setOnCommentListener(object : PersonalCommunityAdapter.Listener<ReplyModel> {
            override fun onClick(data: ReplyModel) {
                replyModel = data
                et_reply.hint = "@" + data.nickName
                openKeyboard(et_reply, this@PersonalCommunityActivity)
            }
        })

        et_reply.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The send button gets its listener only while the text is non-blank, so onClick
                // never sends empty or whitespace-only input.
                if (!s.toString().isBlank()) {
                    tv_reply.setBackgroundResource(R.drawable.ball_rect_shape_orange)
                    tv_reply.setOnClickListener(this@PersonalCommunityActivity)
                } else {
                    tv_reply.setBackgroundResource(R.drawable.ball_rect_shape)
                    tv_reply.setOnClickListener(null)
                }
            }
        })

        // Root layout, input bar and a spacer view: the spacer is grown to lift the bar above the
        // soft keyboard.
        addLayoutListener(ll_origin_layout, ll_bottom, v_softkeyboard)
    }

    private fun sendData(comment: String) {
        val map = HashMap<String, String>()
        // With no saved user the map stays empty and the request still goes out.
        if (userModel != null) {
            map["loginToken"] = userModel?.loginToken!!
            map["content"] = comment
            map["ccId"] = cModel?.id.toString()
            // detailId is the target reply's id when one is picked, and is sent blank otherwise.
            if (replyModel == null) {
                map["detailId"] = ""
            } else {
                map["detailId"] = replyModel?.id.toString()
            }
        }
        HttpUtils.POST("/api/communicationcircle/insertMypinlun", map, object : HttpUtils.HttpResponse {
            override fun callback(jsonObject: JSONObject?, message: String?, exception: Exception?) {
                // Progress and refresh indicators are reset whatever the outcome.
                progressBar?.visibility = View.GONE
                swipe_refresh.visibility = View.VISIBLE
                swipe_refresh.isRefreshing = false
                if (exception == null && message == null) {
                    Log.e("====", jsonObject.toString())
                    // firstStatus 0 shows a reward dialog built from the gold value of the last
                    // entry in data.list.
                    val firstStatus = jsonObject!!.getJSONObject("data").getInt("firstStatus")

                    if(firstStatus == 0){
                        val jsonArray = jsonObject!!.getJSONObject("data").getJSONArray("list")
                        val jsonObj = jsonArray.getJSONObject(jsonArray.length()-1)
                        val builder = AlertView.Builder(this@PersonalCommunityActivity)
                        // The dialog is built and shown through runOnUiThread.
                        runOnUiThread {
                            builder.setLabel1("交流圈评论")
                                    .setLabel2("交流圈每日评论")
                                    .setLabel3(jsonObj.getInt("gold").toString() + "+金币");
                            builder.create().show();
                        }
                    }
                    // Only a successful send clears the input, the hint and the target and reloads
                    // from page 1, so the new comment comes back from the server; on failure the
                    // typed text stays.
                    et_reply.setText("")
                    et_reply.hint = "回复"
                    replyModel = null
                    closeKeyboard()
                    datas.clear()
                    adapter?.notifyDataSetChanged()
                    page = 1
                    getData()
                }
            }

        })
    }

    /**
     * 关闭软键盘
     */
    private fun closeKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et_reply.windowToken, 0)
    }
    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    fun openKeyboard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Calls showSoftInput, then toggleSoftInput.
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(
                InputMethodManager.RESULT_SHOWN,
                InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    private fun getData() {

        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        // Without a saved user only page and size are sent, with no post id or token.
        if (userModel != null) {
            map["ccId"] = cModel!!.id.toString()
            map["loginToken"] = userModel!!.loginToken!!
        }
        HttpUtils.POST("/api/communicationcircle/getFloorList", map, object : HttpUtils.HttpResponse {
            override fun callback(jsonObject: JSONObject?, message: String?, exception: Exception?) {
                progressBar?.visibility = View.GONE
                swipe_refresh.visibility = View.VISIBLE
                // Indicators are stopped and loadComplete is called on every outcome, so the list
                // can trigger another load-more after a failure.
                swipe_refresh.isRefreshing = false
                list_view.loadComplete()
                if (exception == null && message == null) {
                    try {
                        val jsonArray = jsonObject!!.getJSONArray("data")
                        Log.d("acvitiy == ", jsonArray.toString())
                        val gson = GsonBuilder().create()
                        // Gson maps the data array straight into ReplyModel objects, appended
                        // after the rows already loaded.
                        val items = gson.fromJson<List<ReplyModel>>(jsonArray.toString(), object : TypeToken<List<ReplyModel>>() {

                        }.type)

                        // An empty page leaves datas unchanged.
                        if (!items.isEmpty()) {
                            datas.addAll(items)
                            adapter?.notifyDataSetChanged()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace();
                        // A parse failure also rolls page back, e.g. page 3 becomes 2 so the next
                        // load-more asks for 3 again; page 1 is never lowered.
                        if (page > 1) page--
                    }
                } else if (page > 1) {
                    // The failed page is asked for again by the next load-more.
                    page--
                }
            }
        })
    }

    /**
     * 监听键盘弹出
     *
     * @param main     视图
     * @param scroll   滚动区域
     * @param bottom   底部视图（例如输入法）
     */
    private fun addLayoutListener(main: View, scroll: View, bottom: View) {
        // Runs on every global layout pass of the root, so it must stay cheap and must not reset
        // the spacer once it is sized.
        main.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                // 获取main在窗体的可视区域
                main.getWindowVisibleDisplayFrame(rect)
                // 获取main在窗体的不可视区域高度（已减去导航栏高度）
                val mainInvisibleHeight = main.rootView.height - NavigationBar.getNavigationBarHeight(this@PersonalCommunityActivity)- (rect.bottom - rect.top)
                // 若不可视区域高度大于260，则键盘显示
                if (mainInvisibleHeight > 260) {
                    // The spacer is sized only while hidden or of zero height, so later layout
                    // passes with the keyboard still open keep the first value.
                    if (bottom.visibility == View.GONE || bottom.layoutParams.height <= 0) {

                        // 获取scroll在窗体的坐标
                        val location = IntArray(2)
                        scroll.getLocationInWindow(location)
                        // scroll底部超出可视区域底部的高度
                        val scrollHeight = location[1] + scroll.height - rect.bottom
                        val lp = bottom.layoutParams
                        lp.height = scrollHeight
                        bottom.layoutParams = lp
                        bottom.visibility = View.VISIBLE
                    }
                } else {
                    // When the keyboard hides, the spacer goes GONE, so the next opening measures
                    // it again.
                    bottom.visibility = View.GONE
                }
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the send button is handled here; its listener is set only while the input holds
        // non-blank text.
        if (v == tv_reply) {
            sendData(et_reply.text.toString())
        }
    }
}
