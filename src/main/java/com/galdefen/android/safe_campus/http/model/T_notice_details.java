package com.galdefen.android.safe_campus.http.model;

/**
 * message/notify 的一条通知，教师端与家长端读同一组字段。
 */
public class T_notice_details extends P_Model_Notice {
}
