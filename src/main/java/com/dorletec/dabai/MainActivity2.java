package com.dorletec.dabai;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorletec.dabai.fragment.Home11Fragment;
import com.dorletec.dabai.fragment.Home22Fragment;
import com.dorletec.dabai.fragment.Home33Fragment;
import com.dorletec.dabai.utils.PreUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;

/**
 * The main screen: 首页, 功能 and 收藏 under a bottom navigation, opening on the page chosen in the
 * settings (0 首页, 1 功能, 2 收藏).
 */
public class MainActivity2 extends AppCompatActivity {

    private final Fragment[] pages = new Fragment[3];
    private final int[] itemIds = {R.id.nav_home, R.id.nav_tools, R.id.nav_collect};
    private ImageView bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.appbarColor)
                .autoDarkModeEnable(true).init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        bg = findViewById(R.id.bg);

        pages[0] = Home11Fragment.newInstance();
        pages[1] = new Home22Fragment();
        pages[2] = Home33Fragment.newInstance();
        int start = getSharedPreferences("启动页", MODE_PRIVATE).getInt("启动页", 1);
        // Every page stays added, the others hidden, so their views keep their state. On re-creation
        // the FragmentManager has restored the pages, shown or hidden as they were.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                pages[i] = restored;
                continue;
            }
            transaction.add(R.id.fragment_container, pages[i], "page" + i);
            if (i != start) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitNow();

        BottomNavigationView nav = findViewById(R.id.nav);
        nav.setSelectedItemId(itemIds[start]);
        nav.setOnItemSelectedListener(item -> {
            FragmentTransaction show = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < pages.length; i++) {
                if (itemIds[i] == item.getItemId()) {
                    show.show(pages[i]);
                } else {
                    show.hide(pages[i]);
                }
            }
            show.commit();
            return true;
        });

        // The ranking that 首页 reads from "res".
        HttpRequest.build(this, "http://www.vendor.example/nfc/dabai/getpaiming.php")
                .addHeaders("Charset", "UTF-8")
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            PreUtils.putString(MainActivity2.this, "res", response);
                        }
                    }
                }).doGet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BjszActivity.showBackground(bg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
