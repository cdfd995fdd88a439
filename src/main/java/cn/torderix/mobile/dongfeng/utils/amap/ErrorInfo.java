/*
 * Turns a route-calculation error code into a Chinese message for the user. Eight codes have their
 * own text, and all other codes fall through to one generic message.
 */
package cn.torderix.mobile.dongfeng.utils.amap;

/**
 * 导航算路的错误码说明
 */
public class ErrorInfo {

    public static String getError(int errorCode) {
        switch (errorCode) {
            case 2:
                return "网络超时或网络失败，请检查网络是否通畅";
            case 3:
                return "起点错误，请检查起点坐标";
            case 4:
                return "协议解析错误";
            case 6:
                return "终点错误，请检查终点坐标";
            case 10:
                return "起点附近没有找到可行道路";
            case 11:
                return "终点附近没有找到可行道路";
            case 13:
                return "用户 Key 非法或过期";
            case 19:
                return "步行距离超出限制";
            default:
                // Any code not listed, for example 7, gives the generic failure text with the
                // number appended.
                return "路线计算失败，错误码：" + errorCode;
        }
    }
}
