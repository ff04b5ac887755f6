package com.videogo.pre.model.user;

import com.videogo.restful.bean.resp.UserDto;

/**
 * The result of a login: the user the server answered with.
 */
public class LoginInfo {

    private final UserDto userDto;

    public LoginInfo(UserDto userDto) {
        this.userDto = userDto;
    }

    public UserDto getUserDto() {
        return userDto;
    }
}
