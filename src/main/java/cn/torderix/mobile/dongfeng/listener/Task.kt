/*
 * One-method callback taking a T; because it is a fun interface, a lambda can implement it.
 */
package cn.torderix.mobile.dongfeng.listener

/**
 * 一个参数
 */
fun interface Task<T> {
    fun run(t: T)

}
