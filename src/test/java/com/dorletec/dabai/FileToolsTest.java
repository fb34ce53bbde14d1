/*
 * Exercises three file tools opened from the main screen: QR code drawing and saving, Word-to-PDF
 * conversion and listing, and voice-file export in QqVoiceActivity. pick answers a tool's file
 * chooser the way a phone's gallery does, through the Gallery provider under the "media"
 * authority. The tools therefore read the chosen file only through a content Uri and its display
 * name. Results are checked in the app's external files folder, where the tools save.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileToolsTest extends AppTestBase {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** A phone's gallery: it hands a picked file over as a numbered content:// Uri. */
    public static class Gallery extends ReadOnlyProvider {
        /**
         * Static because Robolectric creates the provider itself; pick sets it before each
         * registration, and every query and openFile then serves this one file.
         */
        static File file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with only the display-name column, so the tool can show the real file name
            // rather than the Uri's numeric last segment.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Expects the last started activity to be a GET_CONTENT chooser, registers the provider, then
     * hands back a content Uri. The number at the Uri's end does not matter, since the provider
     * serves Gallery.file for any Uri.
     */
    private static void pick(Activity activity, File file) {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Gallery.file = file;
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/1000000033")));
    }

    private static File write(File file, byte[] data) throws Exception {
        // Creates missing folders first, since FileOutputStream does not.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static Bitmap code(AlertDialog dialog) {
        // The QR image is the first child of the dialog's custom view container.
        ImageView image = (ImageView) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void qrCodeIsDrawnInChosenColoursAndSaved() throws Exception {
        QRCodeActivity qr = openTool("二维码生成", QRCodeActivity.class);
        qr.findViewById(R.id.fab).performClick();
        // Saving with no content puts an error on the text field's layout instead of drawing.
        assertEquals("请输入二维码内容", ((TextInputLayout) qr.findViewById(R.id.textInputLayout)).getError().toString());
        ((SeekBar) qr.findViewById(R.id.seekbar1)).setProgress(0);
        type(qr, R.id.textInputEditText, "码");
        qr.findViewById(R.id.fab).performClick();
        // With the size slider at 0 the test expects a code 200 pixels wide; with the slider at
        // 500 below, 500 pixels.
        assertEquals(200, code((AlertDialog) ShadowDialog.getLatestDialog()).getWidth());
        ((SeekBar) qr.findViewById(R.id.seekbar1)).setProgress(500);

        qr.findViewById(R.id.bj).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third colour in the list is expected to be the red shown on the background swatch
        // and drawn behind the code.
        shadowOf(colours.getListView()).performItemClick(2);
        assertEquals(Color.parseColor("#F44336"), ((MaterialCardView) qr.findViewById(R.id.bj1)).getCardBackgroundColor().getDefaultColor());
        qr.findViewById(R.id.with_logo).performClick();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.logo_card).getVisibility());
        qr.findViewById(R.id.xztp).performClick();
        File logo = new File(app.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            // A real 10 by 10 PNG, so the logo can be decoded when it is drawn into the code.
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(qr, logo);
        assertEquals("logo.png", text(qr, R.id.tplj));

        type(qr, R.id.textInputEditText, "https://site.example/二维码");
        qr.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Bitmap code = code(dialog);
        assertEquals(500, code.getWidth());
        assertEquals(Color.parseColor("#F44336"), code.getPixel(0, 0));
        int corner = 0;
        // Walks the diagonal from the top-left corner across the red background to the first other
        // pixel, which must be a black module of the corner finder pattern.
        while (code.getPixel(corner, corner) == Color.parseColor("#F44336")) {
            corner++;
        }
        assertEquals(Color.BLACK, code.getPixel(corner, corner));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The saved file's name starts with QRCode_ and ends with .png, and exactly one such file
        // must exist.
        File[] saved = app.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("QRCode_") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存到："));
    }

    @Test
    public void wordIsConvertedToPdfAndListed() throws Exception {
        WordtoPdfActivity word = openTool("Word转PDF", WordtoPdfActivity.class);
        // The empty-list picture shows while no PDF is listed and must hide once one is, as
        // checked at the end.
        assertEquals(View.VISIBLE, word.findViewById(R.id.image).getVisibility());
        word.findViewById(R.id.button2).performClick();
        assertEquals("请先选择Word文件", ShadowToast.getTextOfLatestToast());

        File docx = new File(app.getCacheDir(), "作文.docx");
        // A minimal docx: a zip with a content-types entry and word/document.xml holding three
        // paragraphs. The first is split over two runs, and the third has a tab stop and a tab
        // between two runs.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + "<w:p><w:r><w:t>你好，</w:t></w:r><w:r><w:t>世界</w:t></w:r></w:p><w:p><w:r><w:t>Second</w:t></w:r></w:p>"
                    + "<w:p><w:pPr><w:tabs><w:tab w:val=\"left\" w:pos=\"2000\"/></w:tabs></w:pPr><w:r><w:t>Col1</w:t><w:tab/><w:t>Col2</w:t></w:r></w:p>"
                    + "</w:body></w:document>").getBytes(StandardCharsets.UTF_8));
        }
        word.findViewById(R.id.button1).performClick();
        pick(word, docx);
        assertEquals("作文.docx", text(word, R.id.txt1));
        word.findViewById(R.id.button2).performClick();
        // The PDF takes the Word file's name with a .pdf extension.
        File pdf = new File(app.getExternalFilesDir(null), "作文.pdf");
        RecyclerView list = word.findViewById(R.id.recycler_view);
        // Conversion finishes off the main thread, so the test polls until the list shows the new
        // file.
        waitFor(() -> count(list) == 1);
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        // The two runs must join into one line, and the tab must come out as spaces between the
        // columns, on a line of their own.
        assertTrue(text, text.contains("你好，世界") && text.contains("Second") && text.contains("\nCol1    Col2"));
        assertEquals(View.GONE, word.findViewById(R.id.image).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview1).performClick();
        Intent open = shadowOf(word).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The PDF is opened through a content Uri, not a file path.
        assertEquals("content", open.getData().getScheme());
    }

    @Test
    public void qqVoicesAreListedNewestFirstAndExported() throws Exception {
        // An account folder named by its number under the chat app's data folder on shared
        // storage. The older voice file sits one level deeper inside ptt, and both must be found.
        File account = new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mobileqq/Tencent/MobileQQ/12345");
        File older = write(new File(account, "ptt/202301/old.amr"), new byte[100]);
        File newer = write(new File(account, "ptt/new.amr"), new byte[3000]);
        // The timestamps only need to be in order, because the newer file must be listed first.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_700_000_000_000L);
        // A sibling folder that is not an account; the account list below must still hold only one
        // entry.
        new File(account.getParentFile(), "diskcache").mkdirs();
        // All-files access is denied, so both permission cards show at start.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);

        QqVoiceActivity qq = openTool("QQ语音导出", QqVoiceActivity.class);
        assertEquals(View.VISIBLE, qq.findViewById(R.id.qx_card).getVisibility());
        assertEquals(View.VISIBLE, qq.findViewById(R.id.qx_card1).getVisibility());
        // Storage runtime permissions are granted before the first card's button, so that tap
        // hides the card.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qq.findViewById(R.id.qx).performClick();
        assertEquals(View.GONE, qq.findViewById(R.id.qx_card).getVisibility());
        qq.findViewById(R.id.qx1).performClick();
        Intent allFiles = shadowOf(qq).getNextStartedActivity();
        // Access is allowed before the settings result comes back, since the activity checks again
        // on return and then hides the second card.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(qq).receiveResult(allFiles, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.GONE, qq.findViewById(R.id.qx_card1).getVisibility());

        qq.findViewById(R.id.fab).performClick();
        assertEquals("请先选择QQ账号", ShadowToast.getTextOfLatestToast());
        qq.findViewById(R.id.qx2).performClick();
        AlertDialog accounts = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, accounts.getListView().getAdapter().getCount());
        shadowOf(accounts.getListView()).performItemClick(0);
        assertEquals("QQ账号：12345", text(qq, R.id.qqzh));
        qq.findViewById(R.id.fab).performClick();
        RecyclerView rv = qq.findViewById(R.id.rv);
        idle();
        // Both files, from ptt and from its subfolder, are listed.
        assertEquals(2, count(rv));
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("new.amr", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // 3000 bytes shows as 2.9KB: 3000 / 1024 is about 2.93, kept to one decimal.
        assertTrue(((TextView) first.findViewById(R.id.url)).getText().toString().startsWith("2.9KB"));
        first.findViewById(R.id.cardview1).performClick();
        // Tapping a voice copies it whole into the external files folder under its own name.
        assertEquals(3000, new File(app.getExternalFilesDir(null), "new.amr").length());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已导出到："));
    }

    @Test
    public void qqAccountChoiceSaysWhenThereIsNone() {
        QqVoiceActivity qq = openTool("QQ语音导出", QqVoiceActivity.class);
        qq.findViewById(R.id.qx2).performClick();
        // With no account folders on storage, the choice shows a toast instead of an empty list.
        assertEquals("没有找到QQ账号", ShadowToast.getTextOfLatestToast());
    }
}
