/*
 * Called by LikeButton after a click toggles it.
 */
package cn.torderix.mobile.dongfeng.widget.button;

/**
 * 点赞（收藏）按钮的状态变化：点亮或取消
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
