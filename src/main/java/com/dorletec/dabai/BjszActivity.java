package com.dorletec.dabai;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 背景设置: a picked image is copied into the app's files and shown behind MainActivity2's pages;
 * restoring the default deletes it.
 */
public class BjszActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;
    private ImageView preview;

    private static File backgroundFile(Context context) {
        return new File(context.getFilesDir(), "background");
    }

    /** Shows the chosen background in the view, or nothing when the default is in use. */
    public static void showBackground(ImageView view) {
        File file = backgroundFile(view.getContext());
        if (file.exists()) {
            view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } else {
            view.setImageDrawable(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjsz);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("背景设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        preview = findViewById(R.id.imageview1);
        showBackground(preview);
        findViewById(R.id.button1).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        findViewById(R.id.button2).setOnClickListener(v -> {
            backgroundFile(this).delete();
            showBackground(preview);
            Toast.makeText(this, "已恢复默认背景", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(backgroundFile(this))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                showBackground(preview);
                Toast.makeText(this, "背景设置成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "背景设置失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
