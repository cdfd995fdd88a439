/*
 * Plain holder for a push message; attach is a nested object, so a message without one leaves
 * getAttach() returning null, and callers must check that before reading title or content.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 推送消息：类型、文字，以及附带的标题和内容
 */
public class PushMessageBean {
    /**
     * type is kept as a String rather than an int, so any test against it must be a string
     * comparison.
     */
    private String type;
    private String msg;
    private Attach attach;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    public static class Attach {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
