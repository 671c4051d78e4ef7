/*
 * Pages through the current user's body-photo records, newest first, by supplying
 * PhotoReviewActivity's overrides: the photo count, the starting page, each page's image and
 * caption, the title for the visible page, and deletion. The records are queried once in onCreate
 * into a list that every override indexes by page position. The page whose record id matches the
 * "id" extra is shown first. Deleting requests removal on the server when the record has a remote
 * id, deletes the local row and drops it from the list.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ImageLoader;

import java.util.List;

public class ActivityBodyPhotoReview extends PhotoReviewActivity {

    /**
     * Ordered newest first. Deleting removes entries, so page positions shift after each delete.
     */
    private List<BodyPhotoRecord> records;
    /**
     * Stays 0 when no record matches, which opens the newest photo.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int recordID = getIntent().getIntExtra("id", 0);

        DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        try {
            // The false argument orders by createTime descending. Only the current user's rows are
            // returned.
            records = dao.queryBuilder().orderBy("createTime", false).where().eq("userID", UserProfile.getCurrent().userId).query();
            // With no records the screen closes before any page is requested.
            if (records == null || records.size() == 0) {
                logger.d("no record found!");
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        } finally {
            dao.close();
        }
        // The loop has no break, so if two records share the id the later one wins.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).id == recordID) {
                position = i;
            }
        }
    }

    @Override
    protected int getInitialPosition() {
        return position;
    }

    @Override
    protected void onPageChanged(int oldPosition, int newPosition) {
        BodyPhotoRecord record = getRecord(newPosition);
        // The title follows the visible page's weight.
        setTitle(formatWeight(record.weight));
    }

    @Override
    protected void bindPhoto(ImageView imageView, int position) {
        BodyPhotoRecord record = getRecord(position);
        // Uses the local file when the record has a path, and the remote URL otherwise.
        ImageLoader.load(TextUtils.isEmpty(record.imgPath) ? record.imgUrl : record.imgPath, imageView, 0);
    }

    @Override
    protected void bindReview(View layout, int position) {
        BodyPhotoRecord record = getRecord(position);
        // The holder is cached in the view's tag, so the lookups run only the first time a layout
        // is bound.
        ViewHolder viewHolder = (ViewHolder) layout.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.timeText = (TextView) layout.findViewById(R.id.tv_time);
            viewHolder.weightText = (TextView) layout.findViewById(R.id.tv_body_weight);
            layout.setTag(viewHolder);
        }
        String weight = formatWeight(record.weight);
        viewHolder.weightText.setText(weight);
        // The creation time is passed to the formatter in seconds.
        viewHolder.timeText.setText(FormatUtils.formatDate("yyyy年MM月dd日", record.createTime.getTime() / 1000L));
    }

    @Override
    protected int getPhotoCount() {
        return records.size();
    }

    @Override
    protected View createReviewView() {
        return getLayoutInflater().inflate(R.layout.layout_body_photo_desc, null);
    }

    @Override
    protected boolean canDelete() {
        // The server removal runs asynchronously and its outcome only shows a toast. The return
        // value depends only on the local delete.
        boolean ret = true;
        int position = getCurrentPage();
        BodyPhotoRecord record = getRecord(position);
        if (record.remoteID > 0) {
            new FitnessClient.RemoveItemsTask(new GrpcClient.Callback<String>() {
                @Override
                public void onSuccess(String v) {

                }

                @Override
                public void onFailure(String message) {
                    logger.a("remove body recodes err: " + message);
                    showToast(message);
                }

                @Override
                public void onStatusError(int code, String message) {
                    logger.a("remove body recodes err: " + code + "-" + message);
                    showToast(code + "-" + message);
                }
            }).execute(record.remoteID);
        }
        DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        try {
            // The list entry is removed only after the row is deleted, keeping the list and the
            // table in step before the pages are rebuilt.
            dao.delete(record);
            records.remove(position);
            refreshPhotos();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        } finally {
            dao.close();
        }
        return ret;
    }

    private String formatWeight(int weight) {
        // Weight is in thousandths of a kilogram, and jin are twice the kilograms: 65300 shows as
        // 65.3 kilograms or 130.6 jin.
        return AppSettings.getCurrent().weightUseKilogram ? String.format("%.1f千克", weight / 1000f) : String.format("%.1f斤", weight / 1000f * 2);
    }

    private BodyPhotoRecord getRecord(int position) {
        return records.get(position);
    }

    private class ViewHolder {
        TextView timeText;
        TextView weightText;
    }
}
