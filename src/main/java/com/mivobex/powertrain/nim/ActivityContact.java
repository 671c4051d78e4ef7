/*
 * Hosts the contacts list by setting a frame layout and a title, then adding a ContactsFragment
 * into the frame container.
 */
package com.mivobex.powertrain.nim;

import android.os.Bundle;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.nim.fragment.ContactsFragment;

public class ActivityContact extends com.mivobex.powertrain.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_frame);
        setTitle(R.string.title_contact);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, ContactsFragment.newInstance(self)).commit();
    }
}
