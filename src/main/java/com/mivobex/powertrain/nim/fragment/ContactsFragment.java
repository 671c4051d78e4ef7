/*
 * Builds a plain list of the IM friends: onCreateView reads the friend accounts once, shows each
 * under its display title, and opens a one-to-one chat for the tapped row.
 */
package com.mivobex.powertrain.nim.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivobex.powertrain.util.TeamUtils;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

/**
 * The IM friends, by name; a tap opens the one-to-one chat.
 */
public class ContactsFragment extends Fragment {

    public static ContactsFragment newInstance(Activity activity) {
        return new ContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // This list is read once per view creation, so friends added or removed later appear only
        // when the view is built again.
        final List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        for (String account : accounts) {
            // One entry is added per account in the same order, so a row's position is also its
            // index in accounts, which the click handler relies on.
            adapter.add(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamUtils.openP2pChat(getActivity(), accounts.get(position));
            }
        });
        return list;
    }
}
