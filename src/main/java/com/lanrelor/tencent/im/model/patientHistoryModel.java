package com.lanrelor.tencent.im.model;

import java.io.Serializable;

/**
 * 病史：标题和内容
 */
public class patientHistoryModel implements Serializable {

    public String title;
    public String content;
}
