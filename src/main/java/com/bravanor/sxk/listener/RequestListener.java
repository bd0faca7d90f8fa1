package com.bravanor.sxk.listener;

// 各个请求监听的公共父接口
public interface RequestListener {
}
