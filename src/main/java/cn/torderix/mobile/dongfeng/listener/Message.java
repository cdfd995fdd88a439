/*
 * Callback contract for passing a numeric type and a string parameter to a UI.
 */
package cn.torderix.mobile.dongfeng.listener;

public interface Message {
    void notifyUi(int type, String parm);
}
