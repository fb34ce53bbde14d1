/*
 * Essay search screen: an intent extra picks Chinese or English mode, three dropdown popups set
 * grade, genre and length filters, and the floating button posts the typed keyword with those
 * filters to a remote search service. Each response is parsed into maps with tag, title, url and
 * content keys, stored in _list and shown through Recyclerview1Adapter, whose cards open the
 * item's url in BrowserActivity. The filter fields are written only by popup clicks and read when
 * a search starts. A loading dialog from Utils opens before each request and is dismissed in the
 * response handlers, the VPN branch and the outer catch.
 */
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

	/**
	 * Dropdowns anchored to button1, button2 and button3 in onCreate; each item click stores the
	 * matching filter value and relabels its button.
	 */
	private ListPopupWindow gradePopup;
	private ListPopupWindow genrePopup;
	private ListPopupWindow lengthPopup;

	/**
	 * Search results, one map per essay. The list is cleared at the start of each response and
	 * handed to every new adapter by reference, so the adapter reads whatever the last response
	 * put here.
	 */
	ArrayList<HashMap<String, Object>> _list = new ArrayList<>();
	String type = "cn";
	/**
	 * Filter values sent to the server, one per dropdown button. "不限"
	 * means no restriction.
	 */
	private String grade = "不限";
	private String genre = "不限";
	private String length = "不限";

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
		// Only "cn" and "en" adjust the screen. English mode hides the genre and length buttons
		// because its request sends just the grade filter.
		type = getIntent().getStringExtra("type");
		if (type.equals("cn")) {
			textInputEditText.setHint("请输入关键字");
			toolbar.setTitle("作文搜索");
			fab.setText("搜索");
		} else if (type.equals("en")) {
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
		// Raises to 9999 the number of off-screen item views the RecyclerView keeps before
		// recycling them.
		rv.setItemViewCacheSize(9999);
		textInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Any edit hides the keyword-required error set by the search button.
				textInputLayout.setErrorEnabled(false);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		fab.setOnClickListener(v -> {
			// TextUtils.isEmpty is true for null or zero-length text, so a keyword of only spaces
			// still passes and is searched.
			if (TextUtils.isEmpty(textInputEditText.getText())) {
				textInputLayout.setError(getString(R.string.请输入关键字));
				textInputLayout.setErrorEnabled(true);
			} else {
				// The loading dialog opened here is dismissed in both response handlers, in the
				// VPN branch and in the outer catch.
				Utils.LoadingDialog(ZuowenActivity.this);
				try {
					String query = textInputEditText.getText().toString();
					// Requests go out only when no VPN is connected; with one, the alert says so.
					if (!Utils.isVPNConnected(ZuowenActivity.this)) {
						if (type.equals("en")) {
							// English search: the filters parameter carries only grade, for
							// example 高中, and the listener runs once the response or an error
							// arrives.
							HttpRequest.build(ZuowenActivity.this, "https://se.afanti100.com/composition/search/?lang=en")
									.addParameter("version", "2.5.4")
									.addParameter("filters", grade)
									.addParameter("query", query)
									.addParameter("platform", "a")
									.setResponseListener(new ResponseListener() {
										@Override
										public void onResponse(String response, Exception error) {
											System.out.println("response=" + response);
											Utils.loadDialog.dismiss();
											if (error == null) {
												try {
													// Clearing and notifying before parsing removes the
													// previous results from view even when this response
													// then fails to parse.
													_list.clear();
													if (rv.getAdapter() != null) rv.getAdapter().notifyDataSetChanged();
													JSONObject jsonObject = new JSONObject(response);
													// A missing data or paper key throws inside the try,
													// which leaves _list empty and shows the alert.
													JSONArray array = jsonObject.optJSONObject("data").optJSONArray("paper");
													// An empty paper array leaves the list cleared and
													// shows no alert.
													if (array.length() > 0) {
														for (int i = 0; i < array.length(); i++) {
															HashMap<String, Object> item = new HashMap<>();
															// English entries nest their fields under a content
															// object and take the title from title_en; a missing
															// content object throws and lands in the catch.
															item.put("tag", array.optJSONObject(i).optJSONObject("content").optString("tags"));
															item.put("title", array.optJSONObject(i).optJSONObject("content").optString("title_en"));
															item.put("url", array.optJSONObject(i).optJSONObject("content").optString("url"));
															item.put("content", array.optJSONObject(i).optJSONObject("content").optString("abstract"));
															_list.add(item);
														}
														// Each search builds a new adapter around the same
														// _list, and the earlier adapter is simply replaced.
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
							// Chinese filters join grade, genre and length with underscores: 小学,
							// 写景 and 400-600字 give 小学_写景_400-600, or 不限_不限_不限 with nothing chosen.
							// The encoded copy is only printed; the filters parameter below gets
							// the joined string as is.
							String filter = URLEncoder.encode(grade + "_" + genre + "_" + length, "utf-8");
							System.out.println("filter=" + filter);
							// Chinese search also sends the device's default WebView user agent, a
							// start_id of 0 and fixed _time and _sign parameters, besides the
							// version and platform values the English request uses.
							HttpRequest.build(ZuowenActivity.this, "https://se.afanti100.com/composition/search/")
									.addHeaders("Charset","UTF-8")
									.addHeaders("User-Agent", WebSettings.getDefaultUserAgent(ZuowenActivity.this))
									.addParameter("version", "2.5.4")
									.addParameter("start_id", "0")
									.addParameter("filters", grade + "_" + genre + "_" + length)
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
															// Chinese entries keep their fields at the top
															// level; tags is a JSON array stored as its JSON
															// text, such as ["a","b"], and a missing tags array
															// throws into the catch.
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
						// With a VPN connected nothing is sent: the dialog closes and the failure
						// alert shows.
						Utils.loadDialog.dismiss();
						Alerter.create(ZuowenActivity.this)
								.setTitle(R.string.温馨提示)
								.setText(R.string.搜索失败)
								.setBackgroundColorInt(getResources().getColor(R.color.error))
								.show();
					}
				} catch (Exception ignored) {
					// Reached for example if URLEncoder.encode throws; only the dialog is closed,
					// with no alert.
					Utils.loadDialog.dismiss();
				}
			}
		});

		// Grade filter. The button shows "年级不限" for no limit, while grade stores "不限" as sent to
		// the server.
		gradePopup = new ListPopupWindow(ZuowenActivity.this);
		// Grade values equal their labels, so each choice is sent unchanged; only 不限 gets a
		// different button text.
		String[] grades = new String[]{"不限", "小学", "中学", "高中"};
		ArrayAdapter<String> gradeAdapter = new ArrayAdapter<>(ZuowenActivity.this, R.layout.support_simple_spinner_dropdown_item, grades);
		gradePopup.setAdapter(gradeAdapter);
		gradePopup.setAnchorView(button1);
		gradePopup.setOnItemClickListener((adapterView, view, i, l) -> {
			gradePopup.dismiss();
			// i is the clicked position in the adapter built from grades, so it indexes that same
			// array.
			String selected = grades[i];
			if (selected.equals("不限")) {
				grade = "不限";
				button1.setText("年级不限");
			}
			if (selected.equals("小学")) {
				grade = "小学";
				button1.setText(selected);
			}
			if (selected.equals("中学")) {
				grade = "中学";
				button1.setText(selected);
			}
			if (selected.equals("高中")) {
				grade = "高中";
				button1.setText(selected);
			}
		});
		button1.setOnClickListener(v -> gradePopup.show());

		genrePopup = new ListPopupWindow(ZuowenActivity.this);
		// Genre follows the same pattern with an else: every choice other than 不限 is stored
		// exactly as shown.
		String[] genres = new String[]{"不限", "写人", "叙事", "写景", "状物", "议论文", "读后感", "散文", "说明文", "应用文", "书信", "日记", "小说", "其他"};
		ArrayAdapter<String> genreAdapter = new ArrayAdapter<>(ZuowenActivity.this, R.layout.support_simple_spinner_dropdown_item, genres);
		genrePopup.setAdapter(genreAdapter);
		genrePopup.setAnchorView(button2);
		genrePopup.setOnItemClickListener((adapterView, view, i, l) -> {
			genrePopup.dismiss();
			String selected = genres[i];
			if (selected.equals("不限")) {
				genre = "不限";
				button2.setText("体裁不限");
			} else {
				genre = selected;
				button2.setText(selected);
			}
		});
		button2.setOnClickListener(v -> genrePopup.show());


		lengthPopup = new ListPopupWindow(ZuowenActivity.this);
		String[] lengths = new String[]{"不限", "200字以下", "200-400字", "400-600字", "600-800字", "800字以上"};
		ArrayAdapter<String> lengthAdapter = new ArrayAdapter<>(ZuowenActivity.this, R.layout.support_simple_spinner_dropdown_item, lengths);
		lengthPopup.setAdapter(lengthAdapter);
		lengthPopup.setAnchorView(button3);
		lengthPopup.setOnItemClickListener((adapterView, view, i, l) -> {
			lengthPopup.dismiss();
			// Length labels become server values: 200字以下 becomes 200, 200-400字 becomes 200-400,
			// and 800字以上 becomes 800, so only the number or range is sent.
			String selected = lengths[i];
			if (selected.equals("不限")) {
				length = "不限";
				button3.setText("字数不限");
			}
			if (selected.equals("200字以下")) {
				length = "200";
				button3.setText(selected);
			}
			if (selected.equals("200-400字")) {
				length = "200-400";
				button3.setText(selected);
			}
			if (selected.equals("400-600字")) {
				length = "400-600";
				button3.setText(selected);
			}
			if (selected.equals("600-800字")) {
				length = "600-800";
				button3.setText(selected);
			}
			if (selected.equals("800字以上")) {
				length = "800";
				button3.setText(selected);
			}
		});
		button3.setOnClickListener(v -> lengthPopup.show());
	}

	/**
	 * Adapter over the result maps; it keeps the list reference it is given instead of copying it,
	 * so clearing _list empties it too.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {

		ArrayList<HashMap<String, Object>> _data;

		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}

		@Override
		public Recyclerview1Adapter.ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			// Inflating with a null parent drops the item root's layout parameters, so
			// match-parent width and wrap-content height are set by hand.
			View _v = ((LayoutInflater) _viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_zuowen, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}

		@Override
		public void onBindViewHolder(Recyclerview1Adapter.ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;

			MaterialCardView cardview1 = _view.findViewById(R.id.cardview1);
			TextView textview1 = _view.findViewById(R.id.textview1);
			TextView txt_tag = _view.findViewById(R.id.txt_tag);
			TextView textview2 = _view.findViewById(R.id.textview2);

			// Both parsers store all four keys as strings, so toString() here gets a value;
			// content may hold HTML and is rendered with Html.fromHtml.
			textview1.setText(_data.get(_position).get("title").toString());
			txt_tag.setText(_data.get(_position).get("tag").toString());
			textview2.setText(Html.fromHtml(_data.get(_position).get("content").toString()));

			cardview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					Intent intent = new Intent();
					// The url goes under the 网址 extra key, which is the name the receiving
					// activity has to read.
					intent.putExtra("网址", _data.get(_position).get("url").toString());
					// NEW_TASK is needed because the activity is started from the application
					// context, not from this activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(getApplicationContext(), BrowserActivity.class);
					getApplicationContext().startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			// The count follows _data, which is _list itself, so it reflects the latest parse.
			return _data.size();
		}

		/**
		 * The holder stores no views; onBindViewHolder looks them up with findViewById on every
		 * bind.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
