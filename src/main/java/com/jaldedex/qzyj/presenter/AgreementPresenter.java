/*
 * Presenter that pairs an AgreementView with its own HttpUtils and builds a form whose agreement
 * field holds the caller's value after StringUtils.cleanEmpty.
 */
package com.jaldedex.qzyj.presenter;

import android.content.Context;

import com.jaldedex.qzyj.bean.AgreementBean;
import com.jaldedex.qzyj.net.HttpUtils;
import com.jaldedex.qzyj.utils.StringUtils;

import okhttp3.FormBody;

public class AgreementPresenter {
    AgreementView mainView;

    Context context;
    HttpUtils httpUtils;

    public AgreementPresenter(AgreementView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    /**
     * uid is not placed in the form.
     */
    public void getAgreement(String agreement, int uid) {
        FormBody formBody = new FormBody.Builder()
                .add("agreement", StringUtils.cleanEmpty(agreement))
                .build();
    }

    /**
     * The view receives the parsed agreement together with the uid it was requested for.
     */
    public interface AgreementView extends BaseView {
        void getAgreement(AgreementBean changeBean, int uid);
    }
}
