// Stands in for the TIM IM SDK's group manager: groups are created, looked up and joined in memory, by the
// logged-in user.
package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    final Map<String, TIMGroupDetailInfo> groups = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public class CreateGroupParam {
        String type;
        String name;
        String id;
        String introduction;
        TIMGroupAddOpt addOption;
        List<TIMGroupMemberInfo> members = new ArrayList<>();

        public void setGroupType(String type) {
            this.type = type;
        }

        public void setGroupName(String name) {
            this.name = name;
        }

        public void setGroupId(String id) {
            this.id = id;
        }

        public void setAddOption(TIMGroupAddOpt addOption) {
            this.addOption = addOption;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }
    }

    // the creator owns the group and is one of its members
    public synchronized void createGroup(CreateGroupParam param, final TIMValueCallBack<String> callBack) {
        final String user = TIMManager.getInstance().getLoginUser();
        // An empty or missing id fails here with 10025, while the TIM SDK has its server assign a
        // group id when none is set.
        int code = user == null ? 6014 : TextUtils.isEmpty(param.id) || groups.containsKey(param.id) ? 10025 : 0;
        if (code != 0) {
            fail(callBack, code);
            return;
        }
        // The group type is not kept, so joining depends only on addOption, while in the SDK the
        // type also decides whether a group takes applications.
        TIMGroupDetailInfo group = new TIMGroupDetailInfo(user, param.introduction, param.addOption);
        group.members.addAll(param.members);
        if (!group.hasMember(user)) {
            TIMGroupMemberInfo owner = new TIMGroupMemberInfo();
            owner.setUser(user);
            group.members.add(owner);
        }
        groups.put(param.id, group);
        final String id = param.id;
        TIMManager.post(() -> callBack.onSuccess(id));
    }

    public synchronized void getGroupPublicInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        final List<TIMGroupDetailInfo> infos = new ArrayList<>();
        for (String id : groupIds) {
            int code = check(id);
            if (code != 0) {
                fail(callBack, code);
                return;
            }
            infos.add(groups.get(id));
        }
        TIMManager.post(() -> callBack.onSuccess(infos));
    }

    public synchronized void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        int code = check(groupId);
        if (code != 0) {
            fail(callBack, code);
            return;
        }
        final List<TIMGroupMemberInfo> members = new ArrayList<>(groups.get(groupId).members);
        TIMManager.post(() -> callBack.onSuccess(members));
    }

    // a group open to anyone lets the user in at once
    public synchronized void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        int checked = check(groupId);
        final int code = checked == 0 && groups.get(groupId).addOption != TIMGroupAddOpt.TIM_GROUP_ADD_ANY ? 10013 : checked;
        if (code != 0) {
            TIMManager.post(() -> callBack.onError(code, TIMManager.error(code)));
            return;
        }
        TIMGroupDetailInfo group = groups.get(groupId);
        String user = TIMManager.getInstance().getLoginUser();
        if (!group.hasMember(user)) {
            TIMGroupMemberInfo member = new TIMGroupMemberInfo();
            member.setUser(user);
            group.members.add(member);
        }
        TIMManager.post(callBack::onSuccess);
    }

    int check(String groupId) {
        return TIMManager.getInstance().getLoginUser() == null ? 6014 : groups.containsKey(groupId) ? 0 : 10010;
    }

    static void fail(final TIMValueCallBack<?> callBack, final int code) {
        TIMManager.post(() -> callBack.onError(code, TIMManager.error(code)));
    }
}
