// Stands in for the TIM IM SDK's log level.
package com.tencent;

public enum TIMLogLevel {
    DEBUG
}
