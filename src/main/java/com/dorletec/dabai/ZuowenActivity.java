package com.dorletec.dabai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.dorletec.dabai.utils.Utils;
import com.tapadoo.alerter.Alerter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Composition search screen. The "type" extra picks "cn" or "en" mode, and three dropdown buttons
 * build the grade, genre and length filters.
 */
public class ZuowenActivity extends AppCompatActivity {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.button1)
	MaterialButton button1;
	@BindView(R.id.button2)
	MaterialButton button2;
	@BindView(R.id.button3)
	MaterialButton button3;
	@BindView(R.id.textInputLayout)
	TextInputLayout textInputLayout;
	@BindView(R.id.textInputEditText)
	TextInputEditText textInputEditText;
	@BindView(R.id.fab)
	ExtendedFloatingActionButton fab;
	@BindView(R.id.rv)
	RecyclerView rv;

	private ListPopupWindow listPopupWindow;
	private ListPopupWindow listPopupWindow1;
	private ListPopupWindow listPopupWindow2;

	/**
	 * Shared by reference with each Recyclerview1Adapter, so clearing it also empties the adapter
	 * currently attached.
	 */
	ArrayList<HashMap<String, Object>> _list = new ArrayList<>();
	String type = "cn";
	/**
	 * Filter values sent to the server: left is grade, middle is genre, right is length. "不限"
	 * means no restriction.
	 */
	private String left = "不限";
	private String middle = "不限";
	private String right = "不限";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuowen);
		ButterKnife.bind(this);
		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarColor(R.color.appbarColor)
				.navigationBarColor(R.color.backgroundColor)
				.autoDarkModeEnable(true)
				.init();
		// Any value other than "cn" or "en" keeps the layout defaults, and the search button then
		// sends nothing.
		type = getIntent().getStringExtra("type");
		if (type.equals("cn")) {
			textInputEditText.setHint("请输入关键字");
			toolbar.setTitle("作文搜索");
			fab.setText("搜索");
		} else if (type.equals("en")) {
			// English mode only uses the grade filter, so the genre and length buttons are hidden.
			button3.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
			textInputEditText.setHint("请输入英文关键词,如:hello");
			toolbar.setTitle("英文作文搜索");
			fab.setText("搜索");
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
		// Keeps up to 9999 off-screen item views instead of recycling them, so items are not
		// rebound while scrolling.
		rv.setItemViewCacheSize(9999);
		textInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// Typing clears the empty-query error set by the search button.
				textInputLayout.setErrorEnabled(false);
			}

			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
			}

			@Override
			public void afterTextChanged(Editable _param1) {
			}
		});
		fab.setOnClickListener(v -> {
			// An empty query only shows an error. No loading dialog is opened and no request is
			// sent.
			if (TextUtils.isEmpty(textInputEditText.getText())) {
				textInputLayout.setError(getString(R.string.请输入关键字));
				textInputLayout.setErrorEnabled(true);
			} else {
				Utils.LoadingDialog(ZuowenActivity.this);
				// The try is needed because URLEncoder.encode declares
				// UnsupportedEncodingException. Any failure closes the loading dialog.
				try {
					String query = textInputEditText.getText().toString();
					// Requests go out only when no VPN is connected; with one, the alert says so.
					if (!Utils.isVPNConnected(ZuowenActivity.this)) {
						if (type.equals("en")) {
							// The English search sends only the grade value as its filters
							// parameter.
							HttpRequest.build(ZuowenActivity.this, "https://se.afanti100.com/composition/search/?lang=en")
									.addParameter("version", "2.5.4")
									.addParameter("filters", left)
									.addParameter("query", query)
									.addParameter("platform", "a")
									.setResponseListener(new ResponseListener() {
										@Override
										public void onResponse(String response, Exception error) {
											System.out.println("response=" + response);
											// Closes the dialog before parsing, so it goes away on
											// both success and failure.
											Utils.loadDialog.dismiss();
											if (error == null) {
												try {
													_list.clear();
													if (rv.getAdapter() != null) rv.getAdapter().notifyDataSetChanged();
													JSONObject jsonObject = new JSONObject(response);
													// A missing data or paper key throws inside the try,
													// which leaves _list empty and shows the alert.
													JSONArray array = jsonObject.optJSONObject("data").optJSONArray("paper");
													if (array.length() > 0) {
														for (int i = 0; i < array.length(); i++) {
															HashMap<String, Object> item = new HashMap<>();
															// English results keep their fields under a nested
															// content object and use title_en as the title.
															item.put("tag", array.optJSONObject(i).optJSONObject("content").optString("tags"));
															item.put("title", array.optJSONObject(i).optJSONObject("content").optString("title_en"));
															item.put("url", array.optJSONObject(i).optJSONObject("content").optString("url"));
															item.put("content", array.optJSONObject(i).optJSONObject("content").optString("abstract"));
															_list.add(item);
														}
														// A new adapter is set on each search; it wraps the
														// same _list.
														rv.setAdapter(new Recyclerview1Adapter(_list));
														rv.getAdapter().notifyDataSetChanged();
													}
												} catch (Exception ignored) {
													Alerter.create(ZuowenActivity.this)
															.setTitle(R.string.温馨提示)
															.setText(R.string.搜索失败)
															.setBackgroundColorInt(getResources().getColor(R.color.error))
															.show();
												}
											} else {
												Alerter.create(ZuowenActivity.this)
														.setTitle(R.string.温馨提示)
														.setText(R.string.搜索失败)
														.setBackgroundColorInt(getResources().getColor(R.color.error))
														.show();
											}
										}
									})
									.doPost();
						} else if (type.equals("cn")) {
							String filter = URLEncoder.encode(left + "_" + middle + "_" + right, "utf-8");
							System.out.println("filter=" + filter);
							// The Chinese search joins the three filters with underscores. For
							// example, 小学, 写人 and 200-400 give "小学_写人_200-400".
							HttpRequest.build(ZuowenActivity.this, "https://se.afanti100.com/composition/search/")
									.addHeaders("Charset","UTF-8")
									.addHeaders("User-Agent", WebSettings.getDefaultUserAgent(ZuowenActivity.this))
									.addParameter("version", "2.5.4")
									.addParameter("start_id", "0")
									.addParameter("filters", left + "_" + middle + "_" + right)
									.addParameter("query",query)
									.addParameter("platform", "a")
									.addParameter("_time","631900344")
									.addParameter("_sign","YOUR_SIGN")
									.setResponseListener(new ResponseListener() {
										@Override
										public void onResponse(String response, Exception error) {
											System.out.println("response=" + response);
											Utils.loadDialog.dismiss();
											if (error == null) {
												try {
													_list.clear();
													if (rv.getAdapter() != null) rv.getAdapter().notifyDataSetChanged();
													JSONObject jsonObject = new JSONObject(response);
													JSONArray array = jsonObject.optJSONObject("data").optJSONArray("paper");
													if (array.length() > 0) {
														for (int i = 0; i < array.length(); i++) {
															HashMap<String, Object> item = new HashMap<>();
															// tags is a JSON array here and is stored as its
															// JSON text, e.g. ["a","b"].
															item.put("tag", array.optJSONObject(i).optJSONArray("tags").toString());
															item.put("title", array.optJSONObject(i).optString("title"));
															item.put("url", array.optJSONObject(i).optString("url"));
															item.put("content", array.optJSONObject(i).optString("abstract"));
															_list.add(item);
														}
														rv.setAdapter(new Recyclerview1Adapter(_list));
														rv.getAdapter().notifyDataSetChanged();
													}
												} catch (Exception ignored) {
													Alerter.create(ZuowenActivity.this)
															.setTitle(R.string.温馨提示)
															.setText(R.string.搜索失败)
															.setBackgroundColorInt(getResources().getColor(R.color.error))
															.show();
												}
											} else {
												// Only request errors reach this branch; a malformed
												// body shows the same alert from the catch above.
												Alerter.create(ZuowenActivity.this)
														.setTitle(R.string.温馨提示)
														.setText(R.string.搜索失败)
														.setBackgroundColorInt(getResources().getColor(R.color.error))
														.show();
											}
										}
									})
									.doPost();
						}
					} else {
						Utils.loadDialog.dismiss();
						Alerter.create(ZuowenActivity.this)
								.setTitle(R.string.温馨提示)
								.setText(R.string.搜索失败)
								.setBackgroundColorInt(getResources().getColor(R.color.error))
								.show();
					}
				} catch (Exception ignored) {
					Utils.loadDialog.dismiss();
				}
			}
		});

		// Grade filter. The button shows "年级不限" for no limit, while left stores "不限" as sent to
		// the server.
		listPopupWindow = new ListPopupWindow(ZuowenActivity.this);
		String[] category = new String[]{"不限", "小学", "中学", "高中"};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(ZuowenActivity.this, R.layout.support_simple_spinner_dropdown_item, category);
		listPopupWindow.setAdapter(adapter);
		listPopupWindow.setAnchorView(button1);
		listPopupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
			listPopupWindow.dismiss();
			String selectedChapter = category[i];
			if (selectedChapter.equals("不限")) {
				left = "不限";
				button1.setText("年级不限");
			}
			if (selectedChapter.equals("小学")) {
				left = "小学";
				button1.setText(selectedChapter);
			}
			if (selectedChapter.equals("中学")) {
				left = "中学";
				button1.setText(selectedChapter);
			}
			if (selectedChapter.equals("高中")) {
				left = "高中";
				button1.setText(selectedChapter);
			}
		});
		button1.setOnClickListener(v -> listPopupWindow.show());

		listPopupWindow1 = new ListPopupWindow(ZuowenActivity.this);
		String[] category1 = new String[]{"不限", "写人", "叙事", "写景", "状物", "议论文", "读后感", "散文", "说明文", "应用文", "书信", "日记", "小说", "其他"};
		ArrayAdapter<String> adapter1 = new ArrayAdapter<>(ZuowenActivity.this, R.layout.support_simple_spinner_dropdown_item, category1);
		listPopupWindow1.setAdapter(adapter1);
		listPopupWindow1.setAnchorView(button2);
		// Genre labels are sent exactly as shown; only "不限" gets a different button text.
		listPopupWindow1.setOnItemClickListener((adapterView, view, i, l) -> {
			listPopupWindow1.dismiss();
			String selectedChapter = category1[i];
			if (selectedChapter.equals("不限")) {
				middle = "不限";
				button2.setText("体裁不限");
			} else {
				middle = selectedChapter;
				button2.setText(selectedChapter);
			}
		});
		button2.setOnClickListener(v -> listPopupWindow1.show());


		listPopupWindow2 = new ListPopupWindow(ZuowenActivity.this);
		String[] category2 = new String[]{"不限", "200字以下", "200-400字", "400-600字", "600-800字", "800字以上"};
		ArrayAdapter<String> adapter2 = new ArrayAdapter<>(ZuowenActivity.this, R.layout.support_simple_spinner_dropdown_item, category2);
		listPopupWindow2.setAdapter(adapter2);
		listPopupWindow2.setAnchorView(button3);
		// Length labels map to bare numbers: "200字以下" sends "200", "200-400字" sends "200-400", and
		// "800字以上" sends "800".
		listPopupWindow2.setOnItemClickListener((adapterView, view, i, l) -> {
			listPopupWindow2.dismiss();
			String selectedChapter = category2[i];
			if (selectedChapter.equals("不限")) {
				right = "不限";
				button3.setText("字数不限");
			}
			if (selectedChapter.equals("200字以下")) {
				right = "200";
				button3.setText(selectedChapter);
			}
			if (selectedChapter.equals("200-400字")) {
				right = "200-400";
				button3.setText(selectedChapter);
			}
			if (selectedChapter.equals("400-600字")) {
				right = "400-600";
				button3.setText(selectedChapter);
			}
			if (selectedChapter.equals("600-800字")) {
				right = "600-800";
				button3.setText(selectedChapter);
			}
			if (selectedChapter.equals("800字以上")) {
				right = "800";
				button3.setText(selectedChapter);
			}
		});
		button3.setOnClickListener(v -> listPopupWindow2.show());
	}

	/**
	 * Shows the title, tag and HTML abstract of each result. Tapping a card opens its url in
	 * BrowserActivity.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {

		ArrayList<HashMap<String, Object>> _data;

		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}

		@Override
		public Recyclerview1Adapter.ViewHolder onCreateViewHolder(ViewGroup _v, int _vt) {
			// Inflated without a parent, so layout params from the item XML are dropped;
			// full-width params are set below.
			View _v_ = ((LayoutInflater) _v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_zuowen, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v_.setLayoutParams(_lp);
			return new ViewHolder(_v_);
		}

		@Override
		public void onBindViewHolder(Recyclerview1Adapter.ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;

			MaterialCardView cardview1 = _view.findViewById(R.id.cardview1);
			TextView textview1 = _view.findViewById(R.id.textview1);
			TextView txt_tag = _view.findViewById(R.id.txt_tag);
			TextView textview2 = _view.findViewById(R.id.textview2);

			// Every item map must hold title, tag, content and url. optString yields "" rather
			// than null for a missing key.
			textview1.setText(_data.get(_position).get("title").toString());
			txt_tag.setText(_data.get(_position).get("tag").toString());
			// The abstract may contain HTML markup, which is rendered here as styled text.
			textview2.setText(Html.fromHtml(_data.get(_position).get("content").toString()));

			cardview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					Intent intent = new Intent();
					intent.putExtra("网址", _data.get(_position).get("url").toString());
					// Starting an activity from the application context requires
					// FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(getApplicationContext(), BrowserActivity.class);
					getApplicationContext().startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return _data.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
