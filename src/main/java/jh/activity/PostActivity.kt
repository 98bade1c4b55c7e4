/*
 * Lets a signed-in user write a post with up to three pictures and send it to the server as a
 * multipart form. The picked pictures live in picList, which also holds a "-1" entry that the grid
 * adapter shows as the add tile. The selector result, the delete dialog and the upload all read or
 * change that one list. The send item works only while the content box has text; it is disabled
 * while a request is in flight and made to work again by sendFailed. On a "200" reply the activity
 * sets result 1000 and closes, first showing a reward dialog when the reply's firstStatus is 0.
 */
package jh.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.ssjhvip.com.R

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import jh.adapter.PostAdapter
import jh.model.MTypeModel
import jh.model.Pic
import jh.model.UserModel
import jh.view.AlertView
import jh.view.BxDialog

import me.nereo.multi_image_selector.MultiImageSelector

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.apache.cordova.MainApplication
import org.json.JSONException
import org.json.JSONObject

class PostActivity : BaseActivity(), View.OnClickListener {


    private var navigation_icon: ImageView? = null
    private var navigation_right: TextView? = null
    private var rightItem: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var loginToken: String? = null
    private var titleText: EditText? = null
    private var contentText: EditText? = null
    private var uid: String? = null
    private var userModel: UserModel? = null

    private val lotterys = ArrayList<MTypeModel>()
    private val pickerData = ArrayList<String>()
    private var selectModel: MTypeModel? = null
    /**
     * The last selector result, passed back to the selector as its origin so that it reopens with
     * these paths already ticked.
     */
    private var mSelectPath: ArrayList<String>? = null
    /**
     * Backs the picture grid: the picked file paths, plus at most one "-1" add tile at the end.
     */
    private var picList = ArrayList<Pic>()
    private var mAdapter: PostAdapter? = null

    @RequiresApi(23)
    override fun initData(savedInstanceState: Bundle?) {
        this.userModel = UserModel.getUserInfo(this)
        // A stored user with a uid is required here.
        this.uid = userModel!!.uid!!.toString()
        this.loginToken = userModel!!.loginToken

        // Starting with only the add tile makes the grid first show a single tile for picking.
        val pic = Pic()
        pic.picStr = "-1"
        picList.add(pic)
    }

