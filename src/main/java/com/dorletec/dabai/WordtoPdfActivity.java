/*
 * Converts a chosen .docx into a text-only PDF and lists the PDFs already in the output folder.
 * button1 asks for a Word document, and onActivityResult keeps its Uri and display name in word
 * and wordName. button2 then runs convert on a background task. convert streams the zip's
 * word/document.xml through a pull parser to gather paragraph texts, then writes them with iText
 * in a Chinese CID font. Only paragraph text, tabs and line breaks carry over. After every
 * attempt, refreshList rescans the folder and rebuilds pdfs, the list the adapter shows, newest
 * first.
 */
package com.dorletec.dabai;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorletec.dabai.utils.BackgroundTask;
import com.dorletec.dabai.utils.DataCleanManager;
import com.dorletec.dabai.utils.FileUtil;
import com.dorletec.dabai.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.gyf.immersionbar.ImmersionBar;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Word转PDF: the paragraphs' text of a .docx (word/document.xml in its zip) written to
 * <name>.pdf in the tools' folder, which lists the PDFs made so far.
 */
public class WordtoPdfActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int PICK_WORD = 1;

    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.button1)
    MaterialButton button1;
    @BindView(R.id.button2)
    MaterialButton button2;
    @BindView(R.id.image)
    LinearLayout linear;
    @BindView(R.id.txt1)
    TextView txt1;

    /**
     * The picked document. It stays null until a pick succeeds, which is what button2 checks
     * before converting.
     */
    private Uri word;
    private String wordName;
    /**
     * Files shown by the adapter; only refreshList fills it.
     */
    private final List<File> pdfs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordto_pdf);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        toolbar.setTitle("Word转PDF");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        recycler_view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_wzsc, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File pdf = pdfs.get(position);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(pdf.getName());
                ((TextView) holder.itemView.findViewById(R.id.url)).setText(DataCleanManager.getFormatSize(pdf.length()));
                // The listener is set on every bind because rows are recycled, so a reused row
                // opens the file now at its position.
                holder.itemView.findViewById(R.id.cardview1).setOnClickListener(v -> open(pdf));
            }

            @Override
            public int getItemCount() {
                return pdfs.size();
            }
        });
        // Called after the adapter is set, since refreshList calls notifyDataSetChanged on it.
        refreshList();

        // ACTION_GET_CONTENT with the .docx MIME type lets the user pick from any document
        // provider. The result arrives in onActivityResult under PICK_WORD.
        button1.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document"), PICK_WORD));
        button2.setOnClickListener(v -> {
            if (word == null) {
                Toast.makeText(this, "请先选择Word文件", Toast.LENGTH_SHORT).show();
                return;
            }
            Utils.LoadingDialog(this);
            // The output name is the picked name with a final .docx removed in any letter case,
            // then .pdf added: 报告.DOCX becomes 报告.pdf, while a.doc becomes a.doc.pdf. A PDF of the
            // same name in the folder is overwritten.
            File out = new File(FileUtil.getPackageDataDir(this), wordName.replaceFirst("(?i)\\.docx$", "") + ".pdf");
            // A one-element array lets the anonymous task record success, since a local variable
            // it captures must be effectively final.
            boolean[] done = new boolean[1];
            new BackgroundTask(this) {
                @Override
                public void doInBackground() {
                    try {
                        convert(word, out);
                        done[0] = true;
                    } catch (Exception e) {
                        // Any failure removes the partly written file so that it does not show up
                        // in the list.
                        out.delete();
                    }
                }

                @Override
                public void onPostExecute() {
                    Utils.loadDialog.dismiss();
                    Toast.makeText(WordtoPdfActivity.this, done[0] ? "已转换为：" + out.getAbsolutePath() : "转换失败，请选择.docx文件",
                            Toast.LENGTH_LONG).show();
                    // Rescanning after both success and failure keeps the list in step with the
                    // folder.
                    refreshList();
                }
            }.execute();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves any earlier choice in place.
        if (requestCode == PICK_WORD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            word = data.getData();
            wordName = FileUtil.getDisplayName(this, word);
            txt1.setText(wordName);
        }
    }

    /** Reads the paragraphs of word/document.xml and writes each as a PDF paragraph. */
    private void convert(Uri docx, File out) throws Exception {
        List<String> paragraphs = new ArrayList<>();
        // The content resolver's stream is read as a zip; closing the ZipInputStream also closes
        // it.
        try (ZipInputStream zip = new ZipInputStream(getContentResolver().openInputStream(docx))) {
            ZipEntry entry;
            // Entries are skipped until word/document.xml. The loop stops with entry set to that
            // entry, and the zip stream is then positioned at its data, which the parser reads
            // directly.
            while ((entry = zip.getNextEntry()) != null && !entry.getName().equals("word/document.xml")) {
                zip.closeEntry();
            }
            if (entry == null) {
                throw new IOException("no word/document.xml");
            }
            // Android's parser resolves namespaces, so names come without their "w:" prefix.
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(zip, "UTF-8");
            StringBuilder paragraph = null;
            boolean inText = false;
            boolean inTabStops = false;
            // A single pass over the events builds one StringBuilder per p element. paragraph is
            // null outside a paragraph, so text and breaks found there are dropped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (name.equals("p")) {
                        paragraph = new StringBuilder();
                    } else if (name.equals("tabs")) {
                        // A tabs element holds tab-stop definitions whose children are also named
                        // tab. The flag keeps those from being counted as tab characters.
                        inTabStops = true;
                    } else if (paragraph != null && name.equals("tab") && !inTabStops) {
                        // The PDF font draws a tab as nothing, so a run's tab becomes spaces.
                        paragraph.append("    ");
                    } else if (paragraph != null && (name.equals("br") || name.equals("cr"))) {
                        paragraph.append('\n');
                    }
                    // The flag is set on every start tag, so only text directly inside a t element
                    // is collected.
                    inText = name.equals("t");
                } else if (event == XmlPullParser.TEXT && inText && paragraph != null) {
                    paragraph.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    inText = false;
                    // Clears the flag only when the tabs element closes.
                    inTabStops &= !name.equals("tabs");
                    // Paragraphs are kept even when empty, so blank lines in the document stay
                    // blank lines in the PDF.
                    if (name.equals("p") && paragraph != null) {
                        paragraphs.add(paragraph.toString());
                        paragraph = null;
                    }
                }
            }
        }
        Document document = new Document();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            PdfWriter.getInstance(document, stream);
            document.open();
            // STSong-Light with UniGB-UCS2-H is an iText CJK font for simplified Chinese. It is
            // referenced rather than embedded, so the PDF viewer supplies the glyphs. Latin text
            // is drawn in it too.
            Font font = new Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 12);
            // An empty paragraph keeps its line, and a document without text still gets a page.
            if (paragraphs.isEmpty()) {
                paragraphs.add("");
            }
            for (String text : paragraphs) {
                document.add(new Paragraph(text.isEmpty() ? " " : text, font));
            }
            // close finishes the PDF before the try block closes the file stream.
            document.close();
        }
    }

    private void refreshList() {
        pdfs.clear();
        // The case-insensitive match on .pdf picks up every PDF in the folder, not only ones made
        // here. listFiles returns null when the folder is missing or can't be read, which leaves
        // the list empty.
        File[] files = new File(FileUtil.getPackageDataDir(this)).listFiles((dir, name) -> name.toLowerCase().endsWith(".pdf"));
        if (files != null) {
            pdfs.addAll(Arrays.asList(files));
            // Sorted newest first by modification time, so a just-converted file is at the top.
            pdfs.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        // The empty-state view and the list swap visibility, so exactly one of them is shown.
        linear.setVisibility(pdfs.isEmpty() ? View.VISIBLE : View.GONE);
        recycler_view.setVisibility(pdfs.isEmpty() ? View.GONE : View.VISIBLE);
        recycler_view.getAdapter().notifyDataSetChanged();
    }

    private void open(File pdf) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // in one of its shared paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdf);
        try {
            // The read grant lets the viewer app open the content Uri.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可以打开PDF的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
