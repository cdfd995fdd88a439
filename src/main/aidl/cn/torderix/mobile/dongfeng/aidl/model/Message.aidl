package cn.torderix.mobile.dongfeng.aidl.model;

parcelable Message;
