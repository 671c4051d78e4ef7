/*
 * Builds a debug menu. onCreate registers labelled actions in order into buttonItems, and
 * ButtonAdapter turns each into a Button in the grid, so the grid keeps registration order. The
 * actions open screens, sometimes with made-up extras; query or delete rows through ORMLite DAOs;
 * copy the database file out; reset the guide flags in AppSettings; or wipe data and downloads.
 * The wipe actions ask for confirmation through a snackbar action, then broadcast the logout
 * intent and finish. Every addButton call comes before setAdapter, because the adapter reads the
 * shared list directly.
 */
package com.mivobex.powertrain.debug;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.mivobex.powertrain.ActivityBodyPhoto;
import com.mivobex.powertrain.ActivityChallengeRelax;
import com.mivobex.powertrain.ActivityChallengeTest;
import com.mivobex.powertrain.ActivityFinishChallenge;
import com.mivobex.powertrain.ActivityPlan;
import com.mivobex.powertrain.ActivityPlanFinish;
import com.mivobex.powertrain.ActivityQuestionBody;
import com.mivobex.powertrain.ActivityRunningReady;
import com.mivobex.powertrain.ActivityRunningResult;
import com.mivobex.powertrain.ActivityStartChallenge;
import com.mivobex.powertrain.ActivityTestResult;
import com.mivobex.powertrain.ActivityTestWelcome;
import com.mivobex.powertrain.ActivityUserInfoInitAvatar;
import com.mivobex.powertrain.BaseActivity;
import com.mivobex.powertrain.DeviceInfo;
import com.mivobex.powertrain.R;
import com.mivobex.powertrain.StoragePaths;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.BatteryOptimizationUtil;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.SyncUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityList extends DebugBaseActivity {
    private GridView buttonGrid;
    /**
     * Backing list read by ButtonAdapter for its count and views. It is filled only in onCreate,
     * before the adapter is attached.
     */
    private List<ButtonItem> buttonItems;

    @Override protected int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Test List");

        buttonGrid = (GridView) findView(R.id.ll_debug);

        buttonItems = new ArrayList<>();

        addActivityButton("拉伸", ActivityChallengeRelax.class);

        addButton("体能测试问题", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Blanks questionAnswers in the current user's MyPlan before opening the welcome
                // screen. An exception inside resetMyPlan is only logged, and the screen still
                // opens.
                resetMyPlan();
                Intent intent = new Intent(self, ActivityTestWelcome.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            }
        });
        addButton("体测身高体重", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMyPlan();
                Intent intent = new Intent(self, ActivityQuestionBody.class);
                intent.putExtra("withPlayingVideo", true);
                startActivity(intent);
            }
        });
        addButton("体能测试内容", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMyPlan();
                Intent intent = new Intent(self, ActivityChallengeTest.class);
                startActivity(intent);
            }
        });
        addActivityButton("体能测试结果", ActivityTestResult.class);
        addButton("最后一个锻炼结果", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
                try {
                    // Picks the current user's newest finished workout: rows are sorted by
                    // createTime descending, filtered on user_id and isFinish, and only the first
                    // is kept. If nothing matches, queryForFirst gives null, reading workout.id
                    // throws, the catch logs it and no screen opens.
                    Workout workout = workoutDAO.queryBuilder()
                            .orderBy("createTime", false)
                            .where()
                            .eq("user_id", UserProfile.getCurrent().userId)
                            .and()
                            .eq("isFinish", true)
                            .queryForFirst();
                    Intent intent = new Intent(self, ActivityPlanFinish.class);
                    intent.putExtra("id", workout.id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The DAO is closed in finally, so it is closed on the exception path as well
                    // as after success.
                    workoutDAO.close();
                }
            }
        });

        addButton("删最后一锻炼结果", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
                try {
                    Workout workout = workoutDAO.queryBuilder()
                            .orderBy("createTime", false)
                            .where()
                            .eq("user_id", UserProfile.getCurrent().userId)
                            .and()
                            .eq("isFinish", true)
                            .queryForFirst();
                    // The same query as the previous button, but a null result here shows a toast
                    // instead of reaching the delete.
                    if (workout == null) {
                        showToast("没有可删的");
                    } else {
                        workoutDAO.delete(workout);
                        showToast("删了！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    workoutDAO.close();
                }
            }
        });

        addActivityButton("跑步准备", ActivityRunningReady.class);
        addButton("最后一个跑步结果", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
                try {
                    // MAX(id) takes the highest running id as the latest record. On an empty table
                    // MAX yields NULL, so resultColumns[0] is null, parseInt throws, the catch
                    // logs it and no screen opens.
                    String sql = "SELECT MAX(id) AS max_id FROM running;";
                    GenericRawResults<Integer> rawResults = runningDAO.queryRaw(sql, new RawRowMapper<Integer>() {
                        @Override
                        public Integer mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            return Integer.parseInt(resultColumns[0]);
                        }
                    });
                    // The aggregate query returns a single row, so the first result is the whole
                    // answer.
                    int id = rawResults.getFirstResult();
                    Intent intent = new Intent(self, ActivityRunningResult.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addButton("挑战计划界面", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ActivityStartChallenge.class);
                // Fixed sample values fill the challenge start screen; energy, day and lossWeight
                // are passed as ints.
                intent.putExtra("logoUrl", "https://img.cdn.example/app/imgs/challenge/icon_L1.png");
                intent.putExtra("name", "挑战啦挑战啦");
                intent.putExtra("energy", 65432);
                intent.putExtra("day", 12);
                intent.putExtra("lossWeight", 2100);
                startActivity(intent);
            }
        });
        addButton("挑战完成界面", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ActivityFinishChallenge.class);
                intent.putExtra("logoUrl", "https://img.cdn.example/app/imgs/challenge/icon_L1.png");
                intent.putExtra("name", "哈哈挑战");
                startActivity(intent);
            }
        });

        addActivityButton("动作资源信息", ActivityActionInfo.class);
        addActivityButton("下载资源信息", ActivityActionResourceInfo.class);
        addActivityButton("系统信息", ActivityOsInfo.class);
        addActivityButton("日志调试", ActivityTextConsole.class);
        addActivityButton("初始化用户信息", ActivityUserInfoInitAvatar.class);
        // The button is registered only on API 23 (M) and later; 8888 is passed through as the
        // request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addButton("Show Battery Options", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BatteryOptimizationUtil.requestIgnoreBatteryOptimization(self, 8888);
                }
            });
        }
        addButton("拷贝数据库", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDatabasePath("mivobex") plus ".db" gives the file mivobex.db in the app's
                // database directory.
                File databaseFile = new File(getApplication().getDatabasePath("mivobex") + ".db");
                // The copy always goes to m.db in the external temp dir, and any copy from an
                // earlier run is deleted first.
                File destFile = new File(StoragePaths.externalTmpDir + "/m.db");
                if (destFile.exists()) destFile.delete();
                try {
                    InputStream is = new FileInputStream(databaseFile);
                    FileOutputStream os = new FileOutputStream(destFile);
                    // Copies in 512-byte chunks until read returns -1 at end of file. Each write
                    // uses only len bytes, so the last partial chunk adds no stale bytes; a
                    // 1300-byte file is copied as 512 + 512 + 276.
                    byte[] buf = new byte[512];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }
                    os.flush();
                    is.close();
                    os.close();
                    showSnackbar("copy to:" + destFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in opening, reading or writing shows its message in a snackbar
                    // instead of the destination path.
                    showSnackbar("err:" + e.getMessage());
                }
            }
        });
        addButton("拷入小视频、图片文件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for a copyResource folder under DeviceInfo.source and only reports
                // through a snackbar whether it is missing, empty or non-empty; no files are
                // copied.
                String f = DeviceInfo.source + "/copyResource";
                File dir = new File(f);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files.length <= 0) {
                        showSnackbar("拷贝目录为空！");
                    } else {
                        showSnackbar("Sorry~还不能用！");
                    }
                } else {
                    showSnackbar("不存在：" + f);
                }
            }
        });
        addButton("重置新手引导", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every user-guide flag and the body caliper flag back to true, and save()
                // persists them together.
                AppSettings settings = AppSettings.getCurrent();
                settings.userGuideChallengeEnable = true;
                settings.userGuideExercisePlanEnable = true;
                settings.userGuideExercisePreviewEnable = true;
                settings.userGuideShareEnable = true;
                settings.userGuideRunEnable = true;
                settings.userGuideExchangeChallengeEnable = true;
                settings.showBodyCaliperEnable = true;
                settings.save();
                showSnackbar("OK");
            }
        });

        addButton("清理下载的文件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearDownloads runs only when the snackbar's confirm action is tapped;
                // dismissing the snackbar changes nothing.
                showSnackbarAction("确定要清理已下载的文件吗？", new BaseActivity.SnackbarAction("确定", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearDownloads();
                        sendBroadcast(new Intent("com.mivobex.powertrain.logout"));
                        finish();
                    }
                }));
            }
        });
        addButton("清除数据", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three wipe buttons differ only in what they reset. This one recreates the
                // tables and clears downloads but keeps UserProfile, the next also clears
                // UserProfile, and the last uses SyncUtils.resetDatabase instead of
                // recreateTables. All of them broadcast the logout intent and finish this screen.
                showSnackbarAction("确定要清除本地数据吗?", new BaseActivity.SnackbarAction("确定", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        SyncUtils.recreateTables();
                        clearDownloads();
                        sendBroadcast(new Intent("com.mivobex.powertrain.logout"));
                        finish();
                    }
                }));
            }
        });
        addButton("清除数据并登出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSnackbarAction("确定要清除本地数据同时退出登录吗?", new BaseActivity.SnackbarAction("确定", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        SyncUtils.recreateTables();
                        UserProfile.getCurrent().clear();
                        clearDownloads();
                        sendBroadcast(new Intent("com.mivobex.powertrain.logout"));
                        finish();
                    }
                }));
            }
        });
        addButton("重置锻炼", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSnackbarAction("确定要重置数据吗?", new BaseActivity.SnackbarAction("确定", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        SyncUtils.resetDatabase();
                        clearDownloads();
                        sendBroadcast(new Intent("com.mivobex.powertrain.logout"));
                        finish();
                    }
                }));
            }
        });
        addActivityButton("SQL", ActivitySQL.class);
        addButton("Image", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String photoPath = null;

                // Asks MediaStore for JPEG, PNG or BMP images, newest first by DATE_ADDED. The
                // three ? placeholders bind to the mime array in order.
                Cursor mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/bmp"}, MediaStore.Images.Media.DATE_ADDED + " DESC");

                // Walks rows until a path exists as a regular file. If no row's file exists,
                // photoPath holds the last row's path; with no rows it stays null.
                while (mCursor.moveToNext()) {

                     /*遍历*/
                    // 获取图片的路径
                    photoPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    File file = new File(photoPath);
                    if (file.isFile()) {
                        break;
                    }
                }
                // TextUtils.isEmpty covers both null, when there are no rows, and an empty path
                // string.
                if (TextUtils.isEmpty(photoPath)) {
                    showToast("没有可用图片!");
                } else {
                    Intent intent = new Intent(self, ActivityBodyPhoto.class);
                    intent.putExtra("path", photoPath);
                    startActivity(intent);
                }
            }
        });
        addActivityButton("开启周计划", ActivityPlan.class);
        // The adapter is attached after every button is registered, so the first layout already
        // shows the full list.
        buttonGrid.setAdapter(new ButtonAdapter());
    }

    /**
     * Handles the internal and external resource paths. A plain file is deleted, a directory is
     * passed to deleteRecursively, and a missing path is skipped because it is neither a file nor
     * a directory.
     */
    private void clearDownloads() {
        String[] paths = new String[] {
                StoragePaths.resourceDir,
                StoragePaths.externalResourceDir,
        };
        for (String path : paths) {
            File f = new File(path);
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteRecursively(f);
            }
        }
    }

    /**
     * Deletes every file beneath dir, depth first. Subdirectories are entered, but the directories
     * themselves, including dir, stay in place.
     */
    private void deleteRecursively(File dir) {
        File[] files = dir.listFiles();
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteRecursively(f);
            }
        }
    }

    /**
     * Loads the current user's MyPlan by userId, or builds a new one with watchTestVideo false and
     * empty exerciseTests. In both cases questionAnswers is blanked and createOrUpdate stores the
     * plan. Returns the saved plan, or null after logging an exception; the DAO is closed either
     * way, and the callers ignore the return value.
     */
    private MyPlan resetMyPlan() {
        DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
        MyPlan myPlan;
        try {
            myPlan = myPlanDAO.queryForId(UserProfile.getCurrent().userId);
            if (myPlan == null) {
                myPlan = new MyPlan();
                myPlan.userID = UserProfile.getCurrent().userId;
                myPlan.watchTestVideo = false;
                myPlan.exerciseTests = "";
            }
            myPlan.questionAnswers = "";
            myPlanDAO.createOrUpdate(myPlan);
            return myPlan;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myPlanDAO.close();
        }
        return null;
    }

    /**
     * Wraps addButton with a listener that starts the given activity with no extras. c is final so
     * the anonymous listener can capture it.
     */
    private void addActivityButton(String label, final Class<? extends Activity> c) {
        addButton(label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, c);
                startActivity(intent);
            }
        });
    }

    private void addButton(String label, View.OnClickListener listener) {
        buttonItems.add(new ButtonItem(label, listener));
    }

    /**
     * Serves buttonItems as grid cells, reading the outer list directly, so getCount always
     * matches the registered buttons.
     */
    private class ButtonAdapter extends BaseAdapter {
        @Override public int getCount() {
            return buttonItems.size();
        }

        public ButtonItem getButtonItem(int position) {
            return buttonItems.get(position);
        }

        @Override public Object getItem(int position) {
            return getButtonItem(position);
        }

        /**
         * Every item reports id 0, so ids do not tell items apart.
         */
        @Override public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a new Button on each call without using convertView, and attaches the listener
         * stored for that position.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ButtonItem item = getButtonItem(position);
            Button button = new Button(self);
            button.setText(item.label);
            button.setOnClickListener(item.listener);
            return button;
        }
    }

    /**
     * Holds a label and its click listener. getView reads its package-visible fields.
     */
    private class ButtonItem {
        String label;
        View.OnClickListener listener;

        ButtonItem(String label, View.OnClickListener listener) {
            this.label = label;
            this.listener = listener;
        }
    }
}
