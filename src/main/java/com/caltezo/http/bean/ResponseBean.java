package com.caltezo.http.bean;

import java.io.Serializable;

/**
 * The API envelope {"status":1,"msg":"...","data":...}; status 1 is success.
 */
public class ResponseBean<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    public int status;
    public String msg;
    public T data;
}
