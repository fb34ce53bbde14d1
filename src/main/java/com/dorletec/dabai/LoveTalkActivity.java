/*
 * A single screen sends the typed text to one of three remote HTTP services, picked by the
 * intent's "type" extra, and lists what comes back. onCreate sets the hint, title and button label
 * for that mode. The button's click handler checks the input, shows the shared loading dialog,
 * URL-encodes the text and sends a GET request. Each response listener dismisses the dialog,
 * parses the JSON into maps in _list and installs a new adapter over that same list. Modes gpt and
 * xuxie show rows through Recyclerview1Adapter and gongsi through Recyclerview2Adapter; any
 * failure shows a red alert.
 */
package com.dorletec.dabai;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class LoveTalkActivity extends AppCompatActivity {
	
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
	@BindView(R.id.rv)
	RecyclerView rv;
	
	/**
	 * Row store shared by every response handler and both adapters. Rows for gpt and xuxie hold
	 * "Questions" and "ChatGPT_Answer"; rows for gongsi hold the thirteen "txt_*" keys that
	 * Recyclerview2Adapter reads.
	 */
	ArrayList<HashMap<String, Object>> _list = new ArrayList<>();
	String type = "gpt";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_love_talk);
		
		// This must run after setContentView, because the generated binding looks the views up in
		// the window's decor view.
		ButterKnife.bind(this);
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor).navigationBarColor(R.color.backgroundColor).autoDarkModeEnable(true).init();
		// This replaces the "gpt" default with the launching intent's extra. A value other than
		// the three handled here keeps the layout's own hint, title and label, and clicks then
		// send no request.
		type = getIntent().getStringExtra("type");
		
		if (type.equals("gpt")) {
			textInputEditText.setHint("请描述你的问题");
			toolbar.setTitle(getString(R.string.AI智能问答));
			fab.setText("提问");
		} else if (type.equals("xuxie")) {
			textInputEditText.setHint("请输入关键词");
			toolbar.setTitle(getString(R.string.文章造句续写));
			fab.setText("续写");
		} else if (type.equals("gongsi")) {
			textInputEditText.setHint("请输入关键词");
			toolbar.setTitle(getString(R.string.公司信息查询));
			fab.setText("查询");
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's up arrow behaves like the system back button.
		toolbar.setNavigationOnClickListener(_view -> onBackPressed());
		
		// A cache this large keeps off-screen rows as bound views instead of recycling them.
		rv.setItemViewCacheSize(9999);
		
		textInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Any edit clears the error that an empty submit set below.
				textInputLayout.setErrorEnabled(false);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		fab.setOnClickListener(_view -> {
			// isEmpty is true for null or zero length only, so input made only of spaces is still
			// sent.
			if (TextUtils.isEmpty(textInputEditText.getText())) {
				textInputLayout.setError(getString(R.string.请输入关键字));
				textInputLayout.setErrorEnabled(true);
			} else {
				// This opens the dialog stored in Utils.loadDialog. Every later path, whether
				// success, failure, VPN or exception, dismisses that same static instance.
				Utils.LoadingDialog(this);
				try {
					// An encoding failure here jumps to the outer catch, which only closes the
					// dialog.
					String keyword = URLEncoder.encode(textInputEditText.getText().toString(), "utf-8");
					// Requests are only sent while no VPN is active; with one, the alert says so
					if (!Utils.isVPNConnected(this)) {
						if (type.equals("gpt")) {
							HttpRequest.build(this, "https://v1.apigpt.cn")
							.addHeaders("Charset", "UTF-8")
							.addHeaders("User-Agent", WebSettings.getDefaultUserAgent(this))
							.addParameter("apitype", "sql")
							.addParameter("q", keyword)
							.addParameter("offset", "0")
							.addParameter("limit", "30")
							.addParameter("_time", "631900344")
							.addParameter("_sign", "YOUR_API_SIGN")
							.setResponseListener(new ResponseListener() {
								@Override
								public void onResponse(String response, Exception error) {
									System.out.println("response=" + response);
									Utils.loadDialog.dismiss();
									if (error == null) {
										try {
											JSONObject json = new JSONObject(response);
											HashMap<String, Object> map = new HashMap<>();
											map.put("Questions",json.get("Questions"));
											map.put("ChatGPT_Answer",json.get("ChatGPT_Answer"));
											// The gpt mode never clears _list, so each answer is
											// added below earlier ones as a running history.
											_list.add(map);
											// Starting the transition before the adapter swap
											// animates the change in list layout.
											TransitionManager.beginDelayedTransition(root, new AutoTransition());
											// Each response installs a new adapter, but it wraps
											// the same _list object.
											rv.setAdapter(new Recyclerview1Adapter(_list));
											rv.getAdapter().notifyDataSetChanged();
										} catch (Exception e) {
											Alerter.create(LoveTalkActivity.this)
													.setTitle(R.string.温馨提示)
													.setText(R.string.访问失败)
													.setBackgroundColorInt(getResources().getColor(R.color.error))
													.show();
										}
									} else {
										Alerter.create(LoveTalkActivity.this)
												.setTitle(R.string.温馨提示)
												.setText(R.string.访问失败)
												.setBackgroundColorInt(getResources().getColor(R.color.error))
												.show();
									}
								}
							}).doGet();
						} else if (type.equals("xuxie")) {
							HttpRequest.build(this, "https://zj.v.api.aa1.cn/api/wzxx/")
							.addHeaders("Charset", "UTF-8")
							.addHeaders("User-Agent", WebSettings.getDefaultUserAgent(this))
							.addParameter("apitype", "sql")
							.addParameter("msg", keyword)
							.addParameter("offset", "0")
							.addParameter("limit", "30")
							.addParameter("_time", "631900344")
							.addParameter("_sign", "YOUR_API_SIGN")
							.setResponseListener(new ResponseListener() {
								@Override
								public void onResponse(String response, Exception error) {
									System.out.println("response=" + response);
									Utils.loadDialog.dismiss();
									if (error == null) {
										try {
											// The xuxie mode replaces results instead of adding to
											// them. The list is emptied and the view notified
											// before parsing, so a failed parse leaves an empty
											// list behind the alert.
											_list.clear();
											if (rv.getAdapter() != null) rv.getAdapter().notifyDataSetChanged();
											JSONObject json = new JSONObject(response);
											// optString gives "" when "code" is absent, so a reply
											// without it adds no rows and raises no alert. The
											// empty adapter is still installed.
											if (json.optString("code").equals("0")) {
												// If "data" is missing, optJSONObject returns null
												// and the call that follows throws. The catch below
												// then shows the failure alert.
												JSONArray data = json.optJSONObject("data").optJSONArray("generate_writing");
												for (int i = 0; i < data.length(); i++) {
													HashMap<String, Object> map = new HashMap<>();
													// Every continuation row repeats the raw typed text
													// as its question. Three strings in generate_writing
													// give three rows with the same heading.
													map.put("Questions",textInputEditText.getText().toString());
													map.put("ChatGPT_Answer",data.getString(i));
													_list.add(map);
												}
											}
											TransitionManager.beginDelayedTransition(root, new AutoTransition());
											rv.setAdapter(new Recyclerview1Adapter(_list));
											rv.getAdapter().notifyDataSetChanged();
										} catch (Exception e) {
											Alerter.create(LoveTalkActivity.this)
													.setTitle(R.string.温馨提示)
													.setText(R.string.访问失败)
													.setBackgroundColorInt(getResources().getColor(R.color.error))
													.show();
										}
									} else {
										Alerter.create(LoveTalkActivity.this)
												.setTitle(R.string.温馨提示)
												.setText(R.string.访问失败)
												.setBackgroundColorInt(getResources().getColor(R.color.error))
												.show();
									}
								}
							}).doGet();
						} else if (type.equals("gongsi")) {
							HttpRequest.build(this, "http://api.52xiaobei.cn/api/company/info")
							.addHeaders("Charset", "UTF-8")
							.addHeaders("User-Agent", WebSettings.getDefaultUserAgent(this))
							.addParameter("apitype", "sql")
							.addParameter("company_name", keyword)
							.addParameter("offset", "0")
							.addParameter("limit", "30")
							.addParameter("_time", "631900344")
							.addParameter("_sign", "YOUR_API_SIGN")
							.setResponseListener(new ResponseListener() {
								@Override
								public void onResponse(String response, Exception error) {
									System.out.println("response=" + response);
									Utils.loadDialog.dismiss();
									if (error == null) {
										try {
											_list.clear();
											if (rv.getAdapter() != null) rv.getAdapter().notifyDataSetChanged();
											JSONObject json = new JSONObject(response);
											// The gongsi service signals success with code "200",
											// whereas the xuxie service uses "0".
											if (json.optString("code").equals("200")) {
												JSONArray data = json.optJSONArray("result");
												for (int i = 0; i < data.length(); i++) {
													HashMap<String, Object> map = new HashMap<>();
													// optString returns "" for an absent field, so no
													// stored value is null and the adapter's toString
													// calls cannot hit null. An array element that is
													// not an object makes optJSONObject return null,
													// which throws and leads to the alert.
													map.put("txt_name",data.optJSONObject(i).optString("公司名称"));
													map.put("txt_farenname",data.optJSONObject(i).optString("公司法人"));
													map.put("txt_buildtime",data.optJSONObject(i).optString("公司成立时间"));
													map.put("txt_address",data.optJSONObject(i).optString("公司注册地址"));
													map.put("txt_status",data.optJSONObject(i).optString("公司经营状态"));
													map.put("txt_mail",data.optJSONObject(i).optString("公司邮箱列表"));
													map.put("txt_phone",data.optJSONObject(i).optString("公司联系方式列表"));
													map.put("txt_content",data.optJSONObject(i).optString("公司经营范围"));
													map.put("txt_type",data.optJSONObject(i).optString("公司类型"));
													map.put("txt_money",data.optJSONObject(i).optString("公司注册资本"));
													map.put("txt_code",data.optJSONObject(i).optString("公司统一社会信用代码"));
													map.put("txt_fenlei",data.optJSONObject(i).optString("公司行业分类"));
													map.put("txt_rongzi",data.optJSONObject(i).optString("公司融资轮次"));
													_list.add(map);
												}
											}
											TransitionManager.beginDelayedTransition(root, new AutoTransition());
											// Company results switch the list to the multi-field
											// row layout.
											rv.setAdapter(new Recyclerview2Adapter(_list));
											rv.getAdapter().notifyDataSetChanged();
										} catch (Exception e) {
											Alerter.create(LoveTalkActivity.this)
													.setTitle(R.string.温馨提示)
													.setText(R.string.搜索失败)
													.setBackgroundColorInt(getResources().getColor(R.color.error))
													.show();
										}
									} else {
										Alerter.create(LoveTalkActivity.this)
												.setTitle(R.string.温馨提示)
												.setText(R.string.搜索失败)
												.setBackgroundColorInt(getResources().getColor(R.color.error))
												.show();
									}
								}
							}).doGet();
						}
					} else {
						Utils.loadDialog.dismiss();
						Alerter.create(LoveTalkActivity.this)
								.setTitle(R.string.温馨提示)
								.setText(R.string.访问失败)
								.setBackgroundColorInt(getResources().getColor(R.color.error))
								.show();
					}
				} catch (Exception e) {
					// A failure while building the request closes the dialog and shows no alert.
					Utils.loadDialog.dismiss();
				}
			}
		});
	}
	
	
	/**
	 * Shows one question-and-answer row per map, using the item_love layout.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = (LayoutInflater) _viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the root layout parameters from the XML are dropped. The
			// explicit parameters on the next lines make each row full width and as tall as its
			// content.
			View _v = _inflater.inflate(R.layout.item_love, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			TextView textview1 =_view.findViewById(R.id.textview1);
			TextView textview2 =_view.findViewById(R.id.textview2);
			
			textview1.setText(_data.get(_position).get("Questions").toString());
			// The answer is parsed as HTML, so markup in it renders as formatting, while the
			// question on the line above is shown as plain text.
			textview2.setText(Html.fromHtml(_data.get(_position).get("ChatGPT_Answer").toString()));
		}
		
		@Override
		public int getItemCount() {
			// The count is read live from the shared list, so changes to _list appear after a
			// notify.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	
	/**
	 * Shows one card per company, binding the thirteen "txt_*" map keys to text views with
	 * matching ids in item_love2.
	 */
	public class Recyclerview2Adapter extends RecyclerView.Adapter<Recyclerview2Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = (LayoutInflater) _viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _v = _inflater.inflate(R.layout.item_love2, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			TextView txt_name =_view.findViewById(R.id.txt_name);
			TextView txt_farenname =_view.findViewById(R.id.txt_farenname);
			TextView txt_buildtime =_view.findViewById(R.id.txt_buildtime);
			TextView txt_address =_view.findViewById(R.id.txt_address);
			TextView txt_status =_view.findViewById(R.id.txt_status);
			TextView txt_mail =_view.findViewById(R.id.txt_mail);
			TextView txt_phone =_view.findViewById(R.id.txt_phone);
			TextView txt_content =_view.findViewById(R.id.txt_content);
			TextView txt_type =_view.findViewById(R.id.txt_type);
			TextView txt_money =_view.findViewById(R.id.txt_money);
			TextView txt_code =_view.findViewById(R.id.txt_code);
			TextView txt_fenlei =_view.findViewById(R.id.txt_fenlei);
			TextView txt_rongzi =_view.findViewById(R.id.txt_rongzi);
			
			txt_name.setText(_data.get(_position).get("txt_name").toString());
			// Only this field and the business scope below are parsed as HTML; the rest are set as
			// plain text.
			txt_farenname.setText(Html.fromHtml(_data.get(_position).get("txt_farenname").toString()));
			txt_buildtime.setText(_data.get(_position).get("txt_buildtime").toString());
			txt_address.setText(_data.get(_position).get("txt_address").toString());
			txt_status.setText(_data.get(_position).get("txt_status").toString());
			txt_mail.setText(_data.get(_position).get("txt_mail").toString());
			txt_phone.setText(_data.get(_position).get("txt_phone").toString());
			txt_content.setText(Html.fromHtml(_data.get(_position).get("txt_content").toString()));
			txt_type.setText(_data.get(_position).get("txt_type").toString());
			txt_money.setText(_data.get(_position).get("txt_money").toString());
			txt_code.setText(_data.get(_position).get("txt_code").toString());
			txt_fenlei.setText(_data.get(_position).get("txt_fenlei").toString());
			txt_rongzi.setText(_data.get(_position).get("txt_rongzi").toString());
			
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
