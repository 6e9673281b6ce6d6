/* Part of the ShareSDK replacement (see cn.sharesdk.onekeyshare.OnekeyShare): where a share went. */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
