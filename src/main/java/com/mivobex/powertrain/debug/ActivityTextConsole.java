/*
 * Sends whatever is typed in the console field to the inherited logger when OK is pressed. The
 * text is read at click time and passed to logger.log after the "\n" argument.
 */
package com.mivobex.powertrain.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivobex.powertrain.R;

public class ActivityTextConsole extends DebugBaseActivity {
    @Override protected int getLayoutId() {
        return R.layout.activity_debug_console;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // final lets the anonymous click listener read the field.
        final EditText consoleInput = (EditText) findView(R.id.et_console);
        Button button = (Button) findView(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String text = consoleInput.getText().toString();
                logger.log("\n", text);
            }
        });
    }
}
