/* Stand-in for RongCloud IMKit's RongIM (no fitting version is served): a plain IM client for a user whose
   connection always comes up. It keeps the info providers and a user-info cache that getUserInfo reads. */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static Context context;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    /** Reports on the main thread: onTokenIncorrect for an empty token, else onSuccess with the token as user id. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    public void logout() {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The lookup the IM screens make: the cached info, else what the user-info provider answers. */
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = userInfoCache.get(userId);
        return userInfo != null || userInfoProvider == null ? userInfo : userInfoProvider.getUserInfo(userId);
    }

    /** The group lookup the IM screens make: what the group-info provider answers. */
    public Group getGroupInfo(String groupId) {
        return groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
    }

    /** Reports onAttached, then onSuccess, on the main thread. */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
                callback.onSuccess(message);
            }
        });
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }
}
