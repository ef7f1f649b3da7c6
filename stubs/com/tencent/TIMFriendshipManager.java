// Stands in for the TIM IM SDK's profile manager: nick names kept in memory.
package com.tencent;

import java.util.Map;
import java.util.HashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    final Map<String, String> nickNames = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setNickName(String nickName, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            TIMManager.post(() -> callBack.onError(6014, TIMManager.error(6014)));
            return;
        }
        nickNames.put(user, nickName);
        TIMManager.post(callBack::onSuccess);
    }
}
