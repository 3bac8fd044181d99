package com.daimajia.swipe.mode;

/**
 * Chooses whether SwipeAdapterHelper keeps one open item or several at a time.
 */
public enum SwipeMode
{
    Single,  //单选 同一时间只能打开一个
    Multiple //多选 同一时间可以打开多个
}
