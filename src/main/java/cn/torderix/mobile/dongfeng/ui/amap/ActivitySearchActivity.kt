/*
 * Runs a place search screen where the title-bar text field asks the AMap input tips service for
 * suggestions. Each text change does one of two things. If trimmed text remains, it sends an
 * asynchronous, city-limited tips request and hides the panel of shortcut links. If the trimmed
 * text is empty, it reloads the stored list from DbHelper into the same adapter and shows the
 * panel again. Results come back through onGetInputtips, which fills the adapter with tips only
 * while text remains. The two shortcut views each open another map screen and close this one.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.adapter.SearchResultAdapter
import cn.torderix.mobile.dongfeng.db.DbHelper
import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.push.PushHanderActivity
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import cn.torderix.mobile.dongfeng.utils.amap.AmapHelper
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * @Description: 搜索
 */
class ActivitySearchActivity : AppCompatActivity(), TextWatcher, Inputtips.InputtipsListener,
    View.OnClickListener {

    /**
     * City passed to every InputtipsQuery built in onTextChanged.
     */
    var citycode: String? = null

    /**
     * Shows either tips or stored entries; each notifyData call passes one list and null for the
     * other.
     */
    var adapter: SearchResultAdapter? = null
    var titleBar: CommonTitleBar? = null
    var tv_search_bound: TextView? = null
    var tv_collection: TextView? = null
    /**
     * Panel of shortcut links, hidden while the trimmed search text is non-empty and shown again
     * when it is cleared.
     */
    var ll_search_parent: LinearLayout? = null
    var recyclerView: RecyclerView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_search)

        citycode = intent?.getStringExtra("citycode")
        citycode = ""

        // Must run after setContentView, because initView looks up views in that layout.
        initView()
    }

    @SuppressLint("WrongConstant")
    fun initView() {
        tv_collection = findViewById(R.id.tv_collection)
        tv_collection?.setOnClickListener(this)

        tv_search_bound = findViewById(R.id.tv_search_bound)
        tv_search_bound?.setOnClickListener(this)

        titleBar = findViewById(R.id.titlebar)
        // ACTION_RIGHT_TEXT depends on the right button's text, which onTextChanged switches between search
        // and cancel. It hides the keyboard while text is entered and closes the screen otherwise.
        titleBar?.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View, action: Int, extra: String?) {
                when (action) {
                    CommonTitleBar.ACTION_SEARCH_SUBMIT -> {
                        titleBar!!.showSoftInputKeyboard(false)
                    }
                    CommonTitleBar.ACTION_RIGHT_TEXT -> {
                        if (titleBar!!.rightTextView.text.toString() == App.getResStr(R.string.search)) {
                            titleBar!!.showSoftInputKeyboard(false)
                        } else {
                            finish()
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        titleBar?.centerSearchEditText?.addTextChangedListener(this)

        recyclerView = findViewById(R.id.recyclerView)
        // Starts with no lists; the call at the end of initView loads the stored entries so the
        // screen opens with them.
        adapter = SearchResultAdapter(this, null, null)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(this)

        ll_search_parent = findViewById(R.id.ll_search_parent)

        adapter!!.notifyData(null, DbHelper.findAll(application))
    }

    override fun onResume() {
        super.onResume()
        PushHanderActivity.checkPush(javaClass.simpleName, this)
    }

    override fun onPause() {
        super.onPause()
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    @SuppressLint("WrongConstant")
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Trimming drops spaces and control characters, so input such as "  " takes the else
        // branch like an empty field.
        if (!AmapHelper.IsEmptyOrNullString(s.toString().trim { it <= ' ' })) {
            val query = InputtipsQuery(
                s.toString().trim { it <= ' ' },
                citycode
            )
            query.cityLimit = true
            val autotips = Inputtips(this, query)
            autotips.setInputtipsListener(this)
            // Each keystroke with text starts a separate request, and its answer arrives later in
            // onGetInputtips.
            autotips.requestInputtipsAsyn()

            // This text is what the title bar's ACTION_RIGHT_TEXT checks to decide between hiding the
            // keyboard and finishing.
            titleBar?.rightTextView?.setText(R.string.search)
            ll_search_parent?.visibility = LinearLayout.GONE
        } else {
            titleBar?.rightTextView?.setText(R.string.cancel)
            // Restores the stored entries that tips results replaced.
            adapter?.notifyData(null, DbHelper.findAll(application))
            ll_search_parent?.visibility = LinearLayout.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable) {}

    override fun onGetInputtips(tipList: List<Tip>, rCode: Int) {
        // Only code 1000 is handled as success; any other code is shown as a toast of its number.
        if (rCode == 1000) {
            val listString: MutableList<String> = ArrayList()
            for (i in tipList.indices) {
                listString.add(tipList[i].name)
            }
            // Tips that arrive after the text was cleared leave the stored list in place.
            if (AmapHelper.IsEmptyOrNullString(titleBar?.centerSearchEditText?.text?.toString())) return
            adapter?.notifyData(tipList, null)
        } else {
            ToastUtils.toastShort(rCode.toString())
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_search_bound -> {
                startActivity(Intent(this, AMapSearchBound::class.java))
                // Closing this screen after starting the next one means back navigation does not
                // return here.
                finish()
            }
            R.id.tv_collection -> {
                // When the IS_DEMO preference is "1", the collection screen is blocked and only a
                // toast appears.
                if(PreferenceManager.getString(ConfigName.IS_DEMO) == "1"){
                    ToastUtils.toastShort(R.string.isDemo)
                } else{
                    startActivity(Intent(this, ACollection::class.java))
                    finish()
                }
            }
            else -> {
            }
        }
    }
}
