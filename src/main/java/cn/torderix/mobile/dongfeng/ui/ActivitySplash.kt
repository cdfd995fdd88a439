/*
 * Picks which fragment fills the container. When the IS_GUIDE preference is false it shows the
 * guide fragment, and otherwise the splash fragment. The back key is swallowed, and the activity
 * finishes itself once its state is saved.
 */
package cn.torderix.mobile.dongfeng.ui

import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager

class ActivitySplash : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        // 首次进入的引导页
        if (!PreferenceManager.getBoolean(ConfigName.IS_GUIDE)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, FragmentSplashGuide())
                .commit()
            // Returning here stops the second transaction from replacing the guide fragment.
            return
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, FragmentSplash())
            .commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 屏蔽返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Consuming the back key stops it from closing this screen.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
