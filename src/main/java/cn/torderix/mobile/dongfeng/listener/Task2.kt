/*
 * Three-argument counterpart of Task; run takes values of the independent types T, V and S.
 */
package cn.torderix.mobile.dongfeng.listener

/**
 * 三个参数
 */
fun interface Task2<T, V, S> {
    fun run(t: T, v: V, s: S)
}
