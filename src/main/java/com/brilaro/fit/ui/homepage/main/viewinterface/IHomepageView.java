package com.brilaro.fit.ui.homepage.main.viewinterface;

/**
 * 主页所有接口
 */
public interface IHomepageView {
}
