/*
 * Plain mutable holder for one encryption setup: a type name, a key, and three optional strings
 * for a time-stamp suffix. Each field is a String with a getter and a setter. Each starts as null
 * and is not checked here, so code that reads it must handle null and bad values itself.
 */
package cn.torderix.mobile.dongfeng.encryption;

/**
 * 加解密配置：类型（DES/AES）、密钥，以及可选的时间戳后缀（时间偏移、格式、分隔符）
 */
public class EncryptConfig {

    private String type;

    private String key;

    /** 时间偏移（毫秒），为空时不加时间戳 */
    private String timeCount;

    private String format;

    private String separator;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }
}
