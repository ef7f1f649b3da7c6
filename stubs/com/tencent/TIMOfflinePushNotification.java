// Stands in for the TIM IM SDK's offline push notification.
package com.tencent;

public class TIMOfflinePushNotification {
}
