// Stands in for the TIM IM SDK's group information; here it is also the in-memory group with its members
// and messages.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * No group name is kept, so the name set on CreateGroupParam is lost, while the SDK's group info
 * returns it.
 */
public class TIMGroupDetailInfo {
    private final String owner;
    private final String introduction;
    final TIMGroupAddOpt addOption;
    final List<TIMGroupMemberInfo> members = new ArrayList<>();
    final List<TIMMessage> messages = new ArrayList<>();

    TIMGroupDetailInfo(String owner, String introduction, TIMGroupAddOpt addOption) {
        this.owner = owner;
        this.introduction = introduction;
        this.addOption = addOption;
    }

    public String getGroupOwner() {
        return owner;
    }

    public String getGroupIntroduction() {
        return introduction;
    }

    boolean hasMember(String user) {
        for (TIMGroupMemberInfo member : members) {
            if (member.getUser().equals(user)) return true;
        }
        return false;
    }
}
