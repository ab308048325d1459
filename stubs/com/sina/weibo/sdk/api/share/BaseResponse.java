// Stand-in for the Weibo SDK: the result of a share, as the Weibo app returns it (codes in WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
