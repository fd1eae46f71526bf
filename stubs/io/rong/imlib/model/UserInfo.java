// Stand-in for RongCloud IMLib (IM, not served here): a chat user's id and name.
package io.rong.imlib.model;

public class UserInfo {

    private final String userId;
    private final String name;

    /**
     * This takes no portrait address, unlike the library's constructor.
     */
    public UserInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
