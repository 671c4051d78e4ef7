/*
 * Shows the user's profile header, a 15-day energy bar chart, weight and body-fat line charts on a
 * two-page pager, a pager of six girth series, and the newest body and food photos. onCreateView
 * inflates and wires every view and click target, then onStart restyles the charts and calls
 * refreshData, which starts the async energy fetch and reads measurements and photos from the
 * local database on the calling thread. Each measurement series flows queryMeasurements →
 * buildRoundData → updateWeightView, updateFatView or RoundPagerAdapter.bindRound →
 * setLineChartData, all over the 30-day window from getRangeStartCalendar. Child screens are
 * started with request codes 100–108, and onActivityResult reloads only the section tied to the
 * returned code, and only on RESULT_OK.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.proto.DailyEnergy;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every view registered with setOnClickListener(this); onClick
 * dispatches on the view id.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Headline energy value: "--" until the fetch returns, then result[0].energy or "0" when there
     * is nothing to chart.
     */
    private TextView energyDailyText;
    private BarChart energyChart;
    /**
     * Row of date labels under the energy chart, hidden whenever showDailyEnergy finds nothing to
     * draw.
     */
    private View energyTimeLayout;

    /**
     * Pager of the six girth cards; its selected page is mirrored in currentRound.
     */
    private ViewPager bodyRoundPager;
    private LinearLayout roundNamesLayout;
    private RoundPagerAdapter roundPagerAdapter;
    /**
     * Page 0 is the first card added by refreshRounds; the value is sent to the girth form as the
     * "index" extra.
     */
    private int currentRound = 0;

    private TextView weightText;
    private TextView weightCompareInfo;
    private TextView weightCompare;
    private TextView weightDayBeforeText;
    private TextView bmiText;
    private LineChart weightChart;
    /**
     * Created lazily on the first updateWeightView, so later refreshes reuse it and the arrow
     * click listeners are attached only once.
     */
    private CompareTextHelper weightCompareHelper;
    private View weightCompareLeft;
    private View weightCompareRight;
    private View weightTimeLayout;

    private TextView fatText;
    private TextView fatCompareInfo;
    private TextView fatCompare;
    private TextView fatWeightText;
    private TextView fatDayBeforeText;
    private LineChart fatChart;
    /**
     * Created lazily on the first updateFatView for the same reason as the weight helper.
     */
    private CompareTextHelper fatCompareHelper;
    private View fatCompareLeft;
    private View fatCompareRight;
    private View fatTimeLayout;



    /**
     * Overlay of quick-add buttons, hidden at start and shown or hidden again through onClick.
     */
    private LinearLayout fastMenuLayout;

    /**
     * Dot indicators for the weight/fat pager; child i is highlighted while page i is selected.
     */
    private LinearLayout bodyWeightPoints;


    private RecyclerView bodyPhotoList;
    private BodyPhotoAdapter bodyPhotoAdapter;
    /**
     * Backing list handed to BodyPhotoAdapter; loadBodyPhotos refills this same instance so the
     * adapter keeps seeing it.
     */
    private List<BodyPhotoRecord> bodyPhotos;

    private RecyclerView foodPhotoList;
    private FoodPhotoAdapter foodPhotoAdapter;
    /**
     * Backing list handed to FoodPhotoAdapter; loadFoodPhotos refills this same instance in place.
     */
    private List<FoodPhotoRecord> foodPhotos;

    /***
     * 自定义接口，将浮点型数据转换为Float
     * */
    private interface ValueConverter {
        /**
         * Maps a raw stored value to the unit shown; each series supplies its own, e.g. girth
         * divides by 10 and body fat multiplies by 100. It is also applied to differences, not
         * only to single values.
         */
        Float convert(float val);
    }

    /**
     * 系统视图PagerAdapter定制
     * */
    private class ViewListPagerAdapter extends PagerAdapter {

        /**
         * Fixed list of prebuilt page views; the page count never changes after construction.
         */
        List<View> views;

        ViewListPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the page key, so identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are not inflated here: the prebuilt view is attached and returned as its own
            // key.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }


    /**
     * 维度信息
     * */
    private class RoundData{
        /**
         * Card title text, shown prefixed with 当前 in bindRound.
         */
        String name;
        Date date; //数据起始日期
        float current; //当前值
        /**
         * Each change is the current value minus an older one, already passed through the series'
         * converter: change1 uses the second-newest record, change7 the earliest record in the
         * last 7 day slots, change30 the earliest in the whole window; each is 0 when no such
         * record exists.
         */
        float change1;
        float change7;
        float change30;
        /**
         * One slot per day from date through today, null where that day has no record.
         */
        List<Float> points; //数据值，按日期升序
        /**
         * Records in the window, newest created first; an empty list selects the no-data display.
         */
        List<BodyMeasurement> measurements;
        /**
         * Number of day slots, counting both the start day and today; 30 for the window from
         * getRangeStartCalendar.
         */
        int days;
        /**
         * Newest record of the type with no date limit, converted; null when none exists. Used
         * only when measurements is empty.
         */
        Float latest;
    }


    /**
     * Pages are RoundData cards whose view holders are cached in roundHolders and never discarded,
     * so a data refresh can rebind views already on screen.
     */
    private class RoundPagerAdapter extends PagerAdapter {

        List<RoundData> rounds;

        /**
         * Grows only when a position beyond its current size is instantiated; entries are never
         * removed.
         */
        List<RoundItemHolder> roundHolders;

        RoundPagerAdapter() {
            rounds = new ArrayList<>();
            roundHolders = new ArrayList<>();
        }

        /**
         * Callers clear, add every round, then call notifyDataSetChanged; adding alone does not
         * refresh the pager.
         */
        public void addRound(RoundData round) {
            rounds.add(round);
        }

        public void clearRounds() {
            rounds.clear();
        }

        @Override
        public int getCount() {
            return rounds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RoundItemHolder holder;
            // Reuse the holder built earlier for this position, so swiping back and forth inflates
            // no new views.
            if (position < roundHolders.size()) {
                holder = roundHolders.get(position);
            } else {
                // Inflated with attachToRoot false; the view is attached below, after binding.
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_round_item, container, false);
                holder = new RoundItemHolder();
                roundHolders.add(holder);
                holder.root = view;
                holder.roundText = (TextView) view.findViewById(R.id.tv_round);
                holder.nameText = (TextView) view.findViewById(R.id.tv_round_name);
                holder.compareInfoText = (TextView) view.findViewById(R.id.tv_round_compare_info);
                holder.compareText = (TextView) view.findViewById(R.id.tv_round_compare);
                holder.chart = (LineChart) view.findViewById(R.id.line_chart);
                holder.dayBeforeText = (TextView) view.findViewById(R.id.tv_day_before);
                holder.timeLayout = view.findViewById(R.id.ll_line_chart_time);

                // The two arrow images cycle this card's three comparison entries.
                holder.helper = new CompareTextHelper(holder.compareText, holder.compareInfoText);
                holder.helper.setPrevListener(holder.root.findViewById(R.id.iv_round_compare_left));
                holder.helper.setNextListener(holder.root.findViewById(R.id.iv_round_compare_right));

                styleLineChart(holder.chart);
                // Girth charts are plotted from zero; the weight and fat charts set no minimum, so
                // their axis start is left to the chart library.
                holder.chart.getAxisLeft().setAxisMinimum(0f);
            }

            bindRound(holder, rounds.get(position) );

            // A cached view may still have a parent, and Android throws when adding a child that
            // already has one, so it is removed before being added.
            container.removeView(holder.root);
            container.addView(holder.root);

            // 返回当前的view
            return holder.root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the holder stays cached for the next instantiateItem at this
            // position.
            if (position < roundHolders.size()) {
                RoundItemHolder holder = roundHolders.get(position);
                container.removeView(holder.root);
            }
        }

        /**
         * PagerAdapter keeps existing pages in place by default, so pages already on screen would
         * keep stale values; this rebinds every cached holder to its new RoundData.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for(int i = 0; i < rounds.size(); i++) {
                if (i < roundHolders.size() ) {
                    RoundItemHolder holder = roundHolders.get(i);
                    bindRound(holder, rounds.get(i));
                }
            }
        }

        /**
         * With no record in the window it shows the all-time latest value or "--", zero
         * comparisons and a no-data chart text; otherwise the newest value, its three changes and
         * the line chart. The start-date label is set in both cases.
         */
        private void bindRound(RoundItemHolder holder, RoundData data) {
            holder.nameText.setText("当前" + data.name);
            if (data.measurements.size() == 0) {
                // 起始日期以来没有数据
                if (data.latest == null) {
                    holder.roundText.setText("--");
                } else {
                    holder.roundText.setText(String.format("%.1f", data.latest));
                }
                holder.helper.setCompareValues(0.0f,0.0f,0.0f);
                holder.helper.showCurrent();
                // With the usual 30-slot window this reads 最近30天没有记录数据.
                holder.chart.setNoDataText(String.format("最近%s天没有记录数据", data.days));
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.roundText.setText(String.format("%.1f", data.current));
                holder.helper.setCompareValues(data.change1, data.change7, data.change30);
                holder.helper.showCurrent();
                setLineChartData(holder.chart, data.points);
            }
            // formatDate is given seconds, hence the millisecond time divided by 1000.
            holder.dayBeforeText.setText(FormatUtils.formatDate("dd/MM", data.date.getTime() / 1000));
        }
    }

    private class RoundItemHolder {
        View root;
        TextView roundText;
        TextView nameText;
        TextView compareInfoText;
        TextView compareText;
        LineChart chart;
        TextView dayBeforeText;
        View timeLayout;
        CompareTextHelper helper;
    }



    /*
    用于处理对比提示信息的变化
     */
    private class CompareTextHelper {
        /**
         * Which of the three entries is shown; the arrows move it without bounds and showCurrent
         * folds it into range.
         */
        int index = 0;
        TextView valueText;
        TextView labelText;
        List<String[] > entries;
        /**
         * Fades the label from opaque to invisible over 2000 ms; setFillAfter keeps it invisible
         * after the animation ends.
         */
        AlphaAnimation fadeAnimation;

        CompareTextHelper(TextView valueText, TextView labelText) {
            this.valueText = valueText;
            this.labelText = labelText;
            entries = new ArrayList<>();
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeAnimation.setDuration(2000);
            fadeAnimation.setFillAfter(true);
        }

        /**
         * Rebuilds entries as [label, signed text] in the order last entry, one week, 30 days.
         * Positive values get a leading +, zero and negative values are formatted as they are,
         * e.g. 1.25 → "+1.3", -0.4 → "-0.4". index is not reset, so a card keeps its chosen
         * comparison across refreshes.
         */
        void setCompareValues(float c1, float c7, float c30) {
            entries.clear();
            entries.add(new String[]{"相比上次录入", String.format(c1 > 0f ? "+%.1f" : "%.1f", c1)});
            entries.add(new String[]{"相比一周前录入", String.format(c7 > 0f ? "+%.1f" : "%.1f", c7)});
            entries.add(new String[]{"相比30天前录入", String.format(c30 > 0f ? "+%.1f" : "%.1f", c30)});
        }

        /**
         * A null target, i.e. an id missing from the layout, is ignored and no listener is set.
         */
        void setPrevListener(View target) {
            if (target != null) {
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        index--;
                        showCurrent();
                    }
                });
            }
        }

        void setNextListener(View target) {
            if (target != null) {
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        index++;
                        showCurrent();
                    }
                });
            }
        }

        /**
         * Requires setCompareValues to have run, since the modulo divides by the entry count.
         * Index 4 gives 4 % 3 = 1; index -1 gives -1 % 3 = -1, and Math.abs turns that into entry
         * 1. Each call restarts the label fade.
         */
        void showCurrent() {
            String[] t = entries.get(Math.abs(index % entries.size()));
            labelText.setText(t[0]);
            valueText.setText(t[1]);
            labelText.startAnimation(fadeAnimation);
        }

    }




    /**
     * Holds the fragment's bodyPhotos reference, so changes to that list show after
     * notifyDataSetChanged.
     */
    private class BodyPhotoAdapter extends RecyclerView.Adapter<BodyPhotoViewHolder> {

        List<BodyPhotoRecord> records;

        BodyPhotoAdapter(List<BodyPhotoRecord> records) {
            this.records = records;
        }

        @Override
        public BodyPhotoViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_photo_min, parent, false);
            return new BodyPhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BodyPhotoViewHolder holder, int position) {
            holder.bind(records.get(position));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private class BodyPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set by bind so onClick knows which record's id to open.
         */
        BodyPhotoRecord record;

        ImageView photo;
        TextView dateText;
        TextView weightText;

        public BodyPhotoViewHolder(View view) {
            super(view);
            photo = (ImageView)view.findViewById(R.id.iv_body_photo);
            dateText = (TextView)view.findViewById(R.id.tv_date);
            weightText = (TextView)view.findViewById(R.id.tv_body_weight);

            view.setOnClickListener(this);
        }

        /**
         * record.weight is divided by 1000 for the 千克 label and also doubled for the 斤 label, e.g.
         * 65000 → "65.0千克" or "130.0斤". The local imgPath is used when non-empty, otherwise the
         * remote imgUrl.
         */
        public void bind(BodyPhotoRecord record) {
            this.record = record;

            if( AppSettings.getCurrent().weightUseKilogram) {
                weightText.setText(String.format("%.1f", record.weight / 1000.0f) + "千克");
            } else {
                weightText.setText(String.format("%.1f", record.weight / 1000.0f * 2) + "斤");
            }
            dateText.setText(FormatUtils.formatDate("MM月dd日", record.createTime.getTime() / 1000));
            ImageLoader.load(TextUtils.isEmpty(record.imgPath) ? record.imgUrl : record.imgPath, photo, 0);

        }


        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), ActivityBodyPhotoReview.class);
            intent.putExtra("id", record.id);
            // Request code 107 makes a RESULT_OK return reload the body photo strip.
            startActivityForResult(intent, 107);
        }
    }

    private class FoodPhotoAdapter extends RecyclerView.Adapter<FoodPhotoViewHolder> {

        /**
         * Holds the fragment's foodPhotos reference, refilled in place by loadFoodPhotos.
         */
        List<FoodPhotoRecord> photos;

        public FoodPhotoAdapter(List<FoodPhotoRecord> photos) {
            this.photos = photos;
        }

        @Override
        public FoodPhotoViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_photo_min, parent, false);
            return new FoodPhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FoodPhotoViewHolder holder, int position) {
            holder.bind(photos.get(position));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private class FoodPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        FoodPhotoRecord record;

        ImageView photo;
        TextView descText;

        public FoodPhotoViewHolder(View view) {
            super(view);

            photo = (ImageView)view.findViewById(R.id.iv_food_photo);
            descText = (TextView)view.findViewById(R.id.tv_food_desc);
            view.setOnClickListener(this);
        }

        public void bind(FoodPhotoRecord record) {
            this.record = record;
            // Prefers the local imgPath when non-empty, otherwise loads imgUrl, as for body
            // photos.
            ImageLoader.load(TextUtils.isEmpty(record.imgPath) ? record.imgUrl : record.imgPath, photo, 0);
            // Label is the creation date, a space, then the record's type name.
            descText.setText(FormatUtils.formatDate("MM月dd日 ", record.createTime.getTime() / 1000) + record.getTypeName());
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), ActivityFoodPhotoReview.class);
            intent.putExtra("id", record.id);
            // Request code 108 makes a RESULT_OK return reload the food photo strip.
            startActivityForResult(intent, 108);
        }
    }




    /**
     * 从子页面返回时，按请求刷新对应数据
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes match those used in onClick and the photo view holders: 100 weight form, 101 fat
        // form, 102 girth form; 103, 105 and 107 are the body camera, body gallery and body
        // review; 104, 106 and 108 the food record, food gallery and food review. Other codes only
        // reach the base class.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Each reload recomputes the window start, so a return on a later day moves
                    // the 30-day window forward.
                    refreshWeight(getRangeStartCalendar().getTime());
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    refreshFat(getRangeStartCalendar().getTime());
                }
                break;

            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    refreshRounds(getRangeStartCalendar().getTime());
                }
                break;

            case 103:
            case 105:
            case 107:
                if (resultCode == Activity.RESULT_OK) {
                    loadBodyPhotos();
                }
                break;
            case 104:
            case 106:
            case 108:
                if (resultCode == Activity.RESULT_OK) {
                    loadFoodPhotos();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);

        ImageView titleImg = (ImageView) view.findViewById(R.id.iv_my_img);
        final TextView titleNick = (TextView) view.findViewById(R.id.tv_user_info_nick);
        final TextView titlePower = (TextView) view.findViewById(R.id.tv_user_power);
        View btnSetting = view.findViewById(R.id.v_setting);



        // 初始化活动量信息

        TextView todayText = (TextView) view.findViewById(R.id.tv_today);
        TextView startDayText = (TextView) view.findViewById(R.id.tv_day_before);

        energyDailyText = (TextView) view.findViewById(R.id.tv_energy_daily);
        // Placeholder until showDailyEnergy runs after the async fetch completes.
        energyDailyText.setText("--");
        energyChart = (BarChart) view.findViewById(R.id.bar_chart_energy);


        // 初始化体重和体脂
        ViewPager weightPager = (ViewPager) view.findViewById(R.id.vp_body_weight);

        bodyWeightPoints = (LinearLayout) view.findViewById(R.id.ll_body_weight_points);



        // Both pager pages are inflated up front with no parent and later handed to
        // ViewListPagerAdapter, which attaches them.
        LayoutInflater weightPagerInflater = getLayoutInflater(savedInstanceState);
        // weight_view
        View weightItemView = weightPagerInflater.inflate(R.layout.layout_weight, null);
        TextView weightUnitText1 = (TextView) weightItemView.findViewById(R.id.tv_weight_type1);
        TextView weightUnitText2 = (TextView) weightItemView.findViewById(R.id.tv_weight_type2);
        weightText = (TextView)weightItemView.findViewById(R.id.tv_weight);
        weightChart = (LineChart) weightItemView.findViewById(R.id.line_chart);
        weightCompareInfo = (TextView) weightItemView.findViewById(R.id.tv_weight_compare_info);
        weightCompare = (TextView) weightItemView.findViewById(R.id.tv_weight_compare);
        weightDayBeforeText = (TextView) weightItemView.findViewById(R.id.tv_day_before);
        bmiText = (TextView) weightItemView.findViewById(R.id.tv_bmi);
        weightCompareLeft = weightItemView.findViewById(R.id.iv_weight_compare_left);
        weightCompareRight = weightItemView.findViewById(R.id.iv_weight_compare_right);
        weightTimeLayout = weightItemView.findViewById(R.id.ll_line_chart_time);
        // The add icons on both pages route through onClick to the weight and fat forms.
        weightItemView.findViewById(R.id.iv_weight_add).setOnClickListener(this);

        // fat_view
        View fatItemView = weightPagerInflater.inflate(R.layout.layout_fat, null);
        TextView fatUnitText = (TextView) fatItemView.findViewById(R.id.tv_weight_type);
        fatChart = (LineChart) fatItemView.findViewById(R.id.line_chart);
        fatText = (TextView )fatItemView.findViewById(R.id.tv_fat);
        fatCompareInfo = (TextView) fatItemView.findViewById(R.id.tv_fat_compare_info);
        fatCompare = (TextView) fatItemView.findViewById(R.id.tv_fat_compare);
        fatDayBeforeText = (TextView) fatItemView.findViewById(R.id.tv_day_before);
        fatWeightText = (TextView) fatItemView.findViewById(R.id.tv_fat_weight);
        fatCompareLeft = fatItemView.findViewById(R.id.iv_fat_compare_left);
        fatCompareRight = fatItemView.findViewById(R.id.iv_fat_compare_right);
        fatTimeLayout = fatItemView.findViewById(R.id.ll_line_chart_time);
        fatItemView.findViewById(R.id.iv_fat_add).setOnClickListener(this);

        // The girth add icon shares the quick-menu path, so both start the girth form with the
        // current page index.
        view.findViewById(R.id.iv_round_add).setOnClickListener(this);

        bodyRoundPager = (ViewPager) view.findViewById(R.id.vp_body_round);
        roundNamesLayout = (LinearLayout) view.findViewById(R.id.ll_round_names);

        // Starts empty; refreshRounds fills it when onStart runs.
        roundPagerAdapter = new RoundPagerAdapter();
        bodyRoundPager.setAdapter(roundPagerAdapter);

        // 初始化快捷菜单
        fastMenuLayout = (LinearLayout) view.findViewById(R.id.ll_fast_menu);
        // The quick menu starts hidden; btn_fast_menu shows it, rl_back and btn_close hide it.
        fastMenuLayout.setVisibility(View.GONE);
        view.findViewById(R.id.btn_fast_menu).setOnClickListener(this);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.btn_fast_add_fat).setOnClickListener(this);
        view.findViewById(R.id.btn_fast_add_round).setOnClickListener(this);
        view.findViewById(R.id.btn_fast_add_weight).setOnClickListener(this);
        view.findViewById(R.id.btn_fast_add_body_record).setOnClickListener(this);
        view.findViewById(R.id.btn_fast_add_food_record).setOnClickListener(this);
        view.findViewById(R.id.btn_fast_analyse).setOnClickListener(this);

        bodyPhotoList = (RecyclerView)view.findViewById(R.id.rv_body_photos);
        foodPhotoList = (RecyclerView)view.findViewById(R.id.rv_food_photos);
        view.findViewById(R.id.iv_body_photo_add).setOnClickListener(this);
        view.findViewById(R.id.iv_body_photo_collection).setOnClickListener(this);
        view.findViewById(R.id.iv_food_photo_add).setOnClickListener(this);
        view.findViewById(R.id.iv_food_photo_collection).setOnClickListener(this);

        energyTimeLayout = view.findViewById(R.id.ll_energy_time);

        // Both photo strips scroll horizontally.
        bodyPhotoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        foodPhotoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        bodyPhotos = new ArrayList<BodyPhotoRecord>();
        foodPhotos = new ArrayList<FoodPhotoRecord>();

        bodyPhotoAdapter = new BodyPhotoAdapter(bodyPhotos);

        foodPhotoAdapter = new FoodPhotoAdapter(foodPhotos);

        bodyPhotoList.setAdapter(bodyPhotoAdapter);
        foodPhotoList.setAdapter(foodPhotoAdapter);

        // One decoration shared by both lists: it reads the item count from whichever RecyclerView
        // is being laid out and adds a 10 dp right gap after every item but the last.
        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = DensityUtil.dpToPx(getContext(), 10f);
                }
           }
        };

        bodyPhotoList.addItemDecoration(itemDecoration);
        foodPhotoList.addItemDecoration(itemDecoration);


        // Tab child i jumps the girth pager to page i, so the tab order must stay the same as the
        // order in which refreshRounds adds the rounds.
        for(int i = 0; i < roundNamesLayout.getChildCount(); i++) {
            // Copied into a final local so the anonymous listener can capture it.
            final int index= i;
            roundNamesLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bodyRoundPager.setCurrentItem(index);
                }
            });
        }

        bodyRoundPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept for onClick, which passes it to the girth form.
                currentRound = position;
                for(int i = 0; i < roundNamesLayout.getChildCount(); i++) {
                    // Every child of the tab row is cast to TextView, so that row may contain only
                    // TextViews.
                    TextView textView = (TextView) roundNamesLayout.getChildAt(i);
                    if(position == i) {
                        // The selected tab gets the underline background and black text; the
                        // others lose the background and turn gray.
                        textView.setBackgroundResource(R.drawable.shape_round_border_bottom);
                        textView.setTextColor(0xff000000);
                    } else {
                        textView.setBackground(null);
                        textView.setTextColor(0xff9b9b9b);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        List<View> pageViews = new ArrayList<>();
        // Page 0 is weight and page 1 is body fat; the dot at the same index in bodyWeightPoints
        // marks the current page.
        pageViews.add(weightItemView);
        pageViews.add(fatItemView);

        weightPager.setAdapter(new ViewListPagerAdapter(pageViews));
        weightPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                for(int i = 0; i < bodyWeightPoints.getChildCount(); i++) {
                    View imgView = bodyWeightPoints.getChildAt(i);
                    if(position == i) {
                        imgView.setBackgroundResource(R.drawable.shape_point_0);
                    } else {
                        imgView.setBackgroundResource(R.drawable.shape_point_1);
                    }
                }
            }
            @Override public void onPageScrollStateChanged(int state) { }

        });

        AppSettings appSettings = AppSettings.getCurrent();

        // The unit labels are set only here, while the numbers read the setting again on every
        // refresh.
        if( appSettings.weightUseKilogram) {
            weightUnitText1.setText("千克");
            weightUnitText2.setText("千克");
            fatUnitText.setText("千克");
        } else {
            weightUnitText1.setText("斤");
            weightUnitText2.setText("斤");
            fatUnitText.setText("斤");
        }

        // formatDate takes seconds. The start label is 14 days back, so with today the energy
        // chart spans 15 days, matching the 15 passed to the fetch and the 15-day no-data text.
        long seconds = System.currentTimeMillis() / 1000;
        todayText.setText(FormatUtils.formatDate("yyyy年MM月dd日", seconds));
        startDayText.setText(FormatUtils.formatDate("dd/MM",seconds - 3600 * 24 * 14));

        btnSetting.setOnClickListener(this);

        ((ViewGroup)titleImg.getParent()).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ActivityMy.class));
            }
        });

        // 绑定用户资料
        UserProfile profile = UserProfile.getCurrent();
        // Without a profile only the nick placeholder is set; the avatar, the power value and the
        // remote fetch are skipped.
        if (profile == null) {
            titleNick.setText("-");
        } else {
            if (TextUtils.isEmpty(profile.nick)) {
                titleNick.setText("-");
            } else {
                titleNick.setText(profile.nick);
            }
            // A local avatar is used only when the path names an existing file; otherwise the URL,
            // and with neither the image view keeps its layout default.
            if (!TextUtils.isEmpty(profile.avatarPath) && new File(profile.avatarPath).isFile()) {
                ImageLoader.load(profile.avatarPath, titleImg, R.mipmap.blank_head);
            } else if (!TextUtils.isEmpty(profile.avatarUrl)) {
                ImageLoader.load(profile.avatarUrl, titleImg, R.mipmap.blank_head);
            }
            // Shows the cached value first; the fetch below replaces it on success.
            titlePower.setText(String.valueOf(profile.lastPower));
            new FitnessClient.FetchLatestIdTask(new GrpcClient.Callback<Long>(){
                @Override
                public void onSuccess(Long point) {
                    titlePower.setText(String.valueOf(point));
                    // 更新配置项
                    UserProfile profile = UserProfile.getCurrent();
                    profile.lastPower = point;
                    // A save failure is only printed; the header already shows the new value.
                    try {
                        profile.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onStatusError(int status, String msg) {
                    showToast(status + "-" + msg);
                    logger.error("get point task status err:" + status + "-" + msg);
                }
                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                    logger.error("get point task err:" + msg);
                }
            }).execute();
        }

        return view;
    }



    @Override
    public void onStart() {
        super.onStart();
        // All three charts are restyled and every section reloaded each time the fragment starts,
        // so data entered in other screens appears on return.
        styleBarChart(energyChart);
        styleLineChart( weightChart);
        styleLineChart( fatChart);
        refreshData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_setting:
                startActivity(new Intent(getContext(), ActivitySetting.class));
                break;
            case R.id.btn_fast_menu:
                fastMenuLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_back:
            case R.id.btn_close:
                fastMenuLayout.setVisibility(View.GONE);
                break;

            case R.id.btn_fast_add_weight:
            case R.id.iv_weight_add:
                // Request code 100 ties the result to refreshWeight in onActivityResult.
                startActivityForResult(new Intent(getContext(), ActivityWeightForm.class), 100);
                break;

            case R.id.btn_fast_add_fat:
            case R.id.iv_fat_add:
                // The form is started first; when showBodyCaliperEnable is set, the instruction
                // screen is started after it, so it is stacked above the form, and the flag is
                // saved as false so this happens only once.
                startActivityForResult(new Intent(getContext(), ActivityFatForm.class), 101);

                // 首次使用体脂率，引入操作说明
                AppSettings appSettings = AppSettings.getCurrent();
                if(appSettings.showBodyCaliperEnable) {
                    startActivity(new Intent(getContext(), ActivityBodyFatClamp.class));
                    appSettings.showBodyCaliperEnable = false;
                    appSettings.save();
                }
                break;

            case R.id.btn_fast_add_round:
            case R.id.iv_round_add:
                Intent intent = new Intent(getContext(), ActivityBodyRoundForm.class);
                // Passes the visible girth page index, which follows the refreshRounds order (0 is
                // 腰围).
                intent.putExtra("index", currentRound);
                startActivityForResult(intent, 102);
                break;

            case R.id.btn_fast_add_body_record:
            case R.id.iv_body_photo_add:
                // Request code 103 reloads the body photo strip on a RESULT_OK return.
                startActivityForResult(new Intent(getContext(), ActivityBodyCamera.class), 103);
                break;
            case R.id.btn_fast_add_food_record:
            case R.id.iv_food_photo_add:
                // Request code 104 reloads the food photo strip on a RESULT_OK return.
                startActivityForResult(new Intent(getContext(), ActivityFoodRecord.class), 104);
                break;

            case R.id.btn_fast_analyse:
                // Started without a request code, so no section reload is tied to it; onStart
                // still reloads everything on return.
                startActivity(new Intent(getContext(), ActivityAnalyse.class));
                break;

            case R.id.iv_body_photo_collection:
                Intent bodyCollectionIntent = new Intent(getContext(), ActivityPhotos.class);
                bodyCollectionIntent.putExtra("type", "body");
                // The "type" extra picks the body gallery; code 105 reloads the body strip on
                // RESULT_OK.
                startActivityForResult(bodyCollectionIntent, 105);
                break;
            case R.id.iv_food_photo_collection:
                Intent foodCollectionIntent = new Intent(getContext(), ActivityPhotos.class);
                foodCollectionIntent.putExtra("type", "food");
                // The "type" extra picks the food gallery; code 106 reloads the food strip on
                // RESULT_OK.
                startActivityForResult(foodCollectionIntent, 106);
                break;

        }
    }

    /**
     * 活动量样式
     */
    private void styleBarChart(BarChart chart) {
        // Turns off zooming, both Y axes, legend, description and X-axis labels so only the bars
        // remain. The no-data text 加载中 stands until showDailyEnergy sets data or its own text.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDrawMarkers(false);
        chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawLabels(false);
        chart.getXAxis().setDrawAxisLine(false);

        chart.setClipValuesToContent(false);
        chart.setKeepPositionOnRotation(false);
        chart.setNoDataTextColor(0xff9b9b9b);
        chart.setNoDataText("加载中...");

    }
    /**
     * 折线图样式
     */
    private void styleLineChart(LineChart chart) {
        // Keeps only the left axis, with 4 labels and thin light grid lines; X labels are hidden,
        // and the no-data text acts as a loading message until data or a no-record message is set.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getDescription().setEnabled(false);

        chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setTextColor(0xff9b9b9b);
        chart.getXAxis().setDrawLabels(false);

        chart.getLegend().setEnabled(false);

        chart.getAxisLeft().setDrawAxisLine(false);

        chart.getAxisLeft().setLabelCount(4);
        chart.getAxisLeft().setGridLineWidth(0.5f);
        chart.getAxisLeft().setGridColor(0xffeeeeee);
        chart.getAxisLeft().setTextColor(0xff9b9b9b);
        chart.getAxisLeft().setXOffset(0f);

        chart.getAxisRight().setEnabled(false);
        chart.setNoDataTextColor(0xff9b9b9b);
        chart.setNoDataText("加载中...");


    }

    /**
     * The energy fetch starts asynchronously and reports into showDailyEnergy; the measurement and
     * photo loads below run right away, without waiting for it.
     */
    private void refreshData() {
        // 更新活动量
        (new FitnessClient.FetchDailyEnergiesTask(new GrpcClient.Callback<DailyEnergy[]>(){

            @Override
            public void onSuccess(DailyEnergy[] result) {
                try {
                    // Any exception while charting is printed and dropped, leaving the chart as it
                    // was.
                    showDailyEnergy(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onStatusError(int status, String msg) {
                logger.error("get daily energy status err: " + status+"-" + msg);
                // Errors are logged and shown as a toast; the chart keeps its loading text.
                showToast(status + "-" +msg);
            }
            @Override
            public void onFailure(String msg) {
                logger.error("get daily energy err: " + msg);
                showToast(msg);
            }
        })).execute(15);


        // 所有体围数据
        Date startDate = getRangeStartCalendar().getTime();
        // One start date shared by weight, fat and girth, so all three cover the same days even if
        // the clock passes midnight between calls.
        refreshWeight(startDate);
        refreshFat(startDate);
        refreshRounds(startDate);


        // 体态照片和食物照片
        loadBodyPhotos();
        loadFoodPhotos();
    }

    private void loadBodyPhotos() {
        // Takes the 12 newest photos by createTime for the current user. The query runs before
        // clear, so a failure leaves the list as it was; the DAO is closed in finally either way.
        DatabaseHelper.BodyPhotoRecordDAO photoDAO = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        try {
            List<BodyPhotoRecord> photos = photoDAO.queryBuilder()
                                                    .offset(0L).limit(12L)
                                                    .orderBy("createTime", false)
                                                    .where().eq("userID", UserProfile.getCurrent().userId)
                                                .query();
            // clear plus addAll keeps the same list object the adapter holds.
            bodyPhotos.clear();
            bodyPhotos.addAll(photos);
            bodyPhotoAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            photoDAO.close();
        }
    }

    private void loadFoodPhotos() {
        // Same query and refill pattern as loadBodyPhotos, for food photos.
        DatabaseHelper.FoodPhotoRecordDAO photoDAO = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
        try {
            List<FoodPhotoRecord> photos = photoDAO.queryBuilder()
                    .offset(0L).limit(12L)
                    .orderBy("createTime", false)
                    .where().eq("userID", UserProfile.getCurrent().userId)
                    .query();
            foodPhotos.clear();
            foodPhotos.addAll(photos);
            foodPhotoAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            photoDAO.close();
        }
    }



    /**
     * 起始日期
     * @return 起始日期
     */
    private Calendar getRangeStartCalendar() {
        // Goes back 35-6 = 29 days and truncates to midnight, so with today the window covers 30
        // calendar days; e.g. on the 30th at 15:00 it returns the 1st at 00:00.
        Calendar fromCalendar = new GregorianCalendar();
        fromCalendar.add(Calendar.DAY_OF_MONTH, -(35-6) );
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);
        return fromCalendar;
    }


    /**
     * 查数据库得到列表数据
     * @param startDate 起始日期
     * @param type 测量类型
     * @return 按录入时间倒序、同一天只保留一条的数据
     */
    private List<BodyMeasurement> queryMeasurements(Date startDate, int type) {
        // Reads every record of the given type for the current user with date on or after
        // startDate, newest createTime first.
        DatabaseHelper.BodyMeasurementDAO bodyMeasurementDAO = DatabaseHelper.BodyMeasurementDAO.getInstance();
        try {
            List<BodyMeasurement> measurements = bodyMeasurementDAO.queryBuilder()
                                    .orderBy("createTime", false)
                                    .where().eq("userID", UserProfile.getCurrent().userId)
                                        .and().ge("date", startDate)
                                        .and().eq("type", type)
                                    .query();

            // 去除同一天的数据
            List<BodyMeasurement> filteredMeasurements = new ArrayList<>();
            BodyMeasurement previous = null;
            // An entry is skipped only when its date equals that of the last kept entry, so among
            // adjacent same-day entries the newest created one stays; e.g. dates D3, D3, D2 in
            // createTime order give D3, D2. Entries with equal dates that are not adjacent in that
            // order both stay.
            for(BodyMeasurement measurement : measurements) {
                if(previous == null) {
                    filteredMeasurements.add(measurement);
                } else {
                    if ( previous.date.equals(measurement.date)) {
                        continue;
                    }
                    filteredMeasurements.add(measurement);
                }
                previous = measurement;
            }
            return filteredMeasurements;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an empty list is returned, which the views show as no records in the
            // window.
            return new ArrayList<>();
        } finally {
            bodyMeasurementDAO.close();
        }
    }

    /**
     * Newest record of the type by createTime, with no date limit; null when none exists or the
     * query fails. Feeds RoundData.latest for the out-of-window fallback.
     */
    private BodyMeasurement queryLatestMeasurement(int type) {
        DatabaseHelper.BodyMeasurementDAO bodyMeasurementDAO = DatabaseHelper.BodyMeasurementDAO.getInstance();
        try {
            BodyMeasurement measurement = bodyMeasurementDAO.queryBuilder()
                                        .orderBy("createTime", false)
                                        .where().eq("userID", UserProfile.getCurrent().userId)
                                            .and().eq("type", type)
                                        .queryForFirst();
            return measurement;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bodyMeasurementDAO.close();
        }
        return null;
    }


    /**
     * 根据指定日期内的数据组装对象
     * @param name 维度名称
     * @param startDate 开始日期
     * @param measurements 指定日期内的体测数据
     * @return RoundData
     */
    private RoundData buildRoundData(String name, Date startDate, List<BodyMeasurement> measurements, BodyMeasurement latest, ValueConverter converter) {
        RoundData data = new RoundData();
        data.name = name;
        data.date = startDate;
        data.measurements = measurements;

        // Converted only when present; null keeps the no-record marker that the views test for.
        data.latest = latest == null ? null : converter.convert(latest.value);

        // measurements is newest first, so index 0 is the current value; with no records it is 0,
        // which the callers hide behind their empty branch.
        float current = measurements.size() == 0 ? 0f : measurements.get(0).value;
        data.current = converter.convert(current);

        // Lets each day slot below look up its record; if two records share a date, the later one
        // in the list, i.e. the older by createTime, is kept.
        Map<Date, BodyMeasurement> measurementMap = new HashMap<>();
        for (int i = 0; i < measurements.size(); i++) {
            measurementMap.put(measurements.get(i).date, measurements.get(i));
        }

        GregorianCalendar calendar = new GregorianCalendar();
        // Walks forward from startDate one calendar day at a time; a slot matches only when a
        // record's date equals that instant exactly.
        calendar.setTimeInMillis(startDate.getTime() );


        List<BodyMeasurement> realMeasurements = new ArrayList<>();//按日期+1，没有数据则存null
        Date d = new Date();
        // Whole days elapsed plus one: from midnight 29 days back, now is 29 days and some hours
        // later, giving 29 + 1 = 30 slots, the last being today.
        data.days = (int)(( d.getTime() - startDate.getTime() )/(24L*3600*1000)) + 1;
        for (int i = 0; i < data.days; i++) {
            Date key = calendar.getTime();
            if (measurementMap.containsKey(key)) {
                realMeasurements.add(measurementMap.get(key));
            } else {
                realMeasurements.add(null);
            }
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }

        // Difference to the second-newest record, converted; e.g. weight raw 70500 and 71000 give
        // -500, shown as -0.5 kg. 0 when there are fewer than two records.
        data.change1 = converter.convert(measurements.size() > 1 ? (current - measurements.get(1).value) : 0f);

        float w7 = 0.0f;
        // Scans only the last 7 slots (today and the 6 days before) and takes the earliest
        // recorded one; with 30 slots that is slots 23–29. This needs at least 7 slots, which the
        // 30-day window gives. No record there leaves 0.
        for(int i = data.days-7; i < data.days; i ++) {
            BodyMeasurement measurement = realMeasurements.get(i);
            if (measurement != null) {
                w7 = current - measurement.value;
                break;
            }
        }
        data.change7 = converter.convert(w7);

        float w30 = 0.0f;
        // Earliest recorded slot in the whole window; e.g. current raw 70500 and first record
        // 72000 give -1500, shown as -1.5 kg.
        for(int i = 0; i < data.days; i ++) {
            BodyMeasurement measurement = realMeasurements.get(i);
            if(measurement != null) {
                w30 = current - measurement.value;
                break;
            }
        }
        data.change30 = converter.convert(w30);

        // lines
        List<Float> floatList = new ArrayList<>();
        // Keeps null for days without a record so setLineChartData can tell gaps apart from
        // values.
        for(BodyMeasurement m: realMeasurements) {
            if(m == null) {
                floatList.add(null);
            } else {
                floatList.add(converter.convert(m.value));
            }
        }
        data.points = floatList;

        return data;
    }

    private void refreshRounds(Date startDate) {
        // Stored girth values are divided by 10 for display, e.g. 785 → 78.5.
        ValueConverter converter = new ValueConverter() {
            @Override
            public Float convert(float val) {
                return val/10f;
            }
        };

        // Six cards in a fixed order with types 2, 1, 3, 4, 5, 6; the tab row and the index sent
        // to the girth form follow this order. Each card runs two queries: the window and the
        // all-time latest.
        roundPagerAdapter.clearRounds();
        roundPagerAdapter.addRound(buildRoundData("腰围", startDate, queryMeasurements(startDate, 2), queryLatestMeasurement(2), converter));

        roundPagerAdapter.addRound(buildRoundData("胸围", startDate, queryMeasurements(startDate, 1), queryLatestMeasurement(1), converter));

        roundPagerAdapter.addRound(buildRoundData("臀围", startDate, queryMeasurements(startDate, 3), queryLatestMeasurement(3), converter));

        roundPagerAdapter.addRound(buildRoundData("大腿", startDate, queryMeasurements(startDate, 4), queryLatestMeasurement(4), converter));

        roundPagerAdapter.addRound(buildRoundData("小腿", startDate, queryMeasurements(startDate, 5), queryLatestMeasurement(5), converter));

        roundPagerAdapter.addRound(buildRoundData("上臂", startDate, queryMeasurements(startDate, 6), queryLatestMeasurement(6), converter));

        // Rebinds the cached holders; pages not yet instantiated are bound when first shown.
        roundPagerAdapter.notifyDataSetChanged();
    }


    private void refreshFat(Date startDate) {
        // Type 9 records: those in the window plus the all-time newest for the fallback.
        updateFatView(startDate
                , queryMeasurements(startDate, 9)
                , queryLatestMeasurement(9));
    }

    private void updateFatView(Date startDate, List<BodyMeasurement> measurements, BodyMeasurement latest) {
        RoundData data = buildRoundData("体脂率", startDate, measurements, latest, new ValueConverter() {
            @Override
            public Float convert(float val) {
                // Multiplied by 100 for display, e.g. 0.215 → 21.5.
                return val * 100f;
            }
        });

        // The helper is built on the first call only, so its arrow listeners are attached once.
        if(fatCompareHelper == null) {
            fatCompareHelper = new CompareTextHelper(fatCompare, fatCompareInfo);
            fatCompareHelper.setPrevListener(fatCompareLeft);
            fatCompareHelper.setNextListener(fatCompareRight);
        }

        UserProfile profile = UserProfile.getCurrent();
        // Whole kilograms from the profile (weight/1000, truncated); 0 without a profile, which
        // makes the fat weight 0.
        int weightKg = profile == null ? 0 : profile.weight / 1000;

        fatDayBeforeText.setText(FormatUtils.formatDate("dd/MM", data.date.getTime() / 1000));
        // With nothing in the window the chart is cleared and the all-time latest percentage, if
        // any, fills the texts; with no record ever, fatText and fatWeightText keep whatever they
        // showed before.
        if (measurements.size() == 0) {
            fatChart.clear();
            fatChart.setNoDataText(String.format("最近%s天没有记录数据", data.days));
            fatTimeLayout.setVisibility(View.GONE);

            fatCompareHelper.setCompareValues(0.0f, 0.0f, 0.0f);
            fatCompareHelper.showCurrent();

            if(data.latest != null) {
                fatText.setText(String.format("%.1f", data.latest));
                // Fat mass = whole kg × percent/100, e.g. 65 × 20.0/100 = 13.0 kg, doubled to 26.0
                // when 斤 is selected.
                float fatWeight = weightKg * (data.latest/100f);
                if(!AppSettings.getCurrent().weightUseKilogram) {
                    fatWeight = fatWeight * 2f;
                }
                fatWeightText.setText(String.format("%.1f", fatWeight));
            }
        } else {
            fatTimeLayout.setVisibility(View.VISIBLE);

            fatText.setText(String.format("%.1f", data.current));
            float fatWeight = weightKg * (data.current/100f);
            if(!AppSettings.getCurrent().weightUseKilogram) {
                fatWeight = fatWeight * 2f;
            }
            fatWeightText.setText(String.format("%.1f", fatWeight));

            // Comparisons are percentage-point differences, since the converter was applied to raw
            // differences.
            fatCompareHelper.setCompareValues(data.change1, data.change7, data.change30);
            fatCompareHelper.showCurrent();

            setLineChartData(fatChart, data.points);
        }

    }


    private void refreshWeight(Date startDate) {
        // Type 8 records: those in the window plus the all-time newest for the fallback.
        updateWeightView(startDate
                , queryMeasurements(startDate, 8)
                , queryLatestMeasurement(8));
    }

    private void updateWeightView(Date startDate, List<BodyMeasurement> measurements, BodyMeasurement latest) {

        RoundData data = buildRoundData("体重", startDate, measurements, latest, new ValueConverter() {
            @Override
            public Float convert(float val) {
                // The setting is read on each conversion, so the current unit applies: 70500 →
                // 70.5 kg or 141.0 斤.
                return AppSettings.getCurrent().weightUseKilogram ? val/1000f : val/1000f*2f;
            }
        });

        if(weightCompareHelper == null) {
            weightCompareHelper = new CompareTextHelper(weightCompare, weightCompareInfo);
            weightCompareHelper.setPrevListener(weightCompareLeft);
            weightCompareHelper.setNextListener(weightCompareRight);
        }

        AppSettings appSettings = AppSettings.getCurrent();

        weightDayBeforeText.setText(FormatUtils.formatDate("dd/MM", data.date.getTime() / 1000));
        if (measurements.size() == 0) {
            weightChart.clear();
            weightChart.setNoDataText(String.format("最近%s天没有记录数据", data.days));
            weightTimeLayout.setVisibility(View.GONE);

            // drawValue is whole kilograms: from the profile when nothing was ever recorded, else
            // the latest converted value, halved back from 斤 when that unit is on. It is shown
            // doubled for 斤, e.g. latest 141.0 斤 → 70 kg → "140".
            int drawValue = 0;
            UserProfile profile = UserProfile.getCurrent();
            if(data.latest == null) {
                drawValue = profile == null ? 0 : profile.weight / 1000;
            } else {
                drawValue = AppSettings.getCurrent().weightUseKilogram ? (int)data.latest.floatValue(): (int)(data.latest.floatValue() / 2f);
            }
            weightText.setText( String.valueOf(appSettings.weightUseKilogram ? drawValue : drawValue * 2));
            // Divides kilograms by the square of height/1000, e.g. 70 / (1750/1000)² = 70 / 3.0625
            // ≈ 22.9; 0 without a profile.
            float bmi = profile == null ? 0f : drawValue/(
                    (profile.height/1000f) * (profile.height/1000f)
            );
            bmiText.setText( String.format("%.1f", bmi));

            weightCompareHelper.setCompareValues(0.0f, 0.0f, 0.0f);
            weightCompareHelper.showCurrent();
        } else {
            weightTimeLayout.setVisibility(View.VISIBLE);

            // Shown through String.valueOf, so this text follows float formatting rather than one
            // decimal.
            weightText.setText( String.valueOf(data.current));
            // BMI needs kilograms, so a 斤 value is halved first.
            float drawValue = appSettings.weightUseKilogram ? data.current : data.current / 2f;

            float bmi = drawValue/(
                    (UserProfile.getCurrent().height/1000f) * (UserProfile.getCurrent().height/1000f)
            );
            bmiText.setText( String.format("%.1f", bmi));

            weightCompareHelper.setCompareValues(data.change1, data.change7, data.change30);
            weightCompareHelper.showCurrent();

            // The chart gets the converted day slots, so points are in the unit currently
            // selected.
            setLineChartData(weightChart, data.points);
        }

    }



    /**
     * Turns day slots into chart entries. Example: [null, 70.4, null, 71.0, null] gives x 0, 1, 3,
     * 4 with y 0, 70, 71, 0; lastRealIndex is 2 and the colours are [0, line, 0, 0].
     */
    private void setLineChartData(LineChart chart, List<Float> items) {

        // Both stay -1 when every slot is null.
        int firstIndex = -1;
        int lastIndex = -1;
        for(int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                if(firstIndex == -1) {
                    firstIndex = i;
                }
                lastIndex = i;
            }
        }
        int lastRealIndex = -1;

        // 首个有效值之前和最后有效值之后的空位以0补点
        List<com.github.mikephil.charting.data.Entry> entries = new ArrayList<com.github.mikephil.charting.data.Entry>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                // Nulls before the first value and after the last become 0 points; nulls in
                // between are left out, so the line joins the values around the gap. With all
                // slots null every slot becomes a 0 point, because i >= -1 always holds.
                if (i < firstIndex) {
                    entries.add(new com.github.mikephil.charting.data.Entry(i, 0));
                } else if (i >= lastIndex) {
                    entries.add(new com.github.mikephil.charting.data.Entry(i, 0));
                }
            } else {
                // Values are truncated to int, so 70.9 plots as 70.
                int weight = items.get(i).intValue();
                entries.add(new com.github.mikephil.charting.data.Entry(i, weight));
                // Index in entries, not in items, since skipped gaps shift positions.
                lastRealIndex = entries.size() - 1;
            }
        }


        // One colour per entry: 0, which is fully transparent in ARGB, for the last real value and
        // for any 0-valued point, the opaque line colour otherwise, so padding zeros do not show
        // as a visible line.
        int colors[] = new int[entries.size()];
        for(int i = 0; i < entries.size(); i++) {
            com.github.mikephil.charting.data.Entry entry = entries.get(i);
            if( i == lastRealIndex || entry.getY() == 0f) {
                colors[i] = 0;
            } else {
                colors[i] = 0xff1adbff;
            }
        }

        com.github.mikephil.charting.data.LineDataSet lineDataSet = new com.github.mikephil.charting.data.LineDataSet(entries, "");
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(0f);
        lineDataSet.setDrawCircles(false);
        // Filled area under the line; circles and value labels are off.
        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColors(colors);

        List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        // Replaces any earlier data on the chart before the new set is attached.
        chart.clear();
        chart.setData(new com.github.mikephil.charting.data.LineData(dataSets));
    }


    /**
     * 活动量柱状图显示
     */
    private void showDailyEnergy(DailyEnergy[] result) {
        // Empties the no-data text first so nothing is shown while the new data is checked.
        energyChart.clear();
        energyChart.setNoDataText("");
        // An empty result counts as no exercise: the headline shows "0" and the time row is
        // hidden.
        if (result.length == 0) {
            energyDailyText.setText("0");
            energyChart.setNoDataText("最近15天没有锻炼");
            energyTimeLayout.setVisibility(View.GONE);
            return;
        }
        int sum = 0;
        ArrayList<com.github.mikephil.charting.data.BarEntry> entries = new ArrayList<com.github.mikephil.charting.data.BarEntry>();
        // Reverses the array: result[length-1] goes to x = 0 and result[0] to the last bar, e.g.
        // with 3 items x0 is result[2] and x2 is result[0]. sum totals every energy.
        for (int i = result.length, j = 0; i > 0; i--, j++) {
            DailyEnergy energyDesc = result[i - 1];
            sum += energyDesc.energy;
            entries.add(new com.github.mikephil.charting.data.BarEntry(j, energyDesc.energy));
        }
        // The headline shows result[0].energy, the value plotted rightmost.
        energyDailyText.setText(String.valueOf(result[0].energy));
        // A total below 1 counts as no exercise: the headline is reset to "0", the time row is
        // hidden and no bars are set.
        if (sum < 1) {
            energyDailyText.setText("0");
            energyChart.setNoDataText("最近15天没有锻炼");
            energyTimeLayout.setVisibility(View.GONE);
            return;
        }
        energyTimeLayout.setVisibility(View.VISIBLE);
        // One bar set in the line colour; value labels are hidden by the zero text size.
        com.github.mikephil.charting.data.BarDataSet set = new com.github.mikephil.charting.data.BarDataSet(entries, "");
        set.setColor(0xff1adbff);
        set.setValueTextSize(0f);
        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>();
        dataSets.add(set);
        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
        energyChart.setData(data);
    }
}
