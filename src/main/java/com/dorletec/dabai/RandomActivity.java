/*
 * Draws random whole numbers from an inclusive range and lists them. The generate button reads
 * both bounds through read and checks their order. It then refills the shared numbers list with as
 * many draws as the seek bar shows and tells the adapter. The clear button empties the same list.
 * The inline adapter only reflects numbers, so every change to the list must be followed by
 * notifyDataSetChanged.
 */
package com.dorletec.dabai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.ImmersionBar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 随机数生成: as many random whole numbers in [最小值, 最大值] as the seek bar says (1 to 100).
 */
public class RandomActivity extends AppCompatActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textInputLayout1)
    TextInputLayout textInputLayout1;
    @BindView(R.id.textInputEditText1)
    TextInputEditText textInputEditText1;
    @BindView(R.id.textInputLayout2)
    TextInputLayout textInputLayout2;
    @BindView(R.id.textInputEditText2)
    TextInputEditText textInputEditText2;
    @BindView(R.id.seekbar1)
    DiscreteSeekBar seekbar1;
    @BindView(R.id.button1)
    MaterialButton button1;
    @BindView(R.id.button2)
    MaterialButton button2;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Backing list of the adapter, held as strings ready for display. It is emptied and refilled
     * on each draw, never appended to.
     */
    private final List<String> numbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        toolbar.setTitle("随机数生成");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The seek bar runs from 1 to 100 and starts at 10.
        seekbar1.setMin(1);
        seekbar1.setMax(100);
        seekbar1.setProgress(10);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is the platform's simple_list_item_1, whose root is a TextView, which
                // is why onBindViewHolder casts itemView directly.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(numbers.get(position));
            }

            @Override
            public int getItemCount() {
                return numbers.size();
            }
        });

        button1.setOnClickListener(v -> {
            textInputLayout1.setErrorEnabled(false);
            textInputLayout2.setErrorEnabled(false);
            // Both fields are read before anything is checked, so an empty or bad minimum and
            // maximum show their errors together rather than one at a time.
            Long min = read(textInputEditText1, textInputLayout1, "请输入最小值");
            Long max = read(textInputEditText2, textInputLayout2, "请输入最大值");
            if (min == null || max == null) {
                return;
            }
            // Equal bounds are allowed and make every draw that value: min 5, max 5 gives ten 5s
            // at the default count.
            if (min > max) {
                textInputLayout2.setError("最大值不能小于最小值");
                return;
            }
            numbers.clear();
            for (int i = 0; i < seekbar1.getProgress(); i++) {
                // The upper bound of nextLong is exclusive, hence max + 1: min 1, max 6 draws from
                // 1 to 6. The origin must be below that bound, which the check min <= max ensures.
                // Both bounds came from int values, so max + 1 cannot overflow a long.
                numbers.add(String.valueOf(ThreadLocalRandom.current().nextLong(min, max + 1)));
            }
            TransitionManager.beginDelayedTransition(root, new AutoTransition());
            rv.getAdapter().notifyDataSetChanged();
        });
        button2.setOnClickListener(v -> {
            numbers.clear();
            rv.getAdapter().notifyDataSetChanged();
        });
    }

    /** The field's whole number, or null with the error shown on its layout. */
    private Long read(TextInputEditText field, TextInputLayout layout, String emptyError) {
        if (TextUtils.isEmpty(field.getText())) {
            layout.setError(emptyError);
            return null;
        }
        try {
            // Parsing goes through Integer, so values outside the int range and decimals such as
            // 1.5 are rejected with 请输入整数. Surrounding spaces are trimmed first, and a signed
            // value such as -3 is accepted.
            return (long) Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            layout.setError("请输入整数");
            return null;
        }
    }
}
