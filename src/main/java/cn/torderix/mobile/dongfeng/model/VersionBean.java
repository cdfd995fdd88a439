package cn.torderix.mobile.dongfeng.model;

/**
 * 版本信息
 */
public class VersionBean {
}
