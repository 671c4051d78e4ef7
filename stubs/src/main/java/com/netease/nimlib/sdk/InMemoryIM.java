// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, the service implementations and the server behind them), not served: the served AAR needs Android-only native libraries; users, friends, teams and messages live in this object, each call's outcome reaches its callback on the main thread, and a message that reaches the logged-in account is posted to the status bar.
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InMemoryIM implements AuthService, FriendService, TeamService, MsgService, SystemMessageService, UserService {

    /** Codes a failed call reports: not allowed (or nobody logged in), and no such team or friend. */
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The logged-in account; null until a login and after a logout. */
    String account;

    /** Set by NIMClient.init: what a message that reaches the account is posted with. */
    Context context;
    StatusBarNotificationConfig notificationConfig;

    private final Map<String, NimUserInfo> users = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, TeamRecord> teams = new HashMap<>();
    private final List<IMMessage> messages = new ArrayList<>();
    /** Each account's received system messages, oldest first. */
    private final Map<String, List<SystemMessage>> inboxes = new HashMap<>();
    private int lastTeamId = 100000;

    // ---- log-in

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account and token log in, and an unknown account is registered on the spot
        // with its account as its name; the NIM server instead checks the token against an account
        // registered beforehand.
        if (info.getAccount() == null || info.getAccount().isEmpty() || info.getToken() == null || info.getToken().isEmpty()) {
            return failure(FORBIDDEN);
        }
        if (!users.containsKey(info.getAccount())) {
            users.put(info.getAccount(), new UserRecord(info.getAccount(), info.getAccount()));
        }
        account = info.getAccount();
        return success(info);
    }

    @Override
    public void logout() {
        account = null;
    }

    // ---- friends

    @Override
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        if (account == null || account.equals(data.getAccount())) {
            return failure(FORBIDDEN);
        }
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            friendsOf(account).add(data.getAccount());
            friendsOf(data.getAccount()).add(account);
        } else {
            deliver(data.getAccount(), new SystemMessage(SystemMessageType.AddFriend, account, account));
        }
        return success(null);
    }

    @Override
    public InvocationFuture<Void> deleteFriend(String friend) {
        if (account == null) {
            return failure(FORBIDDEN);
        }
        if (!friendsOf(account).remove(friend)) {
            return failure(NOT_FOUND);
        }
        friendsOf(friend).remove(account);
        return success(null);
    }

    @Override
    public boolean isMyFriend(String friend) {
        return account != null && friendsOf(account).contains(friend);
    }

    @Override
    public List<String> getFriendAccounts() {
        return account == null ? new ArrayList<String>() : new ArrayList<>(friendsOf(account));
    }

    @Override
    public InvocationFuture<Void> ackAddFriendRequest(String requester, boolean agree) {
        if (findInInbox(SystemMessageType.AddFriend, requester, requester) == null) {
            return failure(NOT_FOUND);
        }
        if (agree) {
            friendsOf(account).add(requester);
            friendsOf(requester).add(account);
        }
        return success(null);
    }

    private Set<String> friendsOf(String someone) {
        Set<String> set = friends.get(someone);
        if (set == null) {
            set = new HashSet<>();
            friends.put(someone, set);
        }
        return set;
    }

    // ---- teams

    @Override
    public InvocationFuture<Team> searchTeam(String teamId) {
        TeamRecord team = teams.get(teamId);
        if (team == null || team.dismissed) {
            return failure(NOT_FOUND);
        }
        return success((Team) team);
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        TeamRecord team = teams.get(teamId);
        if (team == null) {
            return failure(NOT_FOUND);
        }
        return success((Team) team);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        TeamRecord team = teams.get(teamId);
        if (team == null) {
            return failure(NOT_FOUND);
        }
        return success(new ArrayList<TeamMember>(team.members.values()));
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String member) {
        TeamRecord team = teams.get(teamId);
        return team == null ? null : team.members.get(member);
    }

    @Override
    public InvocationFuture<Void> addMembers(String teamId, List<String> accounts) {
        TeamRecord team = teams.get(teamId);
        if (team == null || team.dismissed) {
            return failure(NOT_FOUND);
        }
        if (!team.isMyTeam()) {
            return failure(FORBIDDEN);
        }
        // Every invitee gets an invitation, whatever the team type, whereas in NIM a normal team
        // takes added members at once without asking them.
        for (String invitee : accounts) {
            if (!team.members.containsKey(invitee)) {
                deliver(invitee, new SystemMessage(SystemMessageType.TeamInvite, teamId, account));
            }
        }
        return success(null);
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        TeamRecord team = teams.get(teamId);
        if (team == null || !team.isMyTeam()) {
            return failure(NOT_FOUND);
        }
        // The owner cannot leave; it dismisses the team instead.
        if (team.members.get(account).type == TeamMemberType.Owner) {
            return failure(FORBIDDEN);
        }
        team.members.remove(account);
        return success(null);
    }

    @Override
    public InvocationFuture<Void> dismissTeam(String teamId) {
        TeamRecord team = teams.get(teamId);
        if (team == null || !team.isMyTeam()) {
            return failure(NOT_FOUND);
        }
        if (team.members.get(account).type != TeamMemberType.Owner) {
            return failure(FORBIDDEN);
        }
        team.dismissed = true;
        return success(null);
    }

    @Override
    public InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                             String postscript, List<String> members) {
        if (account == null) {
            return failure(FORBIDDEN);
        }
        Serializable extServer = fields.get(TeamFieldEnum.Ext_Server_Only);
        TeamRecord team = new TeamRecord(String.valueOf(++lastTeamId), (String) fields.get(TeamFieldEnum.Name), type,
                extServer == null ? "" : (String) extServer);
        team.members.put(account, new MemberRecord(account, TeamMemberType.Owner));
        for (String member : members) {
            team.members.put(member, new MemberRecord(member, TeamMemberType.Normal));
        }
        teams.put(team.id, team);
        return success((Team) team);
    }

    @Override
    public InvocationFuture<Void> acceptInvite(String teamId, String inviter) {
        TeamRecord team = teams.get(teamId);
        if (team == null || team.dismissed || findInInbox(SystemMessageType.TeamInvite, teamId, inviter) == null) {
            return failure(NOT_FOUND);
        }
        team.members.put(account, new MemberRecord(account, TeamMemberType.Normal));
        return success(null);
    }

    // ---- messages

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (account == null || !account.equals(message.getFromAccount())) {
            return failure(FORBIDDEN);
        }
        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamRecord team = teams.get(message.getSessionId());
            if (team == null || !team.isMyTeam()) {
                return failure(FORBIDDEN);
            }
        }
        messages.add(message);
        return success(null);
    }

    /**
     * The server's part: another account's message is kept, and if it reaches the logged-in account
     * (its P2P peer, or one of its teams) the status bar shows it, as that account's side sees it.
     */
    void receive(IMMessage message) {
        messages.add(message);
        if (account == null || account.equals(message.getFromAccount())) {
            return;
        }
        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamRecord team = teams.get(message.getSessionId());
            if (team != null && team.isMyTeam()) {
                notifyArrival(message);
            }
        } else if (account.equals(message.getSessionId())) {
            notifyArrival(new MessageBuilder.TextMessage(message.getFromAccount(), SessionTypeEnum.P2P,
                    message.getFromAccount(), message.getContent()));
        }
    }

    /** One notification a session; its tap opens the configured entrance with the message. None in the do-not-disturb hours. */
    private void notifyArrival(IMMessage message) {
        if (context == null || notificationConfig == null || notificationConfig.notificationEntrance == null || inDownTime()) {
            return;
        }
        ArrayList<IMMessage> content = new ArrayList<>();
        content.add(message);
        Intent tap = new Intent(context, notificationConfig.notificationEntrance)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", content)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = message.getSessionId().hashCode();
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getFromAccount())
                .setContentText(message.getContent())
                .setContentIntent(PendingIntent.getActivity(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /** Whether now is within the do-not-disturb hours; they run over midnight when the end is earlier. */
    private boolean inDownTime() {
        if (!notificationConfig.downTimeToggle) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = minuteOfDay(notificationConfig.downTimeBegin);
        int end = minuteOfDay(notificationConfig.downTimeEnd);
        return begin <= end ? minute >= begin && minute < end : minute >= begin || minute < end;
    }

    private static int minuteOfDay(String hourAndMinute) {
        String[] parts = hourAndMinute.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage m : messages) {
            if (m.getSessionType() != sessionType) {
                continue;
            }
            boolean inSession;
            if (sessionType == SessionTypeEnum.Team) {
                inSession = m.getSessionId().equals(sessionId);
            } else {
                // Either side of the pair may have sent it.
                inSession = (m.getFromAccount().equals(account) && m.getSessionId().equals(sessionId))
                        || (m.getFromAccount().equals(sessionId) && m.getSessionId().equals(account));
            }
            if (inSession) {
                list.add(m);
            }
        }
        return success(list);
    }

    @Override
    public InvocationFuture<List<SystemMessage>> querySystemMessages(int offset, int limit) {
        List<SystemMessage> newestFirst = new ArrayList<>();
        if (account != null && inboxes.containsKey(account)) {
            newestFirst.addAll(inboxes.get(account));
            Collections.reverse(newestFirst);
        }
        return success(newestFirst.subList(Math.min(offset, newestFirst.size()), Math.min(offset + limit, newestFirst.size())));
    }

    @Override
    public void setSystemMessageStatus(long messageId, SystemMessageStatus status) {
        List<SystemMessage> inbox = account == null ? null : inboxes.get(account);
        if (inbox != null) {
            for (SystemMessage m : inbox) {
                if (m.getMessageId() == messageId) {
                    m.setStatus(status);
                }
            }
        }
    }

    /** The logged-in account's message of that type, target and sender; null if none. */
    private SystemMessage findInInbox(SystemMessageType type, String targetId, String from) {
        List<SystemMessage> inbox = account == null ? null : inboxes.get(account);
        if (inbox != null) {
            for (SystemMessage m : inbox) {
                if (m.getType() == type && m.getTargetId().equals(targetId) && m.getFromAccount().equals(from)) {
                    return m;
                }
            }
        }
        return null;
    }

    private void deliver(String to, SystemMessage message) {
        List<SystemMessage> inbox = inboxes.get(to);
        if (inbox == null) {
            inbox = new ArrayList<>();
            inboxes.put(to, inbox);
        }
        inbox.add(message);
    }

    // ---- users

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String a : accounts) {
            if (users.containsKey(a)) {
                found.add(users.get(a));
            }
        }
        return success(found);
    }

    @Override
    public NimUserInfo getUserInfo(String someone) {
        return users.get(someone);
    }

    // ---- results

    private <T> InvocationFuture<T> success(final T value) {
        // No call here ever reaches a callback's onException, although the SDK uses it for a call
        // that fails with an exception; the callers' onException handlers are never run against
        // this object.
        return new InvocationFuture<T>() {
            @Override
            public void setCallback(final RequestCallback<T> callback) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(value);
                    }
                });
            }
        };
    }

    private <T> InvocationFuture<T> failure(final int code) {
        return new InvocationFuture<T>() {
            @Override
            public void setCallback(final RequestCallback<T> callback) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(code);
                    }
                });
            }
        };
    }

    private class TeamRecord implements Team {
        final String id;
        final String name;
        final TeamTypeEnum type;
        final String extServer;
        final Map<String, MemberRecord> members = new LinkedHashMap<>();
        boolean dismissed;

        TeamRecord(String id, String name, TeamTypeEnum type, String extServer) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.extServer = extServer;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public TeamTypeEnum getType() {
            return type;
        }

        @Override
        public String getExtServer() {
            return extServer;
        }

        @Override
        public int getMemberCount() {
            return members.size();
        }

        @Override
        public boolean isMyTeam() {
            return !dismissed && account != null && members.containsKey(account);
        }
    }

    private static class UserRecord implements NimUserInfo {
        final String account;
        final String name;

        UserRecord(String account, String name) {
            this.account = account;
            this.name = name;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private static class MemberRecord implements TeamMember {
        final String account;
        final TeamMemberType type;

        MemberRecord(String account, TeamMemberType type) {
            this.account = account;
            this.type = type;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public TeamMemberType getType() {
            return type;
        }
    }
}
