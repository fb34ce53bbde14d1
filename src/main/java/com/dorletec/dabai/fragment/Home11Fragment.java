/*
 * Builds a home screen whose cards fetch short texts from web services, keep a user goal and a
 * list of favorite web addresses in SharedPreferences, open fixed game pages, and show a ranking
 * list. onCreateView wires the cards: refresh icons spin and call one of three fetch methods that
 * write the response into a text view, while the goal and favorites dialogs check their input,
 * save it and redraw. Favorites live in the field listmap, which is saved as JSON under key "wz"
 * after each change and then read back to build a fresh Recyclerview1Adapter. The ranking list is
 * built two seconds after the view, from a JSON string read through PreUtils.
 */
package com.dorletec.dabai.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.dorletec.dabai.BrowserActivity;
import com.dorletec.dabai.BrowserGameActivity;
import com.dorletec.dabai.R;
import com.dorletec.dabai.adapter.PaimingAdapter;
import com.dorletec.dabai.model.Item;
import com.dorletec.dabai.utils.PreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home11Fragment extends Fragment {

    /**
     * Returns a fresh fragment with no arguments; all state is set up in onCreateView.
     */
    public static Home11Fragment newInstance(){
        return new Home11Fragment();
    }

    /**
     * Each preference file is read through one key of the same name: "mb" holds the goal text and
     * "wz" the favorites JSON.
     */
    private SharedPreferences mb;
    private SharedPreferences wz;
    private SharedPreferences ys;
    /**
     * Shared by the three refresh icons; each tap replaces it with a new animator for the tapped
     * icon.
     */
    private ObjectAnimator objectAnimator;
    private ViewGroup root;
    private PaimingAdapter mPaimingAdapter;
    private RecyclerView item_recycler_view;
    private RecyclerView wzsc;
    /**
     * Favorites in display order, each map holding "name" and "url" strings. It is replaced by a
     * newly parsed list after each add or delete, and the adapter keeps whichever list it was
     * built from.
     */
    private ArrayList<HashMap<String,Object>> listmap = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home11,container,false);

        root = view.findViewById(R.id.root);

        mb = requireContext().getSharedPreferences("mb",Activity.MODE_PRIVATE);
        wz = requireContext().getSharedPreferences("wz",Activity.MODE_PRIVATE);
        ys = requireContext().getSharedPreferences("ys",Activity.MODE_PRIVATE);

        //一言
        AppCompatTextView yiyan = view.findViewById(R.id.yiyan);
        yiyan_text(yiyan);
        AppCompatImageView yiyan_sx = view.findViewById(R.id.yiyan_sx);
        // The icon spins 0 to 360 degrees over 400 ms while the request runs; the text changes
        // when the response arrives, not when the spin ends.
        yiyan_sx.setOnClickListener(v -> {
            objectAnimator = ObjectAnimator.ofFloat(yiyan_sx,"rotation",0f,360f);
            objectAnimator.setDuration(400);
            objectAnimator.start();
            yiyan_text(yiyan);
        });

        //舔狗
        AppCompatTextView tiangou = view.findViewById(R.id.tiangou);
        // Unlike the quote above, this text is only fetched when its refresh icon is tapped, so it
        // shows the layout's own text until then.
        AppCompatImageView tiangou_refresh = view.findViewById(R.id.tiangou_refresh);
        tiangou_refresh.setOnClickListener(v -> {
            objectAnimator = ObjectAnimator.ofFloat(tiangou_refresh,"rotation",0f,360f);
            objectAnimator.setDuration(400);
            objectAnimator.start();
            tiangou_text(tiangou);
        });

        //笑话
        AppCompatTextView xiaohua = view.findViewById(R.id.xiaohua);
        AppCompatImageView xiaohua_refresh = view.findViewById(R.id.xiaohua_refresh);
        xiaohua_refresh.setOnClickListener(v -> {
            objectAnimator = ObjectAnimator.ofFloat(xiaohua_refresh,"rotation",0f,360f);
            objectAnimator.setDuration(400);
            objectAnimator.start();
            xiaohua_text(xiaohua);
        });

        //目标
        AppCompatTextView mubiao = view.findViewById(R.id.mubiao);
        // The default message is shown until a goal has been saved under "mb".
        mubiao.setText(mb.getString("mb","你还没有设置目标哦"));

        AppCompatImageView mubiao_set = view.findViewById(R.id.mubiao_set);
        mubiao_set.setOnClickListener(v -> {
            AlertDialog dig1 = new MaterialAlertDialogBuilder(requireContext()).create();
            dig1.setTitle("设定目标");
            dig1.setMessage("为自己设定一个小目标吧");
            View dig2 = View.inflate(requireContext(),R.layout.dialog_edit,null);
            dig1.setView(dig2);
            MaterialButton qx = dig2.findViewById(R.id.button1);
            MaterialButton qd = dig2.findViewById(R.id.button2);
            TextInputLayout textin1l = dig2.findViewById(R.id.textInputLayout);
            TextInputEditText textin1 = dig2.findViewById(R.id.textInputEditText);
            textin1l.setHint("请输入内容");
            textin1.setInputType(InputType.TYPE_CLASS_TEXT);
            // beforeTextChanged fires before each edit, so the error shown for an empty submit
            // disappears as soon as the user starts typing.
            textin1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    textin1l.setErrorEnabled(false);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            qx.setText(R.string.取消);
            qx.setBackgroundColor(requireContext().getResources().getColor(R.color.itemBackColor));
            qd.setText(R.string.确定);
            qd.setBackgroundColor(requireContext().getResources().getColor(R.color.zts));
            qx.setOnClickListener(_view -> dig1.dismiss());
            qd.setOnClickListener(_view -> {
                // TextUtils.isEmpty is true only for null or zero length, so a goal of spaces is
                // accepted and saved.
                if(TextUtils.isEmpty(textin1.getText())){
                    textin1l.setError("请输入内容");
                    textin1l.setErrorEnabled(true);
                }else {
                    dig1.dismiss();
                    // apply writes to disk later but updates the in-memory value at once, so the
                    // getString on the next line already returns the new goal.
                    mb.edit().putString("mb",String.valueOf(textin1.getText())).apply();
                    mubiao.setText(mb.getString("mb","你还没有设置目标哦"));
                }
            });
            dig1.show();
            // The width is set after show() so it replaces the width the dialog received while
            // showing. Integer division happens first: 1080 px gives 1080/10 = 108, times 9 = 972;
            // 1085 px also gives 972 because the remainder is dropped.
            WindowManager.LayoutParams params = dig1.getWindow().getAttributes();
            params.width = requireContext().getResources().getDisplayMetrics().widthPixels/10*9;
            dig1.getWindow().setAttributes(params);
        });

        MaterialCardView xbw = view.findViewById(R.id.xbw);
        xbw.setOnClickListener(v -> {
            // The address is passed under the extra key "网址" to BrowserActivity, while the game
            // cards pass theirs under "url" to BrowserGameActivity; keep each key paired with its
            // activity.
            Intent intent = new Intent(requireContext(), BrowserActivity.class);
            intent.putExtra("网址","https://www.yikm.net/");
            requireContext().startActivity(intent);
        });

        MaterialCardView cjml = view.findViewById(R.id.cjml);
        cjml.setOnClickListener(v -> {
            // Each game card opens a fixed page address in the game browser; the query string is
            // passed unchanged.
            Intent intent = new Intent(requireContext(), BrowserGameActivity.class);
            intent.putExtra("url","https://www.yikm.net/play?id=3501&n=L2Zjcm9tL2R6bXgvU3VwZXIgTWFyaW8gQnJvcy4gKFcpIFshXS5uZXM=&t=%E8%B6%85%E7%BA%A7%E9%A9%AC%E9%87%8C%E5%A5%A5");
            requireContext().startActivity(intent);
        });

        MaterialCardView hdl = view.findViewById(R.id.hdl);
        hdl.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(),BrowserGameActivity.class);
            intent.putExtra("url","https://www.yikm.net/play?id=4137&n=L2Zjcm9tL3NqL0NvbnRyYSAoVSkgWyFdLm5lcw==&t=%E9%AD%82%E6%96%97%E7%BD%97(%E7%BE%8E%E7%89%88)");
            requireContext().startActivity(intent);
        });

        MaterialCardView rzsg = view.findViewById(R.id.rzsg);
        rzsg.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(),BrowserGameActivity.class);
            intent.putExtra("url","https://www.yikm.net/play?id=3882&n=L2Zjcm9tL2dkL1RlZW5hZ2UgTXV0YW50IEhlcm8gVHVydGxlcyAtIFRvdXJuYW1lbnQgRmlnaHRlcnMgKEUpIFshXS5uZXM=&t=%E6%BF%80%E9%BE%9F%E5%BF%AB%E6%89%93");
            requireContext().startActivity(intent);
        });

        MaterialCardView qh97 = view.findViewById(R.id.qh97);
        qh97.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(),BrowserGameActivity.class);
            intent.putExtra("url","https://www.yikm.net/play?id=5326&n=a29mOTcuemlw&t=%E6%8B%B3%E7%9A%8797&ac=4&l=snk-neo-geo");
            requireContext().startActivity(intent);
        });

        item_recycler_view = view.findViewById(R.id.item_recycler_view);
        // Runs on the main thread 2000 ms after the view is built; if "res" is empty nothing is
        // shown and the list keeps no adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String res = PreUtils.getString(getContext(),"res","");
                if(!TextUtils.isEmpty(res)){
                    try{
                        List<Item> mList = new ArrayList<>();
                        JSONObject jo_res = new JSONObject(res);
                        // optString turns a numeric status into text, so both 200 and "200" in the
                        // JSON pass this check; any other status leaves mList empty.
                        if(jo_res.optString("status").equals("200")){
                            JSONArray jo_data = jo_res.optJSONArray("data");
                            if(jo_data.length() > 0 ){
                                for(int i = 0; i < jo_data.length(); i++){
                                    JSONObject data = jo_data.optJSONObject(i);
                                    Item item = new Item();
                                    item.setName(data.optString("name"));
                                    // optInt gives 0 when "stars" is missing or not a number, so
                                    // such items still appear.
                                    item.setStar(data.optInt("stars"));
                                    mList.add(item);
                                }
                            }
                        }
                        // Sorting uses Item's own natural order, so Item must be Comparable and
                        // defines the ranking.
                        Collections.sort(mList);
                        // show at most the first ten entries
                        List<Item> mList2 = mList.subList(0,Math.min(10,mList.size()));
                        // mList2 is a view of the sorted list: 25 items give subList(0,10), 4
                        // items give subList(0,4), and no items give an empty adapter. Any JSON
                        // error jumps to the catch and leaves the list without an adapter.
                        mPaimingAdapter = new PaimingAdapter(getContext(),mList2);
                        item_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
                        item_recycler_view.setAdapter(mPaimingAdapter);
                    }catch (Exception e){}
                }
            }
        },2000);

        wzsc = view.findViewById(R.id.wzsc);
        try{
            // When nothing has been saved yet, a one-entry default list is parsed instead. Gson
            // reads the JSON string values as String, which the adapter's casts rely on.
            listmap = new Gson().fromJson(wz.getString("wz","[{\"name\": \"百度一下\",\"url\": \"https://m.baidu.com/\"}]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            // A saved empty list "[]" leaves the view with no adapter.
            if(listmap.size() != 0) wzsc.setAdapter(new Recyclerview1Adapter(listmap));
        }catch (Exception e){}

        AppCompatImageView wzsc_add = view.findViewById(R.id.wzsc_add);
        wzsc_add.setOnClickListener(v -> {
            AlertDialog dig1 = new MaterialAlertDialogBuilder(requireContext()).create();
            dig1.setTitle("添加收藏");
            dig1.setMessage("收藏您经常用到的网址");
            View dig2 = View.inflate(requireContext(),R.layout.dialog_edit2,null);
            dig1.setView(dig2);
            MaterialButton qx = dig2.findViewById(R.id.button1);
            MaterialButton qd = dig2.findViewById(R.id.button2);
            TextInputLayout textin1l = dig2.findViewById(R.id.textInputLayout);
            TextInputEditText textin1 = dig2.findViewById(R.id.textInputEditText);
            TextInputLayout textin2l = dig2.findViewById(R.id.textInputLayout2);
            TextInputEditText textin2 = dig2.findViewById(R.id.textInputEditText2);
            textin1l.setHint("请输入名称");
            textin1.setInputType(InputType.TYPE_CLASS_TEXT);
            textin1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    textin1l.setErrorEnabled(false);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            textin2l.setHint("请输入网址");
            textin2.setInputType(InputType.TYPE_CLASS_TEXT);
            textin2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    textin2l.setErrorEnabled(false);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            qx.setText(R.string.取消);
            qx.setBackgroundColor(requireContext().getResources().getColor(R.color.itemBackColor));
            qd.setText(R.string.确定);
            qd.setBackgroundColor(requireContext().getResources().getColor(R.color.zts));
            qx.setOnClickListener(_view -> dig1.dismiss());
            qd.setOnClickListener(_view -> {
                // The name is checked before the address, so only the first empty field shows an
                // error on each tap.
                if(TextUtils.isEmpty(textin1.getText())){
                    textin1l.setError("请输入内容");
                    textin1l.setErrorEnabled(true);
                }else if(TextUtils.isEmpty(textin2.getText())){
                    textin2l.setError("请输入网址");
                    textin2l.setErrorEnabled(true);
                }else {
                    dig1.dismiss();
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("name",String.valueOf(textin1.getText()));
                    map.put("url",String.valueOf(textin2.getText()));
                    // Inserting at index size appends the new favorite at the end of the list.
                    listmap.add(listmap.size(),map);
                    // The list is saved and then parsed back, so listmap becomes a new list with
                    // the same content; the new adapter is built on that list, not on the old one.
                    wz.edit().putString("wz",new Gson().toJson(listmap)).apply();
                    try{
                        listmap = new Gson().fromJson(wz.getString("wz","[{\"name\": \"百度一下\",\"url\": \"https://m.baidu.com/\"}]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                        if(listmap.size() != 0) {
                            // beginDelayedTransition on root animates the size change caused by
                            // swapping in the new adapter.
                            TransitionManager.beginDelayedTransition(root,new AutoTransition());
                            wzsc.setAdapter(new Recyclerview1Adapter(listmap));
                        }
                    }catch (Exception e){}
                }
            });
            dig1.show();
            WindowManager.LayoutParams params = dig1.getWindow().getAttributes();
            params.width = requireContext().getResources().getDisplayMetrics().widthPixels/10*9;
            dig1.getWindow().setAttributes(params);
        });

        return view;
    }

    private void yiyan_text(AppCompatTextView t){
        // encode=text asks for a plain-text quote, so the response body goes straight into the
        // view; a failed request keeps the text shown. The transition animates the height change
        // when the new text differs in length.
        HttpRequest.build(requireContext(),"https://v1.hitokoto.cn/?encode=text").addHeaders("Charset", "UTF-8").setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                if (error != null) return;
                TransitionManager.beginDelayedTransition(root,new AutoTransition());
                t.setText(response);
            }
        }).doGet();
    }

    private void tiangou_text(AppCompatTextView t){
        // Same pattern as the quote fetch: the raw response body becomes the text, and an error
        // keeps the old text.
        HttpRequest.build(requireContext(),"https://cloud.qqshabi.cn/api/tiangou/api.php").addHeaders("Charset", "UTF-8").setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                if (error != null) return;
                TransitionManager.beginDelayedTransition(root,new AutoTransition());
                t.setText(response);
            }
        }).doGet();
    }

    private void xiaohua_text(AppCompatTextView t){
        // hitokoto's "l" category holds witty lines; encode=text gives plain text.
        HttpRequest.build(requireContext(),"https://v1.hitokoto.cn/?c=l&encode=text").addHeaders("Charset", "UTF-8").setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                if (error != null) return;
                TransitionManager.beginDelayedTransition(root,new AutoTransition());
                t.setText(response);
            }
        }).doGet();
    }

    /**
     * Shows the favorites in the list given at construction. It is an inner class so its click
     * handlers can reach the fragment's listmap, wz, wzsc and root and replace itself after a
     * delete.
     */
    public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder>{

        ArrayList<HashMap<String,Object>> _data;
        public Recyclerview1Adapter(ArrayList<HashMap<String,Object>> _arr){
            _data = _arr;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            LayoutInflater _inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout root's own parameters, so the next
            // lines set full width and wrap-content height explicitly.
            View _v = _inflater.inflate(R.layout.item_wzsc, null);
            RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            _v.setLayoutParams(_lp);
            return new ViewHolder(_v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position){
            View _view = holder.itemView;

            MaterialCardView cardview1 = _view.findViewById(R.id.cardview1);
            TextView name = _view.findViewById(R.id.name);
            TextView url = _view.findViewById(R.id.url);

            // The casts hold because parsed values are String and added entries are stored as
            // String.
            name.setText((CharSequence) _data.get(position).get("name"));
            url.setText((CharSequence) _data.get(position).get("url"));

            // A tap opens the saved address in BrowserActivity under the same "网址" key that the
            // fixed browser card uses.
            cardview1.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("网址",(String) _data.get(position).get("url"));
                startActivity(intent);
            });
            cardview1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The buttons get null listeners here and are wired in the show listener,
                    // because getButton only returns them once the dialog is shown. A listener set
                    // directly on a button replaces the dialog's own click handling, so the dialog
                    // closes only through the explicit dismiss calls.
                    AlertDialog dig1 = new MaterialAlertDialogBuilder(requireContext())
                            .setPositiveButton(R.string.删除,null)
                            .setNegativeButton(R.string.取消,null)
                            .create();
                    dig1.setTitle("温馨提示");
                    dig1.setMessage("您是否要删除该条网址收藏？");
                    dig1.setOnShowListener(d -> {
                        Button positiveButton = dig1.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button negativeButton = dig1.getButton(AlertDialog.BUTTON_NEGATIVE);
                        positiveButton.setOnClickListener(vi -> {
                            dig1.dismiss();
                            // Removes the entry at the position captured when this row was bound,
                            // saves, then reloads. Deleting the last entry saves "[]", so the
                            // reload gives an empty list and the adapter is cleared rather than
                            // the one-entry default coming back; with two favorites, one delete
                            // leaves one row.
                            listmap.remove(position);
                            wz.edit().putString("wz",new Gson().toJson(listmap)).apply();
                            try{
                                listmap = new Gson().fromJson(wz.getString("wz","[{\"name\": \"百度一下\",\"url\": \"https://m.baidu.com/\"}]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                                if(listmap.size() != 0){
                                    TransitionManager.beginDelayedTransition(root,new AutoTransition());
                                    wzsc.setAdapter(new Recyclerview1Adapter(listmap));
                                }else {
                                    TransitionManager.beginDelayedTransition(root,new AutoTransition());
                                    wzsc.setAdapter(null);
                                }
                            }catch (Exception e){}
                        });
                        negativeButton.setOnClickListener(view -> dig1.dismiss());
                    });
                    dig1.show();
                    WindowManager.LayoutParams params = dig1.getWindow().getAttributes();
                    params.width = requireContext().getResources().getDisplayMetrics().widthPixels/10*9;
                    dig1.getWindow().setAttributes(params);
                    // Returning true consumes the long press so the card's click listener does not
                    // also open the browser.
                    return true;
                }
            });

        }

        @Override
        public int getItemCount(){
            // Counts the list this adapter was built with, which after an add or delete is the
            // same object as listmap.
            return _data.size();
        }

        /**
         * The holder only keeps the item view; the child views are looked up again on each bind.
         */
        public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder{
            public ViewHolder(View v){
                super(v);
            }
        }
    }

}
