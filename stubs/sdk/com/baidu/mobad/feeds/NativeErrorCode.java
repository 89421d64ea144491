// Stand-in for the Baidu mobads feeds SDK's NativeErrorCode: why a native ad request failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
	LOAD_AD_FAILED
}
