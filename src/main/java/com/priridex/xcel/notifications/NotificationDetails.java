package com.priridex.xcel.notifications;

/**
 * The older name of NotificationDetailsNew, which NotificationDetails_ViewBinding binds.
 */
public class NotificationDetails extends NotificationDetailsNew {
}
