/*
 * Message with an integer type and text content for the push service, made Parcelable so that it
 * can travel inside a Parcel.
 */
package cn.torderix.mobile.dongfeng.aidl.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发给推送服务的消息：类型与内容
 */
public class Message implements Parcelable {
    private int type;
    private String content;

    public Message(int type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, int then string. Changing one order
     * without the other corrupts every message.
     */
    protected Message(Parcel in) {
        type = in.readInt();
        content = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // 0 because the message holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds messages from a Parcel; without
     * it, unparcelling fails.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
