package com.dorletec.dabai;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.dabai.fragment.Home33Fragment;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every tool with whether it is in 收藏; a tap adds or removes it in Home33Fragment.collect.
 */
public class CollectActivity extends AppCompatActivity {

    private ArrayList<HashMap<String, Object>> collected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("添加收藏");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        collected = new Gson().fromJson(Home33Fragment.collect.getString("collect", "[]"),
                new TypeToken<ArrayList<HashMap<String, Object>>>() {
                }.getType());
        String[] tools = getResources().getStringArray(R.array.tools);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_button, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MaterialButton button = holder.itemView.findViewById(R.id.button1);
                String name = tools[position];
                int index = indexOf(name);
                button.setText(index < 0 ? name : name + "（已收藏）");
                button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(
                        index < 0 ? R.color.itemBackColor : R.color.zts)));
                button.setOnClickListener(v -> {
                    int at = indexOf(name);
                    if (at < 0) {
                        HashMap<String, Object> item = new HashMap<>();
                        item.put("name", name);
                        collected.add(item);
                    } else {
                        collected.remove(at);
                    }
                    Home33Fragment.collect.edit().putString("collect", new Gson().toJson(collected)).apply();
                    notifyItemChanged(position);
                });
            }

            @Override
            public int getItemCount() {
                return tools.length;
            }
        });
    }

    private int indexOf(String name) {
        for (int i = 0; i < collected.size(); i++) {
            if (name.equals(collected.get(i).get("name"))) {
                return i;
            }
        }
        return -1;
    }
}
