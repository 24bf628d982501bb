/*
 * String keys for the SMS-sent broadcast action and two LocalUserInfo entries.
 */
package com.norrotor.gps;

public class Constant {
    public static final String SMS_SEND_ACTION = "sms_send_action";
    public static final String MOBILE = "mobile";
    public static final String MESSAGE = "message";
}
