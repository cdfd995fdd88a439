/*
 * Two plain bean properties with getters and setters. An unset instance has max 0 and needCut
 * false.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 打开相机或者相册时的选图参数
 */
public class OpenImg {
    private int max;//最多选取几张
    private boolean needCut;//是否需要剪切

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isNeedCut() {
        return needCut;
    }

    public void setNeedCut(boolean needCut) {
        this.needCut = needCut;
    }
}
