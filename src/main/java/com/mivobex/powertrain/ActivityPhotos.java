/*
 * Shows a grid of the current user's body or food photos, picked by the "type" intent extra, and
 * lets the user open each one for review. onCreate wires a shared list of string maps to
 * PhotoAdapter, then fills it from the local database through loadBodyRecords or loadFoodRecords.
 * Scrolling to the bottom asks SyncUtils for the next page and reloads the whole list from the
 * database when data arrives. A RESULT_OK coming back from a review screen sets the changed flag,
 * so the back press later reports RESULT_OK to whoever opened this screen.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.SyncUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPhotos extends BaseActivity3 {
    /**
     * Either "body" or "food"; any other value makes onCreate finish the activity, and the later
     * branches treat every non-"body" value as food.
     */
    private String photoType;
    private PhotoAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; loaders clear and refill it in place,
     * then notify the adapter, so it must never be reassigned after onCreate.
     */
    private List<Map<String,String>> photoItems;
    /**
     * Set once any review screen returns RESULT_OK, and never reset.
     */
    private boolean changed = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_photos;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * Tells the caller whether any photo was changed during this visit, so it can decide whether
     * to refresh.
     */
    @Override
    public void onBackPressed() {
        if (changed) {
            setResult(RESULT_OK);
        }else{
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoType=getIntent().getStringExtra("type");
        GridView gridView=(GridView)findView(R.id.gv_photos);
        photoItems=new ArrayList<Map<String, String>>();
        adapter=new PhotoAdapter(photoItems);
        gridView.setAdapter(adapter);
        // The title and the first load depend on the type; an unknown type ends the activity
        // before any listeners are attached.
        if ("body".equals(photoType)){
            setTitle("体型照片库");
            loadBodyRecords();
        }else if ("food".equals(photoType)) {
            setTitle("饮食照片库");
            loadFoodRecords();
        }else{
            logger.d("unknown type: "+photoType);
            finish();
            return;
        }
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        showToast("正在加载更多...");
                        if ("body".equals(photoType)){
                            loadMoreBody();
                        }else{
                            loadMoreFood();
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if ("body".equals(photoType)){
                    intent = new Intent(self, ActivityBodyPhotoReview.class);
                }else{
                    intent = new Intent(self, ActivityFoodPhotoReview.class);
                }
                // The id was stored as a string in fillFoodItems or fillBodyItems, so it is parsed
                // back to an Integer for the review screen.
                intent.putExtra("id", Integer.valueOf(photoItems.get(position).get("id")));
                startActivityForResult(intent, 100);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any RESULT_OK reply triggers a full reload from the
        // database.
        if(resultCode== RESULT_OK){
            changed=true;
            if ("body".equals(photoType)){
                loadBodyRecords();
            }else{
                loadFoodRecords();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The page number assumes pages of 12 loaded so far; for example, 24 items request page 3, and
     * 30 items also request page 3 (30 / 12 = 2, plus 1).
     */
    private void loadMoreFood(){
        SyncUtils.syncFoodPhotos(photoItems.size() / 12 + 1, new SyncUtils.SyncCallback() {
            @Override
            public void onResult(boolean hasData) {
                // Synced rows land in the local database, so the list is rebuilt from there
                // instead of appending the callback's data.
                if (hasData) {
                    loadFoodRecords();
                } else {
                    showToast("没有更多了");
                }
            }

            @Override
            public void onError(String msg) {
                logger.error("update food photo record fail: " + msg);
            }
        });
    }

    private void loadMoreBody(){
        SyncUtils.syncBodyPhotos(photoItems.size() / 12 + 1,
                new SyncUtils.SyncCallback() {
                    @Override
                    public void onResult(boolean hasData) {
                        if (hasData) {
                            loadBodyRecords();
                        } else {
                            showToast("没有更多了");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        logger.error("update body photo record fail: " + msg);
                    }
                }
        );
    }

    /**
     * Reads all of the user's food photo records, newest first, then replaces the grid contents.
     * The dao is closed in finally on both paths. On a query failure it returns early, so the list
     * keeps its previous contents.
     */
    private void loadFoodRecords() {
        DatabaseHelper.FoodPhotoRecordDAO dao= DatabaseHelper.FoodPhotoRecordDAO.getInstance();
        List<FoodPhotoRecord> records=null;
        try {
            records=dao.queryBuilder()
                    .orderBy("createTime", false)
                    .where()
                    .eq("userID", UserProfile.getCurrent().userId)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }finally {
            dao.close();
        }
        // Clearing happens only after a successful query, so a failed reload never empties the
        // grid.
        photoItems.clear();
        fillFoodItems(records,photoItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as loadFoodRecords, but for body photo records.
     */
    private void loadBodyRecords() {
        DatabaseHelper.BodyPhotoRecordDAO dao= DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        List<BodyPhotoRecord> records=null;
        try {
            records=dao.queryBuilder()
                    .orderBy("createTime", false)
                    .where()
                    .eq("userID", UserProfile.getCurrent().userId)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }finally {
            dao.close();
        }
        photoItems.clear();
        fillBodyItems(records,photoItems);
        adapter.notifyDataSetChanged();
    }

    private void fillFoodItems(List<FoodPhotoRecord> source, List<Map<String,String>> target){
        for(FoodPhotoRecord r:source){
            Map<String,String> item=new HashMap<>();
            target.add(item);
            item.put("id",String.valueOf(r.id));
            // A local image path is preferred, and the remote URL is used only when the path is
            // empty.
            item.put("image",TextUtils.isEmpty(r.imgPath)?r.imgUrl:r.imgPath);
            item.put("desc",r.getTypeName());
            // createTime is converted from milliseconds to seconds before formatting.
            item.put("time", FormatUtils.formatDate("yyyy年MM月dd日", r.createTime.getTime() / 1000));
        }
    }


    /**
     * Builds one map per record with id, image, desc and time. Here desc is the weight shown in
     * the unit from AppSettings.
     */
    private void fillBodyItems(List<BodyPhotoRecord> source, List<Map<String,String>> target) {
        AppSettings settings=AppSettings.getCurrent();
        for (BodyPhotoRecord r : source) {
            Map<String, String> item = new HashMap<String, String>();
            target.add(item);
            item.put("id", String.valueOf(r.id));
            item.put("image", TextUtils.isEmpty(r.imgPath) ? r.imgUrl : r.imgPath);
            if (settings.weightUseKilogram) {
                // The stored weight is divided by 1000; for example, 65000 displays as 65 千克.
                item.put("desc", (r.weight / 1000) + "千克");
            } else {
                // Jin are half-kilograms, so the kilogram value is doubled; for example, 65000
                // displays as 130 斤.
                item.put("desc", (r.weight / 1000 * 2) + "斤");
            }

            item.put("time", FormatUtils.formatDate("yyyy年MM月dd日", r.createTime.getTime() / 1000));
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        private List<Map<String,String>> items;
        PhotoAdapter(List<Map<String,String>> items){
            this.items=items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemMap(position);
        }

        public Map<String,String> getItemMap(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, because the record id lives inside the map.
            return position;
        }

        /**
         * Inflates the body or food layout only when there is no recycled view, and keeps the
         * holder in the view tag so lookups happen once per view. Since photoType is fixed for the
         * activity, a recycled view always has the matching layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoViewHolder holder=null;
            View v=convertView;
            if (v==null){
                if ("body".equals(photoType)){
                    v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_photo, parent, false);
                }else {
                    v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_photo, parent, false);
                }
                holder=new PhotoViewHolder(v);
                v.setTag(holder);
            }else{
                holder=(PhotoViewHolder)v.getTag();
            }
            Map<String,String> data= getItemMap(position);
            holder.description.setText(data.get("desc"));
            holder.timeText.setText(data.get("time"));

            ImageLoader.load(data.get("image"), holder.image,0);
            return v;
        }
    }
    /**
     * Caches the three child views that getView fills for each cell.
     */
    private class PhotoViewHolder{
        View root;
        ImageView image;
        TextView description;
        TextView timeText;
        PhotoViewHolder(View root){
            this.root=root;
            this.image=(ImageView)root.findViewById(R.id.iv_photo);
            this.description=(TextView)root.findViewById(R.id.tv_photo_desc);
            this.timeText=(TextView)root.findViewById(R.id.tv_photo_time);
        }
    }
}
