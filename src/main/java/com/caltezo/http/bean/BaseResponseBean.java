/*
 * Holds a server status and message, and copies both into a new ResponseBean for error reporting.
 */
package com.caltezo.http.bean;

import java.io.Serializable;

public class BaseResponseBean implements Serializable {
	private static final long serialVersionUID = -1477609349345966116L;
	
	public int status;
	public String msg;
	
	public ResponseBean toResponseBean() {
		ResponseBean bean = new ResponseBean();
		bean.status = status;
		bean.msg = msg;
		return bean;
	}
	
}
