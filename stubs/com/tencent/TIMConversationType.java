// Stands in for the TIM IM SDK's conversation type.
package com.tencent;

public enum TIMConversationType {
    Group
}
