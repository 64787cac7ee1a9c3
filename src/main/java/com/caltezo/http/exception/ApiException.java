package com.caltezo.http.exception;

import com.caltezo.http.bean.BaseResponseBean;

/**
 * Thrown by JsonConvert when the API answers with a status other than success; carries that status and msg.
 */
public class ApiException extends Exception {

    private final BaseResponseBean errorBean;

    public ApiException(BaseResponseBean errorBean) {
        super(errorBean.msg);
        this.errorBean = errorBean;
    }

    public BaseResponseBean getErrorBean() {
        return errorBean;
    }
}
