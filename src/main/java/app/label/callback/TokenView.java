/*
 * Receives a loaded token string, or a failure message string.
 */
package app.label.callback;

public interface TokenView {
    void onTokenLoaded(String token);

    void onTokenFailed(String msg);//获取失败
}
