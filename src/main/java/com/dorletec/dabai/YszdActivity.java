/*
 * Lists the named colours from a string array as rows of swatch, name and hex code. Tapping a row
 * copies its hex code to the clipboard. The array is read once in onCreate, and the inline adapter
 * splits each entry at bind time.
 */
package com.dorletec.dabai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 颜色字典: the named colours of R.array.colors ("名称|#RRGGBB"); a tap copies the hex code.
 */
public class YszdActivity extends AppCompatActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yszd);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        toolbar.setTitle("颜色字典");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Each entry must hold a '|' followed by a code that Color.parseColor accepts, or binding
        // that row throws.
        String[] colors = getResources().getStringArray(R.array.colors);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_yszd, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The bar is escaped because split takes a regex: 红色|#FF0000 gives name 红色 and
                // code #FF0000.
                String[] color = colors[position].split("\\|");
                holder.itemView.findViewById(R.id.swatch).setBackgroundColor(Color.parseColor(color[1]));
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(color[0]);
                ((TextView) holder.itemView.findViewById(R.id.url)).setText(color[1]);
                // The listener is set on every bind because rows are recycled. The clip's label is
                // the colour name and its text is the hex code.
                holder.itemView.setOnClickListener(v -> {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(color[0], color[1]));
                    Toast.makeText(YszdActivity.this, "已复制 " + color[1], Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public int getItemCount() {
                return colors.length;
            }
        });
    }
}
