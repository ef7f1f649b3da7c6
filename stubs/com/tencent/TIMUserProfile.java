// Stands in for the TIM IM SDK's user profile: the identifier and the nick name the user set.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return TIMFriendshipManager.getInstance().nickNames.get(identifier);
    }
}
