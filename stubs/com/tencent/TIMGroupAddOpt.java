// Stands in for the TIM IM SDK's group join option.
package com.tencent;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_ANY
}
