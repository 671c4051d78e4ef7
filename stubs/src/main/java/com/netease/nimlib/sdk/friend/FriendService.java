// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, friend calls), not served: the served AAR needs Android-only native libraries; NIMClient.getService hands out the in-memory implementation.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.util.List;

public interface FriendService {

    InvocationFuture<Void> addFriend(AddFriendData data);

    InvocationFuture<Void> deleteFriend(String account);

    boolean isMyFriend(String account);

    /** The logged-in account's friends. */
    List<String> getFriendAccounts();

    /** Answers a friend request from the account; agreeing makes both friends. */
    InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree);
}
