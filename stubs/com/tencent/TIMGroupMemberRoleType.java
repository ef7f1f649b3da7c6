// Stands in for the TIM IM SDK's group member role.
package com.tencent;

public enum TIMGroupMemberRoleType {
    Normal
}
