/*
 * Routes each launch: while preference 11 is unset it hosts SplashGuideFragment in its container,
 * otherwise it opens SplashActivity and finishes itself so back does not return here.
 */
package cn.torderix.mobile.dongfeng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;

public class SplashActivityNew extends FragmentActivity {
    private void startActivityAndFinish(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (!PreferenceManager.INSTANCE.getBoolean(11)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SplashGuideFragment()).commit();
        } else {
            startActivityAndFinish(SplashActivity.class);
        }
    }
}
