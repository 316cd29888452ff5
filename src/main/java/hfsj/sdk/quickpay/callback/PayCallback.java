package hfsj.sdk.quickpay.callback;

public interface PayCallback {
    /**
     * 接口访问成功回调方法
     * @param result 接口返回的值
     */
    void onCompleted(String result);

    /**
     * 接口访问失败回调方法
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onError(String errorCode, String errorMsg);
}
