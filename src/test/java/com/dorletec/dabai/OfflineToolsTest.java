/*
 * Runs four tools that work without the network: random numbers, RC4, the colour dictionary and
 * colour parsing. Each is opened by name, filled in by typing into its fields and clicking its
 * buttons, then checked for field errors, list sizes, result text and the clipboard. The two
 * helpers read a TextInputLayout's error as a string (null when none) and the text of the first
 * clipboard item.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;

public class OfflineToolsTest extends AppTestBase {

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // Null is kept distinct from an empty message so tests can assert that no error is set.
        return error == null ? null : error.toString();
    }

    private static String clipboard(Activity activity) {
        // Expects a primary clip to be present, so callers copy something first.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void randomNumbersStayInRangeAndClear() {
        RandomActivity random = openTool("随机数生成", RandomActivity.class);
        RecyclerView rv = random.findViewById(R.id.rv);
        random.findViewById(R.id.button1).performClick();
        // The minimum field is checked first.
        assertEquals("请输入最小值", error(random, R.id.textInputLayout1));
        type(random, R.id.textInputEditText1, "10");
        type(random, R.id.textInputEditText2, "5");
        random.findViewById(R.id.button1).performClick();
        // A maximum below the minimum is reported on the maximum field and produces no numbers.
        assertEquals("最大值不能小于最小值", error(random, R.id.textInputLayout2));
        assertEquals(0, count(rv));

        type(random, R.id.textInputEditText2, "12");
        ((DiscreteSeekBar) random.findViewById(R.id.seekbar1)).setProgress(30);
        random.findViewById(R.id.button1).performClick();
        idle();
        assertEquals(30, count(rv));
        // Only attached children are read, so the range check covers the rows currently laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            int n = Integer.parseInt(((TextView) rv.getChildAt(i)).getText().toString());
            // Every value must lie between 10 and 12, both ends included.
            assertTrue(n >= 10 && n <= 12);
        }
        // button2 empties the list.
        random.findViewById(R.id.button2).performClick();
        assertEquals(0, count(rv));
    }

    @Test
    public void rc4EncryptsAndDecryptsBack() {
        RC4Activity rc4 = openTool("RC4加密解密", RC4Activity.class);
        // The result card stays gone until a result exists.
        assertEquals(View.GONE, rc4.findViewById(R.id.card).getVisibility());
        type(rc4, R.id.textInputEditText, "你好, RC4");
        rc4.findViewById(R.id.button1).performClick();
        // Text is present, so the missing key is what gets reported.
        assertEquals("请输入密钥", error(rc4, R.id.textInputLayout1));
        type(rc4, R.id.textInputEditText1, "secret");
        rc4.findViewById(R.id.button1).performClick();
        String cipher = text(rc4, R.id.textView);
        assertEquals(View.VISIBLE, rc4.findViewById(R.id.card).getVisibility());
        // button1 encrypts; the cipher text differs from the plain text and is what gets copied.
        assertNotEquals("你好, RC4", cipher);

        rc4.findViewById(R.id.copy).performClick();
        assertEquals(cipher, clipboard(rc4));
        type(rc4, R.id.textInputEditText, cipher);
        // button2 decrypts with the same key and gives the original text back.
        rc4.findViewById(R.id.button2).performClick();
        assertEquals("你好, RC4", text(rc4, R.id.textView));
    }

    @Test
    public void rc4RejectsEmptyTextAndUndecodableInput() {
        RC4Activity rc4 = openTool("RC4加密解密", RC4Activity.class);
        type(rc4, R.id.textInputEditText1, "secret");
        // Even with a key set, empty content is reported on the content field.
        rc4.findViewById(R.id.button2).performClick();
        assertEquals("请输入内容", error(rc4, R.id.textInputLayout));
        type(rc4, R.id.textInputEditText, "不是密文!");
        rc4.findViewById(R.id.button2).performClick();
        // Text that cannot be decoded as cipher gives an error starting with 无法解密 and leaves the
        // card hidden.
        assertTrue(error(rc4, R.id.textInputLayout).startsWith("无法解密"));
        assertEquals(View.GONE, rc4.findViewById(R.id.card).getVisibility());
    }

    @Test
    public void colourDictionaryCopiesHex() {
        YszdActivity yszd = openTool("颜色字典", YszdActivity.class);
        RecyclerView rv = yszd.findViewById(R.id.rv);
        assertEquals(yszd.getResources().getStringArray(R.array.colors).length, count(rv));
        // Position 2 of the colors array is 红色, and clicking it copies its hex code.
        View red = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("红色", ((TextView) red.findViewById(R.id.name)).getText().toString());
        red.performClick();
        assertEquals("#F44336", clipboard(yszd));
    }

    @Test
    public void colourCodeIsParsedIntoRgbAndHsv() {
        YsjxActivity ysjx = openTool("颜色解析", YsjxActivity.class);
        ysjx.findViewById(R.id.fab).performClick();
        assertEquals("请输入颜色代码", error(ysjx, R.id.textInputLayout));
        // G is not a hex digit, so the code is rejected.
        type(ysjx, R.id.textInputEditText, "#12G");
        ysjx.findViewById(R.id.fab).performClick();
        assertTrue(error(ysjx, R.id.textInputLayout).startsWith("颜色代码格式不正确"));

        // Worked example: #F80 doubles each digit to FF, 88 and 00, with full alpha FF, giving RGB
        // 255, 136, 0. Red is the maximum, so hue is 60×(136−0)/(255−0) = 32°. With a minimum of 0
        // and a maximum of 255, saturation and value are both 100%.
        type(ysjx, R.id.textInputEditText, "#F80");
        ysjx.findViewById(R.id.fab).performClick();
        assertNull(error(ysjx, R.id.textInputLayout));
        String parsed = text(ysjx, R.id.textView);
        assertEquals("HEX：#FFFF8800\nRGB：255, 136, 0\nHSV：32°, 100%, 100%\n透明度：255", parsed);
        // The card is painted with the parsed colour.
        assertEquals(0xFFFF8800, ((MaterialCardView) ysjx.findViewById(R.id.card)).getCardBackgroundColor().getDefaultColor());
        ysjx.findViewById(R.id.copy).performClick();
        // The copy button copies the full result text.
        assertEquals(parsed, clipboard(ysjx));
    }
}
