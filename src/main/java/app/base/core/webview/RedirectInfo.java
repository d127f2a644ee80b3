package app.base.core.webview;

/** The page a payment returns to, remembered while the payment pages load. */
public class RedirectInfo {
    public String redirectUrl;
}
