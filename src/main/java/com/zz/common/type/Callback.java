/*
 * Generic single-method hook that turns an input of type T1 into a T2.
 */
package com.zz.common.type;

/**
 * 定义匿名类的回调接口
 */
public interface Callback<T1, T2> {
    T2 call(T1 in);
}
