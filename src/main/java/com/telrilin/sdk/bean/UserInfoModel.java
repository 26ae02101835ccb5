/*
 * Wraps one list of account beans; Lombok's @Data supplies its accessors.
 */
package com.telrilin.sdk.bean;

import java.util.List;

import lombok.Data;

/**
 * The saved accounts, the latest first.
 */
@Data
public class UserInfoModel {
    private List<UserInfoBean> userInfoBeans;
}
