/*
 * Runs SQL typed into a text field against the database from DatabaseHelper.getInstance2(). The
 * button is wired in onStart. Text starting with "select" goes through rawQuery and prints each
 * row's columns tab-separated, with a blank line between rows. Any other text runs through execSQL
 * and prints "Success!". Errors on either path replace the result with the exception message, and
 * the database is closed after each run.
 */
package com.mivobex.powertrain.debug;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.util.DatabaseHelper;

public class ActivitySQL extends DebugBaseActivity {
    private EditText sqlInput;
    private TextView resultView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_sql;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart, the views are looked up again and the listener replaced
        // each time the activity becomes visible.
        sqlInput = (EditText) findView(R.id.et_sql);
        resultView = (TextView) findView(R.id.tv_result);
        ((Button) findView(R.id.btn_go)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btnView) {
                String sql = sqlInput.getText().toString().trim();
                // The prefix check is case-sensitive on the trimmed text, so "SELECT * FROM
                // running" takes the command branch, not the query branch.
                if (sql.startsWith("select")) {
                    showToast("正在执行查询..." + sql);
                    SQLiteDatabase database = DatabaseHelper.getInstance2().getReadableDatabase();
                    try {
                        // The selection args are empty, so the statement can hold no ?
                        // placeholders.
                        Cursor cursor = database.rawQuery(sql, new String[] {});
                        StringBuffer buffer = new StringBuffer();
                        while (cursor.moveToNext()) {
                            // A row with the values 1, a and NULL renders as "1\ta\tnull\t"
                            // followed by two newlines, since getString gives null for NULL and
                            // StringBuffer appends it as "null".
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                buffer.append(cursor.getString(i));
                                buffer.append("\t");
                            }
                            buffer.append("\n\n");
                        }
                        resultView.setText(buffer.toString());
                    } catch (Exception e) {
                        resultView.setText(e.getMessage());
                    } finally {
                        database.close();
                    }
                } else {
                    showToast("正在执行命令..." + sql);
                    SQLiteDatabase database = DatabaseHelper.getInstance2().getWritableDatabase();
                    try {
                        database.execSQL(sql);
                        resultView.setText("Success!");
                    } catch (Exception e) {
                        resultView.setText(e.getMessage());
                    } finally {
                        database.close();
                    }
                }
            }
        });
    }
}
