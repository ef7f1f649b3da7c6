// Stands in for the TIM IM SDK's message element type.
package com.tencent;

public enum TIMElemType {
    Text, Custom
}
