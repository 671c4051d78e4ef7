/*
 * A form for six body girth measurements, one ViewPager page each, with a size field, a time
 * label, an icon and measuring instructions. The activity and the pager adapter share the values
 * and dates arrays by page index: the text watcher writes values, and building a page fills its
 * calendar. Choosing save turns each value of at least 1 into a stored measurement of the matching
 * type, starts the measurement upload service and finishes with RESULT_OK. The tab row's highlight
 * follows the selected page, and the "index" extra picks the first page.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.powertrain.actionui.DateTimePicker;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityBodyRoundForm extends BaseActivity3 {

    /**
     * Tab row whose children are TextViews, one per page in page order.
     */
    private LinearLayout tabLayout;
    private int initialIndex;
    /**
     * One entry per page, in the order of the items list and of the switch in saveMeasurements; 0
     * means nothing was entered.
     */
    private float[] values = new float[]{0, 0, 0, 0, 0, 0};
    /**
     * An entry stays null until its page is first built. A value of 1 or more can only come from a
     * built page, so saveMeasurements never reads a null date.
     */
    private Calendar[] dates = new Calendar[6];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_round_form;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving finishes the activity; the superclass still handles the item afterwards.
        if (item.getItemId() == R.id.menu_item_action_save) {
            saveMeasurements();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("围度");
        initialIndex = getIntent().getIntExtra("index", 0);

        tabLayout = (LinearLayout) findView(R.id.ll_rounds);
        ViewPager viewPager = (ViewPager) findView(R.id.vp_body_round);
        List<BodyPartItem> items = new ArrayList<>();
        items.add(new BodyPartItem(R.mipmap.icon_measurement_waist, "在腰部最细的位置环绕一周测量，一般对应手肘的位置"));
        items.add(new BodyPartItem(R.mipmap.icon_measurement_bust, "正常呼吸终点时，沿乳头线水平环绕测量"));
        items.add(new BodyPartItem(R.mipmap.icon_measurement_hips, "在臀部最突出的位置环绕一周测量"));
        items.add(new BodyPartItem(R.mipmap.icon_measurement_thigh, "在大腿根下3厘米的位置环绕一周测量"));
        items.add(new BodyPartItem(R.mipmap.icon_measurement_shank, "在小腿最粗的位置环绕一周测量"));
        items.add(new BodyPartItem(R.mipmap.icon_measurement_arm, "在上臂根部最粗的位置环绕一周测量"));
        // The adapter gets these same arrays, so edits made on the pages are what saveMeasurements
        // reads.
        viewPager.setAdapter(new RoundPagerAdapter(values, dates, items));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Relies on the tab children matching the pages one to one: the selected one turns
                // black with a bottom border, the rest grey with no background.
                for (int j = 0; j < tabLayout.getChildCount(); j++) {
                    TextView textView = (TextView) tabLayout.getChildAt(j);
                    if (j == i) {
                        textView.setTextColor(Color.BLACK);
                        textView.setBackgroundResource(R.drawable.shape_round_border_bottom);
                    } else {
                        textView.setTextColor(0xff9b9b9b);
                        textView.setBackground(null);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(initialIndex);
    }

    private void saveMeasurements() {
        DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
        for (int i = 0; i < values.length; i++) {
            float value = values[i];
            // Skips pages left empty or holding a value below 1.
            if (value < 1) {
                continue;
            }
            BodyMeasurement record = new BodyMeasurement();
            // Stored at ten times the entered number: 72.5 becomes 725.
            record.value = value * 10;
            Calendar calendar = dates[i];
            // createTime keeps the full time. The truncation below then changes the page's
            // calendar itself to midnight to form the date.
            record.createTime = calendar.getTime();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            record.date = calendar.getTime();
            record.userID = UserProfile.getCurrent().userId;

            // Index order matches the order the BodyPartItems were added in onCreate.
            switch (i) {
                case 0:
                    record.type = BodyMeasurement.Type.Waist;
                    break;
                case 1:
                    record.type = BodyMeasurement.Type.Bust;
                    break;
                case 2:
                    record.type = BodyMeasurement.Type.Hips;
                    break;
                case 3:
                    record.type = BodyMeasurement.Type.Thigh;
                    break;
                case 4:
                    record.type = BodyMeasurement.Type.Shank;
                    break;
                case 5:
                    record.type = BodyMeasurement.Type.UpperArm;
                    break;
            }
            try {
                // A failed insert is only printed; the remaining parts are still saved and the
                // screen still finishes.
                dao.create(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startService(new Intent(self, IntentServiceUploadMeasurement.class));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Keeps each page's view in its BodyPartItem, building it on the first instantiateItem and
     * re-adding it afterwards, so typed text and listeners survive paging away.
     */
    private class RoundPagerAdapter extends PagerAdapter {

        List<BodyPartItem> parts;
        float[] values;
        Calendar[] dates;

        RoundPagerAdapter(float[] values, Calendar[] calendars, List<BodyPartItem> items) {
            this.values = values;
            this.dates = calendars;
            this.parts = items;
        }

        @Override
        public int getCount() {
            return parts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BodyPartItem item = parts.get(position);
            // Only the first visit builds the page and sets its default date; later visits reuse
            // the cached view unchanged.
            if (item.view == null) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_body_round, container, false);
                item.view = view;
                EditText sizeText = (EditText) view.findViewById(R.id.tv_size);
                final TextView timeText = (TextView) view.findViewById(R.id.tv_time);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_body_part);
                TextView descText = (TextView) view.findViewById(R.id.tv_body_desc);
                sizeText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        String s = charSequence.toString();
                        if (!TextUtils.isEmpty(s)) {
                            float size;
                            try {
                                // Values below 1 leave the stored value as it was.
                                size = Float.valueOf(s);
                            } catch (NumberFormatException e) {
                                // partial input such as "." is not a number yet
                                return;
                            }
                            if (size < 1) {
                                return;
                            }
                            values[position] = size;
                        } else {
                            // an erased field saves nothing
                            values[position] = 0;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Each page's time defaults to the moment its page is first built.
                GregorianCalendar calendar = new GregorianCalendar();
                dates[position] = calendar;
                updateTimeText(timeText, calendar);
                timeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker gets this page's stored calendar; the callback only refreshes
                        // the label with the picked time.
                        new DateTimePicker(self, dates[position], new DateTimePicker.DateTimeCallback() {
                            @Override
                            public void onPicked(Calendar now) {
                                updateTimeText(timeText, now);
                            }
                        }).show();
                    }
                });
                imageView.setImageResource(item.iconRes);
                descText.setText(item.description);
            }
            // The cached view is attached again on every visit; destroyItem only detaches it and
            // keeps it in the item.
            container.addView(item.view);
            return item.view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BodyPartItem item = parts.get(position);
            if (item.view != null) {
                container.removeView(item.view);
            }
        }

        private void updateTimeText(TextView timeText, Calendar calendar) {
            // The formatter is given the time in seconds.
            timeText.setText(FormatUtils.formatDate("yyyy年MM月dd日 HH:mm", calendar.getTimeInMillis() / 1000));
        }
    }

    /**
     * One measurable part: its icon, its instructions and its page view once built.
     */
    private class BodyPartItem {
        int iconRes;
        String description;
        View view;

        BodyPartItem(int resID, String desc) {
            iconRes = resID;
            description = desc;
        }
    }

}
