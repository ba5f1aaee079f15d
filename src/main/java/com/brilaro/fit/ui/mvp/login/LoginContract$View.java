/*
 * Callbacks the login presenter uses to drive the login screen.
 */
package com.brilaro.fit.ui.mvp.login;

import presenter.BaseView;

interface LoginContract$View extends BaseView {
  void navigateToMain();

  void setPhone(String phone);

  void showLoading(String info);

  void hideLoading();
}
