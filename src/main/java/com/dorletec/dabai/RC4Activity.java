/*
 * Encrypts or decrypts text with RC4 under a key typed by the user. Both buttons call run with a
 * direction flag. run checks both fields, turns the key into UTF-8 bytes and calls rc4, which
 * applies the same keystream either way. Encryption feeds rc4 the UTF-8 text and Base64-encodes
 * its output. Decryption Base64-decodes the input first and requires the output to be valid UTF-8.
 * The result goes into the card's text view, and the copy card puts that text on the clipboard.
 */
package com.dorletec.dabai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4加密解密: RC4 of the UTF-8 text with the key, shown as Base64; 解密 takes that Base64 back.
 */
public class RC4Activity extends AppCompatActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textInputLayout)
    TextInputLayout textInputLayout;
    @BindView(R.id.textInputEditText)
    TextInputEditText textInputEditText;
    @BindView(R.id.textInputLayout1)
    TextInputLayout textInputLayout1;
    @BindView(R.id.textInputEditText1)
    TextInputEditText textInputEditText1;
    @BindView(R.id.button1)
    MaterialButton button1;
    @BindView(R.id.button2)
    MaterialButton button2;
    @BindView(R.id.textView)
    AutoCompleteTextView textView;
    @BindView(R.id.card)
    MaterialCardView card;
    @BindView(R.id.copy)
    MaterialCardView copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc4);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        toolbar.setTitle("RC4加密解密");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        button1.setOnClickListener(v -> run(true));
        button2.setOnClickListener(v -> run(false));
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("RC4", textView.getText()));
            Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Either shows a field error and returns early, or shows the result in the card. Errors are
     * cleared first so that a message from an earlier try goes away once the input is fixed. The
     * content check comes first, so with both fields empty only the content field shows an error.
     */
    private void run(boolean encrypt) {
        textInputLayout.setErrorEnabled(false);
        textInputLayout1.setErrorEnabled(false);
        if (TextUtils.isEmpty(textInputEditText.getText())) {
            textInputLayout.setError("请输入内容");
            return;
        }
        if (TextUtils.isEmpty(textInputEditText1.getText())) {
            textInputLayout1.setError("请输入密钥");
            return;
        }
        String text = textInputEditText.getText().toString();
        // The key is the UTF-8 bytes of the typed text, so 密钥 as a key is six bytes, and both
        // sides must type exactly the same characters.
        byte[] key = textInputEditText1.getText().toString().getBytes(StandardCharsets.UTF_8);
        String result;
        try {
            if (encrypt) {
                // NO_WRAP keeps the output on one line with no trailing newline, so it can be
                // copied and pasted back into the content field intact.
                result = Base64.encodeToString(rc4(key, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } else {
                // Base64 skips characters outside its alphabet, so nothing left means no cipher
                // text; a wrong key or text gives bytes that are not UTF-8.
                byte[] data = Base64.decode(text.trim(), Base64.NO_WRAP);
                if (data.length == 0) {
                    throw new IllegalArgumentException();
                }
                // The decoder from newDecoder reports malformed input instead of replacing it.
                // That is what turns a wrong key into a CharacterCodingException rather than
                // garbled text.
                result = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(rc4(key, data))).toString();
            }
        } catch (IllegalArgumentException | CharacterCodingException e) {
            // Bad Base64, empty decoded data and non-UTF-8 output all end here, so the message
            // names both possible causes.
            textInputLayout.setError("无法解密：内容不是有效的密文或密钥不对");
            return;
        } catch (GeneralSecurityException e) {
            // A key that the cipher provider refuses at init is reported on the key field.
            textInputLayout1.setError("密钥无效");
            return;
        }
        // The transition starts before the text and visibility change, so AutoTransition animates
        // the card appearing or resizing.
        TransitionManager.beginDelayedTransition(root, new AutoTransition());
        textView.setText(result);
        card.setVisibility(View.VISIBLE);
    }

    /**
     * RC4 is a stream cipher that XORs the data with a keystream drawn from the key, so
     * ENCRYPT_MODE serves both directions: rc4(k, rc4(k, d)) gives d back. A new Cipher is made on
     * each call, so the keystream always starts from its beginning. The output is as long as the
     * input; for example, 5 text bytes give 5 cipher bytes, which Base64 shows as 8 characters.
     */
    static byte[] rc4(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC4"));
        return cipher.doFinal(data);
    }
}
