// Stand-in for the QQ connect SDK (com.tencent.tauth): the error a QQ/Qzone share reports.
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
}
