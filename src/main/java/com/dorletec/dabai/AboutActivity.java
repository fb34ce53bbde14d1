package com.dorletec.dabai;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletec.dabai.utils.PreUtils;
import com.dorletec.dabai.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * The app's icon, name and version, with the website and QQ group that the server gave.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("关于我们");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        TextView info = findViewById(R.id.textView);
        info.setText("版本：V" + Utils.getAppVersion(this)
                + "\n官网：" + PreUtils.getString(this, "website", "")
                + "\nQQ群：" + PreUtils.getString(this, "qqgroup", ""));
    }
}