    override fun initView() {
        this.backButton = find(R.id.back_buton)
        this.showBackButton()
        this.title = find(R.id.navigation_title)
        this.title!!.text = "发表内容"
        this.titleText = find(R.id.title)
        this.contentText = find(R.id.content)
        this.navigation_icon = findViewById<ImageView>(R.id.navigation_icon)
        this.navigation_icon!!.visibility = View.GONE
        this.navigation_right = findViewById<TextView>(R.id.navigation_right)
        // The send item starts dimmed and has no click listener until the content box gets text;
        // the title box plays no part in this.
        this.navigation_right!!.setTextColor(Color.parseColor("#80DCDCDC"))
        this.rightItem = find(R.id.navigation_item)
        this.rightItem!!.visibility = View.VISIBLE


        this.progressBar = find(R.id.progressBar)

        this.contentText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs on each edit, so clearing the content takes the listener away again and an
            // empty post can't be sent.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s.toString())) {
                    navigation_right!!.setTextColor(Color.parseColor("#80DCDCDC"))
                    rightItem!!.setOnClickListener(null)
                } else {
                    navigation_right!!.setTextColor(Color.parseColor("#ffffff"))
                    rightItem!!.setOnClickListener(this@PostActivity)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        initRecyclerView()

        // A tap on the add tile goes through the permission check to the selector; a tap on a
        // picture opens the delete dialog for that position.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val p = adapter.data[position] as Pic
            if (p.picStr == "-1") {       //如果是添加按钮
                checkSelfPermission()
            } else {
                initDialog(position)
                if (!bxDialog!!.isShowing) {
                    bxDialog!!.show()
                }
            }
        }
    }

    private fun initRecyclerView() {
        mAdapter = PostAdapter(R.layout.adapter_pic_post, picList)
        val recyclerView = findViewById<RecyclerView>(R.id.recycleView)

        recyclerView.setHasFixedSize(true)
        // Three columns match the three-picture limit, so the pictures and the add tile always fit
        // on one row.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.adapter = mAdapter

    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Dimming the item and removing its listener before sending stops a second tap from
        // posting twice; sendFailed restores both.
        if (v == this.rightItem) {
            this.progressBar?.visibility = View.VISIBLE
            this.navigation_right!!.setTextColor(Color.parseColor("#80DCDCDC"))
            this.rightItem!!.setOnClickListener(null)
            this.closeKeyboard()
            this.submitAction()
        }
    }

    private fun submitAction() {
        val requestUrl = MainApplication.getContent().url + "/api/communicationcircle/insertCommunication"
        val MEDIA_TYPE_IMAGE = MediaType.parse("image/*")
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The index i goes into the cache name so that two picked files with the same name don't
        // overwrite each other. For example, entry 1 at /sdcard/a.jpg becomes cache file
        // "1-a.jpg".
        for (i in 0 until picList.size) {
            val picStr = picList[i].picStr
            if (!picStr.equals("-1")) {
                val bitmap = BitmapFactory.decodeFile(picStr)
                // A compressed JPEG copy is written to the cache folder and attached under the
                // picked file's name; the user's file on disk stays as it is.
                val f = File(cacheDir, i.toString() + "-" + File(picStr).name)
                saveFile(bitmap, f.path)      //做了压缩
                // If saveFile hit an IOException the cache file may be missing, and that picture
                // is then left out of the form.
                if (f.exists()) {
                    builder.addFormDataPart("file", File(picStr).name, RequestBody.create(MEDIA_TYPE_IMAGE, f))
                }
            }
        }

        // The title part is always sent empty; only the content box's text is posted.
        builder.addFormDataPart("title", "")
        builder.addFormDataPart("loginToken", this.loginToken)
        val content = this@PostActivity.findViewById<EditText>(R.id.content)
        builder.addFormDataPart("content", content.text.toString())
        builder.addFormDataPart("lotteryCategoryCode", "cqssc")

        val requestBody = builder.build()
        val request = Request.Builder().url(requestUrl).post(requestBody).build()
        val client = OkHttpClient().newBuilder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS).build()
        client.newCall(request).enqueue(object : Callback {

            // OkHttp runs these callbacks off the main thread, so every view change and toast is
            // posted with runOnUiThread.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { sendFailed("发表失败，请检查网络") }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseJson = response.body()!!.string()
                    val data = JSONObject(responseJson)
                    // The 1000 result is set only for status "200". Any other status, or a JSON
                    // error, leaves the screen open, tells why and lets the user send again.
                    if ("200" == data.getString("status")) {

                        val result = Intent()
                        // The result is set before either finish path, so the caller gets 1000
                        // whether or not the reward dialog appears.
                        setResult(1000, result)
                        val firstStatus = data.getJSONObject("data").getInt("firstStatus")
                        if (firstStatus == 0) {
                            val array = data.getJSONObject("data").getJSONArray("list")
                            // The reward shown is the last entry of data.list; with three entries,
                            // for example, that is index 2.
                            val reward = array.getJSONObject(array.length() - 1)
                            val builder = AlertView.Builder(this@PostActivity)
                            runOnUiThread {
                                builder.setLabel1("交流圈发贴").setLabel2(reward.getString("msg")).setLabel3(reward.getInt("gold").toString() + "+金币")
                                builder.setListener(object : AlertView.Callback {
                                    override fun enterListener() {
                                        this@PostActivity.finish()
                                    }
                                })
                                // In this branch the screen closes only when the user confirms the
                                // dialog.
                                builder.create().show()
                            }
                        } else {
                            this@PostActivity.finish()
                        }
                    } else {
                        runOnUiThread { sendFailed(data.optString("message")) }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    runOnUiThread { sendFailed("服务器异常") }
                }

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post
    }

    /** Shows why the post was not sent and makes the send button work again. */
    private fun sendFailed(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        this.progressBar?.visibility = View.GONE
        this.navigation_right!!.setTextColor(Color.parseColor("#ffffff"))
        this.rightItem!!.setOnClickListener(this)
    }


    /**
     * Asks for all three permissions together, under request code 1, if any one is missing;
     * otherwise it opens the selector at once.
     */
    fun checkSelfPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        } else {
            selectImage()
        }
    }

    private fun selectImage() {
        // Because origin holds the current picks, the selector's result is the full wanted set and
        // not just the additions, which is what onActivityResult relies on.
        MultiImageSelector.create()
                .showCamera(true) // show camera
                .count(3) // max select image size
                .multi() // multi mode
                .origin(mSelectPath) // original select data set
                .start(this, REQUEST_IMAGE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // At least two grant results are needed. The selector opens when the first two, camera and
        // read storage, are granted; otherwise the first permission's name is shown in the toast.
        if (requestCode == 1 && grantResults.size > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                selectImage()
            } else {
                Toast.makeText(this, "权限" + permissions[0] + "申请失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath = data!!.getStringArrayListExtra("select_result")
                if (null == mSelectPath)
                    return
                // The "-1" add tile is taken out first so that new pictures go before it and it
                // can be re-added as the last entry; so are pictures deselected in the selector.
                picList.removeAll { it.picStr == "-1" || it.picStr !in mSelectPath!! }
                // Pictures already in picList keep their place; only new paths are appended, in
                // the selector's order.
                l1@ for (str in mSelectPath!!) {
                    for (p in picList) {
                        if (str == p.picStr) {
                            continue@l1
                        }
                    }
                    val pic = Pic()
                    pic.picStr = str
                    picList.add(pic)   // add current selected images in picList
                }
                // The add tile comes back only below the limit: picking two gives two pictures
                // plus the tile, and picking three gives no tile.
                if (picList.size < 3) {
                    val pic = Pic()
                    pic.picStr = "-1"
                    picList.add(pic)
                }
                val recyclerView = findViewById<RecyclerView>(R.id.recycleView)
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    private var bxDialog: BxDialog? = null

    /**
     * Prepares the delete dialog for the picture at position p; the caller shows it.
     */
    private fun initDialog(p: Int) {
        if (bxDialog == null) {
            // The dialog is built only once and then reused for later taps.
            bxDialog = BxDialog(this@PostActivity, R.style.myDialog).loadLayout(R.layout.dialog_layout)
            bxDialog?.setGCCanceledOnTouchOutside(true)
        }
        // The sure listener is set again on each call, so it removes the position tapped this time
        // rather than an earlier one.
        bxDialog?.setOnClickListener(R.id.btn_sure) {
            bxDialog?.dismiss()
            picList.removeAt(p)
            val pic = Pic()
            pic.picStr = "-1"
            // After a deletion the list is below three, so the add tile is put back at the end
            // unless the list already holds an entry equal to it.
            if (!picList.contains(pic)) {
                picList.add(pic)
            }
            mAdapter?.notifyDataSetChanged()
        }
        bxDialog?.setOnClickListener(R.id.btn_cancel) { bxDialog?.dismiss() }
    }

    /**
     * Writes bm as a JPEG to fileName and replaces any file already there. An IOException is only
     * printed, leaving the file absent or partly written; submitAction checks that the file exists
     * before attaching it.
     */
    fun saveFile(bm: Bitmap, fileName: String) {
        try {
            val file = File(fileName)
            if (file.exists()) {
                file.delete()
            }
            val out = BufferedOutputStream(FileOutputStream(file))
            // Quality 30 is on the 0–100 scale. The name keeps its extension whatever the picked
            // file's format was.
            bm.compress(Bitmap.CompressFormat.JPEG, 30, out)
            out.flush()
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    private fun closeKeyboard() {
        // The keyboard is hidden through the content box's window token before the upload starts.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this@PostActivity.findViewById<EditText>(R.id.content).windowToken, 0)
    }

    companion object {
        /**
         * The request code for the selector, kept apart from the permission request code 1 that
         * onRequestPermissionsResult checks.
         */
        private var REQUEST_IMAGE = 2
        private val GRAVITY_CENTER = Gravity.CENTER
    }


}
