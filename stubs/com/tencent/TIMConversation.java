// Stands in for the TIM IM SDK's conversation: a group's messages in memory. Only members of the group
// read and send them; a sent message reaches the added message listeners when another user sent it.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callBack) {
        synchronized (TIMGroupManager.getInstance()) {
            if (fail(callBack)) return;
            message.sender = TIMManager.getInstance().getLoginUser();
            message.conversation = this;
            TIMGroupManager.getInstance().groups.get(peer).messages.add(message);
        }
        TIMManager.post(() -> callBack.onSuccess(message));
        TIMManager.getInstance().deliver(message);
    }

    // the last count messages, oldest first
    public void getMessage(int count, final TIMValueCallBack<List<TIMMessage>> callBack) {
        synchronized (TIMGroupManager.getInstance()) {
            if (fail(callBack)) return;
            List<TIMMessage> all = TIMGroupManager.getInstance().groups.get(peer).messages;
            final List<TIMMessage> last = new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
            TIMManager.post(() -> callBack.onSuccess(last));
        }
    }

    private boolean fail(TIMValueCallBack<?> callBack) {
        int code = TIMGroupManager.getInstance().check(peer);
        if (code == 0 && !TIMGroupManager.getInstance().groups.get(peer).hasMember(TIMManager.getInstance().getLoginUser())) {
            code = 10007;
        }
        if (code != 0) TIMGroupManager.fail(callBack, code);
        return code != 0;
    }
}
