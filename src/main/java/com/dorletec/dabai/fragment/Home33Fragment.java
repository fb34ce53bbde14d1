/*
 * Shows a banner carousel and a two-column grid of saved items. onCreateView wires the views,
 * opens the shared "collect" preferences and builds the banner from the "lunboapks" and "islunbo"
 * preference strings. onResume reads the "collect" JSON array from those preferences and shows
 * either the empty-state view or a grid whose buttons use each item's "name". Because onResume
 * reads the static preferences field, it relies on onCreateView having set it first. The grid
 * adapter can also be narrowed by a case-insensitive name filter.
 */
package com.dorletec.dabai.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletec.dabai.CollectActivity;
import com.dorletec.dabai.R;
import com.dorletec.dabai.click.itemOnClick;
import com.dorletec.dabai.utils.AppMarketUtils;
import com.dorletec.dabai.utils.PreUtils;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.transformers.Transformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Home33Fragment extends Fragment {

    /**
     * Static, so it is shared by every instance; each onCreateView reassigns it and onResume reads
     * it.
     */
    public static SharedPreferences collect;


    /**
     * Takes no arguments and sets no bundle, so the fragment carries no state of its own.
     */
    public static Home33Fragment newInstance() {

        Home33Fragment fragment = new Home33Fragment();

        return fragment;
    }
    
    
    private MaterialCardView banner,add;
    private ViewGroup root;
    private RecyclerView rv;
    private LinearLayout no;
    private ExtendedFloatingActionButton fab;
    private XBanner banner_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View main = inflater.inflate(R.layout.fragment_home1, container, false);

        add = main.findViewById(R.id.add);
        root = main.findViewById(R.id.root);
        rv = main.findViewById(R.id.rv);
        no = main.findViewById(R.id.no);
        fab = main.findViewById(R.id.fab);
        banner = main.findViewById(R.id.banner);
        banner_view = main.findViewById(R.id.banner_view);
        
        banner_view.setPageTransformer(Transformer.Default);

        //获取搜藏夹对象
        collect = getContext().getSharedPreferences("collect", Context.MODE_PRIVATE);

        // The add card and the floating button both open CollectActivity; on return, onResume runs
        // again and rebuilds the grid from the preferences.
        add.setOnClickListener(p1 -> {
            Intent i = new Intent(getContext(), CollectActivity.class);
            startActivity(i);
        });

        fab.setOnClickListener(p1 -> {
            Intent i = new Intent(getContext(), CollectActivity.class);
            startActivity(i);
        });

        // Any exception while parsing or binding the banner ends up in the catch below, which
        // hides the banner.
        try {
            String lunboapks = PreUtils.getString(getContext(), "lunboapks", "");
            // With an empty "lunboapks" neither branch runs, so the banner keeps whatever
            // visibility the layout gives it.
            if (!TextUtils.isEmpty(lunboapks)) {

                // Only the exact string "1" shows the banner; the default "0" or any other value
                // takes the hiding branch.
                if (PreUtils.getString(getContext(), "islunbo", "0").equals("1")) {
                    // Animates the visibility change of the banner card within root.
                    TransitionManager.beginDelayedTransition(root, new AutoTransition());
                    banner.setVisibility(View.VISIBLE);

                    // entries are "target-imageUrl" separated by '|'
                    String[] entries = lunboapks.split("\\|");
                    // For example, "A-B|C-D" yields two items: image B with target A, then image D
                    // with target C.
                    List<CustomViewsInfo> customViewsInfoList = new ArrayList<>();

                    for (int i = 0; i < entries.length; i++) {
                        // Each entry is split on '-': piece 1 is the image URL and piece 0 is the
                        // click target. Only those two pieces are used, so neither part may
                        // contain '-' itself. An entry with no '-' throws here, and the outer catch
                        // hides the banner with no banner data set.
                        customViewsInfoList.add(
                                new CustomViewsInfo(entries[i].split("-")[1], entries[i].split("-")[0])
                        );
                    }

                    // Each banner page is inflated from item_banner, in the same order as
                    // customViewsInfoList.
                    banner_view.setBannerData(R.layout.item_banner, customViewsInfoList);

                    // Called for each page; position indexes customViewsInfoList, which matches
                    // the order given to setBannerData.
                    banner_view.loadImage((banner, model, view, position) -> {
                        ImageView img = view.findViewById(R.id.imageview1);
                        MaterialCardView card = view.findViewById(R.id.cardview1);
                        Glide.with(getContext()).load(customViewsInfoList.get(position).getXBannerUrl()).into(img);

                        card.setOnClickListener(p1 -> {
                            // The prefix check is case-insensitive, so "https" and "HTTP" targets
                            // also open as a view intent; the unlowered target string is what gets
                            // parsed. Any other target is passed to AppMarketUtils as is.
                            if (customViewsInfoList.get(position).getXBannerTitle().toLowerCase().startsWith("http")) {
                                Uri u = Uri.parse(customViewsInfoList.get(position).getXBannerTitle());
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(u);
                                startActivity(i);
                            } else {
                                AppMarketUtils.launchAppDetail(getContext(), customViewsInfoList.get(position).getXBannerTitle());
                            }

                        });
                    });
                } else {
                    // Reached when the data is present but the flag is not "1".
                    TransitionManager.beginDelayedTransition(root, new AutoTransition());
                    banner.setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {
            banner.setVisibility(View.GONE);
        }


        return main;
    }

    /**
     * Holds one banner entry: the constructor takes the image URL first and the click target
     * second, and getXBannerTitle returns the click target rather than a display title.
     */
    public static class CustomViewsInfo implements BaseBannerInfo {

        private String imgurl;
        private String tzurl;

        public CustomViewsInfo(String imgurl, String tzurl) {
            this.imgurl = imgurl;
            this.tzurl = tzurl;
        }

        @Override
        public String getXBannerUrl() {
            return imgurl;
        }

        @Override
        public String getXBannerTitle() {
            return tzurl;
        }
    }


    /**
     * Rebuilds the grid on every resume, so changes made in CollectActivity appear on return. Any
     * exception, such as unparsable JSON, is swallowed and leaves the views as they were.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {
            ArrayList<HashMap<String, Object>> collectList = new ArrayList<>();
            Gson gson = new Gson();
            //收藏夹json
            String history = collect.getString("collect", "[]");
            Type type = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType();
            // With no "collect" entry stored, as on a fresh install, the empty array shows the
            // empty-state view.
            collectList = gson.fromJson(history, type);


            // An empty array shows the empty-state view and hides both the list and the floating
            // button.
            if (collectList.size() == 0) {
                no.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
            } else {
                // A new two-column vertical layout and adapter are created on each resume rather
                // than updating the old adapter.
                StaggeredGridLayoutManager lay = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                CompanyInfoAdapter info = new CompanyInfoAdapter(getContext(), collectList);
                no.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                rv.setLayoutManager(lay);
                rv.setAdapter(info);
                rv.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * mDatas is the full list and filterDatas is the list shown. Both start as the same list, and
     * filtering replaces filterDatas with a new list.
     */
    public class CompanyInfoAdapter extends RecyclerView.Adapter<CompanyInfoAdapter.MyViewHolder> implements Filterable {
        Context mContext;
        LayoutInflater inflater;
        ArrayList<HashMap<String, Object>> mDatas;
        ArrayList<HashMap<String, Object>> filterDatas;

        public CompanyInfoAdapter(Context mContext, ArrayList<HashMap<String, Object>> mDatas) {
            this.mContext = mContext;
            this.mDatas = mDatas;
            this.filterDatas = mDatas;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_button, null);
            // ViewHolder 解析 View
            MyViewHolder holder = new MyViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The "name" value is cast to CharSequence, so it must be a string; Gson turns JSON
            // strings into String.
            holder.button.setText((CharSequence) filterDatas.get(position).get("name"));
            holder.button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgroundColor)));
            holder.button.setStrokeWidth(0);
            // The position captured at bind time selects the item whose name is passed to
            // itemOnClick.
            holder.button.setOnClickListener(p1 -> itemOnClick.item_click(getContext(),String.valueOf(filterDatas.get(position).get("name"))));

        }


        @Override
        public int getItemCount() {
            // Counts the filtered list, so the grid shows only the items that match.
            return filterDatas.size();
        }

        @Override
        public Filter getFilter() {
            // An empty query restores the full list. Otherwise an item is kept when its name,
            // lowercased, contains the lowercased query; for example, "Ab" matches "cab" and
            // "ABC". A missing name becomes the string "null" through String.valueOf.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        filterDatas = mDatas;
                    } else {
                        ArrayList<HashMap<String, Object>> filteredList = new ArrayList<>();
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (String.valueOf(mDatas.get(i).get("name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(mDatas.get(i));
                            }
                        }

                        filterDatas = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filterDatas;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // results.values is always the list set in performFiltering, so this cast
                    // matches it.
                    filterDatas = (ArrayList<HashMap<String, Object>>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


        /**
         * Holds the single MaterialButton (button1) that each grid cell binds.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            MaterialButton button;

            public MyViewHolder(View itemView) {
                super(itemView);
                button = itemView.findViewById(R.id.button1);
            }

        }


    }
}
