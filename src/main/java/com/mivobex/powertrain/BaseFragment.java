/*
 * Gives subclasses a logger named after their concrete class and a single long toast, whose text
 * is replaced and shown again on later showToast calls instead of building a new toast.
 */
package com.mivobex.powertrain;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.mivobex.powertrain.util.Logger2;

public abstract class BaseFragment extends Fragment {

    protected Logger2 logger;

    private Toast toast;

    public BaseFragment() {
        logger = new Logger2(this.getClass().getSimpleName());
    }

    protected void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
