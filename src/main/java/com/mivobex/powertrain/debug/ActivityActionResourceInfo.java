/*
 * Debug screen that summarizes locally stored media. It counts entries in the video and photo
 * folders and queries the resource table for movie and image counts, both in total and with a
 * non-empty data path. For movies it also lists the ids of the owning actions. The delete button
 * deletes the file of every movie resource whose data is non-empty and reports how many it
 * handled. The summary is rebuilt on create, on reload, and when the snackbar's Sure action is
 * pressed.
 */
package com.mivobex.powertrain.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivobex.powertrain.BaseActivity;
import com.mivobex.powertrain.R;
import com.mivobex.powertrain.StoragePaths;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.DatabaseHelper;

import java.io.File;
import java.util.List;

public class ActivityActionResourceInfo extends DebugBaseActivity {


    private TextView summaryText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_action_resource_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        summaryText = (TextView) findView(R.id.tv_action_resources_data);
        Button deleteBtn = (Button) findView(R.id.btn_delete);
        Button reloadBtn = (Button) findView(R.id.btn_reload);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts every matched record whether file.delete returned true or false; the
                // records themselves keep their data paths.
                int count = 0;
                DatabaseHelper.ActionResourceDAO dao = DatabaseHelper.ActionResourceDAO.getInstance();
                try {
                    List<ActionResource> resourceList = dao.queryBuilder().where().eq("type", ActionResource.Type.MOVIE).and().ne("data", "").query();
                    for (ActionResource resource : resourceList) {
                        File file = new File(resource.data);
                        logger.d("delete file: ", resource.data, String.valueOf(file.delete()));
                        count++;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    dao.close();
                }

                // The summary is not rebuilt right after deleting, only when the Sure action is
                // tapped.
                showSnackbarLength("delete file count: " + count, -2, new BaseActivity.SnackbarAction("Sure", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshSummary();
                    }
                }));
            }
        });

        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshSummary();
            }
        });

        refreshSummary();
    }

    private void refreshSummary() {
        StringBuffer sb = new StringBuffer();

        File file = new File(StoragePaths.videosDir);
        // Counts every entry in the folder; a missing path or a non-directory gives 0.
        sb.append("video File count:").append(file.isDirectory() ? file.list().length : 0).append("\n");

        DatabaseHelper.ActionResourceDAO dao = DatabaseHelper.ActionResourceDAO.getInstance();
        try {
            long videoCount = dao.queryBuilder().where().eq("type", ActionResource.Type.MOVIE).countOf();
            sb.append("video resource count:").append(videoCount).append("\n");

            // Downloaded here means data differs from the empty string. Action ids are written
            // with a trailing comma, e.g. 3,7,.
            List<ActionResource> resources = dao.queryBuilder().where().eq("type", ActionResource.Type.MOVIE).and().ne("data", "").query();
            sb.append("video resource with downloaded count:").append(resources.size()).append("\n");
            sb.append("their action id:");
            for (ActionResource resource : resources) {
                sb.append(resource.action.id).append(",");
            }
            sb.append("\n\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dao.close();
        }

        file = new File(StoragePaths.photosDir);
        sb.append("image File count:").append(file.isDirectory() ? file.list().length : 0).append("\n");

        try {
            long videoCount = dao.queryBuilder().where().eq("type", ActionResource.Type.IMG).countOf();
            sb.append("image resource count:").append(videoCount).append("\n");
            // The downloaded image figure is taken with countOf, so the rows themselves are never
            // loaded.
            videoCount = dao.queryBuilder().where().eq("type", ActionResource.Type.IMG).and().ne("data", "").countOf();
            sb.append("image resource with downloaded count:").append(videoCount).append("\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dao.close();
        }

        summaryText.setText(sb.toString());
    }
}
