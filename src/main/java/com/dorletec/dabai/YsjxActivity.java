/*
 * Parses a hex colour code and shows it as ARGB hex, RGB, HSV and alpha. The fab's handler
 * validates and normalises the input and lets Color.parseColor build the int. It derives HSV with
 * Color.colorToHSV and writes all values into the text view on a card painted in that colour. The
 * copy card copies that text.
 */
package com.dorletec.dabai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

/**
 * 颜色解析: a code #RGB, #RRGGBB or #AARRGGBB shown as its RGB and HSV values on a card of that
 * colour.
 */
public class YsjxActivity extends AppCompatActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textInputLayout)
    TextInputLayout textInputLayout;
    @BindView(R.id.textInputEditText)
    TextInputEditText textInputEditText;
    @BindView(R.id.fab)
    ExtendedFloatingActionButton fab;
    @BindView(R.id.textView)
    AutoCompleteTextView textView;
    @BindView(R.id.card)
    MaterialCardView card;
    @BindView(R.id.copy)
    MaterialCardView copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysjx);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        toolbar.setTitle("颜色解析");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        fab.setOnClickListener(v -> {
            textInputLayout.setErrorEnabled(false);
            if (TextUtils.isEmpty(textInputEditText.getText())) {
                textInputLayout.setError("请输入颜色代码");
                return;
            }
            // Input is trimmed and one leading # is removed, so " #f00 " becomes f00.
            String hex = textInputEditText.getText().toString().trim().replaceFirst("^#", "");
            // Only lengths of 3, 6 and 8 digits pass, so a 4-digit form is rejected.
            if (!hex.matches("[0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
                textInputLayout.setError("颜色代码格式不正确，如#F00、#FF0000、#80FF0000");
                return;
            }
            if (hex.length() == 3) {
                // Each shorthand digit is doubled, so F0A becomes FF00AA, because Color.parseColor
                // takes only six or eight digits.
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            // Six digits give an opaque colour with alpha FF; with eight digits the first pair is
            // the alpha.
            int color = Color.parseColor("#" + hex);
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            TransitionManager.beginDelayedTransition(root, new AutoTransition());
            // %08X prints all four channels of the int, so #F00 shows as FFFF0000. Hue is in
            // degrees, and saturation and value are scaled from 0–1 to percent: #F00 gives 0°,
            // 100%, 100%, 透明度 255.
            textView.setText(String.format(Locale.US, "HEX：#%08X\nRGB：%d, %d, %d\nHSV：%.0f°, %.0f%%, %.0f%%\n透明度：%d",
                    color, Color.red(color), Color.green(color), Color.blue(color),
                    hsv[0], hsv[1] * 100, hsv[2] * 100, Color.alpha(color)));
            // Dark text on light colours, light text on dark ones.
            textView.setTextColor(hsv[2] > 0.6f && hsv[1] < 0.6f || Color.alpha(color) < 128 ? Color.BLACK : Color.WHITE);
            // The card takes the full ARGB value, so a translucent colour lets the background show
            // through. That is why an alpha under 128 picks black text.
            card.setCardBackgroundColor(color);
            card.setVisibility(View.VISIBLE);
        });
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("颜色", textView.getText()));
            Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        });
    }
}
