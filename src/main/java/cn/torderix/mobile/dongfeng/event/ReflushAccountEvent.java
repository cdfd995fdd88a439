package cn.torderix.mobile.dongfeng.event;

/**
 * Posted on the EventBus after the account or insurance data was saved, so that the account
 * summary reloads.
 */
public class ReflushAccountEvent {
}
