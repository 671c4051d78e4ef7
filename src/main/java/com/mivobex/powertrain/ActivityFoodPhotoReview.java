/*
 * Photo pager over the current user's food photo records, newest first, loaded once in onCreate
 * into records. The PhotoReviewActivity hooks all read that list by position: count, starting
 * page, image, caption view and the title on page change. Deleting removes the current record from
 * the local database and the list. When the record has a remote id, it also asks the server to
 * delete it.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ImageLoader;

import java.util.List;

public class ActivityFoodPhotoReview extends PhotoReviewActivity {
    private List<FoodPhotoRecord> records;
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the default 0 or an id not in the list, selectedPosition stays 0 and the pager
        // opens on the newest photo; the loop does not break, so a repeated id selects its last
        // match.
        int id = getIntent().getIntExtra("id", 0);
        DatabaseHelper.FoodPhotoRecordDAO dao = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
        try {
            records = dao.queryBuilder().orderBy("createTime", false).where().
                    eq("userID", UserProfile.getCurrent().userId).query();
            // An empty result closes the screen; the finally block still closes the DAO before the
            // return takes effect.
            if (records == null || records.size() == 0) {
                logger.d("no record found!");
                finish();
                return;
            }
        } catch (Exception e) {
            // A query failure also closes the screen rather than showing an empty pager.
            e.printStackTrace();
            finish();
            return;
        } finally {
            dao.close();
        }
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).id == id) {
                selectedPosition = i;
            }
        }
    }

    @Override
    protected int getInitialPosition() {
        return selectedPosition;
    }

    @Override
    protected void onPageChanged(int oldPosition, int newPosition) {
        FoodPhotoRecord record = getRecord(newPosition);
        setTitle(record.getTypeName());
    }

    @Override
    protected void bindPhoto(ImageView photoView, int position) {
        FoodPhotoRecord record = getRecord(position);
        // The local imgPath is preferred; imgUrl is used when the path is null or empty, since
        // TextUtils.isEmpty covers both.
        ImageLoader.load(TextUtils.isEmpty(record.imgPath) ? record.imgUrl : record.imgPath, photoView, 0);
    }

    @Override
    protected void bindReview(View reviewView, int position) {
        // The holder is kept in the view's tag, so the three findViewById lookups run once per
        // review view and later binds reuse them.
        ViewHolder holder = (ViewHolder) reviewView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.typeText = (TextView) reviewView.findViewById(R.id.tv_food_type);
            holder.timeText = (TextView) reviewView.findViewById(R.id.tv_time);
            holder.descText = (TextView) reviewView.findViewById(R.id.tv_food_desc);
            reviewView.setTag(holder);
        }
        FoodPhotoRecord record = getRecord(position);
        holder.typeText.setText(record.getTypeName());
        // createTime is converted to epoch seconds because formatDate takes seconds.
        holder.timeText.setText(FormatUtils.formatDate("yyyy年MM月dd日", record.createTime.getTime() / 1000));
        holder.descText.setText(record.comment);
    }

    @Override
    protected int getPhotoCount() {
        return records.size();
    }

    @Override
    protected View createReviewView() {
        return getLayoutInflater().inflate(R.layout.layout_food_photo_desc, null);
    }

    /**
     * Deletion happens here, not just a permission check. The server request runs in the
     * background and its outcome does not change the return value. The local row is deleted
     * whatever the server answers, and false comes back only when the local delete throws.
     */
    @Override
    protected boolean canDelete() {
        int pos = getCurrentPage();
        final FoodPhotoRecord record = getRecord(pos);
        boolean deleted = true;
        if (record.remoteID > 0) {
            new FitnessClient.DeleteItemsTask(new GrpcClient.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onFailure(String error) {
                    logger.a("remove food recodes err: " + error);
                    showToast(error);
                }

                @Override
                public void onStatusError(int code, String error) {
                    logger.a("remove food recodes err: " + code + "-" + error);
                    showToast(code + "-" + error);
                }
            }).execute(record.remoteID);
        }
        DatabaseHelper.FoodPhotoRecordDAO dao = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
        try {
            dao.delete(record);
            // The list entry is removed only after dao.delete succeeds, and before refreshPhotos,
            // so the pager's count drops by one; if the delete throws, the list keeps the record.
            records.remove(pos);
            refreshPhotos();
        } catch (Exception e) {
            e.printStackTrace();
            deleted = false;
        } finally {
            dao.close();
        }
        return deleted;
    }

    private class ViewHolder {
        TextView descText;
        TextView timeText;
        TextView typeText;
    }

    private FoodPhotoRecord getRecord(int pos) {
        return records.get(pos);
    }
}
