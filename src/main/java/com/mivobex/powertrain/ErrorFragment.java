/*
 * Shows a single text, chosen when the view is created, from the two fields set beforehand.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A page of ActivityMain with only a message: the loading page, or the error page of a tab while
 * the action catalogue is not stored (type 1 on the plan tab, type 0 on the actions tab). A message
 * set by setErrorMessage is shown instead of the type's text.
 */
public class ErrorFragment extends BaseFragment {

    private int errorType;
    /**
     * The setters only store values; onCreateView reads them once, so calling them after the view
     * exists does not change the text shown.
     */
    private String errorMessage;

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);
        TextView messageText = (TextView) view.findViewById(R.id.tv_error_msg);
        if (!TextUtils.isEmpty(errorMessage)) {
            messageText.setText(errorMessage);
        } else {
            // Type 1 picks msg_init_actions; 0 and any other type, including the default when
            // setErrorType was never called, pick msg_no_actions.
            messageText.setText(errorType == 1 ? R.string.msg_init_actions : R.string.msg_no_actions);
        }
        return view;
    }
}
