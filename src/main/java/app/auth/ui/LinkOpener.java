/*
 * Opens one of four legal pages through onOpenUrl, passing a page address and a Chinese page
 * title, with the page picked by the mode given at construction.
 */
package app.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LinkOpener implements Function0 {

    public final int mode;
    public final Function2 onOpenUrl;

    public LinkOpener(Function2 onOpenUrl, int mode) {
        this.mode = mode;
        this.onOpenUrl = onOpenUrl;
    }

    @Override
    public Object invoke() {
        // Modes 0 and 2 both open the user agreement, and 1 and 3 the privacy policy; 4 opens the
        // personal information collection list, and every other value, negative ones included,
        // opens the app permission list.
        switch (mode) {
            case 0:
                onOpenUrl.invoke("https://www.example-app.example/user-agreement.html", "用户协议");
                break;

            case 1:
                onOpenUrl.invoke("https://www.example-app.example/privacy-policy.html", "隐私政策");
                break;

            case 2:
                onOpenUrl.invoke("https://www.example-app.example/user-agreement.html", "用户协议");
                break;

            case 3:
                onOpenUrl.invoke("https://www.example-app.example/privacy-policy.html", "隐私政策");
                break;

            case 4:
                onOpenUrl.invoke("https://www.example-app.example/personal-info.html", "个人信息收集清单");
                break;

            default:
                onOpenUrl.invoke("https://www.example-app.example/app-permission.html", "应用权限清单");
                break;
        }
        return Unit.INSTANCE;
    }
}
