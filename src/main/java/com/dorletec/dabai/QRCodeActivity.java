package com.dorletec.dabai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorletec.dabai.utils.FileUtil;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.gyf.immersionbar.ImmersionBar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成: a QR code of the content in the chosen size and colours, with an optional logo in
 * its middle, shown in a dialog that saves it as PNG.
 */
public class QRCodeActivity extends AppCompatActivity {
    private static final int PICK_LOGO = 1;

    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.logo_card)
    MaterialCardView logo_card;
    @BindView(R.id.bj)
    MaterialCardView bj;
    @BindView(R.id.qj)
    MaterialCardView qj;
    @BindView(R.id.bj1)
    MaterialCardView bj1;
    @BindView(R.id.qj1)
    MaterialCardView qj1;
    @BindView(R.id.toggle)
    MaterialButtonToggleGroup toggle;
    @BindView(R.id.textInputLayout)
    TextInputLayout textInputLayout;
    @BindView(R.id.textInputEditText)
    TextInputEditText textInputEditText;
    @BindView(R.id.seekbar1)
    DiscreteSeekBar seekbar1;
    @BindView(R.id.fab)
    ExtendedFloatingActionButton fab;
    @BindView(R.id.xztp)
    MaterialButton xztp;
    @BindView(R.id.tplj)
    TextView tplj;

    private int background = Color.WHITE;
    private int foreground = Color.BLACK;
    private Uri logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        toolbar.setTitle("二维码生成");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        seekbar1.setMax(1000);
        seekbar1.setMin(200);
        seekbar1.setProgress(500);
        bj.setOnClickListener(v -> chooseColor("背景颜色", color -> {
            background = color;
            bj1.setCardBackgroundColor(color);
        }));
        qj.setOnClickListener(v -> chooseColor("前景颜色", color -> {
            foreground = color;
            qj1.setCardBackgroundColor(color);
        }));
        toggle.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) {
                logo_card.setVisibility(checkedId == R.id.with_logo ? View.VISIBLE : View.GONE);
            }
        });
        xztp.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_LOGO));
        fab.setOnClickListener(v -> {
            textInputLayout.setErrorEnabled(false);
            if (TextUtils.isEmpty(textInputEditText.getText())) {
                textInputLayout.setError("请输入二维码内容");
                return;
            }
            try {
                showCode(createCode(textInputEditText.getText().toString(), seekbar1.getProgress()));
            } catch (Exception e) {
                Toast.makeText(this, "生成失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface ColorChoice {
        void chosen(int color);
    }

    private void chooseColor(String title, ColorChoice choice) {
        String[] colors = getResources().getStringArray(R.array.colors);
        String[] names = new String[colors.length];
        for (int i = 0; i < colors.length; i++) {
            names[i] = colors[i].split("\\|")[0];
        }
        new MaterialAlertDialogBuilder(this).setTitle(title)
                .setItems(names, (dialog, which) -> choice.chosen(Color.parseColor(colors[which].split("\\|")[1])))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_LOGO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            logo = data.getData();
            tplj.setText(FileUtil.getDisplayName(this, logo));
        }
    }

    private Bitmap createCode(String content, int size) throws Exception {
        boolean withLogo = logo != null && toggle.getCheckedButtonId() == R.id.with_logo;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // A logo hides part of the code, so it needs the highest error correction.
        hints.put(EncodeHintType.ERROR_CORRECTION, withLogo ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // ZXing makes the (square) matrix larger than asked when the content needs more modules.
        size = matrix.getWidth();
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? foreground : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (withLogo) {
            try (InputStream in = getContentResolver().openInputStream(logo)) {
                Bitmap image = BitmapFactory.decodeStream(in);
                if (image != null) {
                    int logoSize = size / 5;
                    new Canvas(bitmap).drawBitmap(Bitmap.createScaledBitmap(image, logoSize, logoSize, true),
                            (size - logoSize) / 2f, (size - logoSize) / 2f, null);
                }
            }
        }
        return bitmap;
    }

    private void showCode(Bitmap bitmap) {
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        image.setAdjustViewBounds(true);
        new MaterialAlertDialogBuilder(this).setTitle("二维码").setView(image)
                .setPositiveButton("保存", (dialog, which) -> {
                    File file = new File(FileUtil.getPackageDataDir(this), "QRCode_" + System.currentTimeMillis() + ".png");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        Toast.makeText(this, "已保存到：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.取消, null)
                .show();
    }
}
