package com.dorletec.dabai;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorletec.dabai.utils.DataCleanManager;
import com.dorletec.dabai.utils.FileUtil;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * QQ语音导出: QQ keeps voice messages under
 * Android/data/com.tencent.mobileqq/Tencent/MobileQQ/<QQ number>/ptt/; this lists those of the chosen
 * account, newest first, and copies a tapped one into the tools' folder.
 */
public class QqVoiceActivity extends AppCompatActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.qx_card)
    MaterialCardView qx_card;
    @BindView(R.id.qx)
    MaterialButton qx;
    @BindView(R.id.qx_card1)
    MaterialCardView qx_card1;
    @BindView(R.id.qx1)
    MaterialButton qx1;
    @BindView(R.id.qx_card2)
    MaterialCardView qx_card2;
    @BindView(R.id.qx2)
    MaterialButton qx2;
    @BindView(R.id.fab)
    ExtendedFloatingActionButton fab;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.qqzh)
    TextView qqzh;

    private static final String[] STORAGE = {Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] ALL_FILES = {Permission.MANAGE_EXTERNAL_STORAGE};

    private final List<File> voices = new ArrayList<>();
    private String account;

    static File qqDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mobileqq/Tencent/MobileQQ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_voice);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        toolbar.setTitle("QQ语音导出");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        qx.setOnClickListener(v -> request(STORAGE));
        qx1.setOnClickListener(v -> request(ALL_FILES));
        qx2.setOnClickListener(v -> {
            List<String> accounts = new ArrayList<>();
            File[] dirs = qqDir().listFiles();
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir.isDirectory() && dir.getName().matches("\\d+")) {
                        accounts.add(dir.getName());
                    }
                }
            }
            if (accounts.isEmpty()) {
                Toast.makeText(this, "没有找到QQ账号", Toast.LENGTH_SHORT).show();
                return;
            }
            String[] names = accounts.toArray(new String[0]);
            new MaterialAlertDialogBuilder(this).setTitle("选择QQ账号").setItems(names, (dialog, which) -> {
                account = names[which];
                qqzh.setText("QQ账号：" + account);
            }).show();
        });
        fab.setOnClickListener(v -> {
            if (account == null) {
                Toast.makeText(this, "请先选择QQ账号", Toast.LENGTH_SHORT).show();
                return;
            }
            voices.clear();
            collect(new File(new File(qqDir(), account), "ptt"));
            voices.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            rv.getAdapter().notifyDataSetChanged();
            if (voices.isEmpty()) {
                Toast.makeText(this, "没有找到语音文件", Toast.LENGTH_SHORT).show();
            }
        });

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_wzsc, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File voice = voices.get(position);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(voice.getName());
                ((TextView) holder.itemView.findViewById(R.id.url)).setText(
                        DataCleanManager.getFormatSize(voice.length()) + "  " + format.format(new Date(voice.lastModified())));
                holder.itemView.findViewById(R.id.cardview1).setOnClickListener(v -> export(voice));
            }

            @Override
            public int getItemCount() {
                return voices.size();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        qx_card.setVisibility(XXPermissions.isGrantedPermission(this, STORAGE) ? View.GONE : View.VISIBLE);
        qx_card1.setVisibility(XXPermissions.isGrantedPermission(this, ALL_FILES) ? View.GONE : View.VISIBLE);
    }

    private void request(String[] permissions) {
        XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                onResume();
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (never) {
                    XXPermissions.startPermissionActivity(QqVoiceActivity.this, denied);
                } else {
                    Toast.makeText(QqVoiceActivity.this, "没有权限无法读取QQ语音", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else {
                voices.add(file);
            }
        }
    }

    private void export(File voice) {
        File target = new File(FileUtil.getPackageDataDir(this), voice.getName());
        try (InputStream in = new FileInputStream(voice); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(this, "已导出到：" + target.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "导出失败", Toast.LENGTH_SHORT).show();
        }
    }
}
