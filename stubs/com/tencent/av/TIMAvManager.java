// Stand-in for the AV SDK's recording manager (com.tencent.av.TIMAvManager): the app only names its RecordParam type.
package com.tencent.av;

public class TIMAvManager {

    public static class RecordParam {
    }
}
